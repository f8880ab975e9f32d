/*
 * Runs the in-app shop as a horizontally swiped carousel of eight product pages, each 400 pixels
 * wide. runMenu rebuilds the layout and registers this object as the purchase listener, then
 * runLoop polls input every frame. A drag moves scrollX directly, a release calls handleFling to
 * pick a target page, and updateScroll steps scrollX toward that page. The buy button sends the
 * visible page's product id through GameManager.requestPurchase and sets loading. Every
 * MessageHandler callback clears loading, and showMessage also hands the product id to
 * handlePurchase, which grants the item and saves settings. A page whose itemSprites entry has
 * activeSprite == -1 can no longer be bought, which changes the buy button sprite and the status
 * sprite under the page.
 */
package com.MelnoTra.game.menu;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.BulletCounter;
import com.MelnoTra.game.TinyRobots.ExtraGunEffect;
import com.MelnoTra.game.TinyRobots.GameManager;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GunStock;
import com.MelnoTra.game.TinyRobots.LifeBonus;
import com.MelnoTra.game.TinyRobots.MessageHandler;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.SettingsStorage;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.kMainRun;

import oms.GameEngine.SceneManager;

public class ShopScreen implements MessageHandler
{
	/**
	 * Product ids in page order. buyPack sends packIds[page], and handlePurchase matches incoming
	 * ids against these by substring.
	 */
	static final String[] packIds = new String[] {
			"com.tinyrobots.floatinggun",
			"com.tinyrobots.lightningstorm",
			"com.tinyrobots.minipack",
			"com.tinyrobots.smallpack",
			"com.tinyrobots.mediumpack",
			"com.tinyrobots.megapack",
			"com.tinyrobots.onemorelive",
			"com.tinyrobots.twomorelives"
	};
	
	/**
	 * Bullet amounts granted by the packs on pages 2, 3, 4 and 5, in that order.
	 */
	static final int[] packThresholds = new int[] {5,12,20,40};
	/**
	 * Base values for pages 6 and 7. LifeBonus.bonusLevel is added to each, and a sum above 2
	 * closes that page.
	 */
	static final int[] packCounts = new int[] {1,2};
	/**
	 * Amount added to GunStock by page 1. Added to GunStock.count, a sum above 3 closes the page,
	 * so it closes once the count exceeds 1.
	 */
	static final int[] defaultPackIndex = new int[] {2};
	
	/**
	 * First logo sprite for each page. Pages 0 and 1 are drawn animated from logoFramesA and
	 * logoFramesB instead, so only entries 2 to 7 are drawn from here.
	 */
	static final int[] logoIcons = new int[] {
		R.drawable.act_menu_shop_logo400,
		R.drawable.act_menu_shop_logo500,
		R.drawable.act_menu_shop_logo04,
		R.drawable.act_menu_shop_logo01,
		R.drawable.act_menu_shop_logo02,
		R.drawable.act_menu_shop_logo300,
		R.drawable.act_menu_shop_logo05,
		R.drawable.act_menu_shop_logo200
	};
	
	/**
	 * Each page draws three layers: this icon, then characterFrames, then characterBadges, each at
	 * its own offsets. All these tables must keep eight entries in page order.
	 */
	static final int[] characterIcons = new int[] {
		R.drawable.act_menu_shop_char06,
		R.drawable.act_menu_shop_char400,
		R.drawable.act_menu_shop_char00,
		R.drawable.act_menu_shop_char01,
		R.drawable.act_menu_shop_char02,
		R.drawable.act_menu_shop_char03,
		R.drawable.act_menu_shop_char04,
		R.drawable.act_menu_shop_char05
	};

	static final int[] characterFrames = new int[] {
		R.drawable.act_menu_shop_char0b,
		R.drawable.act_menu_shop_char401,
		R.drawable.act_menu_shop_char07,
		R.drawable.act_menu_shop_char08,
		R.drawable.act_menu_shop_char09,
		R.drawable.act_menu_shop_char0a,
		R.drawable.act_menu_shop_char0c,
		R.drawable.act_menu_shop_char0d
	};
	
	static final int[] characterBadges = new int[] {
		R.drawable.act_menu_shop_char18,
		R.drawable.act_menu_shop_char402,
		R.drawable.act_menu_shop_char0e,
		R.drawable.act_menu_shop_char0f,
		R.drawable.act_menu_shop_char10,
		R.drawable.act_menu_shop_char11,
		R.drawable.act_menu_shop_char13,
		R.drawable.act_menu_shop_char14
	};
	
	/**
	 * Pixel offsets added to a page's position for the icon, frame and badge layers. Only the
	 * badge offsets differ between pages.
	 */
	static final int[] iconXOffsets = new int[] {80,80,80,80,80,80,80,80};
	static final int[] iconYOffsets = new int[] {10,10,10,10,10,10,10,10};
	static final int[] frameXOffsets = new int[] {80,80,80,80,80,80,80,80};
	static final int[] frameYOffsets = new int[] {190,190,190,190,190,190,190,190};
	static final int[] badgeXOffsets = new int[] {86,86,80,90,80,80,80,80};
	static final int[] badgeYOffsets = new int[] {234,234,240,240,240,240,240,240};
	/**
	 * Logo frames for page 0. runLoop advances them every fifth tick and wraps after four.
	 */
	static final int[] logoFramesA = new int[] {
		R.drawable.act_menu_shop_logo400,
		R.drawable.act_menu_shop_logo401,
		R.drawable.act_menu_shop_logo402,
		R.drawable.act_menu_shop_logo403
	};
	
