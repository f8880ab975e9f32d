/*
 * Turns the signed purchase-state text into PurchaseData, using NonceManager to accept only
 * answers to requests this app made.
 */
package com.MelnoTra.game.TinyRobots;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the market's purchase-state answer: JSON with a nonce and its orders.
 */
class PurchaseParser
{
	/**
	 * Null when the nonce is not one of ours; the nonce is used up by a valid answer.
	 */
	static ArrayList<PurchaseData> parse(String signedData)
	{
		if(null == signedData)
		{
			return null;
		}
		ArrayList<PurchaseData> purchases = new ArrayList<PurchaseData>();
		try
		{
			JSONObject answer = new JSONObject(signedData);
			// optLong gives 0 when nonce is missing, and that is accepted only if 0 is a known
			// nonce.
			long nonce = answer.optLong("nonce");
			if(!NonceManager.isNonceKnown(nonce))
			{
				return null;
			}
			// The nonce is removed before the orders are read, so a malformed order still uses it
			// up and a repeated answer is refused.
			NonceManager.removeNonce(nonce);
			JSONArray orders = answer.optJSONArray("orders");
			// A missing orders array gives an empty list, not null.
			for(int i = 0; (null != orders) && (i < orders.length()); ++i)
			{
				JSONObject order = orders.getJSONObject(i);
				purchases.add(new PurchaseData(order.has("notificationId") ? order.getString("notificationId") : null,
						PurchaseState.fromIndex(order.getInt("purchaseState")), order.getString("productId"),
						order.optString("orderId", ""), order.getLong("purchaseTime"), order.optString("developerPayload", null)));
			}
		}
		catch(JSONException e)
		{
			return null;
		}
		return purchases;
	}
}
