/*
 * Runnable that, when run, calls restoreOwnedItems on its owning BillingObserver.
 */
package com.MelnoTra.game.TinyRobots;

class ScreenRefreshTask implements Runnable {
    final BillingObserver owner;

    ScreenRefreshTask(BillingObserver observer) {
        this.owner = observer;
    }

    @Override
    public void run() {
        this.owner.restoreOwnedItems();
    }
}
