/*
 * Forwards market broadcasts to the game's BillingService as start commands; nothing else is done
 * on receipt.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the market's broadcasts to BillingService with their extras; a purchase notification
 * becomes a request for its purchase information.
 */
public class BillingReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The command names BillingService explicitly, so no other service receives it.
		Intent command = new Intent(intent.getAction(), null, context, BillingService.class);
		if("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction()))
		{
			command.setAction("com.MelnoTra.game.TinyRobots.GET_PURCHASE_INFORMATION");
		}
		// putExtras copies the broadcast's extras unread, so BillingService gets whatever the
		// market sent.
		command.putExtras(intent);
		context.startService(command);
	}
}
