/*
 * Runs the level-select screen as a blocking loop. setPage stores the page and mode, then lays out
 * a 3-by-5 grid of 15 level cells plus a back button. run then reads touch input each frame and
 * draws the grid until the player picks an unlocked cell, taps back or presses the Back key. Which
 * cells are locked comes from GameMath.maxLevel, and the back button's place comes from
 * scrollOffset, screenHeight and adsEnabled, so setPage must run again before run whenever those
 * or the page change. The shared shop button is laid out alongside and can open the store from
 * inside the loop.
 */
package com.MelnoTra.game.menu;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.Graphics;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

public class LevelSelect
{
  /**
   * One row of 10 digit sprites per page, chosen by page, so page must stay within 0 to 3 whenever
   * any cell is unlocked. Entries 1 to 9 are drawn alone for cells 0 to 8. Cells 9 to 14 use
   * entries 0 to 5 together with entry 1; cell 12, for example, uses entries 3 and 1.
   */
  static final int[][] pageFrames = new int[][]
      {
      
      new int[]
      {        
        R.drawable.act_sel2menu03, 
        R.drawable.act_sel2menu04, 
        R.drawable.act_sel2menu05, 
        R.drawable.act_sel2menu06, 
        
        R.drawable.act_sel2menu07,
        R.drawable.act_sel2menu08, 
        R.drawable.act_sel2menu09, 
        R.drawable.act_sel2menu0a, 
        
        R.drawable.act_sel2menu0b,
        R.drawable.act_sel2menu0c 
      },
      new int[] 
      { 
          R.drawable.act_sel2menu0d, 
          R.drawable.act_sel2menu0e, 
          R.drawable.act_sel2menu0f, 
          R.drawable.act_sel2menu10, 
          
          R.drawable.act_sel2menu11, 
          R.drawable.act_sel2menu12, 
          R.drawable.act_sel2menu13, 
          R.drawable.act_sel2menu14,
          
          R.drawable.act_sel2menu15,
          R.drawable.act_sel2menu16 
      }, 
      new int[] 
      {
          R.drawable.act_sel2menu21, 
          R.drawable.act_sel2menu22, 
          R.drawable.act_sel2menu23, 
          R.drawable.act_sel2menu24, 
          
          R.drawable.act_sel2menu25, 
          R.drawable.act_sel2menu26, 
          R.drawable.act_sel2menu27, 
          R.drawable.act_sel2menu28, 
          
          R.drawable.act_sel2menu29, 
          R.drawable.act_sel2menu2a 
      }, 
      new int[] 
      { 
          R.drawable.act_sel2menu17, 
          R.drawable.act_sel2menu18, 
          R.drawable.act_sel2menu19, 
          R.drawable.act_sel2menu1a, 
          
          R.drawable.act_sel2menu1b, 
          R.drawable.act_sel2menu1c, 
          R.drawable.act_sel2menu1d, 
          R.drawable.act_sel2menu1e, 
          
          R.drawable.act_sel2menu1f, 
          R.drawable.act_sel2menu20 
      }
      
      };
  
  /**
   * Zero-based page shown, and the base of every level index run returns (page * 15).
   */
  int page;
  /**
   * Holds only 0 or 1; 0 makes run fade in on its second frame.
   */
  int mode;
  
  final TouchButton backButton;
  /**
   * One button per level on the page. activeSprite is -1 for a locked cell and 0 for an unlocked
   * one, and state 1 marks a cell being held.
   */
  final TouchButton[] cells;
  
  /**
   * The cells get their positions and lock state only in layoutCells.
   */
  LevelSelect() 
  {
    this.backButton = new TouchButton();
    this.cells = new TouchButton[15];
    
    int i = 0;
    while (i < this.cells.length)
    {
      this.cells[i] = new TouchButton();
      i++;
    }
  }
  
