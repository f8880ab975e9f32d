package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Sprite;

public class VelocityMotion {
    public static void advance(Sprite sprite) {
        int[] params = sprite.params;
        int fixedY = sprite.fixedY + sprite.velY;
        sprite.fixedY = fixedY;
        // The low 16 bits are the fraction, so posY keeps only whole pixels.
        fixedY >>= 16;
        sprite.posY = fixedY;
        // Fires every frame the bottom edge is past the floor line at 420.
        if (fixedY + sprite.height > 420)
            sprite.onUpdate();
    }

    public static void launch(Sprite sprite, int velocityY) {
        sprite.state = 9;
        sprite.velY = velocityY;
    }
}
