package com.MelnoTra.game.TinyRobots;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final kMainRun owner;

    MainHandler(kMainRun kmainrun) {
        this.owner = kmainrun;
    }

    /**
     * Ignores the message's what and contents. Each delivered message runs one owner.showAd() on
     * this handler's thread.
     */
    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        this.owner.showAd();
    }
}