	/**
	 * Logo frames for page 1, advanced at the same rate and wrapped after three.
	 */
	static final int[] logoFramesB = new int[] {
		R.drawable.act_menu_shop_logo500,
		R.drawable.act_menu_shop_logo501,
		R.drawable.act_menu_shop_logo502
	};
	
	/**
	 * Shared button that only layoutShopButton positions. This class never draws or polls it.
	 */
	static TouchButton shopButton = new TouchButton();
	/**
	 * One layout holder per page, 400 pixels apart. activeSprite == -1 marks a page that can no
	 * longer be bought.
	 */
	final TouchButton[] itemSprites;
	final TouchButton backButton;
	final TouchButton buyButton;
	/**
	 * Tap areas placed 50 pixels left of pages 0, 1 and 2. A release on firstSlot, thirdSlot or
	 * secondSlot opens help popup 1, 2 or 3 respectively.
	 */
	final TouchButton firstSlot;
	final TouchButton thirdSlot;
	final TouchButton secondSlot;
	
	/**
	 * Set just before a purchase request is sent and cleared by any MessageHandler callback.
	 */
	public boolean loading;
	
	/**
	 * Carousel offset: 0 shows page 0, and each later page is 400 less, so page 3 rests at -1200.
	 * Every page element is drawn shifted by this value.
	 */
	float scrollX;
	/**
	 * Page that the scroll is heading to or resting on. The matching indicator dot is lit for it.
	 */
	int currentPage;
	/**
	 * Per-frame step while scrollState is non-zero. updateScroll recomputes it each frame.
	 */
	float scrollVelocity;
	// 0 = idle, 1 = scrolling towards a lower offset, 2 = scrolling towards a higher offset
	int scrollState;
	int pendingIndex;
	
	/**
	 * Touch samples of the current gesture. computeFlingSpeed reads the last three.
	 */
	final TouchHistory swipeTracker;
	
	public ShopScreen()
	{
		// All buttons must exist before initLayout writes sprites and layouts into them.
		itemSprites = new TouchButton[8];

		for (int itemIndex = 0; itemIndex < 8; itemIndex++)
		{
			itemSprites[itemIndex] = new TouchButton();
		}
		
		backButton = new TouchButton();
		buyButton = new TouchButton();
		firstSlot = new TouchButton();
		thirdSlot = new TouchButton();
		secondSlot = new TouchButton();
		swipeTracker = new TouchHistory();
		
		initLayout();
	}
	
	/**
	 * Places the shared shop button at the bottom of the screen. When ads are off and
	 * GameMath.scrollOffset is non-zero, it goes 50 pixels above screenHeight + scrollOffset.
	 * Otherwise it goes at y 430, raised by the offset clamped to 0..24.
	 */
	public static void layoutShopButton()
	{
		int lift;
		
		// For example, a scrollOffset of 30 clamps lift to 24, giving y 406, and a negative offset
		// gives lift 0 and y 430.
		if (GameMath.scrollOffset > 0)
		{
			lift = GameMath.scrollOffset;
			
			if (lift >= 24)
			{
				lift = 24;
			}
		}
		else
		{
			lift = 0;
		}
		
		shopButton.setSprites(R.drawable.act_shopbtn00,R.drawable.act_menu_shop_logo07,R.drawable.act_shopbtn00, 0);
		
		if (!GameMath.adsEnabled && GameMath.scrollOffset != 0)
		{
			shopButton.setLayout(216, (GameMath.screenHeight + GameMath.scrollOffset) - 30 - 20, 104, 40, 52, 20);
		}
		else
		{
			shopButton.setLayout(216, 430 - lift, 104, 40, 52, 20);
		}
		
		// Layer 4 matches the layer the help popups are drawn on.
		shopButton.layer = 4;
	}
	
	/**
	 * Indexes outside 0..7 are ignored. loading is raised before the request so it is already set
	 * when a callback clears it.
	 */
	public void buyPack(int packIndex)
	{
		if ((packIndex >= 0) && (packIndex < 8))
		{
			loading = true;
			GameManager.requestPurchase(packIds[packIndex]);
		}
	}
	
