// Stand-in for the More Games library's activity (com.MoreGames.API.MoreGames), which cannot be had.
// A plain screen with a title; Back closes it as in any activity.
package com.MoreGames.API;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MoreGames extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("More Games");
		title.setGravity(Gravity.CENTER);
		setContentView(title);
	}
}
