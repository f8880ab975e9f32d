/*
 * Converts device pixels to logical coordinates by dividing by GameCore's scale and truncating; x
 * 480 at scaleX 1.5 gives 320.
 */
package oms.GameEngine;

public class ScreenCoords
{
	// ----------------
	// Methods
	// ----------------

	public static int toLogicalX(int x)
	{
    	return (int)(x / GameCore.scaleX);
	}

	public static int toLogicalY(int y)
	{
    	return (int)(y / GameCore.scaleY);
	}
}
