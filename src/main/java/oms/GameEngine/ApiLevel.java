/*
 * Parses the device SDK level string into the static apiLevel and logs both the raw and the parsed
 * value.
 */
package oms.GameEngine;

import android.os.Build;

public class ApiLevel
{
	public static int    apiLevel = 0;

	public static void detectApiLevel()
	{
		apiLevel = Integer.parseInt(Build.VERSION.SDK);
	    Logger.log("API LEVEL " + Build.VERSION.SDK + " int=" + apiLevel);
	}
}
