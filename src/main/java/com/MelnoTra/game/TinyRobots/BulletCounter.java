/*
 * Tracks the player's bullet supply and the HUD button that spends bullets. tick runs each frame:
 * it counts down a 40-tick reload and moves any flying bullet sprite. On a completed tap it
 * launches that sprite from (30,328) toward the player's centre. A bullet is deducted only when
 * followPlayer sees the flight reach state 0, which also starts the player's transform and plays a
 * sound. All state is static, so init must run before tick or any drawing.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.menu.TouchButton;

public class BulletCounter
{

  /**
   * Ten digit images handed to GameMath.drawNumber for the bullet count.
   */
  public static final int[] digitImages = { R.drawable.act_hightscore02, R.drawable.act_hightscore03, R.drawable.act_hightscore04, R.drawable.act_hightscore05, R.drawable.act_hightscore06, R.drawable.act_hightscore07, R.drawable.act_hightscore08, R.drawable.act_hightscore09, R.drawable.act_hightscore0a, R.drawable.act_hightscore0b };

  static final TouchButton hud = new TouchButton();
  public static int bulletCount = 0;
  static final StateSprite flight = new StateSprite();
  /**
   * Ticks left before another tap can launch; it is set to 40 after each launch.
   */
  static int reloadTimer = 0;

  static void init()
  {
    BulletCounter.hud.setSprites(R.drawable.act_extraprotect00, R.drawable.act_extraprotect00, R.drawable.act_extraprotect00, 0);
    BulletCounter.hud.setLayout(0, 298, 60, 60, 20, 30);
    BulletCounter.hud.layer = 3;
    BulletCounter.hud.clickState = 0;
  }

  public static void addBullets(int amount)
  {
    // Negative amounts are ignored, so this never lowers the count.
    if (amount >= 0)
      BulletCounter.bulletCount += amount;
  }

  static void resetHud()
  {
    BulletCounter.hud.clickState = 0;
  }

  static void consumeBullet()
  {
    // Runs when a flight arrives; at zero it only pins the count to 0, with no transform or sound.
    if (BulletCounter.bulletCount > 0)
    {
      GameState.player.startTransform();
      SoundPlayer.playEffect(R.raw.a_user_getbullet);
      --BulletCounter.bulletCount;
    }
    else
    {
      BulletCounter.bulletCount = 0;
    }
  }

  static void tick()
  {
    if (BulletCounter.bulletCount <= 0)
    {
      BulletCounter.bulletCount = 0;
      BulletCounter.hud.clickState = 0;
    }
    else
    {
      if (BulletCounter.reloadTimer > 0)
      {
        --BulletCounter.reloadTimer;
      }
      else if (BulletCounter.reloadTimer < 0)
      {
        BulletCounter.reloadTimer = 0;
      }
      else if (BulletCounter.reloadTimer > 40)
      {
        BulletCounter.reloadTimer = 40;
      }

      BulletCounter.followPlayer();

      // A launch needs the reload at 0 and a released touch, meaning updateTouch returns 2 and
      // clickState is 2.
      if ((BulletCounter.reloadTimer == 0) && (BulletCounter.hud.updateTouch() == 2) && (BulletCounter.hud.clickState == 2))
      {
        BulletCounter.hud.clickState = 0;

        // The tap is used up even when the launch is refused here, and reloadTimer stays 0 so the
        // next tap can try again.
        if ((BulletCounter.flight.flying) || (GameState.player.deathState == 1) || (GameState.player.deathState == 2))
        {
          return;
        }

        BulletCounter.launchFlight();
        BulletCounter.reloadTimer = 40;
      }
    }
  }

  static void drawBullets()
  {
    BulletCounter.drawFlight();
    BulletCounter.hud.draw();

    // The x origin and the sixth argument step with the digit count. For example, 42 draws at x 17
    // with 2, and 1500 is capped to show 999.
    if (BulletCounter.bulletCount < 10)
    {
      GameMath.drawNumber(BulletCounter.digitImages, BulletCounter.bulletCount, 12, 345, 11, 1, 3, 1);
    }
    else if (BulletCounter.bulletCount < 100)
    {
      GameMath.drawNumber(BulletCounter.digitImages, BulletCounter.bulletCount, 17, 345, 11, 2, 3, 1);
    }
    else if (BulletCounter.bulletCount < 1000)
    {
      GameMath.drawNumber(BulletCounter.digitImages, BulletCounter.bulletCount, 29, 345, 11, 3, 3, 1);
    }
    else
    {
      GameMath.drawNumber(BulletCounter.digitImages, 999, 29, 345, 11, 3, 3, 1);
    }
  }

  static void launchFlight()
  {
    BulletCounter.flight.resetCounters();
    BulletCounter.flight.flying = true;
    // targetX and targetY hold the player's centre at launch and act as the flight
    // target.
    BulletCounter.flight.targetX = GameState.player.x + GameState.player.halfWidth;
    BulletCounter.flight.targetY = GameState.player.y + GameState.player.halfHeight;
    // Starts at the HUD button. stop sets state 1, so followPlayer treats the sprite as moving
    // until MotionControl sets state 0.
    BulletCounter.flight.setPosition(30, 328);
    MotionControl.stop(BulletCounter.flight);
    MotionControl.setLinearMotion(BulletCounter.flight, BulletCounter.flight.targetX, BulletCounter.flight.targetY, 301465);
  }

  static void followPlayer()
  {
    if (BulletCounter.flight.flying)
    {
      MotionControl.updateMotion(BulletCounter.flight);

      // State 0 marks the end of the motion, so the bullet is spent on arrival, not on launch.
      if (BulletCounter.flight.state == 0)
      {
        BulletCounter.consumeBullet();
        BulletCounter.flight.flying = false;
      }

      // offsetX and offsetY add up the player's movement since launch, and drawFlight offsets
      // by them, so the sprite follows the player. For example, 10 ticks at 5 px right gives
      // offsetX 50.
      BulletCounter.flight.offsetX = (BulletCounter.flight.offsetX + GameState.player.x + GameState.player.halfWidth - BulletCounter.flight.targetX);
      BulletCounter.flight.offsetY = (BulletCounter.flight.offsetY + GameState.player.y + GameState.player.halfHeight - BulletCounter.flight.targetY);
      BulletCounter.flight.targetX = (GameState.player.x + GameState.player.halfWidth);
      BulletCounter.flight.targetY = (GameState.player.y + GameState.player.halfHeight);
    }
  }

  static void drawFlight()
  {
    if (BulletCounter.flight.flying)
      GameMath.core.getSceneManager().drawSprite(Sprites.userProtectFrames[0], BulletCounter.flight.posX + BulletCounter.flight.offsetX, BulletCounter.flight.posY + BulletCounter.flight.offsetY, 0);
  }

  static void setBullets()
  {
    // Sets the count to 3, whatever amount it held before.
    BulletCounter.bulletCount = 3;
  }
}
