package com.MelnoTra.game.TinyRobots;

import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the market's purchase-state answer: JSON with a nonce and its orders, signed by the market.
 */
class PurchaseParser
{
	/** The public half of the market's signing key. */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0/SkOitiQVZHSIS2896u5St0kpppB54ZWjYvA86wTRXviCoxtONuSnmdnXfRHXUwdauyhHy18AGh5q6hMs8Eee88FqttLIt2jdpYUrsPvGQVeTo59R6dMKbdgTZ1iDajLI63o1ysJkNDC279E8mLYeR5gs6mKVqCWHjCOsP4KiwIDAQAB";
	
	/**
	 * Null when the signature does not match the data or the nonce is not one of ours; the nonce
	 * is used up by a valid answer.
	 */
	static ArrayList<PurchaseData> parse(String signedData, String signature)
	{
		if((null == signedData) || (null == signature) || !verify(signedData, signature))
		{
			Log.w("BillingService", "purchase state signature does not match");
			return null;
		}
		ArrayList<PurchaseData> purchases = new ArrayList<PurchaseData>();
		try
		{
			JSONObject answer = new JSONObject(signedData);
			long nonce = answer.optLong("nonce");
			if(!NonceManager.isNonceKnown(nonce))
			{
				return null;
			}
			NonceManager.removeNonce(nonce);
			JSONArray orders = answer.optJSONArray("orders");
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
	
	private static boolean verify(String signedData, String signature)
	{
		try
		{
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT))));
			check.update(signedData.getBytes());
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch(GeneralSecurityException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
