/*
 * Writes verbose messages to the Android log under one fixed tag while enabled is true.
 */
package oms.GameEngine;

import android.util.Log;

public class Logger
{
	private static String logTag = "oms";
	protected static boolean    enabled = true;

    public static void log(String message)
    {
    	if (enabled)
    	    Log.v(logTag, message);
    }
}
