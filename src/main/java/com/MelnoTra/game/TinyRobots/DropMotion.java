/*
 * Two-phase drop for a sprite in state 2, using 16.16 fixed point. First the sprite rises with a
 * sideways shake until it is STOP_OFFSET above its start. Then it falls, gaining ACCEL each frame
 * up to MAX_SPEED, until its bottom reaches y 420. startDrop must run before updateDrop, because
 * updateDrop reads params[0..3] as startDrop leaves them.
 */
package com.MelnoTra.game.TinyRobots;

public class DropMotion {
  static final int BOUNCE_VELOCITY = GameMath.floatToFixed(-0.4F);
  static final int STOP_OFFSET = GameMath.intToFixed(-5);
  static final int ACCEL = GameMath.floatToFixed(0.3F);
  static final int MAX_SPEED = GameMath.floatToFixed(8.0F);

  static final void startDrop(Sprite sprite)
  {
    int[] params = sprite.params;
    sprite.state = 2;
    sprite.velX = 0;
    sprite.velY = BOUNCE_VELOCITY;
    params[0] = 0;
    params[1] = 0;
    params[2] = 0;
    // params[2] is the distance risen so far and params[3] is the x that the shake moves around.
    params[3] = sprite.posX;
  }

  public static final void updateDrop(Sprite sprite) {
    int[] params = sprite.params;
    int phase = params[0];
    sprite.fixedY += sprite.velY;
    sprite.posY = (sprite.fixedY >> 16);
    if (phase == 0) {
      // rise a little while shaking sideways around the start x
      params[2] += sprite.velY;
      if (params[2] <= STOP_OFFSET) {
        phase = 1;
        sprite.velY = 0;
      }
      else {
        int shake = GameMath.randomInt(2) + 1;
        // The shake lands on the side of the start x opposite to the last frame, so the sprite
        // jitters across that x.
        if (params[3] > sprite.posX)
          sprite.posX = (shake + params[3]);
        else
          sprite.posX = (params[3] - shake);
      }
    }
    else {
      if (sprite.velY < MAX_SPEED)
        sprite.velY += ACCEL;
      // At the floor the sprite is clamped and onUpdate is called. velY is not reset, so this
      // repeats on every frame it stays there.
      if (sprite.posY + sprite.height >= 420) {
        sprite.posY = (420 - sprite.height);
        sprite.onUpdate();
      }
    }
    params[0] = phase;
  }

	
}
