/*
 * Two copies of the sprite state let the game and render threads work at once. drawSprite writes
 * slots in sprites and spriteImages. update copies them, with the background and fade, into the
 * frame arrays under the lock, and drawFrame paints that copy and clears pending. Bitmaps come
 * from a per-resource cache. Attributes set through a handle after drawSprite reach the screen
 * only at the next update.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.SparseArray;

/**
 * The frame's sprite list. The game thread fills it (clear, drawSprite) and hands it on with
 * update; the render thread draws the handed-on frame (draw, drawWithOffset), and the game thread
 * waits while isBusy until that frame is drawn. The list stays until the next clear, so a frame
 * that only steps a fade draws the same sprites again.
 */
public class SceneManager
{
	// Render side waits no longer than this for a frame to be drawn
	private static final int        RENDER_WAIT_MS = 1000;

	/**
	 * While false, isBusy and isRunning both return false, so the game thread never waits on
	 * drawing.
	 */
	public volatile boolean         active = true;

	private Context                 context;
	private int                     layerCount;
	private int                     maxImages;
	private SparseArray<Bitmap>     images = new SparseArray<Bitmap>();

	private int                     screenWidth = 320;
	private int                     screenHeight = 480;
	// Where the background (origin) and the sprites (offset) are drawn
	private int                     originX = 0;
	private int                     originY = 0;
	private int                     offsetX = 0;
	private int                     offsetY = 0;

	// Sprites being filled by the game thread
	SpriteState[]                   sprites;
	private Bitmap[]                spriteImages;
	/**
	 * Number of sprites added since the last clear; it is also the handle the next drawSprite
	 * returns.
	 */
	private int                     spriteCount = 0;
	private Bitmap                  background = null;
	private int                     backgroundX;
	private int                     backgroundY;
	// Black drawn over the scene, 0 (none) to 255 (all black)
	private int                     fade = 0;

	// The frame handed to the render thread
	private SpriteState[]           frame;
	private Bitmap[]                frameImages;
	private int                     frameCount = 0;
	private Bitmap                  frameBackground = null;
	private int                     frameBackgroundX;
	private int                     frameBackgroundY;
	private int                     frameFade = 0;
	/**
	 * pending means a frame was handed on and not yet drawn. lastDrawMs is the wall-clock time of
	 * the last drawFrame, and 0 before the first.
	 */
	private boolean                 pending = false;
	private long                    lastDrawMs = 0;

	private Paint                   paint = new Paint();
	private Paint                   fadePaint = new Paint();
	/**
	 * SRC_ATOP paints white only where the sprite has pixels, so the flash keeps the sprite's
	 * shape.
	 */
	private PorterDuffColorFilter   flash = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

	public SceneManager(Context c, int layerCount, int maxSprites, int maxImages)
	{
		context = c;
		this.layerCount = layerCount;
		this.maxImages = maxImages;
		sprites = new SpriteState[maxSprites];
		frame = new SpriteState[maxSprites];
		// Each slot gets its own SpriteState up front, so drawSprite and update reuse objects
		// instead of allocating every frame.
		for (int i = 0; i < maxSprites; i++)
		{
			sprites[i] = new SpriteState();
			frame[i] = new SpriteState();
		}
		spriteImages = new Bitmap[maxSprites];
		frameImages = new Bitmap[maxSprites];
		fadePaint.setColor(Color.BLACK);
	}

	public void setLayerCount(int count)
	{
		layerCount = count;
	}

	public void setScreenSize(int w, int h)
	{
		screenWidth = w;
		screenHeight = h;
	}

	public void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	public void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Bitmaps are decoded once and kept; when maxImages are held the cache starts again.
	 */
	private Bitmap image(int resId)
	{
		Bitmap b = images.get(resId);
		if (b == null)
		{
			// When full, the whole map is dropped, not one entry. Bitmaps already placed in a
			// sprite slot keep their references and still draw. Example: with maxImages 3, a
			// fourth new id leaves the map holding only that image.
			if (images.size() >= maxImages)
				images.clear();
			b = BitmapFactory.decodeResource(context.getResources(), resId, GameCore.decodeOptions);
			// A failed decode is not cached, so it is tried again on each request.
			if (b != null)
				images.put(resId, b);
		}
		return b;
	}

	public void clear()
	{
		// Only the count resets. Slot objects and bitmaps stay until later drawSprite calls
		// overwrite them, and the background and fade are untouched.
		spriteCount = 0;
	}

	public void setBackground(int resId, int x, int y)
	{
		background = image(resId);
		backgroundX = x;
		backgroundY = y;
	}

	public int drawSprite(int resId, int x, int y, int layer)
	{
		return drawSprite(resId, x, y, layer, 0.0f, 1.0f);
	}

	/**
	 * The image is centred on (x,y), turned by rotation degrees and scaled about its centre. The
	 * handle is valid until the next clear; -1 when the list is full, the layer unknown or the
	 * image missing.
	 */
	public int drawSprite(int resId, int x, int y, int layer, float rotation, float scale)
	{
		// These checks run before any decode, so a full list or a bad layer never loads an image.
		if ((spriteCount >= sprites.length) || (layer < 0) || (layer >= layerCount))
			return -1;
		Bitmap b = image(resId);
		if (b == null)
			return -1;
		SpriteState s = sprites[spriteCount];
		s.reset();
		s.resId = resId;
		s.x = x;
		s.y = y;
		s.layer = layer;
		s.rotation = rotation;
		s.scaleX = scale;
		s.scaleY = scale;
		spriteImages[spriteCount] = b;
		// Handles are slot indices: the first sprite after clear gets 0.
		return spriteCount++;
	}

