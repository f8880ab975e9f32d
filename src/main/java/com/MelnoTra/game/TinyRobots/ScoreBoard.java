/*
 * Game HUD holding the score, weapon icon, health pips, a pause button and floating score popups.
 * handleInput runs each frame: it advances the popups, copies weapon mode and health from
 * GameState.player, times the weapon icon blink and turns a release on the button into a pause.
 * draw renders from those copied fields, so it shows what the last handleInput or refresh read.
 * addScore adds points and spawns a popup at the hit position.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.menu.TouchButton;

public class ScoreBoard
{
  static final int[] propImages = { R.drawable.act_prop01, R.drawable.act_prop02, R.drawable.act_prop03, R.drawable.act_prop04, R.drawable.act_01prop01 };
  static final int[] numberImages = { R.drawable.act_gameinf_num00, R.drawable.act_gameinf_num01, R.drawable.act_gameinf_num02, R.drawable.act_gameinf_num03, R.drawable.act_gameinf_num04, R.drawable.act_gameinf_num05, R.drawable.act_gameinf_num06, R.drawable.act_gameinf_num07, R.drawable.act_gameinf_num08, R.drawable.act_gameinf_num09 };
  public int score;
  public final TouchButton button = new TouchButton();
  public int weaponMode;
  public int health;
  public int maxHealth;
  public final BoomScoreAnimator boomScores = new BoomScoreAnimator(12);
  int blinkTick;
  int blinkPhase;

  public ScoreBoard()
  {
    this.init();
  }

  void init()
  {
    this.score = 0;
    this.weaponMode = 0;
    // Health starts at 3 plus LifeBonus.bonusLevel, and maxHealth matches it, so every pip starts
    // full.
    this.health = (3 + LifeBonus.bonusLevel);
    this.maxHealth = (3 + LifeBonus.bonusLevel);
    this.button.setSprites(R.drawable.act_gameinf01, R.drawable.act_mainmenu08, R.drawable.act_gameinf01, 0);
    this.button.setLayout(275, -5 + GameMath.scrollOffset, 50, 50, 25, 25);
    this.button.layer = 3;
    this.boomScores.reset();
  }

  public final void addScore(int index, int x, int y)
  {
    // Only indices 0 to 10 count; any other index adds nothing and spawns no popup.
    if ((index >= 11) || (index < 0))
      return;

    this.score += BoomScoreAnimator.scoreValues[index];
    this.boomScores.spawn(BoomScoreAnimator.boomFrames, x, y, 20, index, index + 1, 3);
  }

  void refresh()
  {
    this.weaponMode = GameState.player.weaponMode;
    this.health = GameState.player.health;
    // Unlike init, all three sprite ids are set to the same image here, so the pressed overlay in
    // draw then looks like the normal button.
    this.button.setSprites(R.drawable.act_gameinf01, R.drawable.act_gameinf01, R.drawable.act_gameinf01, 0);
    this.button.setLayout(275, -5 + GameMath.scrollOffset, 50, 50, 25, 25);
    this.button.layer = 3;

    // maxHealth only grows, so the pip row keeps its length and lost health draws as empty
    // pips.
    if (this.health > this.maxHealth)
      this.maxHealth = this.health;
  }

  void handleInput()
  {
    this.boomScores.update();
    this.weaponMode = GameState.player.weaponMode;
    this.health = GameState.player.health;

    if (this.health > this.maxHealth)
      this.maxHealth = this.health;

    // While modeTimer is above DELAYS[weaponMode] - 100 the weapon icon blinks. Every 6 calls blinkPhase
    // toggles between 0 and 1, and draw skips the icon on 1. Reaching exactly that value restarts
    // the blink.
    if ((this.weaponMode != 0) && (GameState.player.modeTimer == PlayerShip.DELAYS[this.weaponMode] - 100))
    {
      this.blinkTick = 0;
      this.blinkPhase = 0;
    }
    else if ((this.weaponMode != 0) && (GameState.player.modeTimer > PlayerShip.DELAYS[this.weaponMode] - 100))
    {
      ++this.blinkTick;

      if (this.blinkTick >= 6)
      {
        this.blinkTick = 0;
        ++this.blinkPhase;
      }

      if (this.blinkPhase > 1)
        this.blinkPhase = 0;
    }
    else
    {
      this.blinkTick = 0;
      this.blinkPhase = 0;
    }

    int eventType = -1;
    int x = -1;
    int y = -1;

    // The checks run press, then move, then release, so if several happen in one frame the later
    // one wins; with none, eventType stays -1.
    if (GameMath.core.getInput().isPressed())
    {
      eventType = 0;
      x = GameMath.core.getInput().getLastX();
      y = GameMath.core.getInput().getLastY();
    }

    if (GameMath.core.getInput().isMoved())
    {
      eventType = 1;
      x = GameMath.core.getInput().getMoveX();
      y = GameMath.core.getInput().getMoveY();
    }

    if (GameMath.core.getInput().isReleased())
    {
      eventType = 2;
      x = GameMath.core.getInput().getReleaseX();
      y = GameMath.core.getInput().getReleaseY();
    }

    // Press or drag on the button shows it pressed. Release on it plays a sound and opens the
    // pause menu. A touch elsewhere clears the pressed look.
    if (this.button.hitTest(x, y, 0, 0))
    {
      if ((eventType == 0) || (eventType == 1))
      {
        this.button.state = 1;
      }
      else if (eventType == 2)
      {
        SoundPlayer.playEffect(R.raw.a_btn);
        this.button.state = 0;
        GameMath.paused = 1;
        Graphics.pauseMenu.refresh();
      }
    }
    else if (eventType > -1)
    {
      this.button.state = 0;
    }
  }

  void draw()
  {
    this.boomScores.drawAll();
    GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameinf00, 170, 20 + GameMath.scrollOffset, 3);

    // propImages has 5 entries, so weaponMode must stay within 0 to 4.
    if (this.blinkPhase == 0)
      GameMath.core.getSceneManager().drawSprite(propImages[this.weaponMode], 172, 20 + GameMath.scrollOffset, 3);

    int x = 18;

    // One pip per maxHealth point, 28 px apart from x 18. For example, health 2 of 4 draws full
    // pips at 18 and 46 and empty ones at 74 and 102.
    for (int index = 0; index < this.maxHealth; ++index)
    {
      if (this.health > index)
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameinf02, x, 10 + GameMath.scrollOffset, 3);
      else
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameinf03, x, 10 + GameMath.scrollOffset, 3);

      x += 28;
    }

    // The score draws from x 270 with the number images, on the same scrolled row as the weapon
    // icon.
    GameMath.drawNumber(numberImages, this.score, 270, 20 + GameMath.scrollOffset, 12, 7, 3, 0);
    this.button.draw();

    // While the button is pressed, spriteIds[1] is drawn over it at the button's own offset and
    // layer.
    if (this.button.state == 1)
      GameMath.core.getSceneManager().drawSprite(this.button.spriteIds[1], this.button.posX + this.button.drawOffsetX, this.button.posY + this.button.drawOffsetY, this.button.layer);
  }

  public void resetScore()
  {
    // Clears only the score; health, weapon mode and popups keep their values.
    this.score = 0;
  }
}
