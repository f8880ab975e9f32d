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
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingService extends com.a.a.a.c
{
	/** The store's signing key; the game holds its public half. */
	private static final String SIGNING_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBALT9KQ6K2JBVkdIhLbz3q7lK3SSmmkHnhlaNi8DzrBNFe+IKjG0425KeZ2dd9EddTB1q7KEfLXwAaHmrqEyzwR57zwWq20si3aN2lhSuw+8ZBV5Ojn1Hp0wpt2BNnWINqMsjrejXKwmQ0MLbv0TyYth5HmCzqYpWoJYeMI6w/gqLAgMBAAECgYBtqg/cjejW2+J1bkEmhPN6XJBOitxhHoZZn36UtZEIREviFP4tmAwDdRO2oElJjJB4KreikR+gSScEwixB/ZD/gK1S4q3138PQQwlZPPTr8I8kI3fRmgyw+bJAqaUd59FrYYQI+uNkV4qdjHIkAir6odnUZI1j9XeP0Hsg9M8jUQJBANjE02omH6nSIgOr55PYJCBdrngL6i9gvdw3CDZUuPJcwqC5W3usG3ghSE18hVIeIB4M4ITKcXP9MO5GxCBGStUCQQDVvprLBgIjW14gz8TBm17WSXTzEcM9a3nnGzfe7YhJZUIP3zKHoLdHvZB0czMFS5ztC5tY4Tv2gpydrqcLTu/fAkAaVOZ9mX31KhJ5sbMi0Xmp+NdNu9zJvo2xp3m259nDjyMRVRLY1hJMKHbY+sxTKleqbtQDLXhUp6f++devN/q1AkEAtZcPbziVjHBNUdbyNAHJ2ofhwbfvhTjQAhXPq6dlx+Us8MsQ5MUXsO1N0oEkcXVBxum7exEvnkhswlHlPOg9RQJAJv2vmYl/bsOMhMa/4U5z1+3GREuSak4CQcDL8yt9ro2wVO9dFbJRbpVhApZ4jEKRlNT6/ew/dB9sTkNtQSQP7w==";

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
		catch (JSONException | GeneralSecurityException e)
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

	private void sendPurchaseState(String packageName, long nonce, JSONArray found) throws JSONException, GeneralSecurityException
	{
		String data = new JSONObject().put("nonce", nonce).put("orders", found).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(SIGNING_KEY, Base64.DEFAULT))));
		signer.update(data.getBytes());
		send(packageName, new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", data)
				.putExtra("inapp_signature", Base64.encodeToString(signer.sign(), Base64.NO_WRAP)));
	}

	private void send(String packageName, Intent intent)
	{
		context.sendBroadcast(intent.setPackage(packageName));
	}
}
