/*
 * Side-to-side sweep with step-downs for a sprite in state 4, using 16.16 fixed point. initSlide
 * sets the area and a step height in params[6]. updateSlide moves the sprite sideways until its
 * offset box hits a side (phase 0), then lowers it by one step (phase 1), and repeats. Once a
 * further step would reach the bottom, the sprite moves out past the side (phase 2) and resetSlide
 * returns it to the top moving the other way.
 */
package com.MelnoTra.game.TinyRobots;

public class SlideMotion {
  public static final void initSlide(Sprite sprite)
  {
    sprite.state = 4;
    sprite.fixedX = (sprite.posX << 16);
    sprite.fixedY = (sprite.posY << 16);
    sprite.params[0] = 0; 
    sprite.params[1] = 0;
    sprite.params[2] = 0;
    // The area is x params[2], y params[3], width params[4] and height params[5], so its bottom
    // edge is at y 390.
    sprite.params[3] = 30;
    sprite.params[4] = 320; 
    sprite.params[5] = 360; 
    // A step height of 48 pixels (48 << 16).
    sprite.params[6] = 3145728;
  }

  public static final void setSlideRange(Sprite sprite, int range)
  {
    sprite.params[6] = range;
  }

  /**
   * Stores the offset from the current position to the given point in params[8] and params[9]. The
   * edge tests add this offset, so the w by h box at that point is what touches the area edges.
   */
  public static final void setSlideTarget(Sprite sprite, int newX, int newY, int w, int h)
  {
    sprite.params[8] = (newX - sprite.posX);
    sprite.params[9] = (newY - sprite.posY);
    sprite.width = w;
    sprite.height = h;
  }

  // sweeps sideways, steps down at each edge, then leaves the area
  public static final void updateSlide(Sprite sprite)
  {
    int[] params = sprite.params;
    int phase = params[0];
    if (phase == 0)
    {
      sprite.fixedX += sprite.velX;
      sprite.posX = (sprite.fixedX >> 16);
      if ((sprite.velX > 0) && (sprite.posX + params[8] + sprite.width >= params[2] + params[4]))
      {
        sprite.posX = (params[2] + params[4] - params[8] - sprite.width);
        sprite.fixedX = (sprite.posX << 16);
        phase = 1;
      }
      else if ((sprite.velX < 0) && (sprite.posX + params[8] < params[2]))
      {
        sprite.posX = (params[2] - params[8]);
        sprite.fixedX = (sprite.posX << 16);
        phase = 1;
      }
      // Velocity flips at the side, and the y at the start of the step is saved for phase 1.
      if (phase == 1)
      {
        sprite.velX = (-sprite.velX);
        params[7] = sprite.fixedY;
      }
    }
    else if (phase == 1)
    {
      sprite.fixedY += sprite.velY;
      // A step ends after params[6] of descent. If one more step would pass the bottom, phase 2
      // follows; otherwise sweeping resumes. Example: with the bottom at 390 and a step of 48, a
      // box bottom at 342 or lower goes to phase 2.
      if (sprite.fixedY >= params[7] + params[6])
      {
        sprite.fixedY = (params[7] + params[6]);
        if (sprite.posY + params[9] + sprite.height >= params[3] + params[5] - (sprite.params[6] >> 16))
          phase = 2;
        else
          phase = 0;
      }
      sprite.posY = (sprite.fixedY >> 16);
      // A hard clamp at the area bottom, which also ends stepping.
      if (sprite.posY + params[9] + sprite.height >= params[3] + params[5])
      {
        sprite.posY = (params[3] + params[5] - params[9] - sprite.height);
        sprite.fixedY = (sprite.posY << 16);
        phase = 2;
      }
    }
    else
    {
      sprite.fixedX += sprite.velX;
      sprite.posX = (sprite.fixedX >> 16);
      // The sprite keeps moving away from the last side it touched until its box is fully outside
      // the area.
      if ((sprite.velX > 0) && (sprite.posX + params[8] >= params[2] + params[4]))
        phase = 0;
      else if ((sprite.velX < 0) && (sprite.posX + params[8] + sprite.width < params[2]))
        phase = 0;
      if (phase == 0) {
        resetSlide(sprite, -1);
      }
    }
    params[0] = phase;
  }

  /**
   * direction 0 forces rightward motion, 1 forces leftward motion, and any other value reverses
   * it. y returns to the area top without subtracting params[9], and x is left unchanged.
   */
  public static final void resetSlide(Sprite sprite, int direction)
  {
    sprite.posY = sprite.params[3];
    sprite.fixedY = (sprite.posY << 16);
    sprite.params[0] = 0;
    if (direction == 0)
    {
      if (sprite.velX < 0)
        sprite.velX = (-sprite.velX);
    }
    else if (direction == 1)
    {
      if (sprite.velX > 0)
        sprite.velX = (-sprite.velX);
    }
    else
      sprite.velX = (-sprite.velX);
  }

	
}
