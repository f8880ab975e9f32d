// Stand-in for the old ad SDK's ad listener (com.google.ads.f); the SDK itself cannot be had.
// a(c, a) reports a failed load; the one-argument callbacks report a received ad (a), and the
// ad's screen being presented, dismissed or left (b, c, d).
package com.google.ads;

public interface f
{
	void a(c ad, a error);

	void a(c ad);

	void b(c ad);

	void c(c ad);

	void d(c ad);
}
