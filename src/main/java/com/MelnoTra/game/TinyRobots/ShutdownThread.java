package com.MelnoTra.game.TinyRobots;

/**
 * Stops the engine and releases graphics on its own thread, then ends the process.
 */
class ShutdownThread extends Thread
{
    final GameManager manager;
    Graphics g;
    
    public ShutdownThread(final GameManager manager, final oms.GameEngine.i core, final Graphics g) {
        this.manager = manager;
        this.g = g;
    }
    
    @Override
    public void run() {
        // Both engine calls run before graphics are released; System.exit(0) ends the whole
        // process, so nothing runs after it.
        GameManager.engine.a(this);
        GameManager.engine.a(false);
        this.g.release();
        System.exit(0);
    }
}
