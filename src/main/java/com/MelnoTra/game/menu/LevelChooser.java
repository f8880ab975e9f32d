/*
 * Runs the two-step level choice. State 0 shows the world pages and state 1 shows the level grid
 * of one page. next loops between them until the pages return -1 or the grid returns a level. Both
 * menus are static, so every LevelChooser drives the same pair.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameMath;

public class LevelChooser
{
  public static final LevelSelectMenu worldPages = new LevelSelectMenu();
  public static final LevelSelect levelGrid = new LevelSelect();
  public int state = 0;

  public LevelChooser()
  {
    // A new chooser opens on the world pages, passing the highest level reached.
    start(0, GameMath.maxLevel);
  }

  /**
   * Loops until a final choice. Returns -1 when the world pages return -1, otherwise the
   * non-negative code from the level grid.
   */
  public int next()
  {
    boolean done = false;
    int result = -1;

    while (!done)
    {
      switch (this.state)
      {
      case 0:
        int pick = worldPages.runMenu();
        if (pick == -1)
        {
          done = true;
          result = -1;
        }
        else
        {
          levelGrid.setPage(1, pick);
          state = 1;
        }
        break;
      case 1:
        int code = levelGrid.run();
        if (code < 0)
        {
          // Negative codes go back to the page they encode
          int page = -code - 1;
          // Example: code -3 gives page 2, and the world pages reopen at entry 30, the first entry
          // of that page.
          state = 0;
          worldPages.open(1, page * 15);
        }
        else
        {
          result = code;
          done = true;
        }
        break;
      }
    }
    return result;
  }

  public void start(int mode, int last)
  {
    if (mode == 0)
    {
      this.state = 0;
      worldPages.open(0, last);
    }
    else
    {
      this.state = 1;
      // 15 entries per page, so last = 32 opens page 2.
      int pageSelected = last / 15;
      levelGrid.setPage(0, pageSelected);
    }
  }
}
