/*
 * Connects the game's purchase flow to billing. register installs this as the dispatcher's
 * observer and starts setup, and requestPurchase sends a request through the billing service. The
 * dispatcher's callbacks turn results into listener messages, or into dialog codes posted to the
 * handler. When billing is supported it asks for transactions to be restored until a restore has
 * succeeded; when billing is unsupported it disables itself. The listener may be null, and each
 * message checks for that first.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;

public class BillingObserver extends BillingObserverBase
{
  private BillingService billingService;
  private PurchaseDatabase database;
  Activity activity2;
  /**
   * Item of the last request made while enabled. Cancel, refund and confirm-OK messages name this
   * item rather than the item in the callback.
   */
  private String pendingItem;
  private String publicKey = null;
  private MessageHandler listener = null;
  /**
   * Cleared by onBillingSupported(false). While false, purchases show dialog 2 and startSetup does
   * nothing.
   */
  private boolean enabled = true;
  private Handler handler2;

  /**
   * The dialog is built by DialogShowTask on the handler's thread, not on the caller's thread.
   */
  private void postToHandler(int code) {
	    handler2.post(new DialogShowTask(this, code));
  }

  /**
   * Transactions are restored only until a restore has succeeded once, because onRestoreResult
   * stores the flag.
   */
  private void checkDatabase() {
    SharedPreferences settings = activity2.getPreferences(0);
    boolean dbReady = settings.getBoolean("db_initialized", false);
    if (!dbReady)
    {
      billingService.restoreTransactions();
    }
  }

  /**
   * Passes the _id of every row in the item query to the listener's showDebug. The cursor is
   * closed in finally even if the column lookup throws, and a null cursor is skipped.
   */
  final void restoreOwnedItems()
  {
    Cursor result = database.queryItems();
    if (result != null)
    {
      try
      {
        int idCol = result.getColumnIndexOrThrow("_id");
        while (result.moveToNext())
        {
          String itemId = result.getString(idCol);
          if (listener != null) {
            listener.showDebug(itemId);
          }
        }
      } finally {
        result.close();
      }
    }
  }

  public BillingObserver(Activity activity, Handler handler, 
		  BillingService service, PurchaseDatabase purchaseDatabase) { 
	  super(activity, handler);
    this.activity2 = activity;
    this.billingService = service;
    this.database = purchaseDatabase;
    this.handler2 = handler;
  }

  /**
   * Setup starts only after the observer is installed, and it still does nothing while the
   * observer is disabled.
   */
  public void register()
  {
    BillingDispatcher.setObserver(this);
    startSetup();
  }

  public void setListener(MessageHandler purchaseListener)
  {
    this.listener = purchaseListener;
  }

  /**
   * PURCHASED and any state other than CANCELED or REFUNDED produce no message. CANCELED gives a
   * warning and REFUNDED gives info, both for pendingItem rather than productId.
   */
  @Override
  public void onPurchaseResult(PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload)
  {
    if (purchaseState != PurchaseState.PURCHASED)
    {
      if (purchaseState == PurchaseState.CANCELED)
      {
        if (this.listener != null)
          this.listener.showWarning(this.pendingItem);
      }
      else if ((purchaseState == PurchaseState.REFUNDED) && 
        (this.listener != null))
        this.listener.showInfo(this.pendingItem);
    }
  }

  @Override
  public void onRestoreResult(RestoreTransactionsRequest request, BillingResult result)
  {
    if (result == BillingResult.RESULT_OK)
    {
      SharedPreferences settings = activity2.getPreferences(0);
      SharedPreferences.Editor msg = settings.edit();
      // commit writes synchronously, so the flag is stored before this callback returns.
      msg.putBoolean("db_initialized", true);
      msg.commit();
    }
  }

  /**
   * OK shows a message for pendingItem. A user cancel shows an error, and any other result shows
   * info, both for the request's own itemId.
   */
  @Override
  public void onConfirmResult(PurchaseRequest purchaseRequest, BillingResult result)
  {
    if (result == BillingResult.RESULT_OK)
    {
      if (this.listener != null)
        this.listener.showMessage(this.pendingItem);
    }
    else if (result == BillingResult.RESULT_USER_CANCELED)
    {
      if (this.listener != null)
        this.listener.showError(purchaseRequest.itemId);
    }
    else if (this.listener != null)
      this.listener.showInfo(purchaseRequest.itemId);
  }

  /**
   * pendingItem is set only when enabled. A disabled observer shows dialog 2, a request that
   * cannot reach the market dialog 1; either way the listener is told the purchase failed.
   */
  public void requestPurchase(String itemId)
  {
    if (!this.enabled) {
      postToHandler(2);
    }
    else {
      this.pendingItem = itemId;
      // A true return ends the call here without telling the listener; only a false return falls
      // through.
      if (this.billingService.requestPurchase(itemId, this.publicKey))
        return;
      postToHandler(1);
    }
    if (this.listener != null)
      this.listener.showInfo(itemId);
  }

  @Override
  public void onBillingSupported(boolean supported)
  {
    // When billing is unsupported, later requestPurchase calls show dialog 2 and report failure.
    if (supported)
      checkDatabase();
    else
      setEnabled(false);
  }

  public void unregister()
  {
    BillingDispatcher.clearObserver(this);
  }

  public void setEnabled(boolean enable)
  {
    this.enabled = enable;
  }

  public void startSetup() {
    if (this.enabled)
      new Thread(new ScreenRefreshTask(this)).start();
  }

	
}
