/*
 * Animates pooled floating score popups: each update raises every active slot by one pixel and
 * steps its frame, and a slot is released once its frame reaches frameCount. Beside the loop sit a
 * table of score values ending in 0 and a table of 11 frame images.
 */
package com.MelnoTra.game.TinyRobots;

public class BoomScoreAnimator extends EffectPool {

    static final int[] scoreValues = {
        60, 80, 100, 140, 160, 200, 300, 500, 600, 1000, 4000, 0
    };

    static final int[] boomFrames = {
        R.drawable.act_boomscore00,
        R.drawable.act_boomscore01,
        R.drawable.act_boomscore02,
        R.drawable.act_boomscore03,
        R.drawable.act_boomscore04,
        R.drawable.act_boomscore05,
        R.drawable.act_boomscore06,
        R.drawable.act_boomscore07,
        R.drawable.act_boomscore08,
        R.drawable.act_boomscore09,
        R.drawable.act_boomscore0a
    };

    public BoomScoreAnimator(int n) {
        super(n);
    }

    /**
     * The frame advances once every frameDelay ticks. When it reaches frameCount it is reset to 0
     * before release, so a reused slot starts from its first frame.
     */
    public final void update() {
        for (int i = 0; i < capacity; i++) {
            if (!active[i]) {
                continue;
            }
            posY[i] -= 1;
            frameTick[i] += 1;
            if (frameTick[i] >= frameDelay[i]) {
                frameTick[i] = 0;
                frame[i] += 1;
            }
            if (frame[i] >= frameCount[i]) {
                frame[i] = 0;
                release(i);
            }
        }
    }
}
