/*
 * Holds one sprite's drawing state: animation, resource, layer, effect and flags, rotation, scale,
 * alpha, offset and position. The constructor calls reset.
 */
package oms.GameEngine;

public class SpriteState
{
	public short       animationId;
	public int         frameTime;
	public int         resId;
	public int         layer;
	public short       effect = 0;
	public short       flags = 0;
	public float       rotation = 0.0f;
	public float       scaleX = 1.0f;
	public float       scaleY = 1.0f;
	public short       alpha;
	public short       offsetX;
	public short       offsetY;

	public int         x;
	public int         y;

	public SpriteState()
	{
		reset();
	}

	/**
	 * Defaults are animationId -1, alpha 255 and both scales 1; every other field is 0.
	 */
	public void reset()
	{
		animationId = -1;
		frameTime = 0;
		resId = 0;
		layer = 0;
		effect = 0;
		flags = 0;
		rotation = 0.0f;
		scaleX = 1.0f;
		scaleY = 1.0f;
		alpha = 255;
		offsetX = 0;
		offsetY = 0;
		x = 0;
		y = 0;
	}
}
