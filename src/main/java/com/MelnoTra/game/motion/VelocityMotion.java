/*
 * launch sets state 9 and a vertical speed. advance moves only y, in 16.16 fixed point, and calls
 * onUpdate on each call while the sprite's bottom is below 420.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Sprite;

public class VelocityMotion {
    public static void advance(Sprite sprite) {
        sprite.fixedY = sprite.fixedY + sprite.velY;
        sprite.posY = sprite.fixedY >> 16;
        if (sprite.posY + sprite.height > 420)
            sprite.onUpdate();
    }

    public static void launch(Sprite sprite, int velocityY) {
        sprite.state = 9;
        sprite.velY = velocityY;
    }
}
