// Stand-in for the old ad SDK's ad request (com.google.ads.d, AdRequest); the SDK itself cannot be had.
package com.google.ads;

public class d
{
}
