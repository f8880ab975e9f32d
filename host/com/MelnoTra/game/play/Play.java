/*
 * Turns the arguments into system properties for PlaySession, runs it under JUnitCore, prints each
 * failure's trace to standard error, and exits with 0 only when the run succeeded.
 */
package com.MelnoTra.game.play;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Entry of ./play: `Play [--size WxH] [SCRIPT]`. Robolectric stands in for the phone; it needs a
 * JUnit runner, so the session is one Robolectric-run class, started here with JUnitCore.
 */
public class Play
{
	public static void main(String[] args)
	{
		for (int i = 0; i < args.length; i++)
		{
			// A trailing --size with no value after it falls through and becomes the script path,
			// and a later bare argument replaces an earlier one.
			if (args[i].equals("--size") && i + 1 < args.length)
				System.setProperty("play.size", args[++i]);
			else
				System.setProperty("play.script", args[i]);
		}
		Result result = new JUnitCore().run(PlaySession.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
