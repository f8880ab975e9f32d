/*
 * Stores one shared offset pair in static fields; setOffset replaces both together.
 */
package oms.GameEngine;

/**
 * Global screen offset of the 320x480 layout, set by GameCore.resize.
 */
public class GameCanvas
{
	public static int   offsetX = 0;
	public static int   offsetY = 0;

	public static void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}
}
