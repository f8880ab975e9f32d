/*
 * Runs the end-of-level result panel in two modes: mode 1 lists lanes, bonus, final score and high
 * score, and mode 0 lists only score and high score. update() first handles the shop button, then
 * polls the panel buttons and steps a phase counter that reveals one more row roughly every 16
 * ticks. render() draws the rows the phase has reached. reset() picks the mode, restarts phase,
 * frameCounter and progress, and lays out the buttons, so it must run before each showing. In mode
 * 1 the step into phase 3 adds the lane and bonus points to the player's score and raises the
 * stored high score if it is beaten.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.LaneManager;
import com.MelnoTra.game.TinyRobots.Graphics;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.SettingsStorage;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.kMainRun;

public class ResultScreen
{
  /**
   * The two tables differ only at index 2. reset passes one of them as the first sprite, which
   * drawActive shows because index 0 is selected, so the third button draws act_gameres02 in mode
   * 1 and act_gameres03 in mode 0.
   */
  static final int[] idleSprites = { R.drawable.act_gameres01, R.drawable.act_pausemenu00, R.drawable.act_gameres03 };
  static final int[] activeSprites = { R.drawable.act_gameres01, R.drawable.act_pausemenu00, R.drawable.act_gameres02 };
  static final int[] scoreDigits = { R.drawable.act_gameres05, R.drawable.act_gameres06, R.drawable.act_gameres07, R.drawable.act_gameres08, R.drawable.act_gameres09, R.drawable.act_gameres0a, R.drawable.act_gameres0b, R.drawable.act_gameres0c, R.drawable.act_gameres0d, R.drawable.act_gameres0e };
  static final int[] bonusSprites = { R.drawable.act_gameres13, R.drawable.act_gameres14, R.drawable.act_gameres15, R.drawable.act_gameres16, R.drawable.act_gameres17, R.drawable.act_gameres18, R.drawable.act_gameres19, R.drawable.act_gameres1a, R.drawable.act_gameres1b, R.drawable.act_gameres1c };
  public static final int[] digitSprites = { R.drawable.act_gameres1d, R.drawable.act_gameres1e, R.drawable.act_gameres1f, R.drawable.act_gameres20, R.drawable.act_gameres21, R.drawable.act_gameres22, R.drawable.act_gameres23, R.drawable.act_gameres24, R.drawable.act_gameres25, R.drawable.act_gameres26 };
  public static final int[] highScoreDigits = { R.drawable.act_gameres29, R.drawable.act_gameres2a, R.drawable.act_gameres2b, R.drawable.act_gameres2c, R.drawable.act_gameres2d, R.drawable.act_gameres2e, R.drawable.act_gameres2f, R.drawable.act_gameres30, R.drawable.act_gameres31, R.drawable.act_gameres32 };
  static final int[] buttonX = { 255, 255, 255 };
  /**
   * Per button, hit x = buttonX[i] - 20 = 235 and hit y = buttonY[i] - 20 plus half of extraHeight.
   * The three 40x40 boxes therefore stack at y 198, 242 and 286.
   */
  static final int[] buttonY = { 218, 262, 306 };
  int mode;
  int phase;
  int frameCounter;
  /**
   * The constructor creates these once; reset only lays them out again and swaps their sprites.
   */
  final TouchButton[] buttons = new TouchButton[3];
  /**
   * Scale of the panel during phase 0, rising by 0.05 per tick from 0 and clamped at 1.
   */
  float progress;

  public ResultScreen()
  {
    int idx = 0;
    while (idx < 3)
    {
      this.buttons[idx] = new TouchButton();
      idx++;
    }

    // The buttons must already exist here, because reset dereferences every element.
    reset(0);
  }

  /**
   * Returns the index of a button that reported a release on it this frame, or -1. Only buttons 0
   * and 1 are polled, and when both report a release the higher index wins.
   */
  int updateLost()
  {
    int i;
    int result = -1;
    for (i = 0; i < 2; i++)
    {
      if (this.buttons[i].updateTouch() != 2)
        continue;
      SoundPlayer.playEffect(R.raw.a_btn);
      result = i;
    }

    // Phase 0 grows the panel for about 20 ticks, then holds it for 16 ticks counted from the tick
    // progress is clamped. Phase 1 waits 16 ticks, and phase 2 is final in this mode because no
    // case handles it.
    switch (this.phase)
    {
    case 0:
      this.progress += 0.05F;
      if (this.progress >= 1.0F)
      {
        this.progress = 1.0F;
        this.frameCounter += 1;
      }
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
      }
      break;
    case 1:
      this.frameCounter += 1;
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
      }
      break;
    }

    return result;
  }

  public void reset(int mode)
  {
    // Any value other than 1 selects mode 0.
    if (mode == 1)
      this.mode = 1;
    else
      this.mode = 0;
    this.phase = 0;
    this.frameCounter = 0;
    this.progress = 0.0F;
    for (int i = 0; i < 3; i++)
    {
      // The hit corner is buttonX - 20 and buttonY - 20 with a draw offset of 20,20, so each
      // sprite is drawn at buttonX and at buttonY plus half the extra height.
      this.buttons[i].setLayout(buttonX[i] - 20, buttonY[i] - 20 + (GameMath.extraHeight >> 1), 40, 40, 20, 20);
      this.buttons[i].layer = 4;
      if (this.mode == 1)
        this.buttons[i].setSprites(activeSprites[i], R.drawable.act_mainmenu08, idleSprites[i], 0);
      else
        this.buttons[i].setSprites(idleSprites[i], R.drawable.act_mainmenu08, activeSprites[i], 0);
    }
    ShopScreen.layoutShopButton();
    if ((GameMath.adsEnabled) && (GameMath.layoutMode == 0))
    {
      // Relative shift of the current posY, applied after ShopScreen.layoutShopButton().
      ShopScreen.shopButton.posY -= 48;
    }
  }

  /**
   * During phase 0 the panel is scaled by progress, and its title and buttons appear only once
   * progress reaches 1; from phase 1 on, everything is drawn unscaled.
   */
  void drawLost()
  {
    drawBackdrop(4);
    if (this.phase == 0)
    {
      // Every y adds half of extraHeight, the same shift reset gives the button hit boxes, so the
      // drawn panel and its touch areas stay aligned.
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres0f, 160, (GameMath.extraHeight >> 1) + 242, 4, 0.0F, this.progress);
      if (this.progress >= 1.0F)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres00, 87, (GameMath.extraHeight >> 1) + 199, 4);
        for (int i = 0; i < 3; i++)
          this.buttons[i].draw();
      }
    }
    else
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres0f, 160, (GameMath.extraHeight >> 1) + 242, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres00, 87, (GameMath.extraHeight >> 1) + 199, 4);
      for (int i = 0; i < 3; i++)
        this.buttons[i].draw();
    }
    // The score row appears from phase 1 and the high score row from phase 2.
    if (this.phase >= 1)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres04, 81, (GameMath.extraHeight >> 1) + 243, 4);
      GameMath.drawNumber(scoreDigits, GameState.player.scoreBoard.score, 215, (GameMath.extraHeight >> 1) + 249, 10, 7, 4, 1);
    }
    if (this.phase >= 2)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres28, 100, (GameMath.extraHeight >> 1) + 285, 4);
      GameMath.drawNumber(highScoreDigits, SettingsStorage.highScore, 215, (GameMath.extraHeight >> 1) + 289, 9, 7, 4, 1);
    }
  }

  void drawBackdrop(int layer)
  {
    // With 19 strips 32 apart starting at -48, the draw positions run from y -48 to 528.
    int y = -48;
    for (int i = 0; i < 19; i++)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_pauseblack00, 160, y, layer);
      y += 32;
    }
  }

  /**
   * Polls all three buttons the same way updateLost does, and its phases run from 0 to 5, each
   * step after phase 0 taking 16 ticks.
   */
  int updateCleared()
  {
    int result = -1;
    for (int i = 0; i < 3; i++)
    {
      if (this.buttons[i].updateTouch() != 2)
        continue;
      SoundPlayer.playEffect(R.raw.a_btn);
      result = i;
    }

    switch (this.phase)
    {
    case 0:
      this.progress += 0.05F;
      if (this.progress >= 1.0F)
      {
        this.progress = 1.0F;
        this.frameCounter += 1;
      }
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
      }
      break;
    case 1:
      this.frameCounter += 1;
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
      }
      break;
    case 2:
      this.frameCounter += 1;
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
        // Example: 3 active lanes and 2 bonuses add 3*600 + 2*300 = 2400. This happens on the tick
        // that phase becomes 3, so the total drawn from phase 3 on already includes it.
        GameState.player.scoreBoard.score += LaneManager.activeLanes * 600 + GameState.player.bonusCount * 300;
        // The high score only rises, and an equal score leaves it unchanged.
        if (GameState.player.scoreBoard.score > SettingsStorage.highScore)
          SettingsStorage.highScore = GameState.player.scoreBoard.score;
      }
      break;
    case 3:
      this.frameCounter += 1;
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        this.phase += 1;
        SoundPlayer.playEffect(R.raw.a_resnum);
      }
      break;
    case 4:
      this.frameCounter += 1;
      if (this.frameCounter > 15)
      {
        this.frameCounter = 0;
        // No case handles phase 5, so the sequence stops here, and this last step plays no sound.
        this.phase += 1;
      }
      break;
    }

    // A button pressed before the bonus was counted still grants it
    if ((this.phase < 3) && (result != -1))
    {
      GameState.player.scoreBoard.score += LaneManager.activeLanes * 600 + GameState.player.bonusCount * 300;
      if (GameState.player.scoreBoard.score > SettingsStorage.highScore)
        SettingsStorage.highScore = GameState.player.scoreBoard.score;
    }
    return result;
  }

  void drawCleared()
  {
    drawBackdrop(4);
    if (this.phase == 0)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres0f, 160, (GameMath.extraHeight >> 1) + 242, 4, 0.0F, this.progress);
      if (this.progress >= 1.0F)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres10, 125, (GameMath.extraHeight >> 1) + 189, 4);
        for (int i = 0; i < 3; i++)
          this.buttons[i].draw();
      }
    }
    else
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres0f, 160, (GameMath.extraHeight >> 1) + 242, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres10, 125, (GameMath.extraHeight >> 1) + 189, 4);
      for (int i = 0; i < 3; i++)
        this.buttons[i].draw();
    }
    if (this.phase >= 1)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres11, 98, (GameMath.extraHeight >> 1) + 237, 4);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres27, 116, (GameMath.extraHeight >> 1) + 237, 4);
      // The lane row shows the lane count and its 600-point value, the same amount that the step
      // into phase 3 adds.
      GameMath.drawNumber(digitSprites, LaneManager.activeLanes, 129, (GameMath.extraHeight >> 1) + 237, 10, 1, 4, 0);
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_resmenulifemark00, 141, (GameMath.extraHeight >> 1) + 240, 4);
      GameMath.drawNumber(digitSprites, LaneManager.activeLanes * 600, 215, (GameMath.extraHeight >> 1) + 237, 10, 4, 4, 1);
    }
    if (this.phase >= 2)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres12, 90, (GameMath.extraHeight >> 1) + 251, 4);
      GameMath.drawNumber(bonusSprites, GameState.player.bonusCount, 128, (GameMath.extraHeight >> 1) + 257, 10, 7, 4, 1);
      GameMath.drawNumber(bonusSprites, GameState.player.bonusCount * 300, 215, (GameMath.extraHeight >> 1) + 257, 10, 7, 4, 1);
    }
    if (this.phase >= 3)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres04, 81, (GameMath.extraHeight >> 1) + 271, 4);
      GameMath.drawNumber(scoreDigits, GameState.player.scoreBoard.score, 215, (GameMath.extraHeight >> 1) + 277, 10, 7, 4, 1);
    }
    if (this.phase >= 4)
    {
      GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameres28, 100, (GameMath.extraHeight >> 1) + 292, 4);
      GameMath.drawNumber(highScoreDigits, SettingsStorage.highScore, 215, (GameMath.extraHeight >> 1) + 296, 9, 7, 4, 1);
    }
  }

  /**
   * updateTouch returns 2 for any release on the button, but clickState is 2 only if the touch was
   * also pressed or moved on it first, so a drag that merely ends there does not open the store.
   */
  public int update()
  {
    if ((ShopScreen.shopButton.updateTouch() == 2) && (ShopScreen.shopButton.clickState == 2))
    {
      ShopScreen.shopButton.clickState = 0;
      SoundPlayer.playEffect(R.raw.a_btn);
      // The view setting is saved before Graphics.store.runMenu() and restored after it. Narrow
      // layouts switch to view mode 0 for the overlay, and wide layout type 0 disables the main
      // view instead.
      int viewMode = GameMath.currentViewMode;
      if (!GameMath.adsEnabled)
        GameMath.setViewMode(0);
      else if (GameMath.layoutMode == 0)
        kMainRun.setAdVisible(false);
      Graphics.store.runMenu();
      if (!GameMath.adsEnabled)
        GameMath.setViewMode(viewMode);
      else if (GameMath.layoutMode == 0)
        kMainRun.setAdVisible(true);
    }
    // Returns the released panel button index or -1 from the logic that matches the mode.
    return this.mode == 1 ? updateCleared() : updateLost();
  }

  public void render()
  {
    if (this.mode == 1)
      drawCleared();
    else
      drawLost();
    ShopScreen.shopButton.draw();
  }
}
