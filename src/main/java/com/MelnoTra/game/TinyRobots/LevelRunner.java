/*
 * Runs one level from start to exit and returns the player's choice. It sets up the level and its
 * background, and shows a tutorial hint on level 0 or when the hint is pending. It then loops over
 * input, logic, drawing and pause handling until the closing transition of a win or a loss ends,
 * or the player quits from the pause menu. Afterwards it records progress, may show the rate and
 * prize dialogs, waits on the result screen for a choice, fades out and resets the game state.
 */
package com.MelnoTra.game.TinyRobots;

import android.view.KeyEvent;

import com.MelnoTra.game.menu.PrizeDialog;
import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.TutorialHint;

public class LevelRunner
{
   
    /**
     * There is one background for every 15 levels. Example: level 37 gives 37 / 15 = 2, which is
     * scr_back3. Levels below 60 use only the first four entries.
     */
    static final int[] backgroundIds = { 
        R.drawable.scr_back1, 
        R.drawable.scr_back2, 
        R.drawable.scr_back3, 
        R.drawable.scr_back4, 
        R.drawable.scr_back1, 
        R.drawable.scr_back2 
    };
    static int currentLevel = 0;
    
    static final int runLevel(int level)
    {
        int backgroundIndex = level / 15;
        currentLevel = level;
        SoundPlayer.resetCounters();
        GameMath.paused = 0;
        GameState.startLevel(level);
        GameState.player.restart();
        GameMath.core.getSceneManager().clear();
        GameMath.core.getSceneManager().setBackground(backgroundIds[backgroundIndex], 0, 0);
        GameState.drawFrame();
        // Before the fade-in, the first frame shows the opening transition, or the hint instead on
        // level 0 or while the hint is pending.
        if (level != 0 && (!TutorialHint.visible)) {
            Graphics.transition.draw();
        }
        else {
            TutorialHint.setEnabled(true);
            TutorialHint.draw();
        }
        GameMath.core.updateFrame();
        GameMath.core.fadeIn(16);
        // This leaves the hint disabled unless the hint loop below runs.
        TutorialHint.setEnabled(false);
        if (level == 0 || TutorialHint.visible) {
            // Clearing visible means the hint shows only once. The loop ends when
            // TutorialHint.advance clears enabled after the first 20 frames.
            TutorialHint.visible = false;
            TutorialHint.setEnabled(true);
            int frames = 0;
            while (TutorialHint.enabled) {
                GameMath.core.getInput().update();
                GameMath.core.getInput().processEvents();
                GameMath.core.getSceneManager().clear();
                TutorialHint.advance();
                // the hint cannot be dismissed during its first 20 frames
                if (frames < 20) {
                    frames++;
                    TutorialHint.enabled = true;
                }
                TutorialHint.draw();
                GameState.drawFrame();
                GameMath.core.updateFrame();
            }
        }
        Graphics.transition.show(level + 1);
        // Set on frames spent in PHASE_FINISHING and never cleared. It drives the progress update
        // and the 65536 flag.
        int cleared = 0;
        // Counts unpaused frames after the level is won or lost. The closing transition starts
        // once the count reaches 100.
        int endTimer = 0;
        // 0 means the opening transition is running, 1 means play, and 2 means the closing
        // transition is running.
        int step = 0;
        boolean quit = false;
        do {
            SoundPlayer.tickCooldowns();
            GameMath.core.getInput().update();
            GameMath.core.getInput().processEvents();
            GameMath.core.getSceneManager().clear();
            // Logic and transitions advance only while unpaused. While paused, only the pause menu
            // takes input: 0 resumes and 1 quits.
            if (GameMath.paused == 0) {
                switch (step) {
                case 0:
                    Graphics.transition.tick();
                    if (!Graphics.transition.visible) {
                        step = 1;
                    }
                    break;
                case 1:
                    GameState.updateLogic();
                    break;
                case 2:
                    Graphics.transition.tick();
                    break;
                }
            }
            else {
                switch (Graphics.pauseMenu.handleInput()) {
                case 0:
                    GameMath.paused = 0;
                    break;
                case 1:
                    quit = true;
                    break;
                }
            }
            GameState.drawFrame();
            switch (step) {
            default:
                break;
            case 0:
                Graphics.transition.draw();
                break;
            case 2:
                Graphics.transition.draw();
            }
            if (GameMath.paused == 1) {
                Graphics.pauseMenu.draw();
            }
            // A win keeps play running for 100 frames. After that it shows the cleared transition,
            // stops effects 0 to 5 and moves to step 2.
            if (GameState.phase == GameState.PHASE_FINISHING) {
                if (endTimer < 100) {
                    if (GameMath.paused == 0) {
                        endTimer++;
                        cleared = 1;
                    }
                    else {
                        cleared = 1;
                    }
                }
                else {
                    // The step check makes the transition start only once; later frames just wait
                    // for it to finish.
                    if (step == 1) {
                        Graphics.transition.showCleared(level + 1);
                        GameMath.core.getSoundManager().stopEffect(0);
                        GameMath.core.getSoundManager().stopEffect(1);
                        GameMath.core.getSoundManager().stopEffect(2);
                        GameMath.core.getSoundManager().stopEffect(3);
                        GameMath.core.getSoundManager().stopEffect(4);
                        GameMath.core.getSoundManager().stopEffect(5);
                        step = 2;
                    }
                    // The break leaves the do-while loop, not a switch, after resetting the result
                    // screen for a win.
                    if (!Graphics.transition.visible) {
                        Graphics.result.reset(1);
                        cleared = 1;
                        break;
                    }
                    cleared = 1;
                }
            }
            else if (GameState.phase == GameState.PHASE_DONE) {
                // A loss follows the same timing, but the result screen is reset with 0.
                if (endTimer < 100) {
                    if (GameMath.paused == 0) {
                        endTimer++;
                    }
                }
                else {
                    if (step == 1) {
                        Graphics.transition.showLost(level + 1);
                        GameMath.core.getSoundManager().stopEffect(0);
                        GameMath.core.getSoundManager().stopEffect(1);
                        GameMath.core.getSoundManager().stopEffect(2);
                        GameMath.core.getSoundManager().stopEffect(3);
                        GameMath.core.getSoundManager().stopEffect(4);
                        GameMath.core.getSoundManager().stopEffect(5);
                        step = 2;
                    }
                    if (!Graphics.transition.visible) {
                        Graphics.result.reset(0);
                        break;
                    }
                }
            }
            GameMath.core.updateFrame();
            // BACK toggles pause, and pausing also refreshes the pause menu.
            if (GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK))
                if (GameMath.paused == 0) {
                    GameMath.paused = 1;
                    Graphics.pauseMenu.refresh();
                }
                else {
                    GameMath.paused = 0;
                }
        }while ( !quit );
        // Clearing level n unlocks n + 1 when that is higher than maxLevel. Clearing level 14 sets
        // maxLevel to 15 and, if no rate choice has been made, queues the rate dialog. Clearing
        // level 59 unlocks nothing.
        if (cleared != 0) {
            int nextLevel = level + 1;
            if (nextLevel < 60) {
                if (nextLevel > GameMath.maxLevel) {
                    GameMath.maxLevel = nextLevel;
                    if (RateDialog.choice == 0 && GameMath.maxLevel == 15) {
                        RateDialog.visible = true;
                        RateDialog.shownCount = RateDialog.requiredCount ;
                    }
                }
                if (GameMath.maxLevel >= 60)
                    GameMath.maxLevel = 60;
            }
        }
        // Skipped after a quit or when the phase is 0.
        if (RateDialog.visible && GameState.phase != 0 && !quit) {
            RateDialog.relayout();
            boolean showRate = RateDialog.shouldShow();
            int frames = 0;
            while (RateDialog.visible && showRate) {
                GameMath.core.getInput().update();
                GameMath.core.getInput().processEvents();
                GameMath.core.getSceneManager().clear();
                RateDialog.handleInput();
                // For its first 20 frames the dialog is forced to stay open, as the hint is above.
                if (frames < 20) {
                    frames++;
                    RateDialog.visible = true;
                }
                if (!RateDialog.visible)
                    break;
                RateDialog.draw();
                GameState.drawFrame();
                GameMath.core.updateFrame();
            }
        }
        // Saved after the progress and rate changes and before the prize dialog, so a closed app
        // keeps the unlock.
        SettingsStorage.saveSettings();
        if (GameState.phase != 0 && !quit) {
            // Only PHASE_DONE counts as a loss for the prize dialog.
            boolean lost = GameState.phase == GameState.PHASE_DONE;
            PrizeDialog.onLevelEnd(lost);
            if (PrizeDialog.active ) {
                PrizeDialog.layoutButtons();
            }
            while (PrizeDialog.active) {
                GameMath.core.getInput().update();
                GameMath.core.getInput().processEvents();
                GameMath.core.getSceneManager().clear();
                PrizeDialog.updateButtons();
                if (!PrizeDialog.active)
                    break;
                PrizeDialog.drawPanel();
                GameState.drawFrame();
                GameMath.core.updateFrame();
            }
        }
        int choice;
        if (GameState.phase != 0 && !quit) {
            if (GameMath.layoutMode == 0) {
                // With layoutMode 0, the ad is visible only while the result screen is up.
                kMainRun.setAdVisible(true);
            }
            do {
                GameMath.core.getInput().update();
                GameMath.core.getInput().processEvents();
                GameMath.core.getSceneManager().clear();
                choice = Graphics.result.update();
                Graphics.result.render();
                GameState.drawFrame();
                GameMath.core.updateFrame();
                // Any value other than 0, 1 or 2 keeps the result screen up until the BACK key reports
                // true; that picks 2 after a win and 1 otherwise.
                if (choice != 0 && choice != 1 && choice != 2) {
                    if (!GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK))
                        continue;
                    if (GameState.phase == GameState.PHASE_FINISHING) {
                        choice = 2;
                    }
                    else {
                        choice = 1;
                    }
                }
                break;
            }while (true);
            if (GameMath.layoutMode == 0) {
                kMainRun.setAdVisible(false);
            }
        }
        else {
            // A quit, or a phase of 0, skips the result screen and returns choice 1.
            choice = 1;
        }
        // The fade and reset run on every exit path, so the next runLevel starts from reset state.
        GameMath.core.fadeOut(16);
        GameState.initAll();
        GameState.resetState();
        GameMath.paused = 0;
        // bit 16 marks a cleared level, the low bits hold the chosen action
        if (cleared != 0) {
            choice |= 65536;
        }
        // Example: a cleared level with choice 2 returns 65538.
        return choice;
    }

	
}
