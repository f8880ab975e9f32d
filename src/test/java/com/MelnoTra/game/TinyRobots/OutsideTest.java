/*
 * Tests how kMainRun joins the billing service, the banner, the more-games screen and the settings
 * file. setUp makes bindService for the store's BIND intent return a MarketBillingService
 * instance, and clears BillingService's static connection and request queues, which would
 * otherwise outlive a test. Robolectric only records the service starts that the store's
 * broadcasts cause, so runStore replays them until none are left; startGame and buyMiniPack call
 * it after each step. Purchases are checked through PurchaseDatabase rows, BulletCounter and
 * GameMath.adsEnabled.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.DailyGift;
import com.MoreGames.API.MoreGames;
import com.android.vending.billing.MarketBillingService;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The store, ads and settings as kMainRun joins them: the store stand-in is bound as the phone's
 * store app would be, and the services its broadcasts start are run as the phone would run them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest
{
	private Application app;
	private MarketBillingService store;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		store = new MarketBillingService(app);
		// The intent carries both action and package, so only a bind aimed at the store's package
		// resolves to this instance.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), store);
		// The market connection is process-wide; each test starts from an unbound app.
		BillingService.marketService = null;
		// Queues left from an earlier test would send stale requests to the new store.
		BillingService.pendingRequests.clear();
		BillingService.requestMap.clear();
		// Nothing bought yet.
		GameMath.adsEnabled = true;
	}

	/** Idles the main thread and runs each command the billing receiver started, until none is left. */
	private void runStore()
	{
		// startId counts up as the system numbers starts of one service. Each command runs on a
		// freshly built BillingService.
		for (int startId = 1; ; startId++)
		{
			// Idling first delivers the broadcasts the last command sent, so the services they
			// start are queued before the check below.
			shadowOf(Looper.getMainLooper()).idle();
			Intent command = shadowOf(app).getNextStartedService();
			// The loop returns only when a pass after idling finds nothing more started.
			if (command == null)
				return;
			// Binds are listed too; the receiver's commands are the ones for BillingService.
			if (new ComponentName(app, BillingService.class).equals(command.getComponent()))
				Robolectric.buildService(BillingService.class, command).create().startCommand(0, startId);
		}
	}

	private kMainRun startGame()
	{
		// runStore afterwards lets the billing work begun at start-up run to its end.
		kMainRun activity = Robolectric.buildActivity(kMainRun.class).create().start().get();
		runStore();
		return activity;
	}

	/** Buys the mini pack (5 protect charges) from the shop and waits for the purchase to be saved. */
	private void buyMiniPack() throws InterruptedException
	{
		// The shop is made the purchase listener so the store's answer clears its loading flag.
		GameManager.setPurchaseListener(Graphics.store);
		Graphics.store.buyPack(2);
		assertTrue(Graphics.store.loading);
		runStore();
		// Saving can lag the broadcasts, so this polls for up to about a second (50 × 20 ms),
		// running the store each time and stopping at the first saved row.
		for (int i = 0; i < 50 && ownedItems().isEmpty(); i++)
		{
			Thread.sleep(20);
			runStore();
		}
	}

	private String ownedItems()
	{
		PurchaseDatabase database = new PurchaseDatabase(app);
		Cursor items = database.queryItems();
		// Rows are joined as "<id> x<count>" with no separator; an empty string means nothing is
		// owned.
		String owned = "";
		while (items.moveToNext())
			owned += items.getString(0) + " x" + items.getInt(1);
		items.close();
		database.close();
		return owned;
	}

	@Test
	public void theStartRestoresTransactionsAndRecordsIt()
	{
		kMainRun activity = startGame();
		assertTrue(activity.getPreferences(0).getBoolean("db_initialized", false));
	}

	@Test
	public void anUnpaidPurchaseClearsTheShopsWaitAndGrantsNothing() throws Exception
	{
		startGame();
		int bullets = BulletCounter.bulletCount;
		buyMiniPack();
		// The store cancelled the checkout, so the wait is cleared, nothing is granted and the ads
		// stay on.
		assertFalse(Graphics.store.loading);
		assertEquals(bullets, BulletCounter.bulletCount);
		assertEquals("", ownedItems());
		assertTrue(GameMath.adsEnabled);
	}

	@Test
	public void aPaidPurchaseIsGrantedAndKeptInTheDatabaseAndSettings() throws Exception
	{
		startGame();
		// Set before buying, so this purchase is paid.
		store.paid = true;
		int bullets = BulletCounter.bulletCount;
		buyMiniPack();
		assertFalse(Graphics.store.loading);
		assertEquals(bullets + 5, BulletCounter.bulletCount);
		// A paid purchase also turns the ads off.
		assertFalse(GameMath.adsEnabled);
		assertEquals("com.tinyrobots.minipack x1", ownedItems());
		// The in-memory values are undone before a second start, so matching values afterwards can
		// only come from what was saved.
		BulletCounter.bulletCount = 0;
		GameMath.adsEnabled = true;
		startGame();
		assertEquals(bullets + 5, BulletCounter.bulletCount);
		assertFalse(GameMath.adsEnabled);
	}

	@Test
	public void withoutTheStoreABuyShowsNotSupportedAndLearnMoreOpensTheHelpPage()
	{
		// With the BIND action unbindable, bindService fails as on a phone without the store.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		kMainRun activity = startGame();
		GameManager.setPurchaseListener(Graphics.store);
		Graphics.store.buyPack(2);
		runStore();
		assertFalse(Graphics.store.loading);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.billing_not_supported_title), shadowOf(dialog).getTitle());
		// The negative button of the not-supported dialog; idling lets the click's work run before
		// the started activity is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertTrue(help.getDataString().startsWith("http://market.android.com/support/"));
	}

	@Test
	public void theBannerFollowsSetAdVisibleAndMoreGamesOpensItsActivity()
	{
		kMainRun activity = startGame();
		// runStore idles the main looper, so a visibility change posted there takes effect before
		// the check.
		kMainRun.setAdVisible(false);
		runStore();
		assertEquals(View.GONE, kMainRun.adView.getVisibility());
		kMainRun.setAdVisible(true);
		runStore();
		assertEquals(View.VISIBLE, kMainRun.adView.getVisibility());
		activity.openMoreGames();
		runStore();
		assertEquals(MoreGames.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsWrittenOnPauseAreReadBackAtTheNextStart()
	{
		// Only created; the values set next are written by pause.
		ActivityController<kMainRun> game = Robolectric.buildActivity(kMainRun.class).create();
		GameMath.core.getSoundManager().setEffectsEnabled(false);
		SettingsStorage.highScore = 123456;
		GameMath.maxLevel = 17;
		RateDialog.choice = 1;
		GameState.player.laser.shots = 2;
		BulletCounter.bulletCount = 300;
		LifeBonus.bonusLevel = 2;
		ExtraGunEffect.enabled = true;
		GameMath.adsEnabled = false;
		GunStock.count = 3;
		DailyGift.lastRunDay = 20261215;
		game.pause();

		// Everything is zeroed so each value after the new create must come from the file written
		// on pause.
		SettingsStorage.highScore = GameMath.maxLevel = RateDialog.choice = GameState.player.laser.shots = 0;
		BulletCounter.bulletCount = LifeBonus.bonusLevel = GunStock.count = DailyGift.lastRunDay = 0;
		ExtraGunEffect.enabled = false;
		GameMath.adsEnabled = true;
		Robolectric.buildActivity(kMainRun.class).create();
		assertFalse(GameMath.core.getSoundManager().isEffectsEnabled());
		// Music was never switched off, so it must read back as on.
		assertTrue(GameMath.core.getSoundManager().isMusicEnabled());
		assertEquals(123456, SettingsStorage.highScore);
		assertEquals(17, GameMath.maxLevel);
		assertEquals(1, RateDialog.choice);
		assertEquals(2, GameState.player.laser.shots);
		assertEquals(300, BulletCounter.bulletCount);
		assertEquals(2, LifeBonus.bonusLevel);
		assertTrue(ExtraGunEffect.enabled);
		assertFalse(GameMath.adsEnabled);
		assertEquals(3, GunStock.count);
		assertEquals(20261215, DailyGift.lastRunDay);
	}

	@Test
	public void aFileOfAnOlderMarkerKeepsItsOldFieldsAndDefaultsTheNewerOnes() throws Exception
	{
		byte[] data = new byte[68];
		data[0] = (byte) 253;
		data[2] = 1;
		data[3] = 100;
		data[7] = 9;
		data[11] = 1;
		data[12] = 2;
		data[13] = 40;
		data[20] = 3;
		data[24] = 7;
		// Written before create so this file is what the new activity loads.
		FileOutputStream file = app.openFileOutput("TingRobot.ini", Context.MODE_PRIVATE);
		file.write(data);
		file.close();
		// adsEnabled starts false, so true afterwards shows that the default was applied rather
		// than left over.
		GunStock.count = 0;
		GameMath.adsEnabled = false;
		Robolectric.buildActivity(kMainRun.class).create();
		assertFalse(GameMath.core.getSoundManager().isEffectsEnabled());
		assertEquals(100, SettingsStorage.highScore);
		assertEquals(9, GameMath.maxLevel);
		assertEquals(1, RateDialog.choice);
		assertEquals(2, GameState.player.laser.shots);
		// Bytes 13 and up came in later versions: defaults instead.
		assertEquals(3, BulletCounter.bulletCount);
		assertTrue(GameMath.adsEnabled);
		assertEquals(0, GunStock.count);
		assertEquals(0, DailyGift.lastRunDay);
	}
}
