/*
 * Keeps the lightning-storm count and its HUD button as static state shared by the shop, the daily
 * gift and the level. update advances the storm each tick, then lets a completed press on the
 * button spend one storm. render draws the storm, the button and the count.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.menu.TouchButton;

/**
 * Stock of lightning storms (0..3, kept in the settings): bought in the shop, refilled by the
 * daily gift and spent with the HUD button, which starts the storm.
 */
public class GunStock
{
  public static final int[] digitImages = { R.drawable.act_hightscore02, R.drawable.act_hightscore03, R.drawable.act_hightscore04, R.drawable.act_hightscore05, R.drawable.act_hightscore06, R.drawable.act_hightscore07, R.drawable.act_hightscore08, R.drawable.act_hightscore09, R.drawable.act_hightscore0a, R.drawable.act_hightscore0b };

  public static int count = 0;
  static final TouchButton hud = new TouchButton();
  static final LightningStorm storm = new LightningStorm();

  // Lays out the HUD button and stops a running storm; the stock itself is left as it is.
  public static void reset()
  {
    GunStock.hud.setSprites(R.drawable.act_lightningstormbtn00, R.drawable.act_lightningstormbtn00, R.drawable.act_lightningstormbtn00, 0);
    GunStock.hud.setLayout(260, 298, 60, 60, 30, 30);
    GunStock.hud.layer = 3;
    GunStock.clear();
  }

  public static void add(int amount)
  {
    // Negative amounts are ignored, so add can never spend a storm.
    if (amount >= 0)
      GunStock.count += amount;
  }

  static void clear()
  {
    GunStock.hud.clickState = 0;
    GunStock.storm.reset();
  }

  static void update()
  {
    GunStock.storm.update();
    // A count at or below zero is pinned to 0 and the button is disarmed, so presses made with no
    // stock are lost.
    if (GunStock.count <= 0)
    {
      GunStock.count = 0;
      GunStock.hud.clickState = 0;
      return;
    }
    // A press counts only when updateTouch reports 2 and clickState is 2; clickState is reset
    // before the other checks, so a refused press is not replayed.
    if ((GunStock.hud.updateTouch() == 2) && (GunStock.hud.clickState == 2))
    {
      GunStock.hud.clickState = 0;
      // One storm at a time, and none while the ship is dying.
      if ((GunStock.storm.active) || (GameState.player.deathState == 1) || (GameState.player.deathState == 2))
        return;
      --GunStock.count;
      GunStock.storm.start();
    }
  }

  static void render()
  {
    GunStock.storm.draw();
    GunStock.hud.draw();
    GameMath.drawNumber(GunStock.digitImages, GunStock.count, 302, 345, 11, 1, 3, 1);
  }
}
