package com.MelnoTra.game.menu;

import com.MelnoTra.game.TinyRobots.BulletCounter;
import com.MelnoTra.game.TinyRobots.ExtraGunEffect;
import com.MelnoTra.game.TinyRobots.GameManager;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GunStock;
import com.MelnoTra.game.TinyRobots.Graphics;
import com.MelnoTra.game.TinyRobots.LifeBonus;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

/**
 * Static dialog that offers one of four rewards once onLevelEnd has seen four lost levels in a row.
 * It must be reset() before any other method, because the buttons start out null.
 */
public class PrizeDialog
{
	/** reward drawable ids */
	public static final int[] iconsTop = new int[]{
			R.drawable.act_menu_inapppurchase_tip00,
			R.drawable.act_menu_inapppurchase_tip06,
			R.drawable.act_menu_inapppurchase_tip03,
			R.drawable.act_menu_inapppurchase_tip200
	};
	
	/**
	 * Parallel to iconsTop and indexed by selectedIndex, so every icon and offset array must keep
	 * exactly four entries.
	 */
	public static final int[] iconsMiddle = new int[]{
			R.drawable.act_menu_inapppurchase_tip01,
			R.drawable.act_menu_inapppurchase_tip07,
			R.drawable.act_menu_inapppurchase_tip04,
			R.drawable.act_menu_inapppurchase_tip201
	};
	
	public static final int[] iconsBottom = new int[]{
			R.drawable.act_menu_inapppurchase_tip02,
			R.drawable.act_menu_inapppurchase_tip08,
			R.drawable.act_menu_inapppurchase_tip05,
			R.drawable.act_menu_inapppurchase_tip202
	};
	
	/** positioning for icons */
	public static final int[] offsetTop = new int[]{-25+184,-25+184,-25+184,-25+184};
	/**
	 * Y positions before half of extraHeight is added. For example, index 1 is 24+191 = 215.
	 */
	public static final int[] offsetMiddle = new int[]{22+191,24+191,24+191,22+191};
	public static final int[] offsetBottom = new int[]{69+195,69+195,73+195,69+195};
	
	/** selected gift */
	public static int selectedIndex;
	
	/** how many times this was triggered in a row */
	public static int lossStreak = 0;	
	/** is the prize dialog shown? */
	public static boolean active = false;
	/** the user pressed the purchase button */
	public static boolean busy = false;
	
	/** the two buttons */
	public static final TouchButton[] buttons = new TouchButton[2];
	
	/** Inits the prize dialog. */
	public static final void reset()
	{
		// Creates fresh buttons, so layoutButtons and updateButtons only work after this has run.
		lossStreak = 0;
		selectedIndex = 0;
		active = false;
		for(int i=0;i<2;i++)
			buttons[i] = new TouchButton();
		for(int i=0;i<2;i++)
			buttons[i].layer = 4;
		layoutButtons();
	}
	