  void layoutCells()
  {
    int posX;
    int firstLevel;
    int y;
    int row;

    // Cell i stands for level index page * 15 + i and is locked when that index exceeds
    // maxLevel, so maxLevel itself is playable. Page 1 with maxLevel 20 opens
    // cells 0 to 5.
    firstLevel = this.page * 15;
    // Three columns at x 30, 136 and 242, and five rows that start at y 95 and are 65 apart, so
    // the last row sits at y 355.
    y = 95;
    posX = 30;
    row = 0;
    
    int i = 0;
    while (i < 15)
    {
      if (i + firstLevel > GameMath.maxLevel)
      {
        this.cells[i].activeSprite = -1;
      }
      else
      {
        this.cells[i].activeSprite = 0;
      }
      this.cells[i].setLayout(posX, y, 48, 48, 24, 24);
      
      row++;
      posX = posX + 106;
      
      if (row >= 3)
      {
        row = 0;
        y = y + 65;
        posX = 30;
      }
      i++;
    } 
    this.backButton.setSprites(R.drawable.act_selmenu0d, R.drawable.act_selmenu0d, R.drawable.act_selmenu0d, 0);
    
    // lift is scrollOffset clamped to 0..24; a scrollOffset of 40 puts the back button at 430 - 24
    // = 406.
    int lift = 0;
    if (GameMath.scrollOffset > 0)
    {
      lift = GameMath.scrollOffset;
      if (lift >= 24)
      {
        lift = 24;
      }
    }
    
    if (GameMath.adsEnabled || (GameMath.screenHeight == 0))
    {
      this.backButton.setLayout(12, 430 - lift, 40, 40, 20, 20);
    }
    else
    {
      // Otherwise the back button sits 50 above screenHeight + scrollOffset.
      int bottomY = GameMath.screenHeight + GameMath.scrollOffset - 30;
      this.backButton.setLayout(12, bottomY - 20, 40, 40, 20, 20);
    }
  }
  
  /**
   * Any nonzero modeVal is stored as 1. The relayout also picks up the current maxLevel, so cells
   * unlocked since the last call open here.
   */
  public void setPage(int modeVal, int pageNum)
  {
    this.page = pageNum;
    if (modeVal == 0)
    {
      this.mode = 0;
    }
    else
    {
      this.mode = 1;
    }
    this.layoutCells();
    ShopScreen.layoutShopButton();
  }
  
