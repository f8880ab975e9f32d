package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameState;

/**
 * posY holds the current screen type. draw opens the screens for a type, and paint and update then
 * dispatch on it.
 */
public class ScreenRouter extends ChainedObject {
    @Override
    public void draw(int screenType, int unusedArg, int value) {
        // Stored before opening so later paint and update calls follow the new type.
        this.posY = screenType;
        switch(screenType) {
            case -2:
                // Type -2 runs the title and menu screens together, opened with 0 and 1.
                GameState.titleScreen.open(0, value);
                GameState.menuScreen.open(1, value);
                break;
            case -1:
                GameState.introScreen.open(value);
                break;
            case 0:
                GameState.gameScreen.open();
                break;
            case 1:
                GameState.levelScreen.open();
                break;
            case 2:
                GameState.resultScreen.open();
                break;
            case 3:
                GameState.pauseScreen.open();
                break;
            case 4:
                // There is no default: any other type opens nothing, and later paint and update
                // calls do nothing.
                GameState.endScreen.open();
        }

    }

    @Override
    public void paint() {
        switch(this.posY) {
            case -2:
                GameState.titleScreen.draw();
                GameState.menuScreen.draw();
                break;
            case -1:
                GameState.introScreen.draw();
                break;
            case 0:
                GameState.gameScreen.draw();
                break;
            case 1:
                GameState.levelScreen.draw();
                break;
            case 2:
                GameState.resultScreen.draw();
                break;
            case 3:
                GameState.pauseScreen.draw();
                break;
            case 4:
                GameState.endScreen.draw();
        }

    }

    @Override
    public void update() {
        switch(this.posY) {
            case -2:
                GameState.titleScreen.update();
                GameState.menuScreen.update();
                // For type -2 the router stays enabled while either screen is still active.
                this.enabled = GameState.titleScreen.active || GameState.menuScreen.active;
                break;
            case -1:
                GameState.introScreen.update();
                this.enabled = GameState.introScreen.active;
                break;
            case 0:
                GameState.gameScreen.update();

                this.enabled = GameState.gameScreen.active;
                break;
            case 1:
                GameState.levelScreen.update();

                this.enabled = GameState.levelScreen.active;
                break;
            case 2:
                GameState.resultScreen.update();

                this.enabled = GameState.resultScreen.active;
                break;
            case 3:
                GameState.pauseScreen.update();

                this.enabled = GameState.pauseScreen.active;
                break;
            case 4:
                GameState.endScreen.update();

                this.enabled = GameState.endScreen.active;
        }

    }
}
