/*
 * Base for the game's purchase listeners: subclasses receive billing support, confirmation,
 * purchase and restore results, and this class gives them two shared services. startIntent opens
 * the market's purchase screen through the activity, preferring a startIntentSender found by
 * reflection and otherwise sending the PendingIntent. postPurchase moves purchase results onto the
 * observer's handler. The lookup runs once in the constructor, so the launch path stays fixed for
 * the observer's life.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class BillingObserverBase {
    /**
     * Parameter types of Activity.startIntentSender(IntentSender, Intent, int, int, int), which is
     * looked up by reflection.
     */
    private static final Class[] SIGNATURE = {IntentSender.class, Intent.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
    private final Activity activity;
    private final Handler handler;
    /**
     * One array reused for every reflective call and filled completely before each invoke.
     */
    private Object[] invokeArgs = new Object[5];
    private Method startIntentSenderMethod;

    public abstract void onBillingSupported(boolean supported);

    public abstract void onConfirmResult(PurchaseRequest purchaseRequest, BillingResult billingResult);

    public abstract void onPurchaseResult(PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload);

    public abstract void onRestoreResult(RestoreTransactionsRequest restoreTransactionsRequest, BillingResult billingResult);

    /**
     * activity is the target of both launch paths, and handler is the thread that purchase results
     * are posted to; neither is checked for null.
     */
    public BillingObserverBase(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        lookupStartIntentSender();
    }

    /**
     * Leaves the method null when the activity does not expose it, so startIntent falls back to
     * PendingIntent.send.
     */
    private void lookupStartIntentSender() {
        try {
            this.startIntentSenderMethod = this.activity.getClass().getMethod("startIntentSender", SIGNATURE);
        } catch (SecurityException e) {
            this.startIntentSenderMethod = null;
        } catch (NoSuchMethodException e2) {
            this.startIntentSenderMethod = null;
        }
    }

    /**
     * Failures are only logged. A failed reflective call returns without trying
     * PendingIntent.send.
     */
    void startIntent(PendingIntent intent, Intent intentInfo) {
        if (this.startIntentSenderMethod != null) {
            try {
                this.invokeArgs[0] = intent.getIntentSender();
                // intentInfo is the fill-in intent, and the three ints are flagsMask, flagsValues
                // and extraFlags, all 0 so the intent's own flags are used unchanged.
                this.invokeArgs[1] = intentInfo;
                this.invokeArgs[2] = 0;
                this.invokeArgs[3] = 0;
                this.invokeArgs[4] = 0;
                this.startIntentSenderMethod.invoke(this.activity, this.invokeArgs);
                return;
            } catch (Exception e) {
                Log.e("PurchaseObserver", "error starting activity", e);
                return;
            }
        }
        try {
            // Used only when the activity has no startIntentSender; sends with code 0, with
            // intentInfo filled in.
            intent.send(this.activity, 0, intentInfo);
        } catch (PendingIntent.CanceledException e2) {
            Log.e("PurchaseObserver", "error starting activity", e2);
        }
    }

    /**
     * Wraps the result in a DeferredCall and posts it to the handler, so it runs on the handler's
     * thread instead of the caller's.
     */
    void postPurchase(PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload) {
        this.handler.post(new DeferredCall(this, purchaseState, productId, quantity, purchaseTime, developerPayload));
    }
}
