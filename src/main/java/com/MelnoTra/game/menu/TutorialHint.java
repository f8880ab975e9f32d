package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.R;

/**
 * A two-step hint. Releases advance it, and it turns itself off after the second step.
 */
public class TutorialHint
{
	/** is the hint visible? */
	public static boolean visible = false;
	/** is the hint enabled? */
	public static boolean enabled = false;
	
	/** current hint page */
	public static int step = 0;
	
	/** Advances the tutorial hint */
	public static void advance()
	{
		if((enabled) && GameMath.core.getInput().isReleased())
		{
			step++;
			// A release on step 1 disables the hint, which also returns step to 0.
			if(step>1)
				setEnabled(false);
		}
	}
	
	/** Sets whether the tutorial hint is enabled or not
	 * 
	 * @param state
	 *            the new mode */
	public static void setEnabled(boolean state)
	{
		enabled = state;
		// Any change of state restarts the hint at step 0.
		step = 0;
	}
	
	/** Draws the tutorial hint */
	public static void draw()
	{
		if(!enabled)return;
		switch(step)
		{
		case 0:
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160, 240, 4);
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate08, 162, 240, 4);
			break;
		case 1:
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160,240, 4);
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_accumulaiton00,162, 240-4, 4);
			break;
		}
	}
}
