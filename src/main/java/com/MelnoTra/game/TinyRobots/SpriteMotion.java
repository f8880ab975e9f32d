/*
 * Moves a sprite on a horizontal ping-pong path with a sine bob. params[0..3] hold center x,
 * center y, half-range and amplitude, and phases[0..1] hold the phase and its step. The init
 * methods fill these slots and set state 8 before oscillate runs each tick.
 */
package com.MelnoTra.game.TinyRobots;

public class SpriteMotion {

    /**
     * x reverses at center minus range on the left, and when the right edge (posX plus width)
     * reaches center plus range. y is recomputed from the phase each call rather than accumulated.
     */
    public static final void oscillate(Sprite s) {
        s.fixedX += s.velX;
        s.posX = s.fixedX >> 16;
        if (s.posX <= s.params[0] - s.params[2] && s.velX < 0) {
            s.velX = -s.velX;
        } else if ((s.posX + s.width) >= (s.params[0] + s.params[2]) && s.velX > 0) {
            s.velX = -s.velX;
        }
        s.phases[0] += s.phases[1];
        s.posY = ((int) (Math.sin(s.phases[0]) * s.params[3])) + s.params[1];
        s.fixedY = s.posY << 16;
    }

    /**
     * In 16.16, 42598 is about 0.65 px per tick and 62259 about 0.95 px. Other pattern values
     * leave velX, params[2..3] and phases[1] as they were.
     */
    public static final void initOscillation(Sprite s, int unused, int pattern) {
        s.state = 8;
        s.params[0] = s.posX;
        s.params[1] = s.posY;
        s.phases[0] = 0.0f;
        switch (pattern) {
            case 0:
                s.velX = 42598;
                s.params[2] = 50;
                s.params[3] = 20;
                s.phases[1] = 0.02f;
                break;
            case 1:
                s.velX = 62259;
                s.params[2] = 60;
                s.params[3] = 20;
                s.phases[1] = 0.04f;
                break;
        }
    }

    public static final void initMotion(Sprite s, int cx, int cy, int range, int amp, int speed, float freq) {
        s.state = 8;
        s.params[0] = cx;
        s.params[1] = cy;
        s.phases[0] = 0.0f;
        s.velX = speed;
        s.params[2] = range;
        s.params[3] = amp;
        s.phases[1] = freq;
    }
}
