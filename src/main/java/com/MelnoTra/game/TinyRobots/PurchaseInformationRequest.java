/*
 * Sends GET_PURCHASE_INFORMATION through BillingService.marketService with a fresh nonce and the
 * notification ids. The nonce is registered before the call and removed again if the call throws
 * RemoteException, so only requests that went out leave a nonce for PurchaseParser to accept.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the market for the purchase states behind the given notifications; they arrive as a
 * PURCHASE_STATE_CHANGED broadcast carrying this request's nonce.
 */
class PurchaseInformationRequest extends BillingRequest
{
	final String[] notifyIds;
	long nonce;
	
	public PurchaseInformationRequest(BillingService service, int startId, String[] notifyIds)
	{
		super(service, startId);
		this.notifyIds = notifyIds;
	}
	
	@Override
	protected long execute() throws RemoteException
	{
		this.nonce = NonceManager.generateNonce();
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", this.nonce);
		request.putStringArray("NOTIFY_IDS", notifyIds);
		Bundle response = BillingService.marketService.a(request);
		logResponse("getPurchaseInformation", response);
		// A missing REQUEST_ID gives NO_REQUEST_ID, so the request is not mapped.
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}
	
	@Override
	protected void onError(RemoteException e)
	{
		super.onError(e);
		NonceManager.removeNonce(this.nonce);
	}
}