	/**
	 * Picks the page to settle on when the finger lifts, then sets scrollState and scrollVelocity
	 * for updateScroll. It first rounds the current position to the nearest page. For example,
	 * scrollX -700 gives 1.75, which truncates to 1 and rounds up to 2 with forcedScroll set.
	 */
	void handleFling(int touchX, int touchY)
	{
		float targetVelocity = this.scrollVelocity;
		boolean forcedScroll = false;
		float targetPage = (int)((0.0f - this.scrollX) / 400.0f);
		
		if (((0.0f - this.scrollX) / 400.0f) - targetPage > 0.5f)
		{
			targetPage = targetPage + 1.0f;
			forcedScroll = true;
		}
		
		float scrollDistance = 0.0f - this.scrollX;
	
		// While an animation is already running, the previous target replaces the rounded page, so
		// a fling steps one page further from it.
		if (this.scrollState != 0)
		{
			targetPage = this.currentPage;
		}
		
		// Positive speed means the finger moved right, toward lower pages, and negative means
		// toward higher pages.
		float flingVelocity = computeFlingSpeed();
	
		if (flingVelocity > 0.0f)
		{
			if (this.scrollState == 0)
			{
				// When idle, a rightward fling lands on the lower of the two neighbouring pages.
				// At scrollX -700 the target drops from 2 back to 1, and at -500 it stays 1.
				if (forcedScroll)
				{
					targetPage = targetPage - 1.0f;
				}
			}
			else if (this.scrollState == 2)
			{
				// Already moving toward lower pages with a fling in the same direction: go one
				// more page back and keep the larger speed.
				targetPage = targetPage - 1.0f;
				
				if (flingVelocity < targetVelocity)
				{
					flingVelocity = targetVelocity;
				}
			}
			else
			{
				// A fling against the running animation keeps the old target and speed.
				flingVelocity = targetVelocity;
			}
		}
		else if (flingVelocity < 0.0f)
		{
			if (this.scrollState == 0)
			{
				if (!forcedScroll)
				{
					// When idle, a leftward fling lands on the higher neighbour. At scrollX -500
					// the target rises from 1 to 2, and when the position already rounded up it
					// stays there.
					targetPage = targetPage + 1.0f;
				}
			}
			else if (this.scrollState == 1)
			{
				targetPage = targetPage + 1.0f;
				
				if (flingVelocity > targetVelocity)
				{
					flingVelocity = targetVelocity;
				}
			}
			else
			{
				flingVelocity = targetVelocity;
			}
		}
		else
		{
			flingVelocity = targetVelocity;
		}
		
		// Clamps the target into pages 0..7. A negative scrollDistance means the carousel was
		// dragged right past page 0, and this also returns it to page 0.
		if ((targetPage < 0) || (scrollDistance < 0))
		{
			flingVelocity = -100.0f;
			targetPage = 0.0f;
		}
		else if (targetPage >= 8)
		{
			flingVelocity = 100.0f;
			targetPage = 7.0f;
		}
		
		this.currentPage = (int)targetPage;
		float targetOffset = 0.0f - targetPage * 400.0f;
		
		// The direction to the target chooses the state, and a speed pointing away from the target
		// is zeroed. If scrollX already equals the target offset, scrollState is left unchanged.
		if (targetOffset < this.scrollX)
		{
			if (flingVelocity > 0.0f)
			{
				flingVelocity = 0.0f;
			}
			
			this.scrollVelocity = flingVelocity;
			this.scrollState = 1;
		}
		else if (targetOffset > this.scrollX)
		{
			if (flingVelocity < 0.0f)
			{
				flingVelocity = 0.0f;
			}
			
			this.scrollVelocity = flingVelocity;
			this.scrollState = 2;
		}
	}
	
	/**
	 * Any purchase callback hides ads and turns off adsEnabled first, even when the id matches no
	 * pack. Ids are matched by substring, so the message may carry text around the id.
	 */
	void handlePurchase(String productId)
	{
		kMainRun.setAdVisible(false);
		GameMath.adsEnabled = false;
		
		if (productId.contains(packIds[2]))
		{
			this.useProtect(packThresholds[0]);
		}
		else if (productId.contains(packIds[3]))
		{
			this.useProtect(packThresholds[1]);
		}
		else if (productId.contains(packIds[4]))
		{
			this.useProtect(packThresholds[2]);
		}
		else if (productId.contains(packIds[5]))
		{
			this.useProtect(packThresholds[3]);
		}
		else if (productId.contains(packIds[0]))
		{
			this.unlockCharacter();
		}
		else if (productId.contains(packIds[6]))
		{	
			// Both life pages are checked again after the grant because both depend on the same
			// LifeBonus.bonusLevel. At bonusLevel 1 only page 7 closes (2 + 1 > 2), and at
			// bonusLevel 2 both close.
			this.setStage(packCounts[0] + LifeBonus.bonusLevel);
			
			if (2 < packCounts[0] + LifeBonus.bonusLevel)
			{
				this.itemSprites[6].activeSprite = -1;
			}
			
			if (2 < packCounts[1] + LifeBonus.bonusLevel)
			{
				this.itemSprites[7].activeSprite = -1;
			}
		}
		else if (productId.contains(packIds[7]))
		{
			this.setStage(packCounts[1] + LifeBonus.bonusLevel);
			
			if (2 < packCounts[0] + LifeBonus.bonusLevel)
			{
				this.itemSprites[6].activeSprite = -1;
			}
			
			if (2 < packCounts[1] + LifeBonus.bonusLevel)
			{
				this.itemSprites[7].activeSprite = -1;
			}
		}
		else if (productId.contains(packIds[1]))
		{
			// Adds 2 to GunStock, then closes page 1 once GunStock.count is above 1.
			this.useGun(defaultPackIndex[0]);
			
			if (3 < defaultPackIndex[0] + GunStock.count)
			{
				this.itemSprites[1].activeSprite = -1;
			}
		}
		
		// Saves after every callback so ownership and the ads flag persist.
		SettingsStorage.saveSettings();
	}
	
