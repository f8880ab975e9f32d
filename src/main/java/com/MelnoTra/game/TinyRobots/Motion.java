/*
 * Builds and advances the swinging descent. create sets up a pooled RobotEnemy, and advance reads
 * the same slots back: params[0] is the centre line, params[1] the amplitude, phases[0] the
 * current angle, and phases[1] its step.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Sprite state 7: the sprite sinks at a steady speed while it swings from side to side around a
 * centre line, and blows up on the floor line at y 420 like the other falling motions.
 */
public class Motion {
    /**
     * Per mode: swing half-width in px and the swing step in radians per tick.
     */
    static final int[] AMPLITUDES = { 60, 100, 130, 40 };
    static final float[] STEPS = { 0.05f, 0.04f, 0.03f, 0.06f };

    /**
     * Takes a sprite from the free list and sets it on the path: kind and variant go to spawn,
     * (x, y) is the start, centerX the swing's centre line, phase staggers the swing by a quarter
     * turn per step, speed is the sink speed in 16.16 and wait the start delay in ticks. Returns
     * null when the pool is empty.
     */
    public static final RobotEnemy create(int mode, int kind, int variant, int x, int y, int centerX, int phase, int speed, int wait) {
        RobotEnemy sprite = GameState.obtainSprite();
        if (sprite != null) {
            sprite.spawn(kind, 0, variant);
            sprite.setPosition(x, y);
            sprite.state = 7;
            // The mode is masked to 0..3 so it always indexes the tables; for example, mode 5
            // becomes 1, giving a 100 px swing at 0.04 rad a tick.
            sprite.mode = mode & 3;
            sprite.params[0] = centerX;
            sprite.params[1] = AMPLITUDES[sprite.mode];
            // 1.5708 is a quarter turn in radians, so phase 1 starts near the swing's right edge,
            // where sin is 1.
            sprite.phases[0] = phase * 1.5708f;
            sprite.phases[1] = STEPS[sprite.mode];
            sprite.velX = 0;
            sprite.velY = speed;
            sprite.delay = wait;
        }
        return sprite;
    }

    public static final void advance(Sprite s) {
        s.fixedY += s.velY;
        s.posY = s.fixedY >> 16;
        s.phases[0] += s.phases[1];
        // Half the width is taken off to centre the sprite on the swing point, and fixedX is then
        // rebuilt from the whole pixel.
        s.posX = s.params[0] + (int) (Math.sin(s.phases[0]) * s.params[1]) - (s.width >> 1);
        s.fixedX = s.posX << 16;
        // The bottom edge, posY plus height, is tested, so a 40 px tall sprite triggers at posY
        // 380.
        if (s.posY + s.height >= 420) {
            s.onUpdate();
        }
    }
}
