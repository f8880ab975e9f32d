/*
 * Runs one scripted game session in Robolectric: play sizes the screen, registers the billing
 * bind, starts kMainRun, and replies to one command per line from the play.script file or from
 * standard input. frames is how game time passes, and it calls idle to run the main looper and any
 * BillingService commands. start and stop bracket one activity, and a null activity or a finished
 * game ends the session.
 */
package com.MelnoTra.game.play;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.ComponentName;
import android.content.Intent;

import com.MelnoTra.game.TinyRobots.BillingService;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.kMainRun;
import com.android.vending.billing.MarketBillingService;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

import oms.GameEngine.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import static org.robolectric.Shadows.shadowOf;

/**
 * One ./play session: the phone side. It builds kMainRun, gives its game view a screen, and reads
 * commands (tap, drag, key back, wait, shot, pause, resume, restart, quit), one a line, printing
 * one line for each. Touches and keys go in through the activity's own onTouchEvent and onKeyDown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ScreenSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaySession
{
	ActivityController<kMainRun> controller;
	kMainRun activity;
	ScreenSurface.Screen screen;
	/**
	 * Written by the uncaught-exception handler on whichever thread failed; volatile so that the
	 * test thread's checks in frames and in the read loop see it.
	 */
	volatile String failure = null;
	/**
	 * Uptime of the last ACTION_DOWN, reused for the MOVE and UP events after it so that they read
	 * as one gesture.
	 */
	long downTime;
	/**
	 * Start ids for BillingService commands, incremented before use so the first one is 1.
	 */
	int serviceStarts = 0;

	@Test
	public void play() throws Exception
	{
		String[] size = System.getProperty("play.size", "480x854").split("x");
		ScreenSurface.width = Integer.parseInt(size[0]);
		ScreenSurface.height = Integer.parseInt(size[1]);
		// Width and height are given as dp at mdpi, where one dp is one pixel; for example, the
		// default 480x854 gives w480dp-h854dp-port-mdpi.
		RuntimeEnvironment.setQualifiers("w" + ScreenSurface.width + "dp-h" + ScreenSurface.height + "dp-"
				+ (ScreenSurface.width <= ScreenSurface.height ? "port" : "land") + "-mdpi");
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				if (e instanceof ThreadDeath)
					return;
				failure = t.getName() + ": " + e;
				e.printStackTrace();
			}
		});
		// The phone's store app: bindService for its billing service gets the stand-in
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"),
				new MarketBillingService(RuntimeEnvironment.getApplication()));
		start();
		System.out.println("started kMainRun on a " + ScreenSurface.width + "x" + ScreenSurface.height + " screen");

		String script = System.getProperty("play.script");
		BufferedReader in = new BufferedReader(script != null ? new FileReader(script) : new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String said;
			try
			{
				// A missing argument or a number that does not parse throws a RuntimeException,
				// which becomes a reply instead of ending the session.
				said = command(line.split("\\s+"));
			}
			catch (RuntimeException e)
			{
				said = "not understood (" + e + ")";
			}
			// activity is null after quit, or after restart threw between stop and start; that
			// reply has no frame count and ends the session.
			if (activity == null)
			{
				System.out.println(line + ": " + said);
				return;
			}
			said += ", frame " + GameMath.core.frameCount;
			if (failure != null)
				said += "; the game stopped: " + failure;
			// A game that finished itself, as Graphics.release does through finish, is torn down
			// here and ends the session.
			if (activity.isFinishing())
			{
				stop();
				System.out.println(line + ": " + said + "; the game ended");
				return;
			}
			System.out.println(line + ": " + said);
		}
		stop();
	}

	String command(String[] a) throws Exception
	{
		String c = a[0];
		if (c.equals("tap"))
		{
			int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
			touch(MotionEvent.ACTION_DOWN, x, y);
			frames(2);
			touch(MotionEvent.ACTION_UP, x, y);
			frames(2);
			return "tapped" + started();
		}
		if (c.equals("drag"))
		{
			int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]);
			int x2 = Integer.parseInt(a[3]), y2 = Integer.parseInt(a[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			frames(1);
			// Eight evenly spaced moves using integer division; for example, from 0,0 to 100,0
			// they land at x 12, 25, 37, 50, 62, 75, 87 and 100.
			for (int i = 1; i <= 8; i++)
			{
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
				frames(1);
			}
			touch(MotionEvent.ACTION_UP, x2, y2);
			frames(2);
			return "dragged" + started();
		}
		// back is the only key name handled; any other name falls through to not understood.
		if (c.equals("key") && a[1].equals("back"))
		{
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			frames(2);
			activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			frames(2);
			return "pressed back";
		}
		if (c.equals("wait"))
		{
			int n = Integer.parseInt(a[1]);
			return (frames(n) || activity.isFinishing()) ? "waited " + n + " frames" : "the game loop did not go on";
		}
		if (c.equals("shot"))
		{
			// Drawn by the native canvas; written with ImageIO, as Bitmap.compress writes blank PNGs here
			int w = screen.w, h = screen.h;
			// Copies the last frame the render thread posted, so a shot taken before any post is
			// all zero pixels.
			int[] pixels = screen.shot();
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			image.setRGB(0, 0, w, h, pixels, 0, w);
			ImageIO.write(image, "png", new File(a[1]));
			return "saved " + a[1] + " (" + w + "x" + h + ")";
		}
		if (c.equals("pause"))
		{
			controller.pause();
			idle();
			return "paused";
		}
		if (c.equals("resume"))
		{
			controller.resume();
			idle();
			frames(2);
			return "resumed";
		}
		if (c.equals("restart"))
		{
			stop();
			start();
			return "restarted";
		}
		if (c.equals("quit"))
		{
			stop();
			return "quit";
		}
		return "not understood";
	}

	void start()
	{
		// setup takes the activity through create, start and resume; idle then runs what those
		// steps posted before the view is searched.
		controller = Robolectric.buildActivity(kMainRun.class).setup();
		activity = controller.get();
		idle();
		GameView view = find(activity.layout);
		// The shadow of the game view is the ScreenSurface that @Config installs, and its Screen
		// is what that view's getHolder returns.
		screen = ((ScreenSurface)Shadow.extract(view)).screen;
		screen.create();
		// The first frame the render thread posts
		for (int i = 0; i < 2000 && screen.posted == 0; i++)
			frames(1);
		frames(2);
	}

	void stop()
	{
		if (activity == null)
			return;
		// A finishing activity is not paused again; surfaceDestroyed is sent after stop and before
		// destroy, and idle then runs the messages that teardown posted.
		if (!activity.isFinishing())
			controller.pause();
		controller.stop();
		screen.destroy();
		controller.destroy();
		idle();
		activity = null;
	}

	static GameView find(View v)
	{
		if (v instanceof GameView)
			return (GameView)v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				GameView g = find(((ViewGroup)v).getChildAt(i));
				if (g != null)
					return g;
			}
		return null;
	}

	void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		activity.onTouchEvent(e);
		e.recycle();
	}

	// Names an activity the game started (More Games, the store), if any
	String started()
	{
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null)
			return "";
		return " (started " + (i.getComponent() != null ? i.getComponent().getShortClassName() : String.valueOf(i.getData())) + ")";
	}

	/**
	 * Runs the UI thread's messages, and the commands the store's broadcasts start in the game's
	 * billing service, as the phone would.
	 */
	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
		Intent command;
		while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			// Intents for other services are taken off the queue and dropped. Each BillingService
			// command gets a freshly built service, and the looper runs after each one so its
			// posts are handled before the next.
			if (new ComponentName(RuntimeEnvironment.getApplication(), BillingService.class).equals(command.getComponent()))
				Robolectric.buildService(BillingService.class, command).create().startCommand(0, ++serviceStarts);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Lets n frames of the game loop pass, running the UI thread's messages meanwhile. False when
	 * the loop ended or made no frame for 5 seconds.
	 */
	boolean frames(int n)
	{
		// An n of 0 or less skips the loop and returns true after one idle.
		int target = GameMath.core.frameCount + n;
		int last = GameMath.core.frameCount;
		long since = System.currentTimeMillis();
		while (GameMath.core.frameCount < target)
		{
			idle();
			if (activity.isFinishing() || failure != null)
				return false;
			// The 5-second stall timer restarts whenever the count moves, so a slow but steady
			// loop never times out.
			if (GameMath.core.frameCount != last)
			{
				last = GameMath.core.frameCount;
				since = System.currentTimeMillis();
			}
			else if (System.currentTimeMillis() - since > 5000)
				return false;
			try
			{
				// A short sleep lets the game threads run between checks; an interrupt ends the
				// wait with false.
				Thread.sleep(2);
			}
			catch (InterruptedException e)
			{
				return false;
			}
		}
		idle();
		return true;
	}
}