	public void runMenu()
	{
		// resetMenu must run first so the listener is registered and the page states reflect
		// current ownership.
		this.resetMenu();
		this.runLoop();
	}
	
	void useProtect(int count)
	{
		BulletCounter.addBullets(count);
	}
	
	@Override
	public void showMessage(String message)
	{
		// Called with the purchased product id. loading is cleared only after the grant has been
		// applied.
		this.handlePurchase(message);
		this.loading = false;
	}
	
	/**
	 * Resets the carousel to page 0 and lays out page i at x = 80 + 400 * i, y 76, 160 by 210.
	 * Page 3 therefore sits at x 1280. It also rebuilds the closed-page flags from the saved
	 * state. Pages 2 to 5 are never closed.
	 */
	void initLayout()
	{
		this.pendingIndex = -1;
		this.currentPage = 0;
		this.scrollX = 0.0f;
		this.scrollState = 0;
		
		int placementX = 80;
		
		for (int itemIndex = 0; itemIndex < 8; itemIndex++)
		{
			this.itemSprites[itemIndex].setSprites(logoIcons[itemIndex], logoIcons[itemIndex], logoIcons[itemIndex], 0);
			// scrollX is 0 at this point, so the stored positions are absolute page coordinates.
			// The draw code adds scrollX later.
			this.itemSprites[itemIndex].setLayout((int)this.scrollX + placementX, 76, 160, 210, 0, 0);
			
			switch (itemIndex)
			{
				case 0:
				{
					firstSlot.setSprites(R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308, 0);
					// Each slot spans 260 by 210, starting 50 pixels left of its page. The touch
					// code hit-tests it in the same unscrolled coordinates.
					firstSlot.setLayout(((int)this.scrollX + placementX - 50), 76, 260, 210, 200, 50);
					
					// Page 0 is closed once the extra gun effect is already enabled.
					if (ExtraGunEffect.enabled)
					{
						this.itemSprites[itemIndex].activeSprite = -1;
					}
				}break;
					
				case 6:
				{
					if (2 < packCounts[0] + LifeBonus.bonusLevel)
					{
						this.itemSprites[itemIndex].activeSprite = -1;
					}
				}break;
					
				case 7:
				{
					if (2 < packCounts[1] + LifeBonus.bonusLevel)
					{
						this.itemSprites[itemIndex].activeSprite = -1;
					}
				}break;
					
				case 2:
				{
					thirdSlot.setSprites(R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308, 0);
					thirdSlot.setLayout(((int)this.scrollX + placementX - 50), 76, 260, 210, 200, 50);
				}break;
					
				case 1:
				{
					secondSlot.setSprites(R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308,R.drawable.act_menu_shop_char308, 0);
					secondSlot.setLayout(((int)this.scrollX + placementX - 50), 76, 260, 210, 200, 50);
					
					if (3 < defaultPackIndex[0] + GunStock.count)
					{
						this.itemSprites[itemIndex].activeSprite = -1;
					}
				}break;
			}
			
			placementX = placementX + 400;
		}
		
		// Same bottom-row placement rule as layoutShopButton, here applied to the back and buy
		// buttons.
		int lift;
		
		if (GameMath.scrollOffset > 0)
		{
			lift = GameMath.scrollOffset;
			
			if (lift >= 24)
			{
				lift = 24;
			}
		}
		else
		{
			lift = 0;
		}
		
		this.backButton.setSprites(R.drawable.act_selmenu0d,R.drawable.act_selmenu0d,R.drawable.act_selmenu0d, 0);
		
		if (!GameMath.adsEnabled && GameMath.scrollOffset != 0)
		{
			this.backButton.setLayout(12, (GameMath.screenHeight + GameMath.scrollOffset) - 30 - 20, 40, 40, 20, 20);
		}
		else
		{
			this.backButton.setLayout(12, 430 - lift, 40, 40, 20, 20);
		}
		
		// The third sprite is the one runLoop selects when the visible page is closed.
		this.buyButton.setSprites(R.drawable.act_menu_shop_logo06,R.drawable.act_menu_shop_logo07,R.drawable.act_menu_shop_char307, 0);
		
		if (!GameMath.adsEnabled && GameMath.scrollOffset != 0)
		{
			this.buyButton.setLayout(108, (GameMath.screenHeight + GameMath.scrollOffset) - 30 - 20, 104, 40, 52, 20);
		}
		else
		{
			this.buyButton.setLayout(108, 430 - lift, 104, 40, 52, 20);
		}
	}
	
	void setStage(int productId)
	{
		// Receives the life amount computed in handlePurchase.
		LifeBonus.applyBonus(productId);
	}
	
	@Override
	public void showWarning(String message)
	{
		// Only clears loading. No purchase is applied.
		this.loading = false;
	}
	
	void resetMenu()
	{
		// Clears any stale loading state left from an earlier visit before the layout is rebuilt.
		this.loading = false;
		this.initLayout();
		GameManager.setPurchaseListener(this);
	}
	
	void useGun(int productId)
	{
		GunStock.add(productId);
	}
	
	@Override
	public void showError(String error)
	{
		// A failed purchase only clears loading.
		this.loading = false;
	}
	
