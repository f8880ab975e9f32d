package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameState;

/**
 * Level event that runs a boss: posY holds the boss type. start starts the boss for a type, and
 * paint and update then dispatch on it.
 */
public class ScreenRouter extends ChainedObject {
    @Override
    public void start(int screenType, int unusedArg, int value) {
        // Stored before starting so later paint and update calls follow the new type.
        this.posY = screenType;
        switch(screenType) {
            case -2:
                // Type -2 runs the twin mid-bosses together, started on script rows 0 and 1.
                GameState.scene1.startLevel(0, value);
                GameState.scene2.startLevel(1, value);
                break;
            case -1:
                GameState.bomb.start(value);
                break;
            case 0:
                GameState.bossController.start();
                break;
            case 1:
                GameState.gameStage.init();
                break;
            case 2:
                GameState.boss.initialize();
                break;
            case 3:
                GameState.bossStage.start();
                break;
            case 4:
                // There is no default: any other type starts nothing, and later paint and update
                // calls do nothing.
                GameState.bossDragon.start();
        }

    }

    @Override
    public void paint() {
        switch(this.posY) {
            case -2:
                GameState.scene1.draw();
                GameState.scene2.draw();
                break;
            case -1:
                GameState.bomb.render();
                break;
            case 0:
                GameState.bossController.draw();
                break;
            case 1:
                GameState.gameStage.render();
                break;
            case 2:
                GameState.boss.render();
                break;
            case 3:
                GameState.bossStage.render();
                break;
            case 4:
                GameState.bossDragon.draw();
        }

    }

    @Override
    public void update() {
        switch(this.posY) {
            case -2:
                GameState.scene1.advance();
                GameState.scene2.advance();
                // For type -2 the router stays enabled while either twin is still active.
                this.enabled = GameState.scene1.active || GameState.scene2.active;
                break;
            case -1:
                GameState.bomb.step();
                this.enabled = GameState.bomb.active;
                break;
            case 0:
                GameState.bossController.updateAction();

                this.enabled = GameState.bossController.active;
                break;
            case 1:
                GameState.gameStage.update();

                this.enabled = GameState.gameStage.active;
                break;
            case 2:
                GameState.boss.think();

                this.enabled = GameState.boss.active;
                break;
            case 3:
                GameState.bossStage.update();

                this.enabled = GameState.bossStage.active;
                break;
            case 4:
                GameState.bossDragon.update();

                this.enabled = GameState.bossDragon.active;
        }

    }
}
