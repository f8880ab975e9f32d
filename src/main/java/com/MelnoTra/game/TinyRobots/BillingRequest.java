/*
 * Base of the market requests. Subclasses build the call in execute, and this class sends it
 * through BillingService's shared marketService and records it in requestMap by id. On a
 * RemoteException it drops the connection, so the next run binds again. makeRequestBundle gives
 * each call the method name, API version 1 and the package name.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * One request to the market service. run() sends it at once when the service is connected, or
 * binds and queues it in BillingService.pendingRequests until onServiceConnected drains the queue.
 */
abstract class BillingRequest
{
	private final BillingService service;
	private final int startId;
	protected long requestId;
	
	BillingRequest(BillingService service, int startId)
	{
		this.service = service;
		this.startId = startId;
	}
	
	int getStartId()
	{
		return startId;
	}
	
	/**
	 * False only when the request can neither be sent nor queued because the bind failed.
	 */
	boolean run()
	{
		if(sendIfConnected())
		{
			return true;
		}
		if(service.bindMarketService())
		{
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the request if the service is connected, and keeps it under its request id until the
	 * response arrives. False when it was not sent.
	 */
	boolean sendIfConnected()
	{
		if(null != BillingService.marketService)
		{
			try
			{
				requestId = execute();
				// A negative id such as NO_REQUEST_ID still counts as sent but is not mapped, so
				// no response is ever matched to it.
				if(requestId >= 0)
				{
					BillingService.requestMap.put(requestId, this);
				}
				return true;
			}
			catch(RemoteException e)
			{
				// After onError the request reports false, so run goes on to bind and queue it.
				onError(e);
			}
		}
		return false;
	}
	
	protected abstract long execute() throws RemoteException;
	
	protected void handleResponse(BillingResult response)
	{
	}
	
	protected void onError(RemoteException e)
	{
		Log.w("BillingService", "remote billing service crashed");
		// Clearing marketService makes the next sendIfConnected go straight to binding.
		BillingService.marketService = null;
	}
	
	protected Bundle makeRequestBundle(String method)
	{
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}
	
	protected void logResponse(String method, Bundle response)
	{
		Log.i("BillingService", method + " received " + BillingResult.fromIndex(response.getInt("RESPONSE_CODE")));
	}
}
