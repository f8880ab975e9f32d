/*
 * Abstract base for anything drawn onto a canvas given a frame index and a count.
 */
package oms.GameEngine;

import android.graphics.Canvas;

public abstract class Layer
{
	public abstract void draw(Canvas c, int frameIndex, int count);
}