	/**
	 * Runs the shop one frame per iteration: input, touch handling, scrolling, drawing and
	 * presenting. It leaves on the on-screen back button or the back key and always returns -1.
	 */
	int runLoop()
	{
		int logoBFrame = 0;
		int logoAFrame = 0;
		int logoATick = 0;
		int logoBTick = 0;
		int warmupTicks = 0;
		// 0 means no popup. 1, 2 and 3 show the help popup of firstSlot, thirdSlot and secondSlot.
		int activeSelection = 0;
		// Ticks since the last press, used as the time stamp of swipe samples.
		int elapsedTicks = 0;
		
		while (true)
		{
			int frames;
			
			frames = elapsedTicks;
			elapsedTicks = frames + 1;
			
			if (warmupTicks < 2)
			{
				warmupTicks = warmupTicks + 1;
			}
			
			GameMath.core.getInput().update();
			GameMath.core.getInput().processEvents();
			GameMath.core.getSceneManager().clear();
			
			int touchX = -1;
			int touchY = -1;
			int touchState = -1;
			
			// A press starts a new gesture: the history is cleared and seeded with the press point
			// at time 0.
			if (GameMath.core.getInput().isPressed())
			{
				touchX = GameMath.core.getInput().getLastX();
				touchY = GameMath.core.getInput().getLastY();
				
				touchState = 0;
				this.swipeTracker.clear();
				this.swipeTracker.add(touchX, touchY, 0);
				// Threshold 15 applies until a second sample exists. After that, 2 is used.
				this.swipeTracker.setThreshold(15);
				elapsedTicks = 0;
			}
			
			if (GameMath.core.getInput().isMoved())
			{
				touchX = GameMath.core.getInput().getMoveX();
				touchY = GameMath.core.getInput().getMoveY();
				
				// Drag the pages while no button is held and no help popup is open
				if ((this.buyButton.clickState == 0) && (activeSelection == 0))
				{
					// The returned value is added to scrollX only while no animation runs. Samples
					// are still recorded during an animation so the fling can be measured.
					int dragDelta = this.swipeTracker.add(touchX, touchY, elapsedTicks);
					
					if (this.swipeTracker.count == 2)
					{
						this.swipeTracker.setThreshold(2);
					}
					
					if (this.scrollState == 0)
					{
						this.scrollX = dragDelta + this.scrollX;
					}
				}
				
				touchState = 1;
			}
			
			if (GameMath.core.getInput().isReleased())
			{
				touchX = GameMath.core.getInput().getReleaseX();
				touchY = GameMath.core.getInput().getReleaseY();
				// The fling is decided from the samples gathered since the press.
				this.handleFling(touchX,touchY);
				touchState = 2;
			}
			
			// Page under the view, from the integer part of -scrollX divided by 400. For example,
			// -650 gives 1, and a small positive scrollX such as 30 gives -30 / 400, which
			// truncates to 0.
			int currentSlot = (int)(0.0f - this.scrollX) / 400;
			
			if (this.itemSprites[currentSlot].activeSprite == -1)
			{
				this.buyButton.activeSprite = 2;
			}
			else
			{
				this.buyButton.activeSprite = 0;
			}
			
			// A release while a popup is open only closes it, so that tap cannot open another
			// popup at the same moment.
			if ((activeSelection != 0) && (touchState == 2))
			{
				activeSelection = 0;
			}
			else if ((this.scrollState == 0) && (activeSelection == 0))
			{
				// Subtracting scrollX turns the screen x into the unscrolled page coordinates the
				// slots were laid out in. Popups open only when the carousel is at rest.
				if ((touchState == 2) && this.firstSlot.hitTest(touchX - (int)this.scrollX, touchY, 0, 0))
				{
					activeSelection = 1;
				}
				else if ((touchState == 2) && this.thirdSlot.hitTest(touchX - (int)this.scrollX, touchY, 0, 0))
				{
					activeSelection = 2;
				}
				else if ((touchState == 2) && this.secondSlot.hitTest(touchX - (int)this.scrollX, touchY, 0, 0))
				{
					activeSelection = 3;
				}
			}

			// Acts only when updateTouch returns 2 and clickState is 2. clickState is reset so one
			// click buys once. Buying also requires the carousel to be at rest and the page to be
			// open.
			if (this.buyButton.updateTouch() == 2)
			{
				if (this.buyButton.clickState == 2)
				{
					this.buyButton.clickState = 0;
					
					if (this.scrollState == 0)
					{
						int selectedIndex = (int)(0.0f - this.scrollX) / 400;
						
						if (this.itemSprites[selectedIndex].activeSprite != -1)
						{
							SoundPlayer.playEffect(R.raw.a_btn);
							this.buyPack(selectedIndex);
						}
					}
				}
			}
			
			// Keeps the buy button's touch state cleared while it is idle or while the visible
			// page is closed.
			if ((this.buyButton.clickState == 0) || (this.buyButton.activeSprite == 2))
			{
				this.buyButton.clickState = 0;
				this.buyButton.state = 0;
			}
			
			// The scroll step runs before drawing so this frame is drawn at the new offset.
			this.updateScroll();
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_back00, 0, 0 - 48, 0);
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char200, 58, 25 + GameMath.scrollOffset, 0);
			
