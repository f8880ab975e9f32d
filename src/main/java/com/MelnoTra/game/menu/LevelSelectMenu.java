package com.MelnoTra.game.menu;

import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.Graphics;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

/**
 * Five horizontal pages 400 px apart, moved by drag and fling. Pages 0..3 return a selection, and
 * page 4 opens More Games.
 */
public class LevelSelectMenu
{
	public LevelSelectMenu() {
		for (int i = 0; i < 5; i++) {
			// Only the page buttons are created here; backButton is built at field initialisation.
			pageButtons[i] = new TouchButton();
		}
	}

	/** level page icons */
	static final int[] levelIcons = {
			R.drawable.act_selmenu01,
			R.drawable.act_selmenu02,
			R.drawable.act_selmenu03,
			R.drawable.act_selmenu04,
			R.drawable.act_selmenumore00};

	static final int[] pageTitles = {
			R.drawable.act_selmenu08,
			R.drawable.act_selmenu09,
			R.drawable.act_selmenu0a,
			R.drawable.act_selmenu0b,
			R.drawable.act_selmenumore01};
	
	/**
	 * Only indices 0..4 are read, one per page button.
	 */
	static final int[] labelOffsetX = {75,75,75,75,75,75,75,75,75,75};
	static final int[] labelOffsetY = {-180,-180,-180,-180,-180,-180,-180,-180,-180,-180};
	
	/** mode (0 or 1) */
	int mode;
	/** menu buttons */
	final TouchButton[] pageButtons = new TouchButton[5];
	/** back button */
	final TouchButton backButton = new TouchButton();
	/** tracks list scrolling */
	final TouchHistory dragHistory = new TouchHistory();
	/** list scrolling */
	float scrollX, scrollVelocity;
	/** current page */
	int page;
	/** list scrolling state (0 = stopped, 1 = scrolling left, 2 = scrolling right) */
	int scrollState;

	/** selected index for touching button */
	int pressedIndex;


	/** Sets up the pages */
	public void layoutPages()
	{
		pressedIndex = -1;
		page = 0;
		scrollX = 0;

		scrollState = 0;

		//compute how many levels can be played
		int maxLevelsCanPlay = GameMath.maxLevel / 15;
		
		// Buttons are laid out in unscrolled list coordinates: x = 85, 485, 885, and so on. Hit
		// tests subtract scrollX to match.
		int x = 85;
		int y = 241;
		for(int i=0;i<5;i++){
			pageButtons[i].setSprites(levelIcons[i],
					R.drawable.act_selmenu06,
					R.drawable.act_selmenu05,
					0
			);
			pageButtons[i].setLayout((int) scrollX + x, y, 160, 100, 0, 0);
			x += 400;

			// Pages beyond maxLevel/15 are locked by activeSprite -1, but page 4 never is.
			// For example, 20 cleared gives 1, which locks pages 2 and 3.
			if (i > maxLevelsCanPlay && i != 4) {
				pageButtons[i].activeSprite = -1;
			}
		}
		//back button
		backButton.setSprites(
				R.drawable.act_selmenu0d,
				R.drawable.act_selmenu0d,
				R.drawable.act_selmenu0d,
				0);

		//compute lift
		int lift;
		// The lift is the bottom margin clamped to 0..24. For example, a margin of 30 puts the back
		// button at y 406.
		if(GameMath.scrollOffset>0){
			lift = GameMath.scrollOffset;
			if(lift>=24)lift=24;
		}else
			lift = 0;
		if(GameMath.adsEnabled || GameMath.screenHeight==0)
			backButton.setLayout(12, 430-lift, 40, 40, 20, 20);
		else
			backButton.setLayout(12, GameMath.screenHeight + GameMath.scrollOffset
			-30-20, 40, 40, 20, 20);
	}


	/** Loads a new page
	 * @param mode
	 *            the menu mode (0 or 1) */
	void open(int mode, int totalLevelsPlayed)
	{
		// One page per 15 levels. For example, 31 played gives page 2, which is scrollX -800.
		int pageToJumpTo = totalLevelsPlayed / 15;

		//set the new mode
		if(mode==0)
			this.mode = 0;
		else
			this.mode = 1;

		//prep the pages
		layoutPages();

		ShopScreen.layoutShopButton();

		//jump to the appropriate page
		scrollX = -(pageToJumpTo*400);
		// Must follow layoutPages, which resets page and scrollX to 0.
		page = pageToJumpTo;
	}

