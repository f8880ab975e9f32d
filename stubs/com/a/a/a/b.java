// Stand-in for the store's billing service interface (com.a.a.a.b, the market's
// IMarketBillingService as the game was built against it); the store's code cannot be had.
package com.a.a.a;

import android.os.Bundle;
import android.os.RemoteException;

public interface b
{
	/** Sends one billing request and returns the store's answer. */
	Bundle a(Bundle request) throws RemoteException;
}
