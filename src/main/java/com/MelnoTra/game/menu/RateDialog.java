/*
 * Shows a rating prompt with two buttons, all held as static state. init creates the buttons and
 * arms the prompt once maxLevel reaches 15, as long as button 1 has not been chosen. shouldShow
 * counts calls and reports when the prompt may appear. handleInput closes the prompt on either
 * button, and button 1 first opens the store page through an Android VIEW intent. draw paints the
 * prompt only while it is visible.
 */
package com.MelnoTra.game.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

public class RateDialog
{
  public static final TouchButton[] buttons = new TouchButton[2];
  public static boolean visible = false;
  /**
   * Number of shouldShow calls needed before it returns true; init sets it.
   */
  public static int requiredCount = 3;
  public static int shownCount = 0;
  /**
   * Last button released. It stays 0 until button 1 is pressed, and init arms the prompt only
   * while it is 0.
   */
  public static int choice = 0;

  public static final void init()
  {
    RateDialog.visible = false;
    int offset = 0;
    while (offset < 2)
    {
      RateDialog.buttons[offset] = new TouchButton();
      RateDialog.buttons[offset].layer = 4;
      offset++;
    }
    RateDialog.buttons[0].setSprites(R.drawable.act_help_rate05, R.drawable.act_help_rate07, R.drawable.act_help_rate05, 0);
    RateDialog.buttons[0].setLayout(177, (GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
    RateDialog.buttons[1].setSprites(R.drawable.act_help_rate04, R.drawable.act_help_rate07, R.drawable.act_help_rate04, 0);
    RateDialog.buttons[1].setLayout(72, (GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
    // choice 0 covers both no answer yet and an answer with button 0, so only button 1 stops init
    // from arming the prompt again.
    if ((RateDialog.choice == 0) && (GameMath.maxLevel >= 15))
    {
      RateDialog.visible = true;
    }
    // The count depends on randomInt's range; if randomInt(3) returns 1, four calls are needed.
    RateDialog.requiredCount = GameMath.randomInt(3) + 3;
  }
    
  /**
   * Repeats init's layout with the current extraHeight, and needs the buttons that init creates.
   */
  public static final void relayout()
  {
    RateDialog.buttons[0].setSprites(R.drawable.act_help_rate05, R.drawable.act_help_rate07, R.drawable.act_help_rate05, 0);
    RateDialog.buttons[0].setLayout(177, (GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
    RateDialog.buttons[1].setSprites(R.drawable.act_help_rate04, R.drawable.act_help_rate07, R.drawable.act_help_rate04, 0);
    RateDialog.buttons[1].setLayout(72, (GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
  }

   /**
    * Each call while visible counts one more. With requiredCount 4, the first three calls return
    * false and every later one returns true until handleInput hides the prompt. Nothing here
    * resets shownCount.
    */
   public static final boolean shouldShow()
  {
    boolean returnVal = false;
    if (RateDialog.visible)
    {
      RateDialog.shownCount++;
      returnVal = RateDialog.shownCount >= RateDialog.requiredCount;
    }
    return returnVal;
  }

  public static final void handleInput()
  {
    if (RateDialog.visible)
    {
      int choiceVal = -1;
      int offset = 0;
      while (offset < 2)
      {
        if (RateDialog.buttons[offset].updateTouch() == 2)
        {
          SoundPlayer.playEffect(R.raw.a_btn);
          RateDialog.choice = offset;
          switch (offset)
          {
          case 0:
            choiceVal = offset;
            break;
          case 1:
            choiceVal = offset;
            RateDialog.openMarket();
            break;
          default:
            choiceVal = offset;
            break;
          }
        }
        offset++;
      }
      // Either button hides the prompt; its offset is already kept in choice.
      switch (choiceVal)
      {
      case 0:
        RateDialog.visible = false;
        break;
      case 1:
        RateDialog.visible = false;
        break;
      }
    }
  }

  public static final void draw()
  {
    if (RateDialog.visible)
    {
      int t = -48;
      int offset = 0;
      while (offset < 19)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_pauseblack00, 160, t, 4);
        t += 32;
        offset++;
      }
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 164, (GameMath.extraHeight >> 1) + 224, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate02, 75, (GameMath.extraHeight >> 1) + 153, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate00, 156, (GameMath.extraHeight >> 1) + 159, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate01, 74, (GameMath.extraHeight >> 1) + 225, 4);
      offset = 0;
      while (offset < 2)
      {
        RateDialog.buttons[offset].draw();
        offset++;
      }
    }
  }

  public static void openMarket()
  {
    Uri url = Uri.parse("market://details?id=com.MelnoTra.game.TinyRobots");
    Intent i = new Intent("android.intent.action.VIEW", url);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    
    try
    {
      GameMath.core.getActivity().startActivity(i);
    }
    catch (ActivityNotFoundException e)
    {
      // No app on the phone opens the store link; the dialog closes all the same.
    }
    
    // These three frames run whether or not the activity could start.
    GameMath.core.updateFrame();
    GameMath.core.updateFrame();
    GameMath.core.updateFrame();
  }
}
