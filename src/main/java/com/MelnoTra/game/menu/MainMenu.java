/*
 * Runs the title menu, which draws five touch buttons, the high score and the daily gift and
 * tutorial hint overlays each frame inside runMenu. The loop ends when button 0 is released or
 * Back is pressed. refresh rebuilds the layout and sets the music and effects icons from the sound
 * manager, and runMenu calls it on entry. A music toggle is carried to the next frame through a
 * local flag, while the effects toggle switches at once. While the daily gift or the hint is open,
 * that overlay takes the input.
 */
package com.MelnoTra.game.menu;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.SettingsStorage;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.kMainRun;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

public class MainMenu
{
  /**
   * For each button, index 0 is passed as the first two setSprites arguments and index 2 as the
   * third, where -1 means the button has no such sprite. Index 1 is not passed to setSprites;
   * runMenu draws playFrames[1] and rateFrames[1] as pressed overlays.
   */
  static final int[] playFrames = new int[] { R.drawable.act_mainmenu01, R.drawable.act_mainmenu03, -1 };
  static final int[] moreGamesFrames = new int[] {R.drawable.act_mainmenu02, R.drawable.act_mainmenu03, -1 };
  static final int[] rateFrames = new int[]{R.drawable.act_mainmenu09, R.drawable.act_mainmenu08, -1};
  static final int[] helpFrames = new int[] { R.drawable.act_mainmenu07, R.drawable.act_mainmenu08, -1 };
  static final int[] musicFrames = new int[] { R.drawable.act_mainmenu06, R.drawable.act_mainmenu08, R.drawable.act_mainmenu0b };
  static final int[] soundFrames = new int[] { R.drawable.act_mainmenu05, R.drawable.act_mainmenu08, R.drawable.act_mainmenu0a };
  
  /**
   * Digit sprites passed to GameMath.drawNumber for the high score.
   */
  static final int[] scoreDigits = new int[] { R.drawable.act_hightscore02, R.drawable.act_hightscore03, R.drawable.act_hightscore04, 
                                               R.drawable.act_hightscore05, R.drawable.act_hightscore06, R.drawable.act_hightscore07, 
                                               R.drawable.act_hightscore08, R.drawable.act_hightscore09, R.drawable.act_hightscore0a, R.drawable.act_hightscore0b };
  
  /**
   * By index: 0 ends the menu with result 0, 1 opens more games, 2 turns the tutorial hint on, 3
   * toggles music and 4 toggles effects.
   */
  final TouchButton[] buttons = new TouchButton[5];
  boolean active;
     
   
  public MainMenu() 
  {
    int i;
    i = 0;
    while (i < 5)
    {
      this.buttons[i] = new TouchButton();
      i++;
    }    
    this.layoutButtons();
  }
  
  /**
   * The activity must be a kMainRun, or the cast throws ClassCastException. adPending is set after
   * openMoreGames returns.
   */
  public static void openMoreGames()
  {
    ((kMainRun)(GameMath.core.getActivity())).openMoreGames();
    ((kMainRun)(GameMath.core.getActivity())).adPending = true;
  }

  public void layoutButtons()
  {
    this.active = true;
  
    // Buttons 0 and 1 sit at x 176. The three small buttons sit at x 269, 229 and 189 on row y
    // 343.
    this.buttons[0].setSprites(playFrames[0], playFrames[0], playFrames[2], 0);
    this.buttons[0].setLayout(-10 + 186, 179, 132, 56, 0, 0);
    
    this.buttons[1].setSprites(moreGamesFrames[0], moreGamesFrames[0], moreGamesFrames[2], 0);
    this.buttons[1].setLayout(-10 + 186, 261, 132, 56, 0, 0);
    
    this.buttons[4].setSprites(soundFrames[0], soundFrames[0], soundFrames[2], 0);
    this.buttons[4].setLayout(-10 + 295 - 16, 343, 32, 32, 16, 16);
    
    this.buttons[3].setSprites(musicFrames[0], musicFrames[0], musicFrames[2], 0);
    this.buttons[3].setLayout(-10 + 255 - 16, 343, 32, 32, 16, 16);
    
    this.buttons[2].setSprites(helpFrames[0], helpFrames[0], helpFrames[2], 0);
    this.buttons[2].setLayout(-10 + 215 - 16, 343, 32, 32, 16, 16);
  }
  
