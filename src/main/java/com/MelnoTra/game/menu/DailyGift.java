/*
 * Decides once per process whether to show a gift popup, and draws it. checkGiftDay builds a
 * numeric key for today and compares it with lastRunDay. On a later day it tops up GunStock.count
 * and BulletCounter.bulletCount when either is at or below zero, and marks which button the popup
 * shows. handleTouch hides the popup on any release, and draw paints it while it is visible. All
 * state is static, so every caller shares one popup.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.BulletCounter;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GunStock;
import com.MelnoTra.game.TinyRobots.R;

import java.util.Calendar;

public class DailyGift
{
  /**
   * Key of the day the popup was last shown. Any real key is larger than 0, so the first check
   * always counts as a later day.
   */
  public static int lastRunDay = 0;
  /**
   * Cleared by the first checkGiftDay. Setting it false beforehand makes every call only clear the
   * flags, so the popup stays hidden.
   */
  public static boolean firstCheck = true;
  public static boolean visible = false;
  public static boolean bulletGift = false;
  public static boolean stormGift = false;

  /**
   * The date check runs only once per process. Every call still clears the popup flags first.
   */
  public static void checkGiftDay()
  {
    visible = false;
    stormGift = false;
    bulletGift = false;
    
    if (firstCheck)
    {
      firstCheck = false;
      Calendar calendar = Calendar.getInstance();
      int year = calendar.get(Calendar.YEAR);
      int month = calendar.get(Calendar.MONTH);
      // Numeric day key built from year, month and day of month
      int day = calendar.get(Calendar.DAY_OF_MONTH) + (year * 10000 + month * 100) + 1;
      // Calendar months run 0 to 11 and days 1 to 31, so month * 100 + day stays below 10000 and
      // the key grows from one calendar day to the next. The +1 shifts every key equally. The same
      // or an earlier key, as with a clock set back, gives nothing.
      if (day > lastRunDay)
      {
        // Each counter at 0 or below adds its own button. It is then set to 1 so it does not
        // trigger again unless lowered.
        if (GunStock.count <= 0)
        {
          visible = true;
          stormGift = true;
          GunStock.count = 1;
        }
        if (BulletCounter.bulletCount <= 0)
        {
          visible = true;
          bulletGift = true;
          BulletCounter.bulletCount = 1;
        }
      }
      // lastRunDay advances only when the popup is shown.
      if (visible)
        lastRunDay = day;
    }
  }

  public static void setVisible(boolean shown)
  {
    visible = shown;
  }

  public static void handleTouch()
  {
    // Any release anywhere closes the popup.
    if ((visible) && (GameMath.core.getInput().isReleased()))
      setVisible(false);
  }

  /**
   * Adds sprites only while the popup is visible, all on layer 4 at fixed layout positions, so
   * callers may run it every frame.
   */
  public static void draw()
  {
    if (visible)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160, 240, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation00, 162, 172, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation01, 162, 217, 4);
      // Both buttons share the row; a single button pair is centred at x 140 and 180.
      if ((bulletGift) && (stormGift))
      {
        // With both gifts the pairs sit at x 90/130 and 190/230, keeping the 40-pixel spacing of
        // the single pair.
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation02, 90, 275, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation04, 130, 275, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation03, 190, 275, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation04, 230, 275, 4);
      }
      else if (bulletGift)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation02, 140, 275, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation04, 180, 275, 4);
      }
      else if (stormGift)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation03, 140, 275, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_poppresentation04, 180, 275, 4);
      }
    }
  }
}
