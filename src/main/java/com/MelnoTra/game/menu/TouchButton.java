/*
 * Tracks one rectangular touch button from the shared input and draws its sprites. setLayout sets
 * the hit rectangle and draw offset, and setSprites sets the three sprite ids and the index of the
 * one drawn normally. updateTouch must run each frame to keep state and clickState current before
 * draw reads state. state is 1 while a touch presses or moves on the button; clickState becomes 1
 * when a touch presses or moves on it and 2 when it is then released there.
 */
package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameMath;

public class TouchButton
{
  public final int[] spriteIds = new int[3];
  public int state;
  public int clickState;
  /**
   * Index into spriteIds of the sprite that drawActive shows; -1 draws nothing.
   */
  public int activeSprite;
  public int posX;
  public int posY;
  public int hitWidth;
  public int hitHeight;
  public int drawOffsetX;
  public int drawOffsetY;
  public int layer;

  public TouchButton()
  {
    reset();
  }

  public void reset()
  {
    this.clickState = 0;
    this.state = 0;
    this.activeSprite = -1;
    for (int i = 0; i < 3; i++)
    {
      this.spriteIds[i] = -1;
    }
    this.layer = 0;
    this.posX = 0;
    this.posY = 0;
    this.hitWidth = 0;
    this.hitHeight = 0;
    this.drawOffsetX = 0;
    this.drawOffsetY = 0;
  }

  public void setSprites(int idleSprite, int pressedSprite, int activeSprite, int index)
  {
    this.activeSprite = index;
    this.spriteIds[0] = idleSprite;
    this.spriteIds[1] = pressedSprite;
    this.spriteIds[2] = activeSprite;
  }

  public void setLayout(int hitPosX, int hitPosY, int hitWidth, int hitHeight, int drawOffsetX, int drawOffsetY)
  {
    this.posX = hitPosX;
    this.posY = hitPosY;
    this.hitWidth = hitWidth;
    this.hitHeight = hitHeight;
    this.drawOffsetX = drawOffsetX;
    this.drawOffsetY = drawOffsetY;
  }

  // Returns 0 for a press, 1 for a move, 2 for a release inside the button, else -1
  public int updateTouch()
  {
    int touchX = -1;
    int touchY = -1;
    int eventType = -1;

    // When several flags are set in the same frame, later checks overwrite earlier ones, so a
    // release wins over a move and a move wins over a press.
    if (GameMath.core.getInput().isPressed())
    {
      eventType = 0;
      touchX = GameMath.core.getInput().getLastX();
      touchY = GameMath.core.getInput().getLastY();
    }
    if (GameMath.core.getInput().isMoved())
    {
      eventType = 1;
      touchX = GameMath.core.getInput().getMoveX();
      touchY = GameMath.core.getInput().getMoveY();
    }
    if (GameMath.core.getInput().isReleased())
    {
      eventType = 2;
      touchX = GameMath.core.getInput().getReleaseX();
      touchY = GameMath.core.getInput().getReleaseY();
    }

    if (hitTest(touchX, touchY, 0, 0))
    {
      if (eventType == 0)
      {
        clickState = 1;
      }

      if ((eventType == 0) || (eventType == 1))
      {
        clickState = 1;
        state = 1;
      }
      else if (eventType == 2)
      {
        state = 0;
        if (clickState == 1)
          clickState = 2;
        else
          clickState = 0;
      }
    }
    else
    {
      // An armed click survives frames with no input event, but any event landing outside drops
      // it, and such an event also clears state.
      if (clickState != 1)
        clickState = 0;
      else if (eventType != -1)
        clickState = 0;
      if (eventType > -1)
        state = 0;
      // Touches outside the button always report -1.
      eventType = -1;
    }
    return eventType;
  }

  /**
   * With zero offsets the touch must satisfy posX <= touchX <= posX + hitWidth and posY < touchY
   * <= posY + hitHeight. For example, a 40x40 box at 235,198 accepts x from 235 to 275 and y from
   * 199 to 238.
   */
  public final boolean hitTest(int touchX, int touchY, int offsetX, int offsetY)
  {
    int left = touchX - hitWidth;
    int top = touchY - hitHeight;
    int width = hitWidth + offsetX;
    int height = hitHeight + offsetY;
    if ((posX >= left) && (posX <= left + width) && (posY >= top) && (posY < top + height))
      return true;
    return false;
  }

  public void draw()
  {
    // While state is 1, the pressed sprite is drawn over the normal one.
    drawActive();
    if (state == 1)
      GameMath.core.getSceneManager().drawSprite(spriteIds[1], posX + drawOffsetX, posY + drawOffsetY, layer);
  }

  public void drawActive()
  {
    if ((activeSprite != -1) && (spriteIds[activeSprite] != -1))
      GameMath.core.getSceneManager().drawSprite(spriteIds[activeSprite], posX + drawOffsetX, posY + drawOffsetY, layer);
  }
}
