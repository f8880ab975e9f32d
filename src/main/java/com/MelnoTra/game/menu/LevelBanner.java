/*
 * Animates a level banner through a four-stage state machine: tick() advances it once per frame
 * and draw() renders whatever the current stage calls for. show, showCleared and showLost all go
 * through setup, which picks a layout (kind 0 for a numbered level, kinds 2 and 1 for single
 * sprites) and restarts the animation at scale 8. The banner shrinks ever faster to scale 1,
 * holds, fades its alpha to 0 and then clears visible. stage, scale and alpha are the state that
 * tick() writes and draw() reads.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.R;

public class LevelBanner
{
  /**
   * Animation step: 0 zoom, 1 hold, 2 fade, 3 finished. tick() only moves it forward, and only
   * setup() sets it back to 0.
   */
  int stage;
  int stageTimer;
  float scale;
  float velocity;
  float acceleration;
  public boolean visible;
  int kind;
  int levelIndex;
  /**
   * setup computes these from the zero-based level as level / 15 + 1 and level % 15 + 1, so ones
   * runs 1..15 for any non-negative level.
   */
  int tens;
  int ones;
  int alpha;
  /**
   * Indexed directly by a value, so entry i is the sprite for i; draw() only indexes it with
   * values below 10.
   */
  static final int[] digitSprites = { R.drawable.act_level03, R.drawable.act_level04, R.drawable.act_level05, R.drawable.act_level06, R.drawable.act_level07, R.drawable.act_level08, R.drawable.act_level09, R.drawable.act_level0a, R.drawable.act_level0b, R.drawable.act_level0c };

  public LevelBanner()
  {
    this.kind = 0;
    setup(0, 0);
    // setup(0, 0) marks the banner visible, so this hides it until a show method runs. A level of
    // -1 gives tens 1 and ones 0, because Java integer division and remainder truncate toward
    // zero.
    this.visible = false;
  }

  /**
   * The zoom takes 18 ticks: after n ticks the scale has dropped by 0.05 * n(n-1)/2, which is 6.8
   * at n = 17 and 7.65 at n = 18. The hold then takes 31 ticks and the fade 32, and the tick after
   * that hides the banner.
   */
  public void tick()
  {
    switch (this.stage)
    {
    case 0:
      this.scale -= this.velocity;
      this.velocity += this.acceleration;
      // Clamped to exactly 1 so the hold and fade stages draw at the same unscaled positions that
      // the zoom converges to.
      if (this.scale <= 1.0F)
      {
        this.scale = 1.0F;
        this.stageTimer = 0;
        this.stage += 1;
      }
      break;
    case 1:
      this.stageTimer += 1;
      if (this.stageTimer > 30)
      {
        this.stageTimer = 0;
        this.stage += 1;
        this.alpha = 255;
      }
      break;
    case 2:
      // Starting at 255 and falling by 8 per tick, alpha first goes below 0 on the 32nd tick at
      // -1, which is clamped back to 0.
      this.alpha -= 8;
      if (this.alpha <= 0)
      {
        this.alpha = 0;
        this.stageTimer = 0;
        this.stage += 1;
      }
      break;
    case 3:
      this.visible = false;
    }
  }

  public void show(int levelNumber)
  {
    setup(0, levelNumber);
  }

  public void setup(int kind, int levelNumber)
  {
    // Example: levelNumber 17 gives level 16, tens 2 and ones 2, while levelNumber 15 gives tens 1
    // and ones 15.
    int level = levelNumber - 1;
    this.kind = kind;
    this.levelIndex = level;
    this.tens = (level / 15 + 1);
    this.ones = (level % 15 + 1);
    this.visible = true;
    this.stageTimer = 0;
    this.stage = 0;
    // Velocity starts at 0, so the first tick leaves the scale at 8; after that the shrink speeds
    // up by 0.05 per tick.
    this.scale = 8.0F;
    this.velocity = 0.0F;
    this.acceleration = 0.05F;
    this.alpha = 255;
  }

  public void draw()
  {
    switch (this.stage)
    {
    case 0:
      if (this.kind == 0)
      {
        // Each piece sits at 98 plus its offset times the scale, so at scale 1 the pieces land on
        // x 198, 230 and 262, the fixed positions that stage 1 uses.
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level02, 98, 219, 4, 0.0F, this.scale);
        if (this.tens < 10)
          GameMath.core.getSceneManager().drawSprite(digitSprites[this.tens], 98 + (int)(100.0F * this.scale),
        		219, 4, 0.0F, this.scale);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level0d, 98 + (int)(132.0F * this.scale), 219, 4,
        		0.0F, this.scale);
        // Values of 10 or more pass a digit count of 2 and an x 32 units further right than single
        // digits.
        if (this.ones < 10)
          GameMath.drawNumberScaled(digitSprites, this.ones, 98 + (int)(164.0F * this.scale), 219, 32, 1, 4, 0, this.scale);
        else
          GameMath.drawNumberScaled(digitSprites, this.ones, 98 + (int)(196.0F * this.scale), 219, (int)(32.0F * this.scale), 2, 4, 0, this.scale);
      }
      else if (this.kind == 1)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level00, 160, 219,
        		4, 0.0F, this.scale);
      }
      else if (this.kind == 2)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level01, 160, 219, 4, 0.0F, this.scale);
      }
      break;
    case 1:
      if (this.kind == 0)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level02, 98, 219, 4);
        if (this.tens < 10)
          GameMath.core.getSceneManager().drawSprite(digitSprites[this.tens], 198, 219, 4);
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level0d, 230, 219, 4);
        if (this.ones < 10)
          GameMath.drawNumber(digitSprites, this.ones, 262, 219, 32, 1, 4, 0);
        else
          GameMath.drawNumber(digitSprites, this.ones, 294, 219, 32, 2, 4, 0);
      }
      else if (this.kind == 1)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level00, 160, 219, 4);
      }
      else if (this.kind == 2)
      {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_level01, 160, 219, 4);
      }
      break;
    case 2:
      if (this.kind == 0)
      {
        // The fade applies alpha through the id that drawSprite returns, and skips it when that id
        // is -1.
        int id = GameMath.core.getSceneManager().drawSprite(R.drawable.act_level02, 98, 219, 4);
        if (id != -1)
          GameMath.core.resourceManager.setAlpha(id, ((short)this.alpha));
        if (this.tens < 10)
        {
          id = GameMath.core.getSceneManager().drawSprite(digitSprites[this.tens], 198, 219, 4);
          if (id != -1)
            GameMath.core.resourceManager.setAlpha(id, ((short)this.alpha));
        }
        id = GameMath.core.getSceneManager().drawSprite(R.drawable.act_level0d, 230, 219, 4);
        if (id != -1)
          GameMath.core.resourceManager.setAlpha(id, ((short)this.alpha));
        if (this.ones < 10)
          GameMath.drawNumberAlpha(digitSprites, this.ones, 262, 219, 32, 1, 4, 0, ((short)this.alpha));
        else
          GameMath.drawNumberAlpha(digitSprites, this.ones, 294, 219, 32, 2, 4, 0, ((short)this.alpha));
      }
      else if (this.kind == 1)
      {
        int id = GameMath.core.getSceneManager().drawSprite(R.drawable.act_level00, 160, 219, 4,
        		0.0F, this.scale);
        if (id != -1)
          GameMath.core.resourceManager.setAlpha(id, ((short)this.alpha));
      }
      else if (this.kind == 2)
      {
        int id = GameMath.core.getSceneManager().drawSprite(R.drawable.act_level01, 160, 219, 4,
        		0.0F, this.scale);
        if (id != -1)
          GameMath.core.resourceManager.setAlpha(id, ((short)this.alpha));
      }
    }
  }

  public void showCleared(int levelNumber)
  {
    setup(2, levelNumber);
  }

  public void showLost(int levelNumber)
  {
    setup(1, levelNumber);
  }
}
