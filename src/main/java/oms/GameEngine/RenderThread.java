/*
 * Draws the core's scene onto the surface once per frame, paced by the core's frame delay. run
 * waits for a core and then chooses direct drawing or, when scaleX and scaleY are not both 1,
 * drawing into an offscreen bitmap that is copied scaled onto the locked canvas. Each frame it
 * idles while the scene is not running, draws, stores the draw time in core.lastFrameMs and sleeps
 * off the rest of the frame. setRunning(false) ends the loop, after which the back buffer is
 * recycled and finished is set.
 */
package oms.GameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

public class RenderThread extends Thread
{
	/**
	 * Volatile because setRunning is called from the view's thread while run() reads the flag on
	 * this one.
	 */
	private volatile boolean       running = false;
	public boolean                 finished = false;
	private SurfaceHolder          holder;
	private GameCore               core;
	final GameView              view;
	
    public RenderThread(GameView view, SurfaceHolder holder, Handler handler) 
    { 
        super();
        this.view = view;
        this.holder = holder;
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        core = null;
        finished = false;
    }

	public void setCore(GameCore core)
	{
		this.core = core;
	}

    public void setRunning(boolean run) 
    { 
        running = run;
    }

    @Override
    public void run()
    {
    	Canvas c = null;
    	Bitmap backBuf = null;
    	Canvas backBufCanvas = null;
    	boolean bufferedMode;
    	long frameStart = 0;
        int offsetY = 0;

        // setCore may come after start, so the thread polls briefly until a core is present.
        while (core == null)
        { 
        	try
        	{
        		Thread.sleep(0, 500); 
        	} 
        	catch (InterruptedException e) 
        	{
				e.printStackTrace();
			}
        }
        // Vertical margin that centres the 480-high logical screen; for example screenHeight 800
        // gives (800 - 480) / 2 = 160. It is read once, so later size changes take effect only
        // with a new thread.
        offsetY = (core.screenHeight - 480) / 2;

        // Screen size and scales are read once here. A back buffer is used only when the two
        // scales differ or are not 1.
        bufferedMode = ((GameCore.scaleX != GameCore.scaleY) || (GameCore.scaleX != 1.0f));

        if (bufferedMode)
        { 
            backBuf = Bitmap.createBitmap(core.screenWidth, core.screenHeight, Bitmap.Config.ARGB_8888);			
        	backBufCanvas = new Canvas();
            backBufCanvas.setBitmap(backBuf);
        }
        // The lock area is the logical screen in device pixels: 320x480 at scale 1.5 locks
        // 480x720.
        Rect lockRect = new Rect(0, 0, (int)(core.screenWidth * GameCore.scaleX), (int)(core.screenHeight * GameCore.scaleY));
        while (running) 
        {
        	frameStart = System.currentTimeMillis();
            // While the scene is not running the thread sleeps in quarter-frame steps; a 33 ms
            // delay gives 33 >> 2 = 8 ms naps.
            while (running) 
            { 
            	if (core.isSceneRunning())
            	    break;
                else
                {
                    try
                    {
                        Thread.sleep(core.getFrameDelay() >> 2);
                    } 
                    catch (InterruptedException e) 
                    {
                    	e.printStackTrace();
                    	Log.v("Test", e.toString());
        			}
                }
            }
            // Leaves without drawing when stopped during the idle wait.
            if (running == false)
                break;

            long st = System.currentTimeMillis();
            try
            {
                // lockCanvas can return null. In buffered mode the scene is still drawn into the
                // back buffer and only the copy to the screen is skipped.
                c = holder.lockCanvas(lockRect);
                if (bufferedMode)
                {
                	if (c != null)
                	{
                        c.setDrawFilter(view.drawFilter);
                	    c.scale(GameCore.scaleX, GameCore.scaleY);
                	}
                	backBufCanvas.setDrawFilter(view.drawFilter);
                    // A positive margin selects the offset draw, which places the scene offsetY
                    // pixels down.
                    if (offsetY > 0)
                		core.drawSceneWithOffset(core, backBufCanvas, offsetY);
                    else
                	    core.drawScene(backBufCanvas);
                	if (c != null)
                	    c.drawBitmap(backBuf, 0, 0, null);
                }
                else
                { 
                	if (c != null)
                		c.setDrawFilter(view.drawFilter);
                	if (offsetY > 0)
                	{
                		if (c != null)
                			core.drawSceneWithOffset(core, c, offsetY);
                	}
                	else
                	{
                		if (c != null)
                			core.drawScene(c);
                	}
                }
            }
            finally 
            { 
   				// Runs in finally, so a canvas that was locked is posted even if drawing throws.
   				if (c != null)
   					holder.unlockCanvasAndPost(c);
            }
            // Time from locking to posting only, not counting the idle wait.
            core.lastFrameMs = (int)(System.currentTimeMillis() - st);
            // st is reused as the whole frame time since frameStart, including any idle wait.
            st = System.currentTimeMillis() - frameStart;
            if (st < core.getFrameDelay())
            { 
                try
	            {
                    // Sleeps what is left of the frame minus 1 ms; with a 33 ms delay and 20 ms
                    // spent it sleeps 12 ms. Because st is below the delay, the argument is never
                    // negative.
                    Thread.sleep(core.getFrameDelay() - st - 1);
                } 
                catch (InterruptedException e)
                {
					e.printStackTrace();
				}
            }
        }
		// Reached when running goes false, between frames or during the idle wait.
		if (backBuf != null)
		{ 
		 	backBuf.recycle();
		}
        finished = true;
    }
};
