/*
 * Holds the game's screens and the top-level flow. The constructor must run first: it publishes
 * core through GameMath.core, which the input handlers and loops use, and it fills the static
 * screens. run is the loop thread's body, and release afterwards stops sound and finishes the
 * activity. The UI-thread methods only queue input into the engine and never touch the screens.
 */
package com.MelnoTra.game.TinyRobots;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MelnoTra.game.menu.LevelBanner;
import com.MelnoTra.game.menu.MainMenu;
import com.MelnoTra.game.menu.PauseMenu;
import com.MelnoTra.game.menu.PrizeDialog;
import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.DailyGift;
import com.MelnoTra.game.menu.ResultScreen;
import com.MelnoTra.game.menu.LevelChooser;
import com.MelnoTra.game.menu.ShopScreen;

import oms.GameEngine.GameCore;
import oms.GameEngine.ScreenCoords;

/**
 * Owns the screens and runs the game on the loop thread: main menu, world pages and level grid,
 * the level, then the result choice. Input comes in on the UI thread and goes to the engine.
 */
public class Graphics
{
    public static PauseMenu pauseMenu;
    public static ResultScreen result;
    public static LevelBanner transition;
    public static ShopScreen store;
    private MainMenu mainMenu;
    private LevelChooser sequence;

    public Graphics(GameCore core) {
        GameMath.core = core;
        mainMenu = new MainMenu();
        sequence = new LevelChooser();
        store = new ShopScreen();
        pauseMenu = new PauseMenu();
        result = new ResultScreen();
        transition = new LevelBanner();
    }

    // Back is kept from the activity; the loops read it through isKeyPressed.
    public boolean onKeyDown(int keyCode) {
        GameMath.core.getInput().keyDown(keyCode);
        // True only for Back, which tells the activity the key was used; other keys are still
        // queued but reported as not handled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean onKeyUp(int keyCode) {
        GameMath.core.getInput().keyUp(keyCode);
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * x and y are screen pixels. They are scaled to the layout, and topLimit, the sprites' offset
     * that the input does not get through resize, is taken off.
     */
    public boolean onTouch(MotionEvent event, int x, int y) {
        x = ScreenCoords.toLogicalX(x);
        y = ScreenCoords.toLogicalY(y) - GameMath.topLimit;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            GameMath.core.getInput().addPress(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            GameMath.core.getInput().addMove(x, y);
            break;
        case MotionEvent.ACTION_UP:
            GameMath.core.getInput().addRelease(x, y);
            break;
        }
        // Every touch is reported as handled, and actions other than down, move and up are
        // dropped.
        return true;
    }

    /**
     * Returns when Back is pressed on the main menu. The result screen's choice 0 plays the level
     * again, 2 plays the next one and 1 goes back to the level grid.
     */
    public void run() {
        RateDialog.init();
        PrizeDialog.reset();
        DailyGift.checkGiftDay();
        while (true) {
            SoundPlayer.playSound(SoundPlayer.musicIds[0], true);
            if (mainMenu.runMenu() == 2)
                return;
            // next gives a level to play; a negative value leaves the inner loop and returns to
            // the main menu.
            sequence.start(0, GameMath.maxLevel);
            int level = sequence.next();
            while (level >= 0) {
                SoundPlayer.playSound(SoundPlayer.musicIds[1], true);
                // Only the low 16 bits of runLevel's result are the choice.
                int choice = LevelRunner.runLevel(level) & 0xFFFF;
                // Choice 2 on level 59 fails this test and goes to the grid like choice 1, through
                // sequence.start(1, 59).
                if (choice == 2 && level < 59) {
                    level++;
                }
                else if (choice != 0) {
                    // The player is released before the grid reopens; a replay with choice 0 keeps
                    // it.
                    GameState.player.release();
                    SoundPlayer.playSound(SoundPlayer.musicIds[0], true);
                    sequence.start(1, level);
                    level = sequence.next();
                }
            }
        }
    }

    public void release() {
        SoundPlayer.stopCurrent();
        SoundPlayer.unloadEffects();
        // finish is called from the loop thread, through core's activity.
        GameMath.core.getActivity().finish();
    }
}
