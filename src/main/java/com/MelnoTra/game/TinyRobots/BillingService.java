/*
 * Runs in-app billing work for the game as an Android service. Intents reach handleCommand through
 * onStart, which picks by action: confirm notifications, ask for purchase information, parse
 * changed purchase states, or route a response code to its waiting request. The static
 * pendingRequests queue and requestMap are shared by every instance. onServiceConnected stores the
 * bound interface in marketService and drains the queue, and runPendingRequests binds again
 * whenever a request cannot be sent. Each public request method builds a BillingRequest subclass
 * around this service and runs it.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

// Service that binds to the Android Market billing service and runs queued billing requests
public class BillingService extends Service implements ServiceConnection
{
	static com.a.a.a.b marketService;
	/**
	 * Requests waiting to be sent. The head is removed only after it was sent, so order is kept
	 * across rebinds.
	 */
	static LinkedList pendingRequests = new LinkedList();
	/**
	 * dispatchResponse looks a request up here by the id a RESPONSE_CODE intent carries, and
	 * removes the entry.
	 */
	static HashMap requestMap = new HashMap();
	
	private void handlePurchaseStateChanged(int start, String data, String sig)
	{
		ArrayList data2 = PurchaseParser.parse(data);
		// A null result from the parser ends handling: no purchase is posted and nothing is
		// confirmed.
		if(null != data2)
		{
			ArrayList ref = new ArrayList();
			for(PurchaseData item : (ArrayList<PurchaseData>) data2)
			{
				if(null != item.notificationId)
				{
					ref.add(item.notificationId);
				}
				BillingDispatcher.postPurchaseTask(this, item.purchaseState, item.productId, item.orderId, item.purchaseTime, item.developerPayload);
			}
			// All ids from one intent go out in a single confirmation under the same start id.
			if(!ref.isEmpty())
			{
				confirmNotifications(start, (String[]) ref.toArray(new String[ref.size()]));
			}
		}
	}
	
	private void dispatchResponse(long requestId, BillingResult response)
	{
		BillingRequest request = (BillingRequest) requestMap.get(requestId);
		if(null != request)
		{
			request.handleResponse(response);
		}
		// The id is removed even when no request matched, so an unknown id or the default -1
		// leaves no entry behind.
		requestMap.remove(requestId);
	}
	
	private boolean confirmNotifications(int start, String[] notifyIds)
	{
		return (new ConfirmNotifications(this, start, notifyIds)).run();
	}
	
	private boolean requestPurchaseInformation(int start, String[] notifyIds)
	{
		return (new PurchaseInformationRequest(this, start, notifyIds)).run();
	}
	
	final boolean bindMarketService()
	{
		try
		{
			// True only means the bind was accepted; the
			// connection arrives later in onServiceConnected.
			if(bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE))
			{
				return true;
			}
			Log.e("BillingService", "Could not bind to service.");
		}
		catch(SecurityException securityexception)
		{
			Log.e("BillingService", (new StringBuilder()).append("Security exception: ").append(securityexception).toString());
		}
		return false;
	}
	
	private void runPendingRequests()
	{
		int startId = -1;
		BillingRequest request;
		// peek is used rather than poll, so a request that cannot be sent stays at the head. The
		// loop then binds and returns, and onServiceConnected runs the queue again later.
		while(null != (request = (BillingRequest) pendingRequests.peek()))
		{
			if(request.sendIfConnected())
			{
				pendingRequests.remove();
				if(startId < request.getStartId())
				{
					startId = request.getStartId();
				}
			}
			else
			{
				bindMarketService();
				return;
			}
		}
		// Example: sent requests with start ids 3 and 5 give stopSelf(5). A value of -1 means
		// nothing was sent, so the service keeps running.
		if(startId >= 0)
		{
			stopSelf(startId);
		}
	}
	
	public void attachContext(Context context)
	{
		attachBaseContext(context);
	}
	
	public void handleCommand(Intent intent, int startId)
	{
		String action = intent.getAction();
		if("com.MelnoTra.game.TinyRobots.CONFIRM_NOTIFICATION".equals(action))
		{
			confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
		}
		else if("com.MelnoTra.game.TinyRobots.GET_PURCHASE_INFORMATION".equals(action))
		{
			requestPurchaseInformation(startId, new String[] { intent.getStringExtra("notification_id") });
		}
		else if("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
		{
			handlePurchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"), intent.getStringExtra("inapp_signature"));
		}
		else if("com.android.vending.billing.RESPONSE_CODE".equals(action))
		{
			// Missing extras give id -1 and RESULT_ERROR's ordinal, so a bare intent is routed as
			// an error for id -1.
			long requestId = intent.getLongExtra("request_id", -1L);
			int responseCodeIndex = intent.getIntExtra("response_code", BillingResult.RESULT_ERROR.ordinal());
			BillingResult responseCode = BillingResult.fromIndex(responseCodeIndex);
			dispatchResponse(requestId, responseCode);
		}
	}
	
	public boolean restoreTransactions()
	{
		return (new RestoreTransactionsRequest(this)).run();
	}
	
	public boolean requestPurchase(String arg0, String arg1)
	{
		return (new PurchaseRequest(this, arg0, arg1)).run();
	}
	
	public boolean checkBillingSupported()
	{
		return (new SupportCheckRequest(this)).run();
	}
	
	public void unbindMarketService()
	{
		try
		{
			unbindService(this);
		}
		catch(IllegalArgumentException arg0)
		{
			return;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Clients cannot bind to this service; it is driven only by start intents.
		return null;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentname, IBinder boundService)
	{
		marketService = com.a.a.a.c.a(boundService);
		runPendingRequests();
	}
	
	@Override
	public void onServiceDisconnected(ComponentName componentname)
	{
		Log.w("BillingService", "Billing service disconnected");
		marketService = null;
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		handleCommand(intent, startId);
	}
	
}
