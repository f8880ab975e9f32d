/*
 * Captures one purchase result so it can be run later as a Runnable; run passes the five stored
 * values, unchanged and in order, to the owner's onPurchaseResult.
 */
package com.MelnoTra.game.TinyRobots;

class DeferredCall implements Runnable {
	final BillingObserverBase owner;
	
	private final PurchaseState request;
	private final String name;
	private final int code;
	private final long timestamp;
	private final String extra;
	
	DeferredCall(BillingObserverBase observer, PurchaseState request, String name, int code, long timestamp, String extra) {
		this.owner = observer;
		this.request = request;
		this.name = name;
		this.code = code;
		this.timestamp = timestamp;
		this.extra = extra;
	}
	
	public void run() {
		owner.onPurchaseResult(request, name, code, timestamp, extra);
	}
}
