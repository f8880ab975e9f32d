// Stand-in for the old ad SDK's error code (com.google.ads.a); the SDK itself cannot be had.
package com.google.ads;

public class a
{
}
