/*
 * Owns the engine core, the Graphics scene and the game loop thread, and forwards key and touch
 * events to the scene. The constructor configures the engine. startGame creates the loop thread on
 * first use and resumes the engine. stopGame pauses the game and saves settings before suspending
 * the engine. stopLoop stops the engine and waits for the thread, so that a later startGame
 * creates a new thread. The static purchase helpers route calls to the billing observer held by
 * kMainRun.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GameManager
{
    /**
     * Static, so each new GameManager replaces the engine that every instance, and getEngine, use.
     */
    static oms.GameEngine.GameCore engine;
    private Graphics scene; 
    private GameLoopThread loopThread;

    public static boolean running;
    
    public oms.GameEngine.GameCore getEngine()
    {
        return engine;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scene.onKeyDown(keyCode);
      }

      public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are truncated to whole pixels before they reach the scene.
        return scene.onTouch(event, (int)event.getX(), (int)event.getY());
      }

    /**
     * Purchase calls are dropped silently unless billing is ready and an observer exists;
     * requestPurchase below follows the same rule.
     */
    public static void setPurchaseListener(MessageHandler listener) {
        
        if ( kMainRun.billingEnabled )
        {
            if ( kMainRun.billingObserver != null )
            {
                kMainRun.billingObserver.setListener(listener);
            }
        }
        
    }
    
    public static void requestPurchase(String itemId)
    {
        if ( kMainRun.billingEnabled )
        {
            if ( kMainRun.billingObserver != null )
            {
                kMainRun.billingObserver.requestPurchase(itemId);
            }
        }
    }
    
    /**
     * Settings are saved with paused already set, and the engine is suspended last.
     */
    public void stopGame() {
      GameMath.paused = 1;
      Graphics.pauseMenu.refresh();
      SettingsStorage.saveSettings();
      engine.suspend();
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scene.onKeyUp(keyCode);
      }
    
    public GameManager(Context context) {
        engine = new oms.GameEngine.GameCore(context, 3, 2048, 512);
        scene = new Graphics(engine);
        engine.setFrameDelay(25);
        engine.getSoundManager().initPlayers(30, 2);
        engine.getSoundManager().setMusicLooping(true);
        engine.getSceneManager().setLayerCount(8);
        this.loopThread = null;
        running = false;
      }
    
    public void startGame() {
        // A thread is created only on the first start or after stopLoop has cleared it; otherwise
        // the existing thread goes on with the engine resumed.
        if (this.loopThread == null) {
          this.loopThread = new GameLoopThread(this, engine, scene);
          this.loopThread.setPriority(Thread.MIN_PRIORITY);
          this.loopThread.start();
        }
        engine.resume();
      }
    
    /**
     * Needs a thread created by startGame, because loopThread is joined without a null check.
     */
    public void stopLoop() {
        engine.getSoundManager().pauseAll();
        // Sound is paused and the engine told to stop before the join; the join then waits for the
        // loop thread to end.
        engine.setRunning(false);
        boolean waiting = true;
        while (waiting)
          try {
            this.loopThread.join();
            waiting = false;
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        // Clearing the field lets the next startGame build a fresh thread.
        this.loopThread = null;
      }

}
