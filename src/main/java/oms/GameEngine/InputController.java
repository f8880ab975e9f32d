/*
 * Buffers touch and key input from the event side and publishes it once a frame. addPress,
 * addRelease and addMove store offset-corrected points in up to 20 slots each and raise a
 * one-element flag. swapBuffers turns each flag into its was* field, copies the points into the
 * prev* arrays and empties the counts. keyDown marks a fresh press, and update turns it into a
 * one-frame keyPressed entry. The adders and both per-frame calls take the object's lock.
 */
package oms.GameEngine;

/**
 * Collects press, release and move points and key presses between frames; the UI thread adds them
 * and the game thread publishes them once a frame with update and processEvents.
 */
public class InputController
{
	// ----------------
	// Variables
	// ----------------

	public boolean      active = false;
	public boolean      hasPendingInput = false;
	// While set, events are dropped as they come and nothing is published.
	public volatile boolean suspended = false;

	// Centring offset subtracted from every touch point
	private int         offsetX = 0;
	private int         offsetY = 0;

	// Keys held down, keys pressed since the last update, and keys published for this frame
	private boolean[]   keyHeld = new boolean[512];
	private boolean[]   keyDown = new boolean[512];
	private boolean[]   keyPressed = new boolean[512];

	public boolean      wasPressed = false; 
	public int          lastX = 0;
	public int          lastY = 0;

	public boolean      wasReleased = false;
	public int          releaseX = 0;
	public int          releaseY = 0;

	public boolean      wasMoved = false;
	public int          moveX = 0;
	public int          moveY = 0;

	/**
	 * Counts of valid entries in the prev* arrays from the last swap, and of points added since
	 * then. Each count is at most 20.
	 */
	public int          prevPressCount = 0;
	public int          pressCount = 0;
	public int          prevReleaseCount = 0;
	public int          releaseCount = 0;
	public int          prevMoveCount = 0;
	public int          moveCount = 0;

	/**
	 * One-element flags: 1 once any event of that kind arrived since the last swapBuffers, and 0
	 * after the swap.
	 */
	public int[]        pressFlag = new int[1];
	public int[]        pressXs = new int[20];
	public int[]        pressYs = new int[20];
	/**
	 * The previous frame's points, copied by swapBuffers. Only the first prev*Count entries are
	 * from that frame.
	 */
	public int[]        prevPressXs = new int[20];
	public int[]        prevPressYs = new int[20];

	public int[]        releaseFlag = new int[1];
	public int[]        releaseXs = new int[20];
	public int[]        releaseYs = new int[20];
	public int[]        prevReleaseXs = new int[20];
	public int[]        prevReleaseYs = new int[20];

	public int[]        moveFlag = new int[1];
	public int[]        moveXs = new int[20];
	public int[]        moveYs = new int[20];
	public int[]        prevMoveXs = new int[20];
	public int[]        prevMoveYs = new int[20];

	// ----------------
	// Constructor
	// ----------------

	public InputController()
	{
		pressFlag[0] = 0;
		moveFlag[0] = 0;

		for (int i = 0; i < 20; i++)
		{
			pressXs[i] = 0;
			pressYs[i] = 0;
			prevPressXs[i] = 0;
			prevPressYs[i] = 0;

			moveXs[i] = 0;
			moveYs[i] = 0;
			prevMoveXs[i] = 0;
			prevMoveYs[i] = 0;
		}

		releaseFlag[0] = 0;
		for (int i = 0; i < 20; i++)
		{
			releaseXs[i]     = 0;
			releaseYs[i]     = 0;
			prevReleaseXs[i] = 0;
			prevReleaseYs[i] = 0;
		}
	}

	// ----------------
	// Methods
	// ----------------

	/**
	 * First per-frame call: publishes the keys pressed since the previous frame.
	 */
	public synchronized void update()
	{
		for (int i = 0; i < keyDown.length; i++)
		{
			// suspended is checked again at publish time, so presses recorded before suspension
			// was set are dropped too.
			keyPressed[i] = keyDown[i] && !suspended;
			keyDown[i] = false;
		}
	}

	/**
	 * Second per-frame call: publishes the touches added since the previous frame.
	 */
	public synchronized void processEvents()
	{
		swapBuffers();
	}

	public boolean isKeyPressed(int keyCode)
	{
		// Codes outside 0 to 511, such as -1 or 512, return false instead of throwing. Reads
		// without the lock and sees what the last update published.
		return (keyCode >= 0) && (keyCode < keyPressed.length) && keyPressed[keyCode];
	}

	/**
	 * A held key repeats keyDown; only the first one after keyUp counts as a press.
	 */
	public synchronized void keyDown(int keyCode)
	{
		// Example: Back held down delivers keyDown three times before keyUp. Only the first sets
		// keyDown, so update publishes a single press.
		if (suspended || (keyCode < 0) || (keyCode >= keyHeld.length))
			return;
		if (!keyHeld[keyCode])
			keyDown[keyCode] = true;
		keyHeld[keyCode] = true;
	}

	public synchronized void keyUp(int keyCode)
	{
		if ((keyCode >= 0) && (keyCode < keyHeld.length))
			keyHeld[keyCode] = false;
	}

