/*
 * Base whose update, draw and clear do nothing unless a subclass overrides them.
 */
package com.MelnoTra.game.TinyRobots;

public class ManagerBase
{
  public boolean enabled = false;
  public int delayFrames = 0;

  public void update()
  {
    // nothing
  }

  public void draw()
  {
    // nothing
  }

  public void clear()
  {
    // nothing
  }
}