	/** Runs the level select screen
	 * @return the selected page, or -1 when backing out. */
	public int runMenu()
	{
		int selected = -1;
		int frameCount = 0;
		int timer = 0;
		while(true)
		{
			frameCount++;
			// Fires once, on the second frame, and only in mode 0, because timer stops at 2.
			if(timer==1 && mode==0 )
				GameMath.core.fadeIn(32);

			if(timer<2)timer++;
			
			//get input
			GameMath.core.getInput().update();
			GameMath.core.getInput().processEvents();
			GameMath.core.getSceneManager().clear();

			//touch position and event (-1 = none, 0 = down, 1 = drag, 2 = release)
			int touchX, touchY, touchEvent;
			if(GameMath.core.getInput().isPressed())
			{
				touchX = GameMath.core.getInput().getLastX();
				touchY = GameMath.core.getInput().getLastY();
				// A new press restarts the history with threshold 15. frameCount is zeroed so
				// sample times count frames since the press.
				dragHistory.clear();
				dragHistory.add(touchX, touchY,0);
				dragHistory.setThreshold(15);
				frameCount = 0;
				touchEvent = 0;
			}
			else
			{
				touchEvent = -1;
				touchY = -1;
				touchX = -1;
			}
			if(GameMath.core.getInput().isMoved())
			{
				touchX = GameMath.core.getInput().getMoveX();
				touchY = GameMath.core.getInput().getMoveY();
				int delta = dragHistory.add(touchX, touchY,frameCount);
				// After the second sample, the threshold drops to 2 so small moves register.
				if(dragHistory.count==2)dragHistory.setThreshold(2);
				if(scrollState == 0){
					// Dragging moves the list only while no snap animation is running.
					scrollX += delta;
				}
				touchEvent = 1;
			}
			if(GameMath.core.getInput().isReleased())
			{
				touchX = GameMath.core.getInput().getReleaseX();
				touchY = GameMath.core.getInput().getReleaseY();
				handleFling(touchX, touchY);
				touchEvent = 2;
			}
			
			//check to see if any buttons were pressed
			for(int i=0;i<4;i++)
			{
				// Skipped while animating, for locked pages, or on a miss. State is cleared only
				// when there is an event or a scroll, so an idle frame keeps the highlight.
				if (scrollState != 0 || pageButtons[i].activeSprite == -1
						|| !pageButtons[i].hitTest(touchX - (int)scrollX, touchY, 0, 0))
				{
					//reset the button
					if(touchEvent>-1 || scrollState!=0)
						pageButtons[i].state = 0;
					continue;
				}
				
				if(touchEvent==0 || touchEvent==1)
					pageButtons[i].state = 1;
				else if(touchEvent==2){
					SoundPlayer.playEffect(R.raw.a_btn);
					pageButtons[i].state = 0;
					// Ends the loop after the 15-frame wait below.
					selected = i;
				}
			}
			if (scrollState == 0 && pageButtons[4].activeSprite != -1 && pageButtons[4].hitTest(touchX - (int)scrollX,
					touchY, 0, 0))
			{
				if(touchEvent==0 || touchEvent==1)
					pageButtons[4].state = 1;
				else if(touchEvent==2){
					SoundPlayer.playEffect(R.raw.a_btn);
					pageButtons[4].state = 0;
					
					MainMenu.openMoreGames();
				}
			}
			else
			{
				//reset the button
				if(touchEvent>-1 || scrollState!=0)
					pageButtons[4].state = 0;
			}
			
			//scrolling orders
			applyScroll();

			//draw background
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_menu_shop_back00, 0, -48, 0);
			//draw on screen icons
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenu07, 0, 132, 0);
			//draw the page buttons
			for(int i=0;i<5;i++){
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenu00,
						(int) (scrollX + pageButtons[i].posX + pageButtons[i].drawOffsetX),
						pageButtons[i].posY + pageButtons[i].drawOffsetY,
						0
				);
				if(pageButtons[i].activeSprite == -1)
				{
					GameMath.core.getSceneManager().drawSprite(pageButtons[i].spriteIds[2],
							(int) (scrollX + pageButtons[i].posX + pageButtons[i].drawOffsetX),
							pageButtons[i].posY + pageButtons[i].drawOffsetY,
							0
					);
				}
				else
					GameMath.core.getSceneManager().drawSprite(pageButtons[i].spriteIds[0],
							(int) (scrollX + pageButtons[i].posX + pageButtons[i].drawOffsetX),
							pageButtons[i].posY + pageButtons[i].drawOffsetY,
							0
					);
				GameMath.core.getSceneManager().drawSprite(pageTitles[i],
						(int) (scrollX + pageButtons[i].posX + pageButtons[i].drawOffsetX+labelOffsetX[i]),
						pageButtons[i].posY + pageButtons[i].drawOffsetY+labelOffsetY[i],
						0
				);
			}

			//back button
			backButton.drawActive();
			//draw page indicators
			int x = 123;
			for(int i=0;i<5;i++){
				if(i==page)
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenupoint00, x, 240+160, 0);
				else
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_selmenupoint01, x, 240+160, 0);
				x+=20;
			}

			//update shop button
			{
				ShopScreen.shopButton.draw();
				GameMath.core.updateFrame();
				if(ShopScreen.shopButton.updateTouch() == 2)
				{
					// Acts only when both values report 2, and clickState is zeroed so it fires
					// once.
					if(ShopScreen.shopButton.clickState==2)
					{
						ShopScreen.shopButton.clickState = 0;
						SoundPlayer.playEffect(R.raw.a_btn);
						Graphics.store.runMenu();
					}
				}

			}
			
			//check for back button
			if(backButton.updateTouch()==2
					&& backButton.clickState == 2){
				backButton.clickState = 0;
				SoundPlayer.playEffect(R.raw.a_btn);
				selected = -1;
				break;
			}else if(GameMath.core.getInput().isKeyPressed(KeyEvent.KEYCODE_BACK)){
				selected = -1;
				break;
			}
			
			//if a selection happened, slowly fade out and return
			if(selected>=0){
				for(int i=0;i<15;i++)
					GameMath.core.updateFrame();
				break;
			}
		}

		return selected;
	};

	/** Handles the fast fling scrolling.
	 * @param touchX
	 *            final touch x
	 * @param touchY
	 *            final touch y */
	void handleFling(int touchX, int touchY)
	{
		//find the landing page
		float dest = -scrollX;
		// Converts scroll to a fractional page. For example, scrollX -620 gives 1.55, which is
		// past half, so the target becomes page 2.
		dest /= 400f;
		boolean forcedScroll = false;

		//past the halfway point, land on the next page
		if(dest-(int)dest>0.5f){
			dest += 1;
			forcedScroll = true;
		}

		//use dest page as input/output from drag system
		int destPage = (int) (dest);
		// While a snap is running, the current target page is kept.
		if(scrollState!=0)destPage = page;

		//check if there's a fling in progress
		float flingSpeed = estimateFling();

		//adjust the destination based on the fling
		if(flingSpeed>0){
			// A positive fling undoes the forced advance. A negative fling without one advances a
			// page.
			if(scrollState==0){
				if(forcedScroll)
					destPage--;
			}
			else if(scrollState==2){
				destPage--;
				if(flingSpeed<scrollVelocity)
					flingSpeed = scrollVelocity;
			}
			else
				flingSpeed = scrollVelocity;
		}
		else if(flingSpeed<0){
			if(scrollState==0){
				if(!forcedScroll)
					destPage++;
			}
			else if(scrollState==1){
				destPage++;
				if(flingSpeed>scrollVelocity)
					flingSpeed = scrollVelocity;
			}
			else
				flingSpeed = scrollVelocity;
		}
		else
			flingSpeed = scrollVelocity;

		//compute the final scroll position
		if(destPage<0 || scrollX>0){
			flingSpeed = -100;
			destPage = 0;
		}
		else if(destPage>=5){
			flingSpeed = 100;
			destPage = 5-1;
		}

		page = destPage;
		float finalX = (-(page))*400;
		
		// Direction comes from the target. Velocity pointing away from the target is zeroed, and
		// an exact match leaves scrollState unchanged.
		if(finalX<scrollX){
			if(flingSpeed>0)
				flingSpeed=0;
			scrollVelocity = flingSpeed;
			scrollState = 1;
		}else if(finalX>scrollX){
			if(flingSpeed<0)
				flingSpeed=0;
			scrollVelocity = flingSpeed;
			scrollState = 2;
		}
	}

	/** Estimates the current speed of a fling (if fast enough to bother with)
	 * 
	 * @return the x-axis fling value (or 0 if not fast enough) */
	int estimateFling()
	{

		//if at least *these* many samples arent here, skip the computation
		if(dragHistory.size()>=3){
			float speed = 0;

			Sample oldSample = null;

			//measure each of the last samples against the first of the three
			for(int i=0;i<3;i++)
				{
				// Reads the last three samples, so the result is the speed between the oldest and
				// newest of them. For example, positions 100 to 160 over frames 2 to 4 give 30.
				Sample sample = dragHistory.sampleAt(i
						+ (dragHistory.size() - 3));

				if(i==0){
					oldSample = sample;
					continue;
				}

				//compute speed from first to new
				float scale = sample.time-oldSample.time;
				float newSpeed = (sample.x-oldSample.x)/scale;

				// No fling when the direction changed from the speed before.
				if(newSpeed>=0 && speed<0)
					return 0;
				else if(newSpeed<0 && speed>0)
					return 0;
				speed = newSpeed;
			}

			return (int) speed;
		}

		// Fewer than three samples counts as no fling.
		return 0;
	}

	/** Applies the current screen scrolling */
	void applyScroll()
	{
		float finalX = scrollX;
		float targetX = (-(page))*400;
		switch(scrollState){
		case 0:
			scrollVelocity = 0;
			break;
		case 1: //left
			if(scrollVelocity>0)
				scrollVelocity = 0;
			scrollVelocity -= 50;
			// The step grows by 50 but is clamped to 20, so a snap moves 20 px per frame. A full
			// page takes 20 frames.
			if(scrollVelocity<-20)
				scrollVelocity = -20;
			finalX += scrollVelocity;
			// Overshoot snaps exactly to the target and stops the animation.
			if(finalX<=targetX){
				finalX = targetX;
				scrollState = 0;
			}
			this.scrollX = finalX;
			break;
		case 2: //right
			if(scrollVelocity<0)
				scrollVelocity = 0;
			scrollVelocity += 50;
			if(scrollVelocity>20)
				scrollVelocity = 20;
			finalX += scrollVelocity;
			if(finalX>=targetX){
				finalX = targetX;
				scrollState = 0;
			}
			this.scrollX = finalX;
			break;
		}
	}
	

	
}
