/*
 * Sets the player's maximum health to 3 plus a bonus level clamped to the range 0 to 2. Any rise
 * in the maximum is added to current health, capped at 5. Calls with a level below the stored
 * bonusLevel are ignored.
 */
package com.MelnoTra.game.TinyRobots;

public class LifeBonus
{
    public static int bonusLevel = 0;
    
    public static final void applyBonus(int newLevel)
    {
        if ( newLevel >= bonusLevel )
        {
            int startValue = GameState.player.scoreBoard.maxHealth;
            bonusLevel = newLevel;
            
            if ( bonusLevel < 0 )
            {
                bonusLevel = 0;
            }
            
            if ( bonusLevel > 2 )
            {
                bonusLevel = 2;
            }
            
            GameState.player.scoreBoard.maxHealth = 3 + bonusLevel;
            // Example: going from bonusLevel 0 to 1 with maxHealth 3 gives maxHealth 4 and adds 1
            // health. Repeating the same level adds nothing.
            int delta = GameState.player.scoreBoard.maxHealth - startValue;
            if ( delta < 0 )
            {
                delta = 0;
            }
            
            GameState.player.health += delta;
            if ( GameState.player.health > 5 )
            {
                GameState.player.health = 5;
            }
        }
    }

	
}