	/**
	 * Effect 1 draws the sprite white (hit flash); 0 draws it as it is.
	 */
	public void setEffect(int handle, int effect)
	{
		sprites[handle].effect = (short)effect;
	}

	/**
	 * One fade-in step: the black over the scene drops by speed; true once it is gone.
	 */
	public boolean stepFadeIn(int speed)
	{
		// Example: fade 40 with speed 16 gives 24, then 8, then -8, which is clamped to 0, so only
		// the third call returns true.
		fade -= speed;
		if (fade > 0)
			return false;
		fade = 0;
		return true;
	}

	/**
	 * One fade-out step: the black over the scene rises by speed; true once the scene is black.
	 */
	public boolean stepFadeOut(int speed)
	{
		// Example: fade 240 with speed 16 gives 256, which is clamped to 255, and the call returns
		// true.
		fade += speed;
		if (fade < 255)
			return false;
		fade = 255;
		return true;
	}

	/**
	 * Hands the sprite list on to the render thread as the next frame.
	 */
	public synchronized void update()
	{
		// The copy goes field by field into separate objects, so game-side changes after this call
		// do not reach the frame being drawn.
		for (int i = 0; i < spriteCount; i++)
		{
			SpriteState s = sprites[i];
			SpriteState f = frame[i];
			f.resId = s.resId;
			f.x = s.x;
			f.y = s.y;
			f.layer = s.layer;
			f.rotation = s.rotation;
			f.scaleX = s.scaleX;
			f.scaleY = s.scaleY;
			f.alpha = s.alpha;
			f.effect = s.effect;
			frameImages[i] = spriteImages[i];
		}
		// Slots past frameCount keep old data but are never drawn.
		frameCount = spriteCount;
		frameBackground = background;
		frameBackgroundX = backgroundX;
		frameBackgroundY = backgroundY;
		frameFade = fade;
		pending = true;
	}

	/**
	 * True while a handed-on frame waits to be drawn by a render thread that is drawing; with no
	 * render thread drawing (none yet, stopped, or the scene suspended) the game thread goes on.
	 */
	public synchronized boolean isBusy()
	{
		// Example: a draw 1200 ms ago makes this false even with a frame pending. Before any draw
		// lastDrawMs is 0, so the gap is always over the limit.
		return pending && active && (System.currentTimeMillis() - lastDrawMs < RENDER_WAIT_MS);
	}

	public synchronized boolean isRunning()
	{
		// Unlike isBusy, ignores how long ago the last draw was.
		return active && pending;
	}

	public void draw(Canvas c)
	{
		drawFrame(c, offsetX, offsetY);
	}

	/**
	 * The render thread centres a 480-high layout by offsetY; an offset the game set (setOffset)
	 * already does that, so the two are not added.
	 */
	public void drawWithOffset(GameCore core, Canvas c, int offsetY)
	{
		// Example: after setOffset(0, 0), a render offset of 40 draws at dy 40. After setOffset(0,
		// 20), sprites draw at dy 20 whatever the render thread passes.
		drawFrame(c, offsetX, (this.offsetY != 0) ? this.offsetY : offsetY);
	}

	/**
	 * Holds the same lock as update, so a frame is never drawn half copied.
	 */
	private synchronized void drawFrame(Canvas c, int dx, int dy)
	{
		c.drawColor(Color.BLACK);
		if (frameBackground != null)
			c.drawBitmap(frameBackground, originX + frameBackgroundX, originY + frameBackgroundY, null);
		// Layers draw from 0 upward, so higher layers cover lower ones, and within a layer sprites
		// keep the order drawSprite added them. Each layer scans the whole list.
		for (int layer = 0; layer < layerCount; layer++)
		{
			for (int i = 0; i < frameCount; i++)
			{
				SpriteState s = frame[i];
				if (s.layer != layer)
					continue;
				Bitmap b = frameImages[i];
				paint.setAlpha(s.alpha);
				paint.setColorFilter((s.effect == 1) ? flash : null);
				c.save();
				// Translating, then rotating, then scaling makes both act about the sprite's
				// centre at (x, y). Canvas.rotate takes degrees.
				c.translate(s.x + dx, s.y + dy);
				c.rotate(s.rotation);
				c.scale(s.scaleX, s.scaleY);
				// Half sizes use integer division, so a 31-pixel-wide image is drawn from x -15.
				c.drawBitmap(b, -(b.getWidth() / 2), -(b.getHeight() / 2), paint);
				c.restore();
			}
		}
		if (frameFade > 0)
		{
			fadePaint.setAlpha(frameFade);
			// The fade covers the screen from (0, 0) and ignores both origin and offset.
			c.drawRect(0, 0, screenWidth, screenHeight, fadePaint);
		}
		// Clearing pending is what lets a game thread waiting on isBusy go on.
		pending = false;
		lastDrawMs = System.currentTimeMillis();
	}
}
