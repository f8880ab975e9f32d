package com.MelnoTra.game.TinyRobots;

import android.content.DialogInterface;

/**
 * OK button handler. It only clears the shop's waiting flag.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final kMainRun owner;

	DialogDismissListener(kMainRun main) {
		owner = main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Graphics.store.loading = false;
	}
}
