/*
 * Bouncing motion for a sprite in state 3, using 16.16 fixed point, with params holding its state.
 * startJump sets up at most three bounces and a floor at 420 minus the sprite's height. updateJump
 * runs an optional delay (state 0), then a rise slowed by ACCEL_UP until velY reaches zero (state
 * 1). Next comes a fall sped up by ACCEL_DOWN until the sprite lands (state 2), then a 36-frame
 * rest before the next bounce (state 3). After params[6] bounces, or on landing at the floor,
 * control passes to DropMotion.
 */
package com.MelnoTra.game.TinyRobots;

public class JumpMotion {
  static final int BOUNCE_SPEED = GameMath.floatToFixed(-3.5F);
  static final int ACCEL_UP = GameMath.floatToFixed(0.4F);
  static final int ACCEL_DOWN = GameMath.floatToFixed(0.6F);
  static final int MAX_FALL = GameMath.floatToFixed(6.0F);

  public static void updateJump(Sprite sprite) {
    int[] params = sprite.params;
    int state = params[0];
    if (state == 0)
    {
        if (params[7] > 0)
            params[7] -= 1;
        else 
        {
            params[7] = 0; 
            state ++;
        }
    }
    else if (state == 1) {
      sprite.fixedY += sprite.velY;
      sprite.posY = (sprite.fixedY >> 16);
      sprite.velY += ACCEL_UP;
      if (sprite.velY >= 0) {
        state ++; 
      }
    }
    else if (state == 2) {
      sprite.fixedY += sprite.velY;
      sprite.posY = (sprite.fixedY >> 16);
      sprite.velY += ACCEL_DOWN;
      // The floor is tested first. Landing there makes state 3 hand over to DropMotion on the next
      // frame.
      if (sprite.posY >= params[2]) {
        sprite.posY = params[2];
        sprite.fixedY = (sprite.posY << 16);
        sprite.velY = BOUNCE_SPEED;
        state ++;
        params[1] = 0; 
      }
      else if (sprite.posY >= params[4] + params[3]) {
        sprite.posY = (params[4] + params[3]);
        sprite.fixedY = (sprite.posY << 16);
        sprite.velY = BOUNCE_SPEED;
        state ++; 
        params[1] = 0;
      }
      else if (sprite.velY >= MAX_FALL) {
        sprite.velY = MAX_FALL;
      }
    }
    else if (state == 3) {
      // Checked before the rest counter, so a sprite on the floor never bounces again.
      if ((params[5] >= params[6]) || (sprite.posY >= params[2]))
      {
          state ++;
          if (params[8] == 0) { 
              DropMotion.startDrop(sprite);
          }
          else { 
                DropMotion.startDrop(sprite);
              }
          // DropMotion now owns params[0] and the state.
          return;
      }
      if (35 > params[1]) 
      {
          params[1] ++; 
      }
      else {
        // A new bounce starts from the current y, so each bounce lands another params[3] lower.
        params[5] ++;
        params[4] = sprite.posY;
        sprite.velY = BOUNCE_SPEED;
        params[1] = 0; 
        state = 1;
      }
    }
    params[0] = state;
  }

  public static void startJump(Sprite sprite, int mode) {
    int[] params = sprite.params;
    sprite.state = 3;
    params[8] = (mode & 0x1);
    sprite.velY = BOUNCE_SPEED;
    params[7] = 0; 
    params[0] = 1; 
    params[1] = 0;
    // params[3] is the drop per bounce, params[2] the floor, params[4] the take-off y and
    // params[6] the bounce limit.
    params[3] = 50;
    params[2] = (420 - sprite.height);
    params[4] = sprite.posY; 
    params[5] = 0;
    params[6] = 3;
  }

  /**
   * Call after startJump, which clears params[7]. The sprite then waits delay frames in state 0,
   * and moves to state 1 on the frame after that.
   */
  public static final void setJumpDelay(Sprite sprite, int delay) {
    sprite.params[7] = delay;
    sprite.params[0] = 0;
  }

	
}
