/*
 * Moves a sprite one step in 16.16 fixed point and keeps it inside the box in its params,
 * reversing the velocity at whichever edge it reaches. Pixel positions are the fixed-point fields
 * shifted right by 16, so fixedX 0x38000 gives posX 3. accY is added to velY after the move, so it
 * shows only on the next call. A hit clamps the sprite flush against that edge.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.Sprite;

public class BounceMotion {
    public static final void applyBounce(Sprite sprite) {
        sprite.fixedX = sprite.fixedX + sprite.velX;
        sprite.fixedY = sprite.fixedY + sprite.velY;
        sprite.posX = sprite.fixedX >> 16;
        sprite.posY = sprite.fixedY >> 16;
        sprite.velY = sprite.velY + sprite.accY;

        // params holds the bounding box: x, y, width, height.
        if(sprite.velX > 0 && sprite.posX + sprite.width >= sprite.params[0] + sprite.params[2]) {
            sprite.posX = sprite.params[0] + sprite.params[2] - sprite.width;
            // Rebuilding fixedX from the clamped pixel drops any fraction, so the next step starts
            // on a whole pixel.
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        } else if(sprite.velX < 0 && sprite.posX <= sprite.params[0]) {
            sprite.posX = sprite.params[0];
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        }

        if(sprite.velY > 0 && sprite.posY + sprite.height >= sprite.params[1] + sprite.params[3]) {
            sprite.posY = sprite.params[1] + sprite.params[3] - sprite.height;
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        } else if(sprite.velY < 0 && sprite.posY <= sprite.params[1]) {
            sprite.posY = sprite.params[1];
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        }
    }
}