	public static final void onLevelEnd(boolean lost)
	{
		// Every call clears any pending purchase state, whether or not the dialog then opens.
		Graphics.store.loading = false;
		busy = false;

		//if we stopped losing, reset
		if(!lost)
		{
			lossStreak = 0;
			active = false;
			return;
		}
		else
			lossStreak++;
		
		//if we lost lots of times in a row, show the purchase panel
		if(lossStreak>=4)
		{
			lossStreak = 0;
			active = true;

			//draw and layout
			layoutButtons();
			active = true;
			
			//get a random reward
			selectedIndex = GameMath.randomInt(4);
			
			//keep the dialog open on the first reward that can still be bought
			for(int i=0;i<4;i++){
				// Starting from the random index, each reward is tried at most once. The dialog
				// stays open on the first one whose condition still holds.
				if(selectedIndex==0 && BulletCounter.bulletCount<3)
					return;
				else if(selectedIndex==1 && !ExtraGunEffect.enabled)
					return;
				else if(selectedIndex==2 && LifeBonus.bonusLevel<1)
					return;
				else if(selectedIndex==3 && GunStock.count<2)
					return;
				selectedIndex++;
				// Wraps around, so a start of 2 checks 2, 3, 0, 1.
				if(selectedIndex>=4)selectedIndex-=4;
			}
			
			//nothing left to offer
			lossStreak = 0;
			// All four conditions failed, so the dialog stays hidden.
			active = false;
		}
		else
			active = false;
	};
	
	
	public static final void layoutButtons()
	{
		busy = false;
		Graphics.store.loading = false;
		
		//buy!
		buttons[0].setSprites(
				R.drawable.act_menu_inapppurchase_tip09,
				R.drawable.act_help_rate07,
				R.drawable.act_menu_inapppurchase_tip09, 0);
		// Both buttons sit 294 px plus half of extraHeight down. For example, extraHeight 88 gives
		// y 338.
		buttons[0].setLayout(72,
				(GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
		
		//quit
		buttons[1].setSprites(
				R.drawable.act_menu_inapppurchase_tip0a,
				R.drawable.act_help_rate07,
				R.drawable.act_menu_inapppurchase_tip0a, 0);
		buttons[1].setLayout(177,
				(GameMath.extraHeight >> 1) + 294, 80, 32, 0, 0);
	}
	
	/** Updates the touch zones */
	public static final void updateButtons()
	{
		//exit immediately
		if(!active)return;
		
		//once the store is done with a purchase, close the dialog
		if(busy && !Graphics.store.loading)
		{
			busy = false;
			active = false;
			return;
		}
		
		//default to the no action state
		int finalIndex = -1;
		
		//check if any of the buttons are pressed
		for(int i=0;i<2;i++)
		{
			int state = buttons[i].updateTouch();
			// If both buttons report state 2 in the same frame, the later one (quit) wins.
			if(state==2)
			{
				SoundPlayer.playEffect(R.raw.a_btn);
				finalIndex = i;
			}
		}

		//check if we pressed one of the buttons
		switch(finalIndex){
		case 0:
			GameManager.setPurchaseListener(Graphics.store);
			// Maps selectedIndex to store product numbers: 0 to 2, 1 to 0, 2 to 7, 3 to 1.
			if(selectedIndex==0)
				Graphics.store.buyPack(2);
			else if(selectedIndex==1)
				Graphics.store.buyPack(0);
			else if(selectedIndex==2)
				Graphics.store.buyPack(7);
			else if(selectedIndex==3)
				Graphics.store.buyPack(1);
			// If the store did not start a purchase, close now. Otherwise stay open until
			// updateButtons sees purchasing clear.
			busy = Graphics.store.loading;
			if(!busy)
				active = false;
			return;
		case 1:
			active = false;
			return;
		}
		
	};

	/** Draws the prize dialog */
	public static final void drawPanel()
	{
		//no panel, no prize
		if(!active)return;
		int x,y;
		//draw background
		x = 160; y = -48;
		// 19 strips of 32 px starting at -48 cover down to y 560.
		for(int i=0;i<19;i++)
		{
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_pauseblack00, x, y, 4);
			y += 32;
		}
		//dialog top
		x = 164; y = (GameMath.extraHeight >> 1) + 224;
		GameMath.core.getSceneManager().drawSprite(R.drawable.act_help_rate03,x, y, 4);

		//draw the icons
		x = 164;
		// selectedIndex must be 0..3 here, which onLevelEnd guarantees.
		y = offsetTop[selectedIndex]+ (GameMath.extraHeight >> 1);
		GameMath.core.getSceneManager().drawSprite(iconsTop[selectedIndex], x,y, 4);
		
		y = offsetMiddle[selectedIndex]+(GameMath.extraHeight >> 1);
		GameMath.core.getSceneManager().drawSprite(iconsMiddle[selectedIndex], x,y, 4);
		
		y = offsetBottom[selectedIndex]+(GameMath.extraHeight >> 1);
		GameMath.core.getSceneManager().drawSprite(iconsBottom[selectedIndex], x,y, 4);
		
		//draw the buttons
		for(int i=0;i<2;i++)
		{
			buttons[i].draw();
		}
	}
	
}