  // builds the layout 
  public void refresh()
  {
    // Disabling the hint here closes one left open from an earlier visit.
    this.layoutButtons();
    TutorialHint.setEnabled(false);
    // activeSprite 0 shows the on image and 2 shows the off image, which comes from musicFrames[2]
    // or soundFrames[2].
    this.buttons[3].activeSprite = GameMath.core.getSoundManager().isMusicEnabled() ? 0 : 2;
    this.buttons[4].activeSprite = GameMath.core.getSoundManager().isEffectsEnabled() ? 0 : 2;
  }
  
  // runs the menu, detects touches
  public int runMenu()
  {
    int selected;
    int timer;
    int clickX;
    int clickY;
    int pressState;
    int toggleMusic;
    int i;
    int imgId;
    int posX;
    int posY;
    int layer;

    // Returns 0 when button 0 is released, or 2 when Back is pressed with no overlay open. The
    // other buttons act in place and keep the loop running.
    timer = 0;
    this.refresh();
    GameMath.core.getSceneManager().setBackground(R.drawable.scr_mainmenu, 0, 0);
    selected = -1;
    toggleMusic = 0;
    do
    {
      // the music toggle pressed in the previous frame takes effect here
      if (toggleMusic != 0)
      {
        if (GameMath.core.getSoundManager().isMusicEnabled())
        {
          SoundPlayer.stopCurrent();
          GameMath.core.getSoundManager().setMusicEnabled(false);
        }
        else
        {
          GameMath.core.getSoundManager().setMusicEnabled(true);
          // Turning music on starts SoundPlayer.musicIds[0], whereas PauseMenu starts musicIds[1].
          SoundPlayer.playSound(SoundPlayer.musicIds[0], true);
        }
      }

      // fadeIn runs once, on the second frame; timer stops at 2, so it never repeats.
      if (timer == 1)
      {
        GameMath.core.fadeIn(32);
      }

      if (timer < 2)
      {
        timer++;
      }

      GameMath.core.getInput().update();
      GameMath.core.getInput().processEvents();
      GameMath.core.getSceneManager().clear();
      clickY = -1;

      // Same priority as in LevelSelect: press 0, move 1, release 2. clickY stays -1 when nothing
      // is pressed.
      if (GameMath.core.getInput().isPressed())
      {
        clickX = GameMath.core.getInput().getLastX();
        clickY = GameMath.core.getInput().getLastY();
        pressState = 0;
      }
      else
      {
        clickX = -1;
        pressState = -1;
      }

      if (GameMath.core.getInput().isMoved())
      {
        clickX = GameMath.core.getInput().getMoveX();
        clickY = GameMath.core.getInput().getMoveY();
        pressState = 1;
      }

      if (GameMath.core.getInput().isReleased())
      {
        clickX = GameMath.core.getInput().getReleaseX();
        clickY = GameMath.core.getInput().getReleaseY();
        pressState = 2;
      }

      // While the daily gift or the tutorial hint is open it takes the input, and the cleared
      // coordinates keep every button from reacting.
      if (DailyGift.visible)
      {
        DailyGift.handleTouch();
        clickY = -1;
        clickX = -1;
        pressState = -1;
      }
      else if (TutorialHint.enabled)
      {
        TutorialHint.advance();
        clickY = -1;
        clickX = -1;
        pressState = -1;
      }
      toggleMusic = 0;
      i = 0;

      // Each button is hit-tested, then drawn, then given its pressed overlay in the same pass.
      while (i < 5)
      {
        if (this.buttons[i].activeSprite != -1 && this.buttons[i].hitTest(clickX, clickY, 0, 0))
        {
          if (pressState == 0 || pressState == 1)
          {
            this.buttons[i].state = 1;
          }
          else if (pressState == 2)
          {
            SoundPlayer.playEffect(R.raw.a_btn);
            this.buttons[i].state = 0;

            if (i == 3)
            {
              // The icon flips now, based on the state before the toggle, but the music itself
              // switches at the top of the next frame because toggleMusic survives the loop.
              toggleMusic = 1;

              if (GameMath.core.getSoundManager().isMusicEnabled())
              {
                this.buttons[i].activeSprite = 2;
              }
              else
              {
                this.buttons[i].activeSprite = 0;
              }
            }
            else if (i == 4)
            {
              if (GameMath.core.getSoundManager().isEffectsEnabled())
              {
                GameMath.core.getSoundManager().setEffectsEnabled(false);
                this.buttons[i].activeSprite = 2;
              }
              else
              {
                GameMath.core.getSoundManager().setEffectsEnabled(true);
                this.buttons[i].activeSprite = 0;
              }
            }
            else
            {
              // Buttons 0 to 2 always return to sprite 0 on release. Only button 0 ends the loop;
              // the more-games and help actions keep it running.
              this.buttons[i].activeSprite = 0;
              if (i == 0)
              {
                selected = 0;
              }
              else if (i == 1)
              {
                MainMenu.openMoreGames();
              }
              else if (i == 2)
              {
                TutorialHint.setEnabled(true);
              }
            }
          }
        }
        else if (pressState > -1)
        {
          this.buttons[i].state = 0;
        }
        this.buttons[i].drawActive();

        // A held button gets its overlay only when its current sprite exists. Buttons 2 to 4 share
        // rateFrames[1], and buttons 0 and 1 share playFrames[1].
        if (this.buttons[i].state == 1 && this.buttons[i].activeSprite != -1 && this.buttons[i].spriteIds[this.buttons[i].activeSprite] != -1)
        {
          if (i != 0 && i != 1)
          {
            imgId = MainMenu.rateFrames[1];
          }
          else
          {
            imgId = MainMenu.playFrames[1];
          }
          posX = this.buttons[i].posX + this.buttons[i].drawOffsetX;
          posY = this.buttons[i].posY + this.buttons[i].drawOffsetY;
          layer = this.buttons[i].layer;
          GameMath.core.getSceneManager().drawSprite(imgId, posX, posY, layer);
        }
        i++;
      }
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_mainmenu00, 45, 40, 0);
      this.drawScore();
      DailyGift.draw();
      TutorialHint.draw();
      GameMath.core.updateFrame();

      // Back is ignored while the tutorial hint or the daily gift is open.
      if (GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK) && !TutorialHint.enabled && !DailyGift.visible)
      {
        selected = 2;
        break;
      }

    } while (selected <= -1);

    // Same 15-frame pause as in LevelSelect.run before returning.
    i = 0;
    while (i < 15)
    {
      GameMath.core.updateFrame();
      i++;
    }
    return selected;
  }

  
  // draws the high score
  void drawScore()
  {
    int scrollY;
    int maxVal;
    int digitsCount;
    int missingDigits;
    int yPos;
    
    scrollY = GameMath.scrollOffset;
    maxVal = SettingsStorage.highScore;
    
    GameMath.core.getSceneManager().drawSprite(R.drawable.act_hightscore00, 323, scrollY - 3, 0);
    GameMath.core.getSceneManager().drawSprite(R.drawable.act_hightscore01, 311, scrollY + 6, 0);
    
    // Digit count is capped at 7, and values of 9 or less, negatives included, use 1 digit. A
    // score of 450 gives 3 digits, so missingDigits is 4 and the number starts at x 313 - 24 =
    // 289. A score of 1,234,567 or more uses 7 digits at x 313.
    if (maxVal <= 9)
    {
      digitsCount = 1;
    }
    else if (maxVal <= 99)
    {
      digitsCount = 2;
    }
    else if (maxVal <= 999)
    {
      digitsCount = 3;
    }
    else if (maxVal <= 9999)
    {
      digitsCount = 4;
    }
    else if (maxVal <= 99999)
    {
      digitsCount = 5;
    }
    else if (maxVal <= 999999)
    {
      digitsCount = 6;
    }
    else
    {
      digitsCount = 7;
    }
    
    missingDigits = 7 - digitsCount;
    yPos = scrollY + 30;
    GameMath.drawNumber(MainMenu.scoreDigits, maxVal, 313 - missingDigits * 6, yPos, 12, digitsCount, 0, 1);
  }
}
