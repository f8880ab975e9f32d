/*
 * Static relay between the billing code and a single registered observer. Each notify method
 * passes its result on to the current observer, or drops it when no observer is set. Purchase
 * results are not relayed; they go to a SaveTask running on a new thread.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class BillingDispatcher {
  static BillingObserverBase observer;

  /**
   * Without an observer the intent is dropped and nothing is started.
   */
  public static void forwardIntent(PendingIntent pendingIntent, Intent intent) {
    if (observer != null)
      observer.startIntent(pendingIntent, intent);
  }

  public static void postPurchaseTask(Context context, PurchaseState purchaseState, String itemId, String orderId, long time, String payload) {
    // Each call starts its own thread and does not wait for it, so several saves can run at once.
    new Thread(new SaveTask(context, orderId, itemId, purchaseState, time, payload)).start();
  }

  public static void notifyRestore(Context context, RestoreTransactionsRequest request, BillingResult result) {
    if (observer != null)
      observer.onRestoreResult(request, result);
  }

  public static void notifyRequest(Context context, PurchaseRequest request, BillingResult result) {
    if (observer != null)
      observer.onConfirmResult(request, result);
  }

  public static void notifySupported(boolean supported) {
    if (observer != null)
      observer.onBillingSupported(supported);
  }

  /**
   * Replaces any earlier observer, so only the most recent one receives callbacks.
   */
  public static synchronized void setObserver(BillingObserverBase newObserver) {
    observer = newObserver;
  }

  public static synchronized void clearObserver(BillingObserverBase oldObserver)
  {
    observer = null;
  }

	
}
