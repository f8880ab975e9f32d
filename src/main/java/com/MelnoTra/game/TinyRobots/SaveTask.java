/*
 * Records one purchase in PurchaseDatabase and closes it, then passes the same details, plus the
 * value that record returned, to BillingDispatcher.observer if one is set.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;

class SaveTask implements Runnable {
    private final Context context;
    private final String name;
    private final String tag;
    private final PurchaseState purchaseState;
    private final long timestamp;
    private final String payload;

    SaveTask(Context context, String name, String tag, PurchaseState purchaseState, long timestamp, String payload) {
        this.context = context;
        this.name = name;
        this.tag = tag;
        this.purchaseState = purchaseState;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public void run() {
        PurchaseDatabase helper = new PurchaseDatabase(this.context);
        int responseCost = helper.record(this.name, this.tag, this.purchaseState, this.timestamp, this.payload);
        helper.close();
        // Holding the BillingDispatcher.class lock keeps the null check and the call on the same
        // observer, as long as any code that sets it takes the same lock.
        synchronized (BillingDispatcher.class) {
            if (BillingDispatcher.observer != null) {
                BillingDispatcher.observer.postPurchase(this.purchaseState, this.tag, responseCost, this.timestamp, this.payload);
            }
        }
    }
}
