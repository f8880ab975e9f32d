package com.MelnoTra.game.TinyRobots;

/**
 * When run, shows dialog 2 on the owner's activity.
 */
class DialogShowTask implements Runnable {
    final BillingObserver owner;

    DialogShowTask(BillingObserver observer) {
        this.owner = observer;
    }

    @Override
    public void run() {
        this.owner.activity2.showDialog(2);
    }
}