  /**
   * Returns page * 15 + cell for a pick, so page 1 cell 4 gives 19. Leaving returns -(page + 1),
   * so page 0 gives -1 and page 2 gives -3; the result is never 0 for a back, and the caller can
   * recover the page either way.
   */
  public int run()
  {
    int cell, touchType, result, touchX, touchY, delay, pressedIndex, i;

    result = 0;
    cell = 0;
    touchType = -1;
    touchX = -1;
    touchY = 0;
    delay = 0;
    pressedIndex = -1;
    
    while (true)
    {
        if ((delay == 1) && (this.mode == 0))
        {
          GameMath.core.fadeIn(32);
        }
        if (delay < 2)
        {
          delay = delay + 1;
        }
        GameMath.core.getInput().update();
        GameMath.core.getInput().processEvents();
        GameMath.core.getSceneManager().clear();
        // Touch kind for this frame: 0 press, 1 move, 2 release, -1 none. Later checks overwrite
        // earlier ones, so a move and a release in the same frame count as a release.
        if (GameMath.core.getInput().isPressed())
        {
          touchType = 0;
          touchX = GameMath.core.getInput().getLastX();
          touchY = GameMath.core.getInput().getLastY();
        }
        else
        {
          touchType = -1;
          touchX = -1;
          touchY = -1;
        }

        if (GameMath.core.getInput().isMoved())
        {
          touchType = 1;
          touchX = GameMath.core.getInput().getMoveX();
          touchY = GameMath.core.getInput().getMoveY();
        }

        if (GameMath.core.getInput().isReleased())
        {
          touchType = 2;
          touchX = GameMath.core.getInput().getReleaseX();
          touchY = GameMath.core.getInput().getReleaseY();
        }
        cell = 0;
        
        // Locked cells ignore touches. A press or move lights the cell under it. Any touch that
        // misses a cell clears that cell's highlight, while a frame with no touch leaves
        // highlights as they are. A release records the cell in pressedIndex, and this frame is
        // still drawn before the loop returns.
        while (cell < 15)
        {
          if ((this.cells[cell].activeSprite != -1) && this.cells[cell].hitTest(touchX, touchY, 0, 0))
          {
            if ((touchType == 0) || (touchType == 1))
            {
              this.cells[cell].state = 1;
            }
            else if (touchType == 2)
            {
              SoundPlayer.playEffect(R.raw.a_btn);
              this.cells[cell].state = 0;
              pressedIndex = cell;
            }
          }
          else if (touchType > -1)
          {
            this.cells[cell].state = 0;
          }
          cell++;
        }
        
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_back00, 0, -48, 0);
        cell = 0;
        while (cell < 15)
        {
          int posX = this.cells[cell].posX + this.cells[cell].drawOffsetX;
          int posY = this.cells[cell].posY + this.cells[cell].drawOffsetY;
          
          // Every cell gets the base tile. Unlocked cells get their level number on top, locked
          // ones the act_sel2menu01 image, and a held cell an extra overlay.
          GameMath.core.getSceneManager().drawSprite(R.drawable.act_sel2menu00, posX, posY, 0);
          if (this.cells[cell].activeSprite == 0)
          {
            if (cell < 9)
            {
              GameMath.core.getSceneManager().drawSprite(LevelSelect.pageFrames[this.page][cell + 1], posX, posY, 0);
            }
            else
            {
              // two-digit level numbers: ones digit on the right, a leading 1 on the left
              GameMath.core.getSceneManager().drawSprite(LevelSelect.pageFrames[this.page][cell + 1 - 10], posX + 8, posY, 0);
              GameMath.core.getSceneManager().drawSprite(LevelSelect.pageFrames[this.page][1], posX - 8, posY, 0);
            }
          }
          else
          {
            GameMath.core.getSceneManager().drawSprite(R.drawable.act_sel2menu01, posX, posY, 0);
          }
          if (this.cells[cell].state == 1)
          {
            GameMath.core.getSceneManager().drawSprite(R.drawable.act_sel2menu02, posX, posY, 0);
          }
          cell++;
        }
        this.backButton.drawActive();
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_sel2menu2b, 160, 45, 0);
        
        ShopScreen.shopButton.draw();
        GameMath.core.updateFrame();
        // The store menu runs inside this loop, and the level select carries on once that call
        // returns.
        if ((ShopScreen.shopButton.updateTouch() == 2) && (ShopScreen.shopButton.clickState == 2))
        {
          ShopScreen.shopButton.clickState = 0;
          SoundPlayer.playEffect(R.raw.a_btn);
          Graphics.store.runMenu();
        }

        // The back button and the Back key are checked before the chosen cell, so if both happen in
        // one frame, back wins.
        if ((this.backButton.updateTouch() == 2) && (this.backButton.clickState == 2))
        {
          this.backButton.clickState = 0;
          result = -(this.page + 1);
          SoundPlayer.playEffect(R.raw.a_btn);
          break;
        }
        
        if (GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK))
        {
          result = -(this.page + 1);
          break;
        }
        
        // A pick returns only after 15 more updateFrame calls, the same pause MainMenu.runMenu
        // takes before it returns.
        if (pressedIndex >= 0)
        {
          i = 0;
          while (i < 15)
          {
            GameMath.core.updateFrame();
            i++;
          }
        
          result = this.page * 15 + pressedIndex;
          break;
        }
      }
    
    return result;
  }
}
