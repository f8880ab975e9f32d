// Stand-in for the store's billing service binder (com.a.a.a.c, the IMarketBillingService stub);
// the store's code cannot be had. The store's service is one of these, in the same process.
package com.a.a.a;

import android.os.Binder;
import android.os.IBinder;

public abstract class c extends Binder implements b
{
	/** The service behind a binder handed to onServiceConnected. */
	public static b a(IBinder binder)
	{
		return (b) binder;
	}
}
