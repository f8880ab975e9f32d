/*
 * Builds the in-game pause overlay: four stacked buttons, a dimming backdrop, and the current
 * world and level number. refresh lays the buttons out again, sets the sound icons from the sound
 * manager and drops any pending music toggle. handleInput reads one frame of input and reports
 * which button was released; a release elsewhere inside a middle band of the screen counts as
 * button 0. draw renders one frame, and, as on the main menu, a music toggle takes effect only at
 * the start of the next handleInput call.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

public class PauseMenu
{
  /**
   * layoutButtons takes the icons for buttons 0 to 3 in order.
   */
  static final int[] buttonIcons = new int[] { R.drawable.act_mainmenu04, R.drawable.act_pausemenu00, R.drawable.act_mainmenu05, R.drawable.act_mainmenu06, R.drawable.act_mainmenu07 };
  static final int[] digitFrames = new int[] { R.drawable.act_pausemenu03, R.drawable.act_pausemenu04, R.drawable.act_pausemenu05, R.drawable.act_pausemenu06, R.drawable.act_pausemenu07, R.drawable.act_pausemenu08, R.drawable.act_pausemenu09, R.drawable.act_pausemenu0a, R.drawable.act_pausemenu0b, R.drawable.act_pausemenu0c };
  final TouchButton[] buttons = new TouchButton[4];
  /**
   * Set by the music button and acted on at the start of the next handleInput call.
   */
  boolean musicTogglePending = false;

  public PauseMenu()
  {
    int i = 0;
    while (i < 4)
    {
      this.buttons[i] = new TouchButton();
      i++;
    }

    this.layoutButtons();
  }

  // assigns positions for the Pause Menu
  public void layoutButtons()
  {
    // Buttons form a column at x 280. The first sits at scrollOffset - 2 and each next one 50
    // lower, so the fourth sits at scrollOffset + 148.
    int y = GameMath.scrollOffset + 18;
    for (int i = 0; i < 4; i++)
    {
      this.buttons[i].setSprites(PauseMenu.buttonIcons[i], R.drawable.act_mainmenu08, PauseMenu.buttonIcons[i], 0);
      this.buttons[i].setLayout((125 + 118) + 57 - 20, y - 20, 40, 40, 20, 20);
      this.buttons[i].layer = 4;
      y += 50;
    }
    // Only the sound buttons 2 and 3 get a distinct third sprite, the one refresh selects by
    // setting activeSprite to 2. Buttons 0 and 1 keep their own icon there.
    this.buttons[3].spriteIds[2] = R.drawable.act_mainmenu0b;
    this.buttons[2].spriteIds[2] = R.drawable.act_mainmenu0a;
  }

  // draws the background
  void drawBackdrop(int z)
  {
    int y = -48;
    // Nineteen strips 32 apart, from y -48 down to y 528.
    for (int i = 0; i < 19; i++)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_pauseblack00, 160, y, z);
      y += 32;
    }
  }

  // re-layouts the button's positions
  public void refresh()
  {
    this.layoutButtons();
    this.buttons[3].activeSprite = GameMath.core.getSoundManager().isMusicEnabled() ? 0 : 2;
    this.buttons[2].activeSprite = GameMath.core.getSoundManager().isEffectsEnabled() ? 0 : 2;
    this.musicTogglePending = false;
  }
    
  // HandleMenuInput
  public int handleInput()
  {
    // Returns -1 for nothing, 0 or 1 for those buttons, 2 after the effects toggle and 3 after the
    // music toggle. If several buttons release in one frame, the highest index wins.
    int result = -1;

    if (this.musicTogglePending)
    {
      if (GameMath.core.getSoundManager().isMusicEnabled())
      {
        SoundPlayer.stopCurrent();
        GameMath.core.getSoundManager().setMusicEnabled(false);
      }
      else
      {
        GameMath.core.getSoundManager().setMusicEnabled(true);
        SoundPlayer.playSound(SoundPlayer.musicIds[1], true);
      }
    }
    this.musicTogglePending = false;

    for (int i = 0; i < 4; i++)
    {
      if (this.buttons[i].updateTouch() != 2)
      {
        continue;
      }

      SoundPlayer.playEffect(R.raw.a_btn);

      switch (i)
      {
      case 0:
        result = i;
        break;

      case 1:
        result = i;
        break;

      case 2:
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
        result = i;
        break;

      case 3:
        this.musicTogglePending = true;
        if (GameMath.core.getSoundManager().isMusicEnabled())
        {
          this.buttons[i].activeSprite = 2;
        }
        else
        {
          this.buttons[i].activeSprite = 0;
        }
        result = i;
        break;
      }
    }

    // A release that hits no button, with touch-up Y minus extraHeight/2 strictly between 120 and
    // 320, acts like button 0.
    if ((result < 0) && GameMath.core.getInput().isReleased())
    {
      GameMath.core.getInput().getReleaseX();
      // Example: with extraHeight 80, a release at y 200 gives 160, which lies inside the band, so
      // result becomes 0.
      int y = GameMath.core.getInput().getReleaseY() - (GameMath.extraHeight >> 1);
      if ((y > 120) && (y < 320))
      {
        result = 0;
      }
    }

    return result;
  }

  // draws the menu
  public void draw()
  {
    drawBackdrop(4);

    for (int i = 0; i < 4; i++)
    {
      this.buttons[i].draw();
    }

    GameMath.core.getSceneManager().drawSprite(R.drawable.act_pausemenu01, 74, (GameMath.extraHeight >> 1) + 156, 4);
    GameMath.core.getSceneManager().drawSprite(R.drawable.act_pausemenu02, 112, (GameMath.extraHeight >> 1) + 226, 4);

    // levelIndex 17 gives world 2 and level 3 (17 % 15 + 1). The world is drawn with one digit and
    // the level with two.
    int levelInWorld = GameState.levelIndex % 15;
    int world = (GameState.levelIndex / 15) + 1;

    GameMath.drawNumber(PauseMenu.digitFrames, world, 130, (GameMath.extraHeight >> 1) + 310, 0x0a, 1, 4, 1);
    GameMath.core.getSceneManager().drawSprite(R.drawable.act_pausemenu0d, 160, (GameMath.extraHeight >> 1) + 310, 4);
    GameMath.drawNumber(PauseMenu.digitFrames, levelInWorld + 1, 205, (GameMath.extraHeight >> 1) + 310, 20, 2, 4, 0);
  }
}
