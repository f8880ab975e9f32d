/*
 * A BillingRequest whose execute sends a CONFIRM_NOTIFICATIONS bundle with the given notification
 * ids through BillingService.marketService and returns the request id from the reply.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Bundle;
import android.os.RemoteException;

class ConfirmNotifications extends BillingRequest
{
	final BillingService service;
	final String[] notificationIds;
	
	public ConfirmNotifications(BillingService service, int startId, String[] notificationIds)
	{
		// BillingRequest keeps the start id; runPendingRequests reads it through getStartId to
		// pick the id for stopSelf.
		super(service, startId);
		this.service = service;
		this.notificationIds = notificationIds;
	}
	
	@Override
	protected long execute() throws RemoteException
	{
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notificationIds);
		// Needs marketService to be connected. A response without REQUEST_ID falls back to
		// NO_REQUEST_ID.
		Bundle response = BillingService.marketService.a(request);
		logResponse("confirmNotifications", response);
		return response.getLong("REQUEST_ID", BillingConstants.NO_REQUEST_ID);
	}
	
}
