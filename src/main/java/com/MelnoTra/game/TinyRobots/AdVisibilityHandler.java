/*
 * Shows or hides the shared ad view according to kMainRun.adVisible whenever any message arrives;
 * the message itself is ignored.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AdVisibilityHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		if (kMainRun.adView != null) {
			if (kMainRun.adVisible) {
				kMainRun.adView.setVisibility(View.VISIBLE);
			} else {
				kMainRun.adView.setVisibility(View.GONE);
			}
		}
	}
}
