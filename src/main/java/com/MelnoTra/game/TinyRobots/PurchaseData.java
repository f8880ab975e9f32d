/*
 * Immutable record built by PurchaseParser for each order; notificationId and developerPayload may
 * be null, and orderId may be empty, when the answer omitted them.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * One order from a verified purchase-state answer.
 */
class PurchaseData
{
	final String notificationId;
	final PurchaseState purchaseState;
	final String productId;
	final String orderId;
	final long purchaseTime;
	final String developerPayload;
	
	PurchaseData(String notificationId, PurchaseState purchaseState, String productId, String orderId, long purchaseTime, String developerPayload)
	{
		this.notificationId = notificationId;
		this.purchaseState = purchaseState;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
