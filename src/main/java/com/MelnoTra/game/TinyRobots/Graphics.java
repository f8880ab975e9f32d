package com.MelnoTra.game.TinyRobots;

import android.view.MotionEvent;

import com.MelnoTra.game.menu.LevelBanner;
import com.MelnoTra.game.menu.MainMenu;
import com.MelnoTra.game.menu.PauseMenu;
import com.MelnoTra.game.menu.PrizeDialog;
import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.RatePopup;
import com.MelnoTra.game.menu.ResultScreen;
import com.MelnoTra.game.menu.SequencePlayer;
import com.MelnoTra.game.menu.ShopScreen;

import oms.GameEngine.GameCore;

/**
 * Owns the screens and runs the game on the loop thread: main menu, level choice, level, result.
 */
public class Graphics
{
    public static Graphics instance;
    public static PauseMenu pauseMenu;
    public static ResultScreen result;
    public static LevelBanner transition;
    public static ShopScreen store;
    private MainMenu mainMenu;
    private SequencePlayer sequence;

    public Graphics(GameCore core) {
        instance = this;
        GameMath.core = core;
        new GameState();
        mainMenu = new MainMenu();
        sequence = new SequencePlayer();
        store = new ShopScreen();
        pauseMenu = new PauseMenu();
        result = new ResultScreen();
        transition = new LevelBanner();
    }

    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public boolean onKeyUp(int keyCode) {
        return false;
    }

    public boolean onTouch(MotionEvent event, int x, int y) {
        return true;
    }

    public void run() {
        RateDialog.init();
        PrizeDialog.reset();
        RatePopup.checkRateDay();
    }

    public void release() {
    }
}