	/**
	 * Affects only points added later; stored points keep the offset they were taken with.
	 */
	public synchronized void setOffset(int x, int y)
	{
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Drops the touches added since the last frame, so a touch in progress is not handed on.
	 */
	public synchronized void cancel()
	{
		// The slot contents stay, but with the counts at zero the next adders overwrite them from
		// slot 0.
		pressFlag[0] = 0;
		releaseFlag[0] = 0;
		moveFlag[0] = 0;
		pressCount = 0;
		releaseCount = 0;
		moveCount = 0;
	}

	/**
	 * Drops every touch and key press not yet published, and the key press this frame published
	 * (a menu that closes on Back leaves it to no one under it).
	 */
	public synchronized void clear()
	{
		cancel();
		for (int i = 0; i < keyDown.length; i++)
		{
			keyDown[i] = false;
			keyPressed[i] = false;
		}
	}

	/**
	 * Forgets what the last frame published.
	 */
	public synchronized void reset()
	{
		// Leaves points and key presses added since the last frame untouched, so they still
		// publish at the next update and processEvents.
		wasPressed = false;
		wasReleased = false;
		wasMoved = false;
		for (int i = 0; i < keyPressed.length; i++)
			keyPressed[i] = false;
	}

	/**
	 * Takes no lock of its own; called through processEvents, it runs under the lock the adders
	 * use.
	 */
	public void swapBuffers()
	{
		// Call once per frame; the was* flags reflect only events added since the previous call.
		if (pressFlag[0] == 1)
			wasPressed = true;
		else
			wasPressed = false;

		// Press and move report the frame's first point, but release reports its last. Press slots
		// are never zeroed, so with no new press lastX keeps the old first point. Release and move
		// slots are zeroed, so they report 0.
		lastX = pressXs[0];
		lastY = pressYs[0];

		pressFlag[0] = 0;
		for (int i = 0; i < pressCount; i++)
		{
			prevPressXs[i] = pressXs[i];
			prevPressYs[i] = pressYs[i];
		}
		prevPressCount = pressCount;
		pressCount = 0;

		if (releaseFlag[0] == 1)
			wasReleased = true;
		else
			wasReleased = false;
		releaseFlag[0] = 0;

		// Example: three releases in one frame give releaseX = releaseXs[2], the last finger
		// lifted.
		if (releaseCount > 0)
		{ 
			releaseX = releaseXs[releaseCount-1];
			releaseY = releaseYs[releaseCount-1];
		}
		else
		{
			releaseX = releaseXs[0];
			releaseY = releaseYs[0];
		}

		for (int i = 0; i < releaseCount; i++)
		{
			prevReleaseXs[i] = releaseXs[i];
			prevReleaseYs[i] = releaseYs[i];
			releaseXs[i]     = 0;
			releaseYs[i]     = 0;
		}
		prevReleaseCount = releaseCount;
		releaseCount = 0;

		if (moveFlag[0] == 1)
			wasMoved = true;
		else
			wasMoved = false;
		moveX = moveXs[0];
		moveY = moveYs[0];

		moveFlag[0] = 0;
		for (int i = 0; i < moveCount; i++)
		{
			prevMoveXs[i] = moveXs[i];
			prevMoveYs[i] = moveYs[i]; 
			moveXs[i] = 0;
			moveYs[i] = 0;
		}
		prevMoveCount = moveCount;
		moveCount = 0;
	}

	public synchronized void addPress(int x, int y)
	{
		// While suspended the point is lost, not deferred.
		if (suspended)
			return;
		x -= offsetX;
		y -= offsetY;
		pressFlag[0] = 1;
		hasPendingInput = true;
		// Beyond 20 points per frame the coordinates are dropped, but the flag is still set.
		if (pressCount < 20)
		{
			pressXs[pressCount]   = x;
			pressYs[pressCount++] = y;
		}
	}

	public boolean isPressed()
	{
		return wasPressed;
	}

	public int getLastX()
	{
		return lastX;
	}

	public int getLastY()
	{
		return lastY;
	}

	public synchronized void addRelease(int x, int y)
	{
		if (suspended)
			return;
		x -= offsetX;
		y -= offsetY;
		releaseFlag[0] = 1;
		hasPendingInput = true;
		// Same 20-slot cap as presses; extra releases still set the flag.
		if (releaseCount < 20)
		{
			releaseXs[releaseCount] = x;
			releaseYs[releaseCount++] = y;
		}
	}

	public synchronized void addMove(int x, int y)
	{
		if (suspended)
			return;
		x -= offsetX;
		y -= offsetY;
		moveFlag[0] = 1;
		hasPendingInput = false;
		if (moveCount < 20)
		{ 
			moveXs[moveCount]   = x;
			moveYs[moveCount++] = y;
		}
	}

	public boolean isReleased()
	{
		return wasReleased;
	}

	public int getReleaseX()
	{
		return releaseX;
	}

	public int getReleaseY()
	{
		return releaseY;
	}

	public boolean isMoved()
	{
		return wasMoved;
	}

	public int getMoveX()
	{
		return moveX;
	}

	public int getMoveY()
	{
		return moveY;
	}
}
