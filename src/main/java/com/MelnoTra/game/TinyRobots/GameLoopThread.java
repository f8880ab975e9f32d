/*
 * A thread that ties the engine to the game's run loop and, once that loop returns, stops the
 * engine and tears the game down.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Runs the game on its own thread, then stops the engine and releases graphics, which ends the
 * activity.
 */
class GameLoopThread extends Thread
{
    final GameManager manager;
    Graphics g;
    
    public GameLoopThread(final GameManager manager, final oms.GameEngine.GameCore core, final Graphics g) {
        this.manager = manager;
        this.g = g;
    }
    
    @Override
    public void run() {
        // Both engine calls run before graphics are released.
        GameManager.engine.setThread(this);
        // Blocks for the whole game; g.run returns only when the main menu gives 2.
        this.g.run();
        GameManager.engine.setRunning(false);
        this.g.release();
    }
}
