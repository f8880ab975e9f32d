package oms.GameEngine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Ties the scene, sound, input and resource managers together. scaleX, scaleY and decodeOptions
 * are static and shared by all instances.
 */
public class GameCore
{
    // Scaling parameters
    public static float             scaleX = 1.0f;
    public static float             scaleY = 1.0f;

	// Scene manager
	public SceneManager             sceneManager;

	// Sound manager
	public SoundManager             soundManager;

	// User input processor
	public InputController          input;

	// Resource manager
	public ResourceManager          resourceManager;

	// State holder
	public StateHolder              stateHolder;

	// Application variables
	public Thread                   thread;
    private Context                 context = null;
	private Activity                activity;
    public GameView                 view;
    public Bitmap                   backBuffer;

    // Current display dimensions
    public int                      screenWidth;
	public int                      screenHeight;
	public float                    screenScale;

    // Game loop state
	public int                      lastFrameMs;
	public volatile boolean         running;
	public int				        frameCount;
	private int                     frameDelayMs;
    private int                     skipFrames;

	public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * The scene manager is built from the layer count and its sprite and image capacities. The
	 * screen size is then set to 320x480 until configure or setScreenSize runs.
	 */
	public GameCore(Context c, int layerCount, int maxSprites, int maxImages)
	{
		// Store application reference
		context = c;
		
		// Sound manager
        sceneManager = null;
        soundManager = new SoundManager(context);

        // User input handling
        input = new InputController();

        // Main engine classes
		ensureScene(layerCount, maxSprites, maxImages);

		resourceManager = new ResourceManager(sceneManager);
		stateHolder = new StateHolder();

		// 33 ms per frame, about 30 frames a second.
		setFrameDelay(33);
		lastFrameMs = 0;
		frameCount  = 0;

		screenWidth  = 320;
		screenHeight = 480;
		screenScale  = 1.0f;

		view = null;
		thread = null;
		backBuffer = null;

		running = true;
		skipFrames = 0;
		
		// Set default bitmap decode options
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = false;
	}

	private void ensureScene(int layerCount, int maxSprites, int maxImages)
	{
		if (sceneManager == null)
			sceneManager = new SceneManager(context, layerCount, maxSprites, maxImages);		
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void setScale(float sx, float sy)
	{
		scaleX = sx;
		scaleY = sy;
	}

	public void setFrameDelay(int ms)
	{
		frameDelayMs = ms;
	}

	public void setScreenSize(int w, int h)
	{
		screenWidth = w;
		screenHeight = h;
		sceneManager.setScreenSize(w, h);
	}

	public void configure(int w, int h, float scale)
	{
		screenWidth  = w;
		screenHeight = h;
		screenScale  = scale;

		// Centres a 320x480 layout on the given screen and then resets scale to 1:1; 480x800 gives
		// offsets 80 and 160.
		int offsetX = (screenWidth  - 320) / 2;
		int offsetY = (screenHeight - 480) / 2;

		resize(offsetX, offsetY);
	    setScale(1.0f, 1.0f);
	}

	public void setActivity(Activity a)
	{
		activity = a;
	}

	public void drawScene(Canvas c)
	{
		sceneManager.draw(c);
	}

	public void setThread(Thread thread)
	{
		this.thread = thread;
	}

	public void setView(GameView gameView)
	{
		this.view = gameView;
	}

	void drawSceneWithOffset(GameCore core, Canvas c, int offsetY)
	{
		sceneManager.drawWithOffset(core, c, offsetY);
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}

	public Context getContext()
	{
		return context;
    }

	/**
	 * Calls stepFadeIn again, advancing one frame each time, until it reports completion. Input is
	 * cleared afterwards so presses made during loading are dropped.
	 */
	public void fadeIn(int speed)
	{
		System.gc();

		boolean repeat = true;
		while (repeat)
		{
			if (sceneManager.stepFadeIn(speed))
				repeat = false;
			updateFrame();
		}
		input.clear();
		input.reset();
    }

	public void resize(int offsetX, int offsetY)
	{
		// Setup global screen offset
		input.setOffset(offsetX, offsetY);

		// Resize managers
		sceneManager.setOffset(offsetX, offsetY);
		GameCanvas.setOffset(offsetX, offsetY);
    }

	public SceneManager getSceneManager()
	{
		return sceneManager;
    }

	public void fadeOut(int speed)
	{
		System.gc();

		boolean repeat = true;
		while (repeat)
		{
			if (sceneManager.stepFadeOut(speed))
				repeat = false;
			updateFrame();
		}
		input.clear();
		input.reset();
    }

	public SoundManager getSoundManager()
	{
		return soundManager;
	}

	public InputController getInput()
	{
		return input;
    }

    /**
     * After suspend, input stays suspended while skipFrames counts down, and is re-enabled once it
     * reaches zero. Once setRunning(false) has been called, the calling game thread ends here.
     */
    public void updateFrame()
    {
        if (!running)
            throw new ThreadDeath();
        if (skipFrames > 0)
    	    --skipFrames;
        else
            input.suspended = false;
    	if (sceneManager != null)
    	{
            sceneManager.update();    	
	        if (view != null)
	        {
			    // With a view attached, the caller is blocked in half-frame sleeps while the scene
			    // is busy.
			    while ((sceneManager != null) && (sceneManager.isBusy()))
			    {
			    	try
				    {
			    		Thread.sleep(frameDelayMs >> 1);
			    	}
			    	catch (InterruptedException e)
			    	{
				    	e.printStackTrace();
			    	}
	    		}
	        }
    	}
        ++frameCount;
    }

	/**
	 * Input stays suspended for the next 10 updateFrame calls, and the scene is marked inactive.
	 */
	public void suspend()
	{
    	input.suspended = true;
    	input.cancel();

		skipFrames = 10;
    	sceneManager.active = false;

    	if (soundManager != null)
    	    soundManager.pauseAll();
    }

	/**
	 * Undoes suspend: the scene is drawn again and paused sounds go on; input comes back as
	 * updateFrame counts down.
	 */
	public void resume()
	{
		sceneManager.active = true;
		if (soundManager != null)
			soundManager.resumeAll();
	}

	public void stopSounds()
	{
    	if (soundManager != null)
    	    soundManager.stopAll();
    }

	public int getFrameDelay()
    {
    	return frameDelayMs;
    }

	/**
	 * Polled by the render thread, which waits while this returns false.
	 */
	public boolean isSceneRunning()
	{
	    return sceneManager.isRunning();
	}
}
