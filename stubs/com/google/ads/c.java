// Stand-in for the old ad SDK's ad interface (com.google.ads.c, Ad); the SDK itself cannot be had.
package com.google.ads;

public interface c
{
}
