/*
 * Asks the billing service whether billing is supported and reports the answer through
 * BillingDispatcher.notifySupported.
 */
package com.MelnoTra.game.TinyRobots;

import android.os.Bundle;
import android.os.RemoteException;

class SupportCheckRequest extends BillingRequest {

	final BillingService billingService;
	
	public SupportCheckRequest(BillingService billingService)
	{
		super(billingService, -1);
		this.billingService = billingService;
	}

	@Override
	protected long execute() throws RemoteException
	{
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = BillingService.marketService.a(request);
	
		int responseCode = response.getInt("RESPONSE_CODE");
		boolean supported = (responseCode == BillingResult.RESULT_OK.ordinal());
		BillingDispatcher.notifySupported(supported);
		// No request id is kept; the result goes out only through notifySupported.
		return BillingConstants.NO_REQUEST_ID;
	}
}
