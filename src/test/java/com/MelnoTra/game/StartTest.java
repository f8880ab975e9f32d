/*
 * Robolectric tests that drive the real activity and game thread. Each test starts from the state
 * setUp leaves. frames waits on the game loop's frame counter, touches and Back go in through the
 * activity, and showing reads the game thread's stack to tell which screen is running. Static game
 * state such as GameMath.maxLevel is set before or during a run to choose what the menus offer.
 */
package com.MelnoTra.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.Graphics;
import com.MelnoTra.game.TinyRobots.LaneManager;
import com.MelnoTra.game.TinyRobots.SettingsStorage;
import com.MelnoTra.game.TinyRobots.kMainRun;
import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.DailyGift;
import com.MelnoTra.game.menu.TutorialHint;
import com.android.vending.billing.MarketBillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The game as kMainRun starts it: the Graphics loop on its own thread, driven by touches and keys
 * through the activity. On a 320x480 screen a touch lands on the same layout point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StartTest
{
	private ActivityController<kMainRun> controller;
	private kMainRun activity;

	@Before
	public void setUp()
	{
		// No daily gift over the main menu; a fresh save with only the first level open.
		DailyGift.firstCheck = false;
		GameMath.maxLevel = 0;
		// The phone's store app, as ./play hands it to bindService
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"),
				new MarketBillingService(RuntimeEnvironment.getApplication()));
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(kMainRun.class).setup();
		activity = controller.get();
		TutorialHint.visible = false;
		// Past the main menu's fade-in, which drops touches and keys
		frames(40);
	}

	@After
	public void tearDown()
	{
		// backOnTheMainMenuEndsTheGame leaves the activity finishing, so only the other tests
		// pause it before stop and destroy.
		if (!activity.isFinishing())
			controller.pause();
		controller.stop().destroy();
	}

	/** Lets n frames of the game loop pass. */
	private void frames(int n)
	{
		// Waits on the game loop's own counter and gives up after 10 s, so a stalled loop fails
		// the assertions instead of hanging the test.
		int target = GameMath.core.frameCount + n;
		long end = System.currentTimeMillis() + 10000;
		while (GameMath.core.frameCount < target && System.currentTimeMillis() < end)
		{
			// Runs tasks posted to the main looper, so they are not left queued while the game
			// thread advances.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
	}

	private void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// Metastate 0. x and y are screen pixels, which equal layout points on this screen size.
		activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void tap(int x, int y)
	{
		// Two frames between down and up put the press and the release in different published
		// frames, so a menu sees the press before the release.
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	private void back()
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(2);
		// No frames follow the up event; callers wait as they need.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Whether the game loop is in the given screen's loop (Class.method), waiting a little for it. */
	private boolean showing(String screen)
	{
		for (int i = 0; i < 200; i++)
		{
			// Matches Class.method at the end of any stack entry, so the check holds while the
			// screen is inside deeper calls. It keeps trying for up to 200 frames.
			for (StackTraceElement e : GameMath.core.thread.getStackTrace())
				if ((e.getClassName() + "." + e.getMethodName()).endsWith(screen))
					return true;
			frames(1);
		}
		return false;
	}

	/** From the main menu through the world pages to the first world's level grid. */
	private void openLevelGrid()
	{
		assertTrue(showing("MainMenu.runMenu"));
		tap(240, 207);
		assertTrue(showing("LevelSelectMenu.runMenu"));
		tap(160, 290);
		assertTrue(showing("LevelSelect.run"));
	}

	@Test
	public void playLeadsThroughTheLevelGridToALevelAndQuitSavesProgress()
	{
		// As if level 0 had been cleared: the grid opens levels 0 and 1 only.
		GameMath.maxLevel = 1;
		openLevelGrid();
		// Level 2 is locked: its cell does nothing.
		tap(266, 119);
		frames(30);
		assertFalse(showing("LevelRunner.runLevel"));
		tap(160, 119);
		assertTrue(showing("LevelRunner.runLevel"));
		// Levels count from 0, so the cell at (160, 119) runs level 1.
		assertEquals(1, GameState.levelIndex);
		// Past the fade-in, which drops keys, Back pauses; the pause menu's quit leaves the level
		// for the grid.
		frames(40);
		back();
		frames(5);
		assertEquals(1, GameMath.paused);
		tap(300, 68);
		assertTrue(showing("LevelSelect.run"));
		// The progress was saved when the level ended.
		GameMath.maxLevel = 0;
		// Zeroing maxLevel first makes the assertion show that loadSettings read a stored 1, not
		// the value left in memory.
		SettingsStorage.loadSettings();
		assertEquals(1, GameMath.maxLevel);
	}

	@Test
	public void aLevelBegunFromTheGridAfterQuitStartsAtScoreZero()
	{
		GameMath.maxLevel = 1;
		openLevelGrid();
		tap(160, 119);
		assertTrue(showing("LevelRunner.runLevel"));
		frames(40);
		// The pause menu's quit ends the game: the next level begun from the grid starts at 0.
		GameState.player.scoreBoard.score = 1460;
		back();
		frames(5);
		tap(300, 68);
		assertTrue(showing("LevelSelect.run"));
		// Quitting has already zeroed the 1460 set before Back, before any new level began.
		assertEquals(0, GameState.player.scoreBoard.score);
		tap(160, 119);
		assertTrue(showing("LevelRunner.runLevel"));
		// The ship may hit a robot as soon as the level runs, but the old score is gone.
		assertTrue(GameState.player.scoreBoard.score < 1460);
	}

	@Test
	public void theRateButtonOnAPhoneWithNoStoreAppClosesTheDialogAndTheGameGoesOn()
	{
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
		// installed activity handles, as on a phone without the store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		GameMath.maxLevel = 1;
		openLevelGrid();
		tap(160, 119);
		assertTrue(showing("LevelRunner.runLevel"));
		// Past the level's start, which gives the ship its lives
		frames(30);
		// The rate dialog is due at the level's end, which losing the last life brings.
		RateDialog.choice = 0;
		// The dialog's fields are set directly, so it is due when the level ends; health 0 then
		// ends the level.
		RateDialog.visible = true;
		RateDialog.shownCount = RateDialog.requiredCount;
		GameState.player.health = 0;
		Thread loop = GameMath.core.thread;
		// Taps the rate button at (100, 310) until the dialog closes, at most 100 times. It stops
		// early if the game thread dies, so the next assertion reports that.
		for (int i = 0; i < 100 && RateDialog.visible && loop.isAlive(); i++)
			tap(100, 310);
		assertTrue(loop.isAlive());
		assertFalse(RateDialog.visible);
		// choice 1 records the rate button even though no store activity could open.
		assertEquals(1, RateDialog.choice);
	}

	@Test
	public void backInTheShopGoesBackToTheWorldPagesOnly()
	{
		assertTrue(showing("MainMenu.runMenu"));
		tap(240, 207);
		assertTrue(showing("LevelSelectMenu.runMenu"));
		frames(30);
		tap(267, 449);
		assertTrue(showing("ShopScreen.runMenu"));
		back();
		frames(30);
		assertTrue(showing("LevelSelectMenu.runMenu"));
	}

	@Test
	public void backOnTheMainMenuEndsTheGame() throws InterruptedException
	{
		assertTrue(showing("MainMenu.runMenu"));
		Thread loop = GameMath.core.thread;
		back();
		// Back on the main menu ends the game thread; join waits up to 5 s for it.
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aClearedLevelAddsEggsAndBonusesToTheScoreOnce()
	{
		GameState.player.scoreBoard.score = 1000;
		LaneManager.activeLanes = 2;
		GameState.player.bonusCount = 1;
		SettingsStorage.highScore = 1200;
		// Calls the result screen's update directly on the test thread 150 times, so any score
		// added a second time would show.
		Graphics.result.reset(1);
		for (int i = 0; i < 150; i++)
			Graphics.result.update();
		// Two lanes at 600 and one bonus at 300 on top of 1000 give 2500, and the old high score
		// of 1200 is raised to match.
		assertEquals(1000 + 2 * 600 + 300, GameState.player.scoreBoard.score);
		assertEquals(2500, SettingsStorage.highScore);
	}
}
