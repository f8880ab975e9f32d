/*
 * Re-applies the owner's ad layout through updateAdLayout on every message, whatever the message
 * holds.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final kMainRun owner;
	
	UpdateHandler(kMainRun runner) {
		owner = runner;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		owner.updateAdLayout();
	}
}
