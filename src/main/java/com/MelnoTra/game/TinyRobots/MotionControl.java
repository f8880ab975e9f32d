/*
 * Moves sprites toward a target in 16.16 fixed point; params[0] selects the kind of motion, and
 * state turns 0 on arrival. setArcMotion and setLinearMotion both choose mode 2, which
 * updateMotion hands to updateArcMotion. setEasedMotion instead stores a per-tick velocity, which
 * updateMotion adds and clamps at the target. The set calls leave state alone, so stop is what
 * sets state 1 before a new motion.
 */
package com.MelnoTra.game.TinyRobots;

public class MotionControl
{
  public static final void stop(Sprite sprite)
  {
    sprite.state = 1;
    sprite.params[0] = 0;
  }

  public static final void setArcMotion(Sprite sprite, int targetX, int targetY, float angle)
  {
    sprite.params[0] = 2;
    sprite.params[1] = (sprite.posX << 16);
    sprite.params[2] = (sprite.posY << 16);
    sprite.params[3] = (targetX - sprite.posX);
    sprite.params[4] = (targetY - sprite.posY);
    sprite.params[5] = 0;
    // The angle times 57.3 turns radians into degrees, and 65536 makes it 16.16 fixed point; this
    // is the step added to params[5] each tick.
    sprite.params[6] = ((int)(angle * 57.3D * 65536.0D));
  }

  public static final void setLinearMotion(Sprite sprite, int targetX, int targetY, int speedFixed)
  {
    sprite.params[0] = 2;
    sprite.params[1] = (sprite.posX << 16);
    sprite.params[2] = (sprite.posY << 16);
    sprite.params[3] = (targetX - sprite.posX);
    sprite.params[4] = (targetY - sprite.posY);
    sprite.params[5] = 0;
    sprite.params[6] = speedFixed;
  }

  public static final void setEasedMotion(Sprite sprite, int targetX, int targetY, int speed, int mode)
  {
    sprite.params[0] = mode;
    sprite.params[1] = (targetX << 16);
    sprite.params[2] = (targetY << 16);
    // Velocity per tick is the pixel distance times speed. For example, target 100 from x 40 with
    // speed 4096 gives 245760, which is 3.75 px per tick over 16 ticks.
    sprite.velX = ((targetX - (sprite.fixedX >> 16)) * speed);
    sprite.velY = ((targetY - (sprite.fixedY >> 16)) * speed);
  }

  public static final void updateMotion(Sprite sprite)
  {
    if (sprite.params[0] == 2)
    {
      MotionControl.updateArcMotion(sprite);
    }
    else
    {

      int mode = sprite.params[0];
      int targetFixedX = sprite.params[1];
      int targetFixedY = sprite.params[2];
      sprite.fixedX += sprite.velX;
      sprite.fixedY += sprite.velY;

      // An axis with zero velocity is never clamped, so it counts as arrived only if it already
      // sits on the target.
      if (sprite.velX > 0)
      {
        if (sprite.fixedX >= targetFixedX)
          sprite.fixedX = targetFixedX;
      }
      else if (sprite.velX < 0)
      {
        if (sprite.fixedX <= targetFixedX)
          sprite.fixedX = targetFixedX;
      }

      if (sprite.velY > 0)
      {
        if (sprite.fixedY >= targetFixedY)
          sprite.fixedY = targetFixedY;
      }
      else if (sprite.velY < 0)
      {
        if (sprite.fixedY <= targetFixedY)
          sprite.fixedY = targetFixedY;
      }

      sprite.posX = (sprite.fixedX >> 16);
      sprite.posY = (sprite.fixedY >> 16);

      if ((sprite.fixedX == targetFixedX) && (sprite.fixedY == targetFixedY))
      {
        sprite.state = 0;

        if (sprite.params[0] == 1)
          SpriteMotion.initOscillation(sprite, 0, 0);
      }
    }
  }

  public static final boolean updateArcMotion(Sprite sprite)
  {
    sprite.params[5] += sprite.params[6];

    // 5898240 is 90 in 16.16 fixed point.
    if (sprite.params[5] >= 5898240)
    {
      sprite.state = 0;
      return true;
    }

    // params[5] rises toward 90 fixed-point degrees, and the sprite sits at its stored start plus
    // the stored delta scaled by sinFixed of that angle.
    sprite.fixedX = (sprite.params[1] + sprite.params[3] * GameMath.sinFixed(sprite.params[5]));
    sprite.fixedY = (sprite.params[2] + sprite.params[4] * GameMath.sinFixed(sprite.params[5]));

    sprite.posX = (sprite.fixedX >> 16);
    sprite.posY = (sprite.fixedY >> 16);

    return false;
  }
}
