/*
 * Hosts the game's drawing surface and owns the RenderThread that draws the GameCore's scene onto
 * it. The surface callbacks drive that thread. surfaceCreated builds and starts one, and
 * surfaceDestroyed stops it, joins it and drops it, so the next surfaceCreated starts a fresh one.
 * setCore links the core and this view in both directions. RenderThread polls until it has a core,
 * so a thread started before setCore draws nothing until the core arrives. startRendering replaces
 * a thread that has already ended.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	// Paint flags for drawing (antialias | bitmap filtering)
	final PaintFlagsDrawFilter           drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// Render thread
	private RenderThread                 renderThread = null;

	private SurfaceHolder                holder;
	private GameCore                     core;
	/**
	 * Priority applied to each render thread this view starts or reconfigures; both constructors
	 * also set it to the maximum.
	 */
	private int                          threadPriority = Thread.MAX_PRIORITY;
	// ===========================================================
	// Methods
	// ===========================================================

	private void createRenderThread()
	{
		// The GameHandler goes to RenderThread's constructor, which does not store it, so the
		// thread uses only the view, the holder and the core.
		renderThread = new RenderThread(this, holder, new GameHandler(this));
	}

	public void stopRendering()
	{ 
		if (renderThread != null)
    		renderThread.setRunning(false);
	}

	public void setCore(GameCore core)
	{
		// The core gets this view, which makes GameCore.updateFrame wait while the scene is busy.
		// A render thread that already exists is switched to the new core at once.
		this.core = core;
		this.core.setView(this);
		if (renderThread != null)
			renderThread.setCore(core);
	}

	public void startRendering()
	{
		// A thread that has finished is joined and replaced with a new one; a live thread just
		// goes on running.
		if (renderThread != null) 
    	{
    		// Marked running before the liveness check, so a thread that is still alive keeps
    		// drawing without being restarted.
    		renderThread.setRunning(true);
    		if (renderThread.isAlive() == false)
    		{ 
    			try 
    			{ 
    				// The thread has already ended, so join returns at once; it is then replaced
    				// because a finished Thread cannot be started again.
    				renderThread.join();
    			} 
    			catch (InterruptedException e)
    			{
    				e.printStackTrace();
    			}
    			renderThread = null;
    			if (renderThread == null)
    				createRenderThread();

    			renderThread.setCore(core);
    			renderThread.setRunning(true);
    			// Priority has to be set before start, because a new thread is created with
    			// default settings.
    			renderThread.setPriority(threadPriority);
    			renderThread.start();
    			setFocusable(false);
    		}
    	}
	}

	public void onPause()
	{ 
	}

    @Override
    protected void onWindowVisibilityChanged(int visibility) 
    { 
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) 
    {
        synchronized (this) 
        { 
            // Only an existing thread is marked running again and given its priority back; the new
            // width and height are not passed on.
            if (renderThread != null) 
            {
                renderThread.setRunning(true);
                renderThread.setPriority(threadPriority);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) 
    {
        synchronized(this) 
        { 
    		// surfaceDestroyed clears the field, so after the surface goes away and comes back a
    		// new thread is built here.
    		if (renderThread == null)
    			createRenderThread();
            renderThread.setCore(core);
            renderThread.setRunning(true);
            renderThread.start();
            setFocusable(false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) 
    { 
        boolean retry = true;
        // Clearing running lets run() leave its loops, so the join returns; an interrupted join is
        // simply tried again until the thread has ended.
        renderThread.setRunning(false);
        while (retry) 
        { 
            try 
            { 
                renderThread.join();
                retry = false;
            } 
            catch (InterruptedException interruptedexception) { }
        }
      	// Dropped so that the next surfaceCreated creates a new thread rather than restarting this
      	// one.
      	renderThread = null;
    }

	// ===========================================================
    // Constructors
    // ===========================================================

    public GameView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        // The view registers itself for its own surface callbacks, which start and stop rendering;
        // the other constructor does the same.
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(false);
        threadPriority = Thread.MAX_PRIORITY;
    }

    public GameView(Context context) 
    {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        setFocusable(false);
        threadPriority = Thread.MAX_PRIORITY;
    }
}
