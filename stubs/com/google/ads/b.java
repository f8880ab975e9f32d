// Stand-in for the old ad SDK's banner size (com.google.ads.b, AdSize); the SDK itself cannot be had.
package com.google.ads;

public final class b
{
	/** The standard banner. */
	public static final b a = new b(320, 50);

	final int width;
	final int height;

	private b(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
