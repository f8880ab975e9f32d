package com.MelnoTra.game.TinyRobots;

/**
 * When run, shows the dialog with the given id on the owner's activity.
 */
class DialogShowTask implements Runnable {
    final BillingObserver owner;
    private final int dialogId;

    DialogShowTask(BillingObserver observer, int dialogId) {
        this.owner = observer;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        this.owner.activity2.showDialog(this.dialogId);
    }
}
