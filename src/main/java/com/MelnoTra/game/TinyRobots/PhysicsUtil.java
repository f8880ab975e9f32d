/*
 * Spawns and moves sprites that bounce inside a rectangle. createSprite takes a free sprite from
 * GameState, positions it, gives it state 6 with the default box, and sets its velocity and delay.
 * moveWithinBounds advances a sprite's 16.16 fixed-point position and reflects its velocity off
 * the box edges.
 */
package com.MelnoTra.game.TinyRobots;

public class PhysicsUtil
{
    /**
     * Returns null when GameState has no free sprite, so callers must check.
     */
    public static final RobotEnemy createSprite(int x, int y, 
            int velX, int velY, int animType, int variant, 
            int delay)
    {
        RobotEnemy sprite = GameState.obtainSprite();
        
        if( sprite != null )
        {
          sprite.spawn(animType, 0, variant);
          sprite.setPosition(x, y);
          initBounds(sprite);
          // velX and velY are in fixed-point units per frame, since moveWithinBounds adds them
          // straight to fixedX and fixedY.
          sprite.velX = velX;
          sprite.velY = velY;
          sprite.delay = delay;
        }
        
        return sprite;
    }
    
    /**
     * The box is stored as x, y, width and height, so the default spans x 0 to 320 and y 30 to
     * 420.
     */
    public static final void initBounds(Sprite sprite)
    {
        sprite.state = 6;
        sprite.params[0] = 0;
        sprite.params[1] = 30;
        sprite.params[2] = 320;
        sprite.params[3] = 390;
    }
    
    // moves in 16.16 fixed point and bounces off the box held in params[0..3]
    public static final void moveWithinBounds(Sprite sprite)
    {
        sprite.fixedX += sprite.velX;
        sprite.fixedY += sprite.velY;
        sprite.posX = sprite.fixedX >> 16;
        sprite.posY = sprite.fixedY >> 16;
        // The right and bottom edges; a sprite reflects when its far side reaches them.
        int max_x = sprite.params[0] + sprite.params[2];
        int max_y = sprite.params[1] + sprite.params[3];
        
        // Only a sprite moving toward an edge is turned, so a reflected sprite still overlapping
        // the edge is not flipped back. Example: width 20 at posX 305 moving right in the default
        // box is clamped to 300 and velX is negated.
        if( sprite.velX > 0 && 
                sprite.posX + sprite.width >= max_x )
        {
            sprite.posX = max_x - sprite.width;
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        }
        else if( sprite.velX < 0 && 
                sprite.posX <= sprite.params[0] )
        {
            sprite.posX = sprite.params[0];
            sprite.fixedX = sprite.posX << 16;
            sprite.velX = -sprite.velX;
        }
        
        if( sprite.velY > 0 && 
                sprite.posY + sprite.height >= max_y )
        {
            sprite.posY = max_y - sprite.height;
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        }
        else if( sprite.velY < 0 && 
                sprite.posY <= sprite.params[1] )
        {
            sprite.posY = sprite.params[1];
            sprite.fixedY = sprite.posY << 16;
            sprite.velY = -sprite.velY;
        }
    }

	
}
