/*
 * Replaces SurfaceView's holder with a Screen: a back bitmap that the render thread draws on, and
 * an int array holding the last posted frame. The session calls create and destroy to send holder
 * callbacks, reads posted to know that a frame arrived, and takes shot for pictures.
 * unlockCanvasAndPost copies back into front under the Screen's lock, so a shot never sees half a
 * copy.
 */
package com.MelnoTra.game.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the phone's screen behind the game's SurfaceView: a bitmap of the screen's size
 * that the render thread locks, draws and posts, as it would a real surface.
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowSurfaceView
{
	/**
	 * Read when a ScreenSurface is built, so they must be set before the view exists; later
	 * changes do not resize an existing Screen.
	 */
	static int width = 480;
	static int height = 854;

	final Screen screen = new Screen(width, height);

	@Override
	@Implementation
	protected SurfaceHolder getHolder()
	{
		return screen;
	}

	static class Screen implements SurfaceHolder
	{
		/**
		 * Insertion-ordered, so callbacks hear create, change and destroy in the order they were
		 * added, and adding one twice keeps a single entry.
		 */
		final Set<Callback> callbacks = new LinkedHashSet<Callback>();
		final int w;
		final int h;
		final Bitmap back;
		final int[] front;
		volatile int posted = 0;

		Screen(int w, int h)
		{
			this.w = w;
			this.h = h;
			back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			front = new int[w * h];
		}

		void create()
		{
			for (Callback c : callbacks)
				c.surfaceCreated(this);
			for (Callback c : callbacks)
				c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
		}

		void destroy()
		{
			for (Callback c : callbacks)
				c.surfaceDestroyed(this);
		}

		// The pixels of the last posted frame, as the screen shows it
		synchronized int[] shot()
		{
			return front.clone();
		}

		public Canvas lockCanvas()
		{
			// Both lock variants return a new Canvas over the whole back bitmap, and the dirty
			// rectangle is ignored.
			return new Canvas(back);
		}

		public Canvas lockCanvas(Rect dirty)
		{
			return new Canvas(back);
		}

		public void unlockCanvasAndPost(Canvas canvas)
		{
			synchronized (this)
			{
				back.getPixels(front, 0, w, 0, 0, w, h);
			}
			posted++;
		}

		public void addCallback(Callback callback)
		{
			callbacks.add(callback);
		}

		public void removeCallback(Callback callback)
		{
			callbacks.remove(callback);
		}

		public boolean isCreating()
		{
			return false;
		}

		public void setType(int type) {}

		public void setFixedSize(int width, int height) {}

		public void setSizeFromLayout() {}

		public void setFormat(int format) {}

		public void setKeepScreenOn(boolean screenOn) {}

		public Rect getSurfaceFrame()
		{
			return new Rect(0, 0, w, h);
		}

		public Surface getSurface()
		{
			return null;
		}
	}
}
