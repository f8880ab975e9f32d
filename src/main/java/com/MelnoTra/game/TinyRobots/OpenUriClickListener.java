package com.MelnoTra.game.TinyRobots;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the URI with an ACTION_VIEW intent, then clears the shop's waiting flag. The button
 * pressed is ignored.
 */
class OpenUriClickListener implements DialogInterface.OnClickListener {

    final kMainRun activity;
    private final Uri uri;

    OpenUriClickListener(final kMainRun activity, final Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.activity.startActivity(new Intent("android.intent.action.VIEW", this.uri));
        Graphics.store.loading = false;
    }
}
