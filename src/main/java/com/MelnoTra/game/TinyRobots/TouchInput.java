package com.MelnoTra.game.TinyRobots;

import oms.GameEngine.InputController;

/**
 * The ship's touch control, read from the engine's input once per tick by follow. In mode 1 the
 * ship moves with a drag; a finger held still for HOLD_TICKS charges a shot that fires when it
 * lifts.
 */
public class TouchInput {
    static final int HOLD_TICKS = 10;
    int mode;
    boolean down;
    int touchX;
    int holdTicks;
    int state;

    public void setMode(int mode) {
        this.mode = mode;
        this.down = false;
        this.holdTicks = 0;
        this.state = 0;
    }

    /**
     * Returns xFixed moved by the finger's horizontal travel since the last tick.
     */
    public int follow(int xFixed) {
        InputController input = GameMath.core.getInput();
        this.state = 0;
        if (this.mode != 1) {
            return xFixed;
        }
        if (input.isPressed()) {
            this.down = true;
            this.touchX = input.getLastX();
            this.holdTicks = 0;
        }
        if (input.isMoved()) {
            if (this.down) {
                xFixed += (input.getMoveX() - this.touchX) << 16;
            }
            this.down = true;
            this.touchX = input.getMoveX();
            this.holdTicks = 0;
        } else if (this.down && ++this.holdTicks >= HOLD_TICKS) {
            this.state = 1;
        }
        if (input.isReleased() && this.down) {
            this.down = false;
            this.state = 2;
        }
        return xFixed;
    }

    /**
     * 1 while a finger is held still, 2 on the tick it lifts, else 0.
     */
    public int getState() {
        return this.state;
    }
}