			for (int itemIndex = 0; itemIndex < 8; itemIndex++)
			{
				switch (itemIndex)
				{
					case 0:
					{
						// The tick counter resets after exceeding 4, so the frame changes every
						// fifth tick.
						logoATick = logoATick + 1;
						
						if (logoATick > 4)
						{
							logoATick = 0;
							logoAFrame = logoAFrame + 1;
						}
						
						if (logoAFrame >= 4)
						{
							logoAFrame = 0;
						}
						
						GameMath.core.getSceneManager().drawSprite(logoFramesA[logoAFrame], 
								(int)((this.scrollX + this.itemSprites[itemIndex].posX) + this.itemSprites[itemIndex].drawOffsetX) + 80, 
								(this.itemSprites[itemIndex].posY + 110) + this.itemSprites[itemIndex].drawOffsetY, 0);
						
					}break;
					case 1:
					{
						logoBTick = logoBTick + 1;
						
						if (logoBTick > 4)
						{
							logoBTick = 0;
							logoBFrame = logoBFrame + 1;
						}
						
						if (logoBFrame >= 3)
						{
							logoBFrame = 0;
						}
						
						GameMath.core.getSceneManager().drawSprite(logoFramesB[logoBFrame], 
								(int)((this.scrollX + this.itemSprites[itemIndex].posX) + this.itemSprites[itemIndex].drawOffsetX) + 80, 
								(this.itemSprites[itemIndex].posY + 110) + this.itemSprites[itemIndex].drawOffsetY, 0);
						
					}break;
					
					default:
					{
						GameMath.core.getSceneManager().drawSprite(this.itemSprites[itemIndex].spriteIds[0], 
								(int)((this.scrollX + this.itemSprites[itemIndex].posX) + this.itemSprites[itemIndex].drawOffsetX) + 80, 
								(this.itemSprites[itemIndex].posY + 110) + this.itemSprites[itemIndex].drawOffsetY, 0);
						
					}break;
					
				}
				
				// Icon, frame and badge layers follow the page position plus their per-page
				// offsets.
				GameMath.core.getSceneManager().drawSprite(characterIcons[itemIndex], 
												(int)(this.scrollX + this.itemSprites[itemIndex].posX + this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 
												(this.itemSprites[itemIndex].posY + this.itemSprites[itemIndex].drawOffsetY) + iconYOffsets[itemIndex], 0);
				
				GameMath.core.getSceneManager().drawSprite(characterFrames[itemIndex], 
						(int)(this.scrollX + this.itemSprites[itemIndex].posX + this.itemSprites[itemIndex].drawOffsetX + frameXOffsets[itemIndex]), 
						(this.itemSprites[itemIndex].posY + this.itemSprites[itemIndex].drawOffsetY) + frameYOffsets[itemIndex], 0);
				
				GameMath.core.getSceneManager().drawSprite(characterBadges[itemIndex], 
						(int)(this.scrollX + this.itemSprites[itemIndex].posX + this.itemSprites[itemIndex].drawOffsetX + badgeXOffsets[itemIndex]), 
						(this.itemSprites[itemIndex].posY + this.itemSprites[itemIndex].drawOffsetY) + badgeYOffsets[itemIndex], 0);
				
				// Status row at y 380. A closed page shows its own sprite. Otherwise char17 shows
				// only while ads are enabled, and pages 2 to 5 always take that path since they
				// never close.
				switch (itemIndex)
				{
					case 0:
					{
						if (this.itemSprites[itemIndex].activeSprite == -1)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char16, 
									(int)(this.scrollX + this.itemSprites[itemIndex].posX + this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						else if (GameMath.adsEnabled)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char17, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
							+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
					}break;
					case 1:
					{
						if (this.itemSprites[itemIndex].activeSprite == -1)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char403, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						else if (GameMath.adsEnabled)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char17, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						
					}break;
					case 2:
					case 3:
					case 4:
					case 5:
					{
						if (GameMath.adsEnabled)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char17,
									(int)(this.scrollX + this.itemSprites[itemIndex].posX + this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]),
									380,
									0);
							
						}
					}
					break;
						
					case 6:
					{
						if (this.itemSprites[itemIndex].activeSprite == -1)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char15, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						else if (GameMath.adsEnabled)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char17, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						
					}break;
						
					case 7:
					{
						if (this.itemSprites[itemIndex].activeSprite == -1)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char15, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						else if (GameMath.adsEnabled)
						{
							GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char17, (int)(this.scrollX + this.itemSprites[itemIndex].posX 
									+ this.itemSprites[itemIndex].drawOffsetX + iconXOffsets[itemIndex]), 380, 0);
						}
						
					}break;
				}
			}
			
			// The top counter is drawn for the page under the view, chosen by the same truncation
			// as above.
			int visibleItem = (int)(0.0f - this.scrollX) / 400;
			this.drawItemBadges(visibleItem);
			this.backButton.drawActive();
			this.buyButton.draw();
			
			// The slot sprites are drawn after the buttons and shifted by scrollX like the pages.
			GameMath.core.getSceneManager().drawSprite(this.firstSlot.spriteIds[0], (int)((this.scrollX + this.firstSlot.posX) + this.firstSlot.drawOffsetX), this.firstSlot.posY + this.firstSlot.drawOffsetY, 0);
			GameMath.core.getSceneManager().drawSprite(this.thirdSlot.spriteIds[0], (int)((this.scrollX + this.thirdSlot.posX) + this.thirdSlot.drawOffsetX), this.thirdSlot.posY + this.thirdSlot.drawOffsetY, 0);
			GameMath.core.getSceneManager().drawSprite(this.secondSlot.spriteIds[0], (int)((this.scrollX + this.secondSlot.posX) + this.secondSlot.drawOffsetX), this.secondSlot.posY + this.secondSlot.drawOffsetY, 0);
			
			// The popup background and text are drawn on layer 4.
			if (activeSelection == 1)
			{
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160, 197, 4);
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_char306, 160, 197, 4);
			}
			else if (activeSelection == 2)
			{
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160, 197, 4);
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_help00, 160, 197, 4);
			}
			else if (activeSelection == 3)
			{
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03, 160, 197, 4);
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_help200, 160, 197, 4);
			}
			
			// Eight dots at x 93, 113, …, 233. Only the dot of currentPage, the target page, is
			// lit.
			int indicatorX = 93;
			
			for (int itemIndex = 0; itemIndex < 8; itemIndex++)
			{
				if (itemIndex == this.currentPage)
				{
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenupoint00, indicatorX, 350, 0);
				}
				else
				{
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenupoint01, indicatorX, 350, 0);
				}	
			
				indicatorX += 20;
			}

			GameMath.core.updateFrame();
			
			// Checked after the frame is shown. A completed back click returns immediately without
			// clearing input.
			if (this.backButton.updateTouch() == 2)
			{
				if (this.backButton.clickState == 2)
				{
					this.backButton.clickState = 0;
					SoundPlayer.playEffect(R.raw.a_btn);
					return -1;
				}
			}
			
			if (GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK))
			{
				break;
			}
			
			if (-1 >= 0)
			{
				int frameCount = 0;
				
				while (true)
				{
					frames = frameCount + 1;
					
					if (frameCount >= 15)
					{
						break;
					}
					
					GameMath.core.updateFrame();
					
					frameCount = frames;
				}
				
				return -1;
			}
		}
		
		GameMath.core.getInput().clear();
		return -1;
	}
	
	final void drawItemBadges(int selectedSlot)
	{
		int baseX;
		int value;
		
		switch (selectedSlot)
		{
			case 0:
			{
				if (ExtraGunEffect.enabled)
				{
					SceneManager graphics = GameMath.core.getSceneManager();
					value = R.drawable.act_userextragun00;
					baseX = 275 + 13;
					graphics.drawSprite(value, baseX, 40 - 21 + GameMath.scrollOffset, 0);
				}
			}break;
			
			case 1:
			{
				SceneManager graphics = GameMath.core.getSceneManager();
				int spriteId = R.drawable.act_lightningstormbtn00;
				int iconX = 285;
				
				graphics.drawSprite(spriteId, iconX - 0 + 0, 29 + GameMath.scrollOffset, 0);
				int itemCount = 285 - 30;
				
				// The digit count and start x follow the value's size: 1 digit at x 272, 2 at 277,
				// 3 at 284. For example, a count of 42 draws two digits starting at 277.
				if (GunStock.count < 10)
				{
					int[] bulletDigits = GunStock.digitImages;
					int bulletCount = GunStock.count;
					int digitSpacing = 11;
					int digitCount = 1;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 17) - 5 + 5;
					int digitY = (29 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else if (GunStock.count < 100)
				{
					int[] bulletDigits = GunStock.digitImages;
					int bulletCount = GunStock.count;
					int digitSpacing = 11;
					int digitCount = 2;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 22) - 5 + 5;
					int digitY = (29 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else if (GunStock.count < 1000)
				{
					int[] bulletDigits = GunStock.digitImages;
					int bulletCount = GunStock.count;
					int digitSpacing = 11;
					int digitCount = 3;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 29) - 5 + 5;
					int digitY = (29 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else
				{
					// Counts of 1000 or more are shown as 999.
					int[] bulletDigits = GunStock.digitImages;
					int bulletCount = 999;
					int digitSpacing = 11;
					int digitCount = 3;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 29) - 5 + 5;
					int digitY = (29 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
			}break;
			
			case 2:
			case 3:
			case 4:
			case 5:
			{
				SceneManager graphics = GameMath.core.getSceneManager();
				int spriteId = R.drawable.act_extraprotect00;
				int iconX = 285;
				
				graphics.drawSprite(spriteId, iconX - 0 + 0, 30 + GameMath.scrollOffset, 0);
				int itemCount = 285 - 30;
				
				// Same digit layout as the gun counter, one pixel lower.
				if (BulletCounter.bulletCount < 10)
				{
					int[] bulletDigits = BulletCounter.digitImages;
					int bulletCount = BulletCounter.bulletCount;
					int digitSpacing = 11;
					int digitCount = 1;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 17) - 5 + 5;
					int digitY = (30 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else if (BulletCounter.bulletCount < 100)
				{
					int[] bulletDigits = BulletCounter.digitImages;
					int bulletCount = BulletCounter.bulletCount;
					int digitSpacing = 11;
					int digitCount = 2;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 22) - 5 + 5;
					int digitY = (30 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else if (BulletCounter.bulletCount < 1000)
				{
					int[] bulletDigits = BulletCounter.digitImages;
					int bulletCount = BulletCounter.bulletCount;
					int digitSpacing = 11;
					int digitCount = 3;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 29) - 5 + 5;
					int digitY = (30 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				else
				{
					int[] bulletDigits = BulletCounter.digitImages;
					int bulletCount = 999;
					int digitSpacing = 11;
					int digitCount = 3;
					int digitEncoding = 3;
					int digitGap = 1;
					int digitX = (itemCount + 29) - 5 + 5;
					int digitY = (30 + 17) + GameMath.scrollOffset;
					
					GameMath.drawNumber(bulletDigits, bulletCount, digitX, digitY, digitSpacing, digitCount, digitEncoding, digitGap);
				}
				
			}break;
			
			case 6:
			case 7:
			{
				// Draws bonusLevel + 3 icons 30 pixels apart, starting at 240 - 30 * bonusLevel,
				// so the last icon always lands at x 300. For example, bonusLevel 1 draws 4 icons
				// at 210, 240, 270 and 300.
				int activeLives = 240 - 30 * LifeBonus.bonusLevel + 0;
	
				for (int i = 0; i < LifeBonus.bonusLevel + 3; i++)
				{
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameinf02, activeLives, GameMath.scrollOffset + 30, 3);
					activeLives = activeLives + 30 + 0;
				}
				
			}break;
		}
	}
	
	@Override
	public void showInfo(String info)
	{
		this.loading = false;
	}
	
	/**
	 * Returns the horizontal speed of the last swipe in pixels per tick, or 0 with fewer than
	 * three samples. The last two of the final three samples are each measured against the first
	 * of them. For example, x 100, 120, 150 at times 0, 1, 2 gives 20 then 25, and 25 is returned
	 * truncated to an int.
	 */
	int computeFlingSpeed()
	{
		if (this.swipeTracker.size() >= 3)
		{
			float flingScore = 0.0f;
			Sample baseSample = null;
			
			for (int sampleIndex = 0; sampleIndex < 3; sampleIndex++)
			{
				Sample currentSample = this.swipeTracker.sampleAt(this.swipeTracker.size() - 3 + sampleIndex);
				
				if (sampleIndex == 0)
				{
					baseSample = currentSample;
				}
				else
				{
					// Speed is the x difference divided by the time difference from the first of
					// the three samples.
					float newScore = (float)(currentSample.x - baseSample.x) / (currentSample.time - baseSample.time);
					
					// No fling when the direction changed from the score before.
					if (newScore >= 0.0f)
					{
						if (flingScore < 0.0f)
						{
							return 0;
						}
					}
					
					if (newScore < 0.0f)
					{
						if (flingScore > 0.0f)
						{
							return 0;
						}
					}
					flingScore = newScore;
				}
			}
			
			return (int)flingScore;
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	public void showDebug(String debugMessage)
	{
		this.loading = false;
	}
	
	/**
	 * Moves scrollX one step toward currentPage * -400 and stops there exactly. For example,
	 * scrollX -700 with target -800 in state 1 passes through -720, -740, -760, -780 and reaches
	 * -800 on the fifth frame, when scrollState returns to 0.
	 */
	void updateScroll()
	{
		float targetX = 0.0f;
		float currentX = this.scrollX;
	
		targetX = 0.0f - this.currentPage * 400;
	
		switch (this.scrollState)
		{
			case 0:
			{
				// Idle: the speed is zeroed so a later animation starts from 0.
				this.scrollVelocity = 0.0f;
			}break;
			
			case 2:
			{
				if (this.scrollVelocity < 0.0f)
				{
					this.scrollVelocity = 0.0f;
				}
				
				// The speed is first kept at zero or above and then 50 is added, so it always
				// exceeds 20 and the clamp makes every step exactly 20 pixels.
				float newX = 50.0f + this.scrollVelocity;
				this.scrollVelocity = newX;
				this.scrollVelocity = ((newX > 20.0f) ? 20.0f : newX);
			
				newX = currentX + this.scrollVelocity;
		
				// Overshooting snaps to the target and ends the animation.
				if (newX >= targetX)
				{
					newX = targetX;
					this.scrollState = 0;
				}
		
				this.scrollX = newX;
				
			}break;
			
			case 1:
			{
				if (this.scrollVelocity > 0.0f)
				{
					this.scrollVelocity = 0.0f;
				}
				
				// Mirror of state 2: the step is always exactly -20 pixels.
				float newX = this.scrollVelocity - 50.0f;
				this.scrollVelocity = newX;
				this.scrollVelocity = ((newX < -20.0f) ? -20.0f : newX);
				newX = currentX + this.scrollVelocity;
				
				if (newX <= targetX)
				{
					this.scrollState = 0;
					newX = targetX;
				}
				
				this.scrollX = newX;
				
			}break;
			
		}
	}
	
	/**
	 * Grants page 0: the extra gun effect is turned on, GameState.player.shield.resetAll is
	 * called, and the page is closed.
	 */
	void unlockCharacter()
	{
		ExtraGunEffect.enabled = true;
		GameState.player.shield.resetAll();
		this.itemSprites[0].activeSprite = -1;
	}
}
