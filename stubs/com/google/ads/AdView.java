// Stand-in for the old ad SDK's banner view (com.google.ads.AdView); the SDK itself cannot be had.
// A plain bar the size of a banner; it loads nothing and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements c
{
	private final b size;
	private f listener;

	/**
	 * The ad unit id is ignored here, unlike the real SDK, which sends it with every ad request.
	 */
	public AdView(Activity activity, b size, String adUnitId)
	{
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	/** Sets the ad listener. */
	public void a(f listener)
	{
		this.listener = listener;
	}

	/** Loads an ad: the bar is all there is, so the listener is told at once that one arrived. */
	public void a(d request)
	{
		if (listener != null)
			listener.a(this);
	}

	/** Destroys the view. */
	public void b()
	{
		listener = null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize((int) (size.height * density), heightSpec));
	}
}
