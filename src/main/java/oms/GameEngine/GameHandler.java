/*
 * Message handler bound to a GameView; every message it receives is ignored.
 */
package oms.GameEngine;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler
{
	final GameView view;

	GameHandler(GameView gameView)
	{
		super();
		view = gameView;
	}

	@Override
	public void handleMessage(Message msg)
	{ 
	}	
}
