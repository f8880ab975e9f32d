package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameMath;

public class SequencePlayer
{
  public static final LevelSelectMenu primary = new LevelSelectMenu();
  public static final LevelSelect secondary = new LevelSelect();
  public int state = 0;

  public SequencePlayer()
  {
    start(0, GameMath.maxLevel);
  }

  /**
   * Loops until a final choice. Returns -1 when the primary menu returns -1, otherwise the
   * non-negative code from the secondary menu.
   */
  public int next()
  {
    boolean busy = false;
    int result = -1;

    while (!busy)
    {
      switch (this.state)
      {
      case 0:
        int pick = primary.runMenu();
        if (pick == -1)
        {
          busy = true;
          result = -1;
        }
        else
        {
          secondary.setPage(1, pick);
          state = 1;
        }
        break;
      case 1:
        int code = secondary.run();
        if (code < 0)
        {
          // Negative codes go back to the page they encode
          int back = -code - 1;
          state = 0;
          primary.open(1, back * 15);
        }
        else
        {
          result = code;
          busy = true;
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
      primary.open(0, last);
    }
    else
    {
      this.state = 1;
      // 15 entries per page, so last = 32 opens page 2.
      int pageSelected = last / 15;
      secondary.setPage(0, pageSelected);
    }
  }
}
