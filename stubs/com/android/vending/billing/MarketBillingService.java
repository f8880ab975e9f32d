// Stand-in for the store app's in-app billing service (Android Market billing, version 1), which
// the game binds to with com.android.vending.billing.MarketBillingService.BIND; the store cannot be
// had. The host hands one to bindService as the phone's store app would. It answers as the store
// does for a player who pays nothing: billing is supported, a restore finds nothing owned, and every
// purchase is cancelled at checkout, granting nothing. Only a test sets paid, so that the purchases
// after it are paid. Answers other than the request's own bundle come as the store's broadcasts.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends com.a.a.a.c
{
	/** Set only by tests: purchases from now on are paid. */
	public boolean paid = false;
	private final Context context;
	/** Every paid order, which is what a restore finds. */
	private final JSONArray orders = new JSONArray();
	private long lastRequestId = 0;

	public MarketBillingService(Context context)
	{
		this.context = context;
	}

	@Override
	public Bundle a(Bundle request) throws RemoteException
	{
		String method = request.getString("BILLING_REQUEST");
		String packageName = request.getString("PACKAGE_NAME");
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", 0);
		if ("CHECK_BILLING_SUPPORTED".equals(method))
			return response;
		long requestId = ++lastRequestId;
		response.putLong("REQUEST_ID", requestId);
		try
		{
			if ("REQUEST_PURCHASE".equals(method))
			{
				response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0,
						new Intent("com.android.vending.billing.CHECKOUT"), PendingIntent.FLAG_IMMUTABLE));
				// The cancel is broadcast at once, whether or not PURCHASE_INTENT is ever started,
				// whereas the store answers only after the player leaves its checkout.
				if (!paid)
				{
					// The player leaves the checkout without paying: RESULT_USER_CANCELED.
					respond(packageName, requestId, 1);
					return response;
				}
				orders.put(new JSONObject().put("notificationId", "notify" + requestId)
						.put("orderId", "order" + requestId).put("packageName", packageName)
						.put("productId", request.getString("ITEM_ID")).put("purchaseState", 0)
						.put("purchaseTime", System.currentTimeMillis())
						.put("developerPayload", request.getString("DEVELOPER_PAYLOAD")));
				respond(packageName, requestId, 0);
				send(packageName, new Intent("com.android.vending.billing.IN_APP_NOTIFY")
						.putExtra("notification_id", "notify" + requestId));
			}
			else if ("RESTORE_TRANSACTIONS".equals(method))
			{
				if (orders.length() > 0)
					sendPurchaseState(packageName, request.getLong("NONCE"), orders);
				respond(packageName, requestId, 0);
			}
			else if ("GET_PURCHASE_INFORMATION".equals(method))
			{
				List<String> notifyIds = Arrays.asList(request.getStringArray("NOTIFY_IDS"));
				JSONArray found = new JSONArray();
				for (int i = 0; i < orders.length(); i++)
				{
					if (notifyIds.contains(orders.getJSONObject(i).getString("notificationId")))
						found.put(orders.getJSONObject(i));
				}
				sendPurchaseState(packageName, request.getLong("NONCE"), found);
				respond(packageName, requestId, 0);
			}
			else
			{
				respond(packageName, requestId, 0);
			}
		}
		catch (JSONException e)
		{
			throw new RemoteException(e.toString());
		}
		return response;
	}

	private void respond(String packageName, long requestId, int responseCode)
	{
		send(packageName, new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", requestId).putExtra("response_code", responseCode));
	}

	private void sendPurchaseState(String packageName, long nonce, JSONArray found) throws JSONException
	{
		String data = new JSONObject().put("nonce", nonce).put("orders", found).toString();
		// Only the signed data is sent; the store also sends an inapp_signature extra beside it,
		// and this stub sends none.
		send(packageName, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", data));
	}

	private void send(String packageName, Intent intent)
	{
		context.sendBroadcast(intent.setPackage(packageName));
	}
}
