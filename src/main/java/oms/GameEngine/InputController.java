package oms.GameEngine;

/**
 * Collects press, release and move points between frames. swapBuffers publishes them as the
 * previous frame's values and clears the counters.
 */
public class TouchInput
{
	// ----------------
	// Variables
	// ----------------

	public boolean      active = false;
	public boolean      hasPendingInput = false;

	public boolean      wasPressed = false; 
	public int          lastX = 0;
	public int          lastY = 0;

	public boolean      wasReleased = false;
	public int          releaseX = 0;
	public int          releaseY = 0;

	public boolean      wasMoved = false;
	public int          moveX = 0;
	public int          moveY = 0;

	public int          prevPressCount = 0;
	public int          pressCount = 0;
	public int          prevReleaseCount = 0;
	public int          releaseCount = 0;
	public int          prevMoveCount = 0;
	public int          moveCount = 0;

	public int[]        pressFlag = new int[1];
	public int[]        pressXs = new int[20];
	public int[]        pressYs = new int[20];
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

	public TouchInput()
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

	public void addPress(int x, int y)
	{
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

	public void addRelease(int x, int y)
	{
		releaseFlag[0] = 1;
		hasPendingInput = true;
		if (releaseCount < 20)
		{
			releaseXs[releaseCount] = x;
			releaseYs[releaseCount++] = y;
		}
	}

	public void addMove(int x, int y)
	{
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
