/*
 * Hosts the game in an Android activity. onCreate measures the display, picks layout mode 0, 1 or
 * 2, and builds a RelativeLayout holding the game view and, when GameMath.adsEnabled, an ad
 * banner, then sets up billing when billingEnabled. Lifecycle callbacks forward to GameManager and
 * GameView, and onStart and onStop register and unregister the billing observer. Ad visibility and
 * layout changes are posted as Handler messages and applied when the handler processes them;
 * adView, adVisible and paused are static and read elsewhere.
 */
package com.MelnoTra.game.TinyRobots;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.MoreGames.API.MoreGames;
import com.google.ads.AdView;

import java.util.Locale;

import oms.GameEngine.GameView;

public class kMainRun extends Activity implements com.google.ads.f {
	public static AdView adView = null;
	public static BillingObserver billingObserver;
	static boolean adVisible = true;
	private static boolean audioStopped = false;
	private static SoundPlayer soundPlayer;
	/**
	 * Display sides are normalised so shortSide is never larger than longSide; these defaults are
	 * replaced in onCreate.
	 */
	private static int shortSide = 320;
	private static int longSide = 576;
	public static boolean billingEnabled = true;
	public static boolean paused = false;
	private static Handler adVisibilityHandler = new AdVisibilityHandler();
	public RelativeLayout layout;
	private BillingService billingService;
	private PurchaseDatabase purchaseDatabase;
	private GameView gameView = null;
	private GameManager gameManager = null;
	private String adUnitId = "YOUR_AD_UNIT_ID";
	/**
	 * RelativeLayout rule used for the banner: 12 is ALIGN_PARENT_BOTTOM and 10 ALIGN_PARENT_TOP,
	 * the two values updateAdLayout handles.
	 */
	private int adPosition = 12;
	private Handler updateHandler = new UpdateHandler(this);
	public boolean adPending = false;
	private Handler mainHandler = new MainHandler(this);
	
    /**
     * Builds a non-cancelable warning dialog whose OK clears the shop's loading flag and whose
     * second button opens the localised help URL.
     */
    private Dialog createDialog(int titleId, int messageId) {
        String helpUrl = localize(getString(R.string.help_url));
        Uri helpUri = Uri.parse(helpUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogDismissListener(this))
                .setNegativeButton(R.string.learn_more, new OpenUriClickListener(this, helpUri));
        return builder.create();
    }
	
