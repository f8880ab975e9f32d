/*
 * Sprite subclass that adds target and offset values and a flying flag. resetCounters zeroes them
 * after the base reset, and the constructor calls it.
 */
package com.MelnoTra.game.TinyRobots;

class StateSprite extends Sprite
{
    int targetX;
    int targetY;
    int offsetX;
    int offsetY;
    boolean flying;
    
    StateSprite()
    {
        resetCounters();
    }
    
    void resetCounters()
    {
        reset();
        this.targetX = 0;
        this.targetY = 0;
        this.flying = false;
        offsetX = 0;
        this.offsetY = 0;
    }

	
}
