package com.MelnoTra.game.TinyRobots;

class StateSprite extends Sprite
{
    int frameCounter;
    int targetIndex;
    int hitCount;
    int comboCount;
    boolean dirty;
    
    StateSprite()
    {
        resetCounters();
    }
    
    /**
     * The base reset runs first, then the counters this subclass adds are cleared.
     */
    void resetCounters()
    {
        reset();
        this.frameCounter = 0;
        this.targetIndex = 0;
        this.dirty = false;
        hitCount = 0;
        this.comboCount = 0;
    }

	
}