    /**
     * Fills the placeholders from the default locale in lower case; for en_US, "%lang%-%region%"
     * becomes "en-us". The string is returned unchanged when neither placeholder appears.
     */
    private String localize(String inUrl) {
        String outUrl = inUrl;
        if (outUrl.contains("%lang%") || outUrl.contains("%region%")) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage().toLowerCase();
            String region = locale.getCountry().toLowerCase();
            outUrl = outUrl.replace("%lang%", language);
            outUrl = outUrl.replace("%region%", region);
        }
        return outUrl;
      }
	
	/**
	 * Sets the flag before stopping the current sound; soundPlayer must already exist.
	 */
	public static void stopAudio() {
		audioStopped = true;
		soundPlayer.stopCurrent();
	}
	
	/**
	 * The flag is stored even with ads disabled; the empty message just makes AdVisibilityHandler
	 * read it.
	 */
	public static void setAdVisible(boolean visible) {
		adVisible = visible;
		
		if (!GameMath.adsEnabled) return;
		
		Message msg = adVisibilityHandler.obtainMessage();
		adVisibilityHandler.sendMessage(msg);
	}
	
	@Override
	public void a(com.google.ads.c ad,
			com.google.ads.a error) {}

	@Override
	public void a(com.google.ads.c ad) {}

	@Override
	public void d(com.google.ads.c ad) {}

	public void setFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (fullscreen) {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	/**
	 * Pins the banner to the top for adPosition 10 or the bottom for 12; a rule value of 0 clears
	 * the opposite rule and -1 sets it. Needs a non-null adView, so it applies only when ads are
	 * enabled.
	 */
	public void updateAdLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if (adPosition == 10) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		} else if (adPosition == 12) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
		}
		
		adView.setLayoutParams(params);
		adView.invalidate();
	}

	@Override
	public void b(com.google.ads.c ad) {}
	
	public void showAd() {
		// One-shot: only a preceding scheduleAdShow or More Games (which sets adPending) makes this
		// add the view, so the plain call from onResume usually does nothing.
		if (adPending) {
			adPending = false;
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.FILL_PARENT, 
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(adPosition, -1);
			if (GameMath.adsEnabled) {
				layout.addView(adView, params);
			}
		}
	}

	@Override
	public void c(com.google.ads.c ad) {}
	
	/**
	 * adPending is set first because showAd adds the banner only when it is true.
	 */
	public void scheduleAdShow(){
		adPending = true;
		Message message = mainHandler.obtainMessage();
		mainHandler.sendMessage(message);
	}

	public void openMoreGames() {
		// Called from the game thread; the views are changed on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// The ad view comes back in showAd once adPending is set.
				if (GameMath.adsEnabled) layout.removeView(adView);     
				startActivity(new Intent(kMainRun.this, MoreGames.class));
			}
		});
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		gameManager = new GameManager(this);
		gameManager.getEngine().setActivity(this);

		DisplayMetrics metrics = new DisplayMetrics();                
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Orientation does not matter: the smaller side always goes to shortSide.
		if (metrics.widthPixels < metrics.heightPixels) {
			shortSide = metrics.widthPixels;
			longSide = metrics.heightPixels;
		} else {
			shortSide = metrics.heightPixels;
			longSide = metrics.widthPixels;
		}
		
		// Scaling applies when either side exceeds the 320 by 576 design size.
		boolean scalingEnabled = false;
		if (shortSide > 320 || longSide > 576) {
			scalingEnabled = true;
		}
		
		SettingsStorage.loadSettings();
		
		GameMath.screenHeight = longSide;
		GameMath.defaultScreenHeight = 576;
		// Mode 2 draws at 320 by 576 with a 48-pixel offset and stretches each axis on its own; a
		// 720 by 1280 display gives scales 2.25 and about 2.22.
		if (scalingEnabled) {
			gameManager.getEngine().setScreenSize(320, 576);
			gameManager.getEngine().getSceneManager().setOffset(0, 48);
			GameMath.screenHeight = 576;
			GameMath.topLimit = 48;
			gameManager.getEngine().setScale(shortSide / 320.0F, 
					longSide / 576.0F);
			GameMath.layoutMode = 2;
			GameMath.scrollOffset = -48;
		}else if (longSide <= 480){
			GameMath.layoutMode = 0;
			gameManager.getEngine().getSceneManager().setOrigin(0, -48);
			gameManager.getEngine().configure(shortSide, longSide, metrics.scaledDensity);
			GameMath.topLimit = 0;
			// Centres the 480-high layout. For example, longSide 400 gives scrollOffset 40.
			GameMath.scrollOffset = -((longSide - 480) / 2);
		} else {
			GameMath.layoutMode = 1;
			GameMath.setViewMode(0);
			gameManager.getEngine().setScreenSize(320, 576);
		}  
		
		soundPlayer = new SoundPlayer();
		// Audio begins in the stopped state, which needs soundPlayer from the line above.
		stopAudio();

		layout = new RelativeLayout(this);

		setContentView(layout);

		gameView = new GameView(this);
		gameView.setCore(gameManager.getEngine());
		// The game view is added first, so the banner added later lies above it.
		layout.addView(gameView);
		
		if (GameMath.adsEnabled) {
			adView = new AdView(this, com.google.ads.b.a, adUnitId);
		
			com.google.ads.d request = new com.google.ads.d();
			adView.a(this);
	 		adView.a(request);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.FILL_PARENT, 
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	
			params.addRule(adPosition, -1);
			layout.addView(adView, params);
			
			// In mode 0 the banner is created and added but hidden.
			if (GameMath.layoutMode == 0) {
				setAdVisible(false);
			}
		}
		
		gameView.setKeepScreenOn(true);
		if (billingEnabled) {
			billingService = new BillingService();
            billingService.attachContext(this);
            
            purchaseDatabase = new PurchaseDatabase(this);
            // The observer gets the same handler as ad visibility, plus the service and database.
            billingObserver = new BillingObserver(this, adVisibilityHandler, billingService, purchaseDatabase);
            BillingDispatcher.setObserver(billingObserver);
            // If billing support cannot be checked, the billing observer is disabled.
            if (!billingService.checkBillingSupported()) {
            	billingObserver.setEnabled(false);
            }
		}
	}
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 is the connection failure dialog and id 2 the billing not supported dialog; other
        // ids get no dialog.
        switch (id) {
            case 1:
                return createDialog(R.string.cannot_connect_title,
                        R.string.cannot_connect_message);
            case 2:
                return createDialog(R.string.billing_not_supported_title,
                        R.string.billing_not_supported_message);
            default:
                return null;
        }
    }
	@Override
	protected void onDestroy() {
		// Billing resources exist only when billingEnabled was true during onCreate.
		if (billingEnabled) {
			purchaseDatabase.close();
			billingService.unbindMarketService();
		}
		
		gameManager.stopLoop();
		gameView.onPause();

		if (GameMath.adsEnabled) adView.b();
        super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go straight to GameManager, whose result decides whether the event counts as
		// handled.
		return gameManager.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return gameManager.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Rendering stops before the game, and paused is set only after super.onPause.
		gameView.stopRendering();
		gameManager.stopGame();
		
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		setFullscreen(true);		
		// The banner is restored before the game and rendering restart.
		showAd();
		
		gameManager.startGame();
		gameView.startRendering();
		
		super.onResume();
		paused = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (billingEnabled) {
			// The billing observer is registered only while the activity is started; onStop undoes
			// it.
			billingObserver.register();
		}
	}
	
    @Override
    protected void onStop() {
        super.onStop();
        if (billingEnabled) {
        	billingObserver.unregister();
        }
    }
	
	/**
	 * Every touch goes to GameManager and is always reported as consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		gameManager.onTouchEvent(event);
		
		return true;
	}	
}

// vim: set ts=4 sw=4 noexpandtab:
