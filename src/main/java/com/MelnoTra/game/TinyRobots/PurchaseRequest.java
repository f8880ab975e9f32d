/*
 * Builds a REQUEST_PURCHASE bundle with the item id and, when given, the developer payload, and
 * sends it through BillingService.marketService. The returned PURCHASE_INTENT goes to
 * BillingDispatcher.forwardIntent, and the REQUEST_ID is returned. handleResponse passes the later
 * result to BillingDispatcher.notifyRequest.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

class PurchaseRequest extends BillingRequest {

	final BillingService service;
    public final String itemId;
    public final String developerPayload;

    
    public PurchaseRequest(BillingService service, String itemId,
            String developerPayload) {
        super(service, -1);
        this.service = service;
        this.itemId = itemId;
        this.developerPayload = developerPayload;
    }

    @Override
    protected long execute() throws RemoteException {
        Bundle request = makeRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", itemId);
        // Note that the developer payload is optional.
        if (developerPayload != null) {
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
        }
        Bundle response = BillingService.marketService.a(request);
        PendingIntent pendingIntent
                = (PendingIntent) response.getParcelable("PURCHASE_INTENT");
        // Without a purchase intent nothing is forwarded and NO_REQUEST_ID is returned.
        if (pendingIntent == null) {
            Log.e("BillingService", "Error with requestPurchase");
            return BillingConstants.NO_REQUEST_ID;
        }

        Intent intent = new Intent();
        BillingDispatcher.forwardIntent(pendingIntent, intent);

        // A missing REQUEST_ID also yields NO_REQUEST_ID, even though the intent was already
        // forwarded.
        long requestId = response.getLong("REQUEST_ID",
                BillingConstants.NO_REQUEST_ID);
        return requestId;
    }

    @Override
    protected void handleResponse(BillingResult response) {
        BillingDispatcher.notifyRequest(service, this, response);
    }
}
