/*
 * Runs one pooled projectile or effect object whose behaviour is picked by an integer type, using
 * 16.16 fixed-point position and velocity (fixedX/fixedY, velX/velY) mirrored into whole-pixel
 * posX/posY. spawnByType clears the shared animation state and calls one init method that sets
 * type, bounds, size, speed and sprite data. Each frame, updateByType and drawByType switch on
 * that type to a matching update and draw pair, which share phase, tick, frame2 and the hit-flash
 * counters. Phase 0 is the live state and phase 1 an explosion animation entered through explode.
 * When a sprite leaves its bounds or finishes exploding, its update ORs 3 into flags2, and several
 * types read the player, player bullets, item drops and score through static game objects.
 */
package com.MelnoTra.game.TinyRobots;

public class EnemySprite extends Sprite
{
	/**
	 * Sideways speed for the angled basic shots: the 9 px/frame rise (0x090000) times the tangent
	 * of the spread angle, negated and truncated toward zero, giving about -214678 (roughly -3.28
	 * px/frame).
	 */
	final static int spreadSpeed =  (int) (-0x090000*Math.tan(0.3490658529996091));
	/**
	 * Downward shot speeds in 16.16 px/frame (1.5, 2, 2.5, 3), indexed by the deviation argument
	 * of initEnemyShot; a deviation outside 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	final static int speedTable[] = {0x018000,0x020000,0x028000,0x030000};
	/**
	 * Tangents of three aiming angles in 16.16, about 23853, 37837 and 54991; users shift both the
	 * speed and the tangent right by 8, so the product of two 8.8 values comes out as a 16.16
	 * velocity.
	 */
	final static int tanSmall = (int) (Math.tan( 0.3490658529996091)*65536);
	final static int tanMedium = (int) (Math.tan( 0.5235987912027583)*65536);
	final static int tanLarge = (int) (Math.tan( 0.6981317059992183)*65536);
	
	/**
	 * Set by every init method; updateByType and drawByType do nothing while it is false.
	 */
	boolean active = false;
	/**
	 * Pixel rectangle the edge-flag tests check against; most init methods overwrite it, but
	 * initFloater and initPlatform keep whatever an earlier spawn left.
	 */
	int boundsLeft = 0;
	int boundsTop = -20;
	int boundsWidth = 320;
	int boundsHeight = 380;
	/**
	 * Picks the update and draw pair; it is the value the init method stores, which can differ
	 * from the type passed to spawnByType.
	 */
	int type;
	/**
	 * 0 while live, 1 once explode has started the explosion animation.
	 */
	int phase;
	/**
	 * Updates OR in 3 when the sprite is finished; within this class it is cleared only by
	 * spawnByType.
	 */
	int flags2;
	/**
	 * Per-type subtype: direction for basic shots and missiles, aiming mode for enemy shots, table
	 * row for the turret.
	 */
	int variant;
	/**
	 * Pixel offset added to posX/posY when drawing; several init methods also subtract it from the
	 * spawn point so that point becomes the sprite centre.
	 */
	int drawOffsetX;
	int drawOffsetY;
	/**
	 * Counts updates between animation steps and is reset each time frame2 advances.
	 */
	int tick;
	int scale;
	/**
	 * Compared on ground impact by the type 3 and type 4 updates, which drop an item only when it
	 * equals 1; spawnByType resets it.
	 */
	public int hitCount;
	/**
	 * Hit points in 16.16 (0x030000 is 3), reduced by the damage collideRect returns.
	 */
	int health;
	/**
	 * 1 while the hit flash runs; flashTick counts updates, flashFrame counts completed
	 * three-update steps, and draw methods show the overlay only while flashFrame is even.
	 */
	int hitFlash;
	int flashTick;
	int flashFrame;
	/**
	 * 0 while a missile still rotates phases[0] toward 0; once 1, the rotation stops and the type
	 * 4 update starts re-aiming.
	 */
	int turned;
	int frame2;
	
	EnemySprite()
	{
	}

	// Update.
	final void updateSimpleTimer()
	{
		// Type 12: phase 0 moves and finishes on any edge flag; phase 1 advances frame2 every
		// third update and finishes at frame 4, so the explosion lasts 12 updates.
		switch (phase)
		{
		// Initial.
		case 0:
			move();
			if (getEdgeFlagsInner() > 0) flags2 |= 3;
			break;
		// Viewer.
		case 1:
			tick++;
			if (tick > 2)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 4) flags2 |= 3;
			break;
		}
	}
	
	// Draw.
	final void drawSimple()
	{
		// frame2 here comes from updateSimpleTimer, 0..3 during the explosion.
		switch (phase)
		{
		// Initial.
		case 0:
			GameMath.core.getSceneManager().drawSprite (R.drawable.act_userextragun04, posX + drawOffsetX,
					posY + drawOffsetY, 2);
			break;
		// Viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.userBullet02Frames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 2);
			break;
		}
	}
	
	final void updateCounter()
	{
		// Type 13 lives two updates: tick is 1 after the first call and 2 after the second, which
		// passes the > 1 test. explode returns early for type 13, so it does not reach phase 1
		// that way.
		switch (phase)
		{
		// Wait to expire.
		case 0:
			tick++;
			if (tick > 1) flags2 |= 3;
			break;
		// Explosion viewer.
		case 1:
			flags2 |= 3;
			break;
		}
	}

	// Nothing to draw.
	final void idleUpdate()
	{
	}
	
	// Scale a little randomly.
	final void randomizeScale()
	{
		// Same range as initPlatform: 2621 (about 0.04 in 16.16) plus a value from
		// randomInt(5242).
		scale = GameMath.randomInt(5242) + 2621;
	}
	
	// Get edge flags... the sprite's size counts inside the bounds.
	final int getEdgeFlagsInner()
	{
		// Bits: 1 left, 2 right, 4 top, 8 bottom. An edge counts only when the sprite is at or
		// past it and its velocity on that axis is zero or outward, so a sprite heading back
		// inside is not flagged. Example: bounds 0..320 and width 20 flag the right edge at posX
		// >= 300 with velX >= 0.
		int eflags = 0;
		if (posX >= boundsLeft + boundsWidth - width && velX >= 0) eflags |= 2;
		if (posX <= boundsLeft && velX <= 0) eflags |= 1;
		if (posY >= boundsTop + boundsHeight - height && velY >= 0) eflags |= 8;
		if (posY <= boundsTop && velY <= 0) eflags |= 4;
		return eflags;
	}
	
	// Get edge flags... the sprite may leave the bounds sideways by its width.
	final int getEdgeFlagsOuter()
	{
		// Sideways the whole sprite may pass the bound by its own width: with boundsLeft 0,
		// boundsWidth 320 and width 20, right fires at posX >= 340 and left at posX <= -20. Top
		// and bottom match the inner test.
		int eflags = 0;
		if (posX >= boundsLeft + boundsWidth + width && velX >= 0) eflags |= 2;
		if (posX <= boundsLeft - width && velX <= 0) eflags |= 1;
		if (posY >= boundsTop + boundsHeight - height && velY >= 0) eflags |= 8;
		if (posY <= boundsTop && velY <= 0) eflags |= 4;
		return eflags;
	}
	
	// Update by type.
	public final void updateByType()
	{
		// Types 1 and 2 share one update and unknown types use the type 0 update. Update names do
		// not follow the init of the same type: type 3, set by initHomingMissile, runs
		// updateAimedGunner.
		if (active)
		{
			switch (type)
			{
			case 0: updateTimedBullet(); break;
			case 1: updateHoming(); break;
			case 2: updateHoming(); break;
			case 3: updateAimedGunner(); break;
			case 4: updateTracker(); break;
			case 5: updateSlowMover(); break;
			case 6: updateMissile(); break;
			case 7: updateChargeShot(); break;
			case 8: updateChaser(); break;
			case 9: updatePhysicsMover(); break;
			case 10: updateGuard(); break;
			case 11: updateSimpleCounter(); break;
			case 12: updateSimpleTimer(); break;
			case 13: updateCounter(); break;
			default: updateTimedBullet(); break; 
			}
		}
	}

	public void spawnByType (int type,int fixedX,int fixedY,int direction,int style)
	{
		// Clears the phase, animation and hit-flash state all types share, so a reused object
		// starts from frame 0; health, turned and motion are set where needed by the init methods.
		flags2 = 0;
		phase = 0;
		tick = 0;
		frame2 = 0;
		hitCount = 0;
		hitFlash = 0;
		flashTick = 0;
		flashFrame = 0;
		// direction reaches each init as variant and style as deviation; unknown types go to
		// initBasic, which stores type 0.
		switch (type)
		{
		case 0:
			initBasic (type,fixedX,fixedY,direction,style);
			break;
		case 1:
		case 2:
			initEnemyShot (type,fixedX,fixedY,direction,style);
			break;
			
		case 3:
			initHomingMissile (type,fixedX,fixedY,direction,style);
			break;
			
		case 4:
			initAimedMissile (type,fixedX,fixedY,direction,style);
			break;
		case 5:
			initBossBullet (type,fixedX,fixedY,direction,style);
			break;
		case 6:
			initPlayerMissile (type,fixedX,fixedY,direction,style);
			break;
		case 7:
			initTurret (type,fixedX,fixedY,direction,style);
			break;
		case 8:
			initHeavyMissile (type,fixedX,fixedY,direction,style);
			break;
			
		case 9:
			initSmallDebris (type,fixedX,fixedY,direction,style);
			break;	
			
		case 10:
			initSpinMissile (type,fixedX,fixedY,direction,style);
			break;
		
		case 11:
			initFloater (type,fixedX,fixedY,direction,style);
			break;
			
		case 12:
			initBouncer (type,fixedX,fixedY,direction,style);
			break;
		case 13:
			initPlatform (type,fixedX,fixedY,direction,style);
			break;
		
			default:
			initBasic (type,fixedX,fixedY,direction,style);
			break;
		}
	}
	
	// Draw by type.
	public final void drawByType()
	{
		// Same dispatch as updateByType; types 11 and 13 draw nothing.
		if (active)
		{
			switch (type)
			{
			case 0: drawBullet(); break;
			case 1: drawTypedFrames(); break;
			case 2: drawTypedFrames(); break;
			case 3: drawGunner(); break;
			case 4: drawTracker(); break;
			case 5: drawAnimated(); break;
			case 6: drawMissileTrail(); break;
			case 7: drawOrbit(); break;
			case 8: drawChaser(); break;
			case 9: drawDual(); break;
			case 10: drawFixedAngle(); break;
			case 11: noopDraw(); break;
			case 12: drawSimple(); break;
			case 13: idleUpdate(); break;
			default: drawBullet(); break;
			}
		}
	}
	
	// Basic shot... straight up, or angled left/right by variant.
	final void initBasic (int type,int fixedX,int fixedY,int variant,int deviation)
	{
		active = true;
		// Stores 0 whatever type was passed, so unknown spawn types run as a basic shot.
		this.type = 0;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 360;
		this.fixedX = fixedX;
		this.fixedY = fixedY;
		// posX/posY take the integer part of the 16.16 spawn point, which is kept unchanged.
		posX = this.fixedX >> 16;
		posY = this.fixedY >> 16;
		width = 8;
		height = 16;
		drawOffsetX = width >> 1;
		drawOffsetY = 6;
		scale = 0x010000;
		this.variant = variant;
		// Every variant rises at 9 px/frame; variant 1 gets -spreadSpeed, which is positive
		// because spreadSpeed is negative, variant 2 the opposite, and any other variant is stored
		// as 0 and goes straight up.
		switch (variant)
		{
		case 0:
			velX = 0;
			velY = -0x090000;
			break;
		case 1:
			velX = -spreadSpeed;
			velY = -0x090000;
			break;
		case 2:
			velX = spreadSpeed;
			velY = -0x090000;
			break;
		default:
			this.variant = 0;
			velX = 0;
			velY = -0x090000;
			break;
		}
		// The final draw offsets are zero; width and height, which the edge test uses, stay 8x16.
		drawOffsetX = 0;
		drawOffsetY = 0;
	}
	
	public final void explode()
	{
		// Types 7, 11 and 13 have no explosion and stay in phase 0.
		if ((type == 7)
				|| (type == 11)
				|| (type == 13))
			return;

		// Restarting tick and frame2 makes the explosion start at its first frame.
		phase = 1;
		tick = 0;
		frame2 = 0;
		if (type == 0) {
			// Type 0 shifts the explosion by randomInt(8) - 4 pixels on each axis.
			posX += (GameMath.randomInt(8) - 4);
			posY += (GameMath.randomInt(8) - 4);
		}
		else if (type == 3
				|| type == 4) {
			SoundPlayer.playEffect(R.raw.a_gboom);
		}
		else if (type == 6
				|| type == 9)
		{
			SoundPlayer.playEffect(R.raw.a_gboom);
		}

	}
	
	// Player missile... rises, speeding up.
	final void initPlayerMissile (int type,int fixedX,int fixedY,int variant,int deviation)
	{
		active = true;
		this.type = 6;
		super.reset();
		boundsLeft = -10;
		boundsTop = -64;
		boundsWidth = 320 + 20;
		boundsHeight = 424;
		width = 10;
		height = 18;
		drawOffsetX = width >> 1;
		drawOffsetY = 9;
		// The spawn point becomes the centre of the 10x18 missile, and fixedX/fixedY are rebuilt
		// from whole pixels, dropping any fraction.
		posX = (fixedX >> 16) - drawOffsetX;
		this.fixedX = posX << 16;
		posY = (fixedY >> 16) - drawOffsetY;
		this.fixedY = posY << 16;
		scale = 0x050000;
		this.variant = variant;
		velX = 0;
		// Starts rising at 3 px/frame; with accY -0xCCC, reaching the -0xC0000 cap in
		// updateMissile takes about 180 updates.
		velY = -0x030000;
		accY = -0xCCC;
	}
	
	// Turret... size taken from the table by variant.
	final void initTurret (int type,int fixedX,int fixedY,int variant,int deviation)
	{
		active = true;
		this.type = 7;
		super.reset();
		boundsLeft = -28;
		boundsTop = -64;
		boundsWidth = 376;
		boundsHeight = 424;
		this.variant = variant;
		// Variants 0..20 read width and height from userBullet02Ranges; a larger variant becomes 0
		// without reading the table, keeping the size super.reset() left, and a negative one
		// throws.
		if (this.variant < 21)
		{
			width = Sprites.userBullet02Ranges[this.variant][0];
			height = Sprites.userBullet02Ranges[this.variant][1];
		}
		else
		{
			this.variant = 0;
		}
		// Variant 10 gives 31770, about 0.48 in 16.16.
		scale = this.variant * 3177;
		drawOffsetX = 0;
		// Only y is centred on the spawn point; x is used as the left edge.
		drawOffsetY = height >> 1;
		posX = (fixedX >> 16) - drawOffsetX;
		this.fixedX = posX << 16;
		posY = (fixedY >> 16) - drawOffsetY;
		this.fixedY = posY << 16;
		velX = 0;
		velY = -0x090000;
	}
	
	// Platform.
	final void initPlatform (int type,int x,int y,int variant,int deviation)
	{
		// Ignores the spawn position: a fixed 290x576 box at (15,15). Bounds are not set, and
		// updateCounter, its update, never tests edges.
		active = true;
		this.type = 13;
		super.reset();
		width = 290;
		height = 576;
		posX = 15;
		posY = 15;
		this.fixedX = posX << 16;
		this.fixedY = posY << 16;
		scale = GameMath.randomInt(5242) + 2621;
		drawOffsetX = 0;
		drawOffsetY = 0;
		tick = 0;
	}
	
	// Update.
	final void updateTimedBullet()
	{
		// Type 0 update: same steps as updateSimpleTimer, so its explosion also runs 4 frames of 3
		// updates.
		switch (phase)
		{
		// Initial.
		case 0:
			move();
			if (getEdgeFlagsInner() > 0) flags2 |= 3;
			break;
		// Viewer.
		case 1:
			tick++;
			if (tick > 2)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 4) flags2 |= 3;
			break;
		}
	}
	
	// Shot... straight, or aimed at the player.
	final void initEnemyShot (int type,int x,int y,int variant,int deviation) 
	{
		active = true;
		// Keeps the passed type, 1 or 2, which later picks the row in drawTypedFrames.
		this.type = type;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 420;
		switch (type)
		{
		// Type 2 is a 4x4 shot centred on the spawn point; any other type has zero size and sits
		// at the spawn coordinates.
		case 2:
			width = 4;
			height = 4;
			drawOffsetX = 2;
			drawOffsetY = 2;
			this.fixedX = x;
			this.fixedY = y;
			posX = (this.fixedX >> 16) - drawOffsetX;
			posY = (this.fixedY >> 16) - drawOffsetY;
			this.fixedX = posX << 16;
			this.fixedY = posY << 16;
			break;
		default:
			width = 0;
			height = 0;
			drawOffsetX = 0;
			drawOffsetY = 0;
			this.fixedX = x;
			this.fixedY = y;
			posX = this.fixedX >> 16;
			posY = this.fixedY >> 16;
			break;
		}
		scale = 0x010000;
		this.variant = variant;
		// Variant 0 falls at the deviation speed with a random sideways part. Example: deviation 1
		// gives velY 0x020000, so velY >> 8 is 512 and tanSmall >> 8 is 93, putting velX within
		// about ±47616 (0.73 px/frame).
		if (this.variant == 0)
		{
			velY = speedTable[deviation];
			velX = (((velY >> 8) * ((GameMath.randomInt(tanSmall*2) - tanSmall) >> 8)));
		}
		else if (this.variant == 1)
		{
			// Variant 1 aims at a random point inside the player's box.
			int playercx = GameState.player.x + GameMath.randomInt(GameState.player.width);
			int playercy = GameState.player.y + GameMath.randomInt(GameState.player.height);		
			int xdir = playercx - this.posX;
			int ydir = playercy - this.posY;
			// A falling shot cannot aim at a player level with or above it, so it uses the variant
			// 0 spread.
			if (ydir <= 0)
			{
				velY = speedTable[deviation];
				velX = ((((velY >> 8)) * ((GameMath.randomInt(tanSmall*2) - tanSmall) >> 8)));
			}
			else
			{
				velY = speedTable[deviation];
				// divisor is velY per pixel of vertical distance, so velX/velY stays close to
				// xdir/ydir. Example: velY 0x020000 and ydir 100 give divisor 1310; xdir 50 gives
				// velX 65500, under the clamp 512 * 147 = 75264.
				int divisor = velY / ydir;
				int maxxspeed = ((velY >> 8) * (tanMedium >> 8));
				velX = xdir * divisor;
				if (maxxspeed < velX) velX = maxxspeed;
				else if (-maxxspeed > velX) velX = -maxxspeed;
			}
		}
		// Cleared after the type 2 centring has already been applied to posX/posY.
		drawOffsetX=0;
		drawOffsetY=0;
	}
	
	// Draw.
	final void drawBullet()
	{
		// Type 0: one image while live, then the four-frame strip also used by drawSimple.
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
			GameMath.core.getSceneManager().drawSprite (R.drawable.act_userbullet00, posX + drawOffsetX,
					posY + drawOffsetY, 2);
			break;
		// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.userBullet02Frames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 2);
			break;
		}
	}
	
	
	// Missile... turns into place, then falls.
	final void initHomingMissile (int type,int x,int y,int variant,int deviation) 
	{
		// SoundPlayer.cooldown is shared static state: the sound plays only while it is 0, and
		// later missile spawns stay silent while it is nonzero.
		if (SoundPlayer.cooldown == 0)
		{
			SoundPlayer.playEffect(R.raw.a_missilefall);
			SoundPlayer.cooldown = 10;
		}
		active = true;
		this.type = 3;
		this.variant = variant;
		health = 0x030000;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 420; 
		width = 20;
		height = 32;
		drawOffsetX = width >> 1;
		drawOffsetY = height >> 1;
		posX = (x >> 16) - drawOffsetX;
		posY = (y >> 16) - drawOffsetY;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x010000;
		turned = 0;
		velX = 0;
		accX = 0;
		velY = 0x006666;
		accY = 0x000CCC;
		// The turn runs 4.5 per update toward 0; -90 + 20 * 4.5 is exactly 0 in float, so it ends
		// at 0 after 20 updates. Any nonzero variant becomes 1 and turns from +90.
		if (this.variant == 0)
		{
			this.phases[0] = (float) -90.0;
			this.phases[1] = 4.5f;
		}
		else
		{
			this.variant = 1;
			this.phases[0] = (float) 90.0;
			this.phases[1] = (float) - 4.5;
		}	
		// deviation 1 skips the turn; drawGunner then draws unrotated though phases[0] keeps its
		// start angle.
		if (deviation ==1)
		turned = 1;

	}

	// Update.
	final void updateMissile()
	{
		// Type 6 moves only along y; x stays at its spawn column.
		switch (phase)
		{
		// Flying missile (initial).
		case 0:
			fixedY += velY;
			posY = fixedY >> 16;
			// Accelerate up to a capped speed.
			if (velY > -0xC0000) velY += accY;
			else velY = -0xC0000;
			// Animate.
			tick++;
			if (tick > 1)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 2) frame2 = 0;
			if (getEdgeFlagsInner() > 0) flags2 |= 3;
			break;
		// Viewer.
		case 1:
			tick++;
			// tick > 0 holds after every increment, so the 13-frame explosion advances one frame
			// per update.
			if (tick > 0)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 13) flags2 |= 3;
			break;
		}
	}
	
	// Missile that re-aims at the player.
	final void initAimedMissile (int type,int x,int y,int variant,int deviation) 
	{
		if (SoundPlayer.cooldown == 0)
		{
			SoundPlayer.playEffect(R.raw.a_missilefall);
			SoundPlayer.cooldown = 10;
		}
		active = true;
		this.type = 4;
		this.variant = variant;
		health = 0x030000;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 420; 
		width = 20;
		height = 32;
		drawOffsetX = width >> 1;
		drawOffsetY = height >> 1;
		posX = (x >> 16) - drawOffsetX;
		posY = (y >> 16) - drawOffsetY;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x010000;
		turned = 0;
		velX = 0;
		accX = 0;
		velY = 0x006666;
		accY = 0x000CCC;
		if (this.variant == 0)
		{
			this.phases[0] = (float) -90.0;
			this.phases[1] = 4.5f;
		}
		else
		{
			this.variant = 1;
			this.phases[0] = (float) 90.0;
			this.phases[1] = (float) - 4.5;
		}	
		// params[0] counts updates between re-aims in updateTracker.
		this.params[0] = 0;
		// deviation 1 also zeroes the angle, because drawTracker always rotates by phases[0],
		// unlike drawGunner.
		if (deviation ==1)
		{
		turned = 1;
		this.phases[0] = (float) 0.0;
		}
	}
	
	// Draw.
    final void drawMissileTrail()
    {
        // frame2 is 0 or 1 in flight and 0..12 in the explosion, matching the limits in
        // updateMissile.
        switch (phase)
        {
        // Initial -- Real draw.
        case 0:
            GameMath.core.getSceneManager().drawSprite (Sprites.userBullet01aFrames[frame2], posX + drawOffsetX,
                    posY + drawOffsetY, 2);
            break;
        // Impact -- Explosion viewer.
        case 1:
            GameMath.core.getSceneManager().drawSprite (Sprites.userBullet01cFrames[frame2], posX + drawOffsetX, posY
                    + drawOffsetY, 2);
            break;
        }
    }
	
	// Heavy missile... drifts sideways.
	final void initHeavyMissile (int type,int x,int y,int variant,int deviation)
	{
		if (SoundPlayer.cooldown == 0)
		{
			SoundPlayer.playEffect(R.raw.a_missilefall);
			SoundPlayer.cooldown = 10;
		}
		active = true;
		this.type = 8;
		this.variant = variant;
		// Four hit points, one more than the other missiles.
		health = 0x040000;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 420; 
		width = 14;
		height = 32;
		drawOffsetX = width >> 1;
		drawOffsetY = height >> 1;
		posX = (x >> 16) - drawOffsetX;
		posY = (y >> 16) - drawOffsetY;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x010000;
		turned = 0;
		velX = 0;
		accX = 0;
		velY = 0x006666;
		accY = 0x000CCC;
		// Drifts sideways at about 0.9 px/frame, left for variant 0 and right otherwise, while
		// turning from the same start angles.
		if (this.variant == 0)
		{
			this.phases[0] = (float) -90.0;
			this.phases[1] = 4.5f;
			velX = -0x00E666;
		}
		else
		{
			this.variant = 1;
			this.phases[0] = (float) 90.0;
			this.phases[1] = (float) - 4.5;
			velX = 0x00E666;
		}
		
		if (deviation ==1)
			turned = 1;
	}
	
	// Update.
	final void updateChargeShot()
	{
		// Type 7 (turret) moves along y at a constant velY, with two flight frames changing every
		// 4 updates; explode returns early for type 7, so phase 1 is not reached that way.
		switch (phase)
		{
		// Flying shot (initial).
		case 0:
				fixedY += velY;
				posY = fixedY >> 16;
				// Animate.
				tick++;
				if (tick > 3)
				{
					tick = 0;
					frame2++;
				}
				if (frame2 >= 2) frame2 = 0;
				if (getEdgeFlagsInner() > 0) flags2 |= 3;
			break;
		// Viewer.
		case 1:
			tick++;
			if (tick > 0)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 13) flags2 |= 3;
			break;
		}
	}
	
	// Boss bullet.
	final void initBossBullet (int type,int x,int y,int variant,int deviation)
	{
		// Plays on every spawn, without the cooldown check the missile spawns use.
		SoundPlayer.playEffect(R.raw.a_02bossbullet);
		active = true;
		this.type = 5;
		this.variant = variant;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 420;
		width = 16;
		height = 24;
		drawOffsetX = width >> 1;
		drawOffsetY = height >> 1;
		posX = (x >> 16) - drawOffsetX;
		posY = (y >> 16) - drawOffsetY;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x010000;
		turned = 0;
		velX = 0;
		accX = 0;
		// Falls at about 1.3 px/frame; accY starts at 0 and updateSlowMover raises it later.
		velY = 0x014CCC;
		accY = 0x00000;
	}
	
	// Draw.
    final void drawOrbit()
    {
        // Only phase 0 draws, since type 7 has no explosion; the row is the variant, up to 20, set
        // by initTurret.
        switch (phase)
        {
        // Initial -- Real draw.
        case 0:
            GameMath.core.getSceneManager().drawSprite (Sprites.userBullet02Pairs[variant][frame2], posX
                    + drawOffsetX, posY + drawOffsetY, 2);
            break;
        }
    }
    
	// Small debris... size by variant.
	final void initSmallDebris (int type,int x,int y,int variant,int deviation)
	{
		active = true;
		// Stores the passed type, which spawnByType sends only as 9.
		this.type = type;
		super.reset();
		boundsLeft = -16;
		boundsTop = 0;
		boundsWidth = 320 + 32;
		boundsHeight = 420;
		// Variants.
		switch (variant)
		{
		case 1:
			width = 16;
			height = 16;
			drawOffsetX = 16 >> 1;
			drawOffsetY = 16 >> 1;
			break;
		default:
			width = 10;
			height = 10;
			drawOffsetX = 10 >> 1;
			drawOffsetY = 10 >> 1;
			break;
		}
		this.fixedX = x;
		this.fixedY = y;
		posX = (this.fixedX >> 16) - drawOffsetX;
		posY = (this.fixedY >> 16) - drawOffsetY;
		this.fixedX = posX << 16;
		this.fixedY = posY << 16;
		scale = 0x010000;
		this.variant = variant;
		velY = 0;
		velX = 0;
	}
	
	// Update.
	final void updateHoming()
	{
		// Types 1 and 2: a two-frame loop changing every 3 updates, then move(); the bottom edge
		// explodes the shot and any other edge ends it at once.
		switch (phase)
		{
		// Shot.
		case 0:
            // Animate.
            tick++;
			if (tick > 2)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 2) frame2 = 0;
			
			move();
			
			int flags = getEdgeFlagsInner();
			if (flags > 0)
            {
                if ((flags & 8) > 0) // Hit ground.
                {
                    explode();
                }
                else              flags2 |= 3;
            }
			break;
		// Explosion.
		case 1:
			// 4 explosion frames of 3 updates each.
			tick++;
			if (tick > 2)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 4) flags2 |= 3;
			break;
		}
	}
	
	// Missile rising from below.
	final void initSpinMissile (int type,int x,int y,int variant,int deviation) 
	{
		if (SoundPlayer.cooldown == 0)
		{
			SoundPlayer.playEffect(R.raw.a_missilefall);
			SoundPlayer.cooldown = 10;
		}
		active = true;
		this.type = 10;
		this.variant = variant;
		// Set, but updateGuard, the type 10 update, never lowers it.
		health = 0x030000;
		super.reset();
		boundsLeft = 0;
		// The top bound lies 64 px above the screen so the upward missile can leave it fully.
		boundsTop = -64;
		boundsWidth = 320;
		boundsHeight = 420 + 64;
		width = 20;
		height = 32;
		drawOffsetX = width >> 1;
		drawOffsetY = height >> 1;
		posX = (x >> 16) - drawOffsetX;
		posY = (y >> 16) - drawOffsetY;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x010000;
		turned = 0;
		velX = 0;
		accX = 0;
		// velY and accY are both negative, so the missile rises and speeds up.
		velY = -0x009999;
		accY = -0x00170A;
	}
	
	// Draw.
    final void drawTypedFrames()
    {
        switch (phase)
        {
        // Initial -- Real draw.
        case 0:
            // type - 1 picks the row: type 1 uses row 0, type 2 row 1.
            GameMath.core.getSceneManager().drawSprite (Sprites.ghostBulletPairs[type-1][frame2], posX + drawOffsetX,
                    posY + drawOffsetY, 2);
            break;
        // Impact -- Explosion viewer.
        case 1:
            GameMath.core.getSceneManager().drawSprite (Sprites.ghostBulletQuads[type-1][frame2], posX + drawOffsetX, posY
                    + drawOffsetY, 2);
            break;
        }
    }
    
	// Floater... a column from the top of the screen down to the given y.
	final void initFloater (int type,int x,int y,int variant,int deviation)
	{
		active = true;
		this.type = 11;
		super.reset();
		width = 8;
		// An 8 px column centred on x, running from y = -10 down to the spawn y; a spawn y of 200
		// px gives height 210. Bounds are not set, and the type 11 update tests no edges.
		height = (y >> 16) + 10;
		posX = (x >> 16) - (width >> 1);
		posY = -10;
		fixedX = posX << 16;
		fixedY = posY << 16;
		scale = 0x007333;
		drawOffsetX = 0;
		drawOffsetY = 0;
		tick = 0;
	}
	
	// Update.
    final void updateSimpleCounter()
    {
        // Type 11 lives two updates, like updateCounter.
        switch (phase)
        {
        // Wait to expire.
        case 0:
            tick++;
            if (tick > 1) flags2 |= 3;
            break;
        // Explosion viewer.
        case 1:
            flags2 |= 3;
            break;
        }
    }

    
	// Draw.
    final void noopDraw()
    {
    }

	// Update.
	final void updateAimedGunner()
	{
		// Type 3 flight steps run in this order: animate, turn, move, test edges, take bullet
		// damage, advance the hit flash.
		switch (phase)
		{
		// Flying missile (initial).
		case 0:
			{
				// Animate.
				tick++;
				if (tick > 1)
				{
					tick = 0;
					frame2++;
				}
				if (frame2 >= 5)
				{
					frame2 = 0;
				}
				
				// Turning stops once phases[0] crosses 0 in the direction of phases[1]; a step of
				// 0 never sets turned.
				if(turned == 0)
				{
					phases[0] += phases[1];
					if(phases[1] > 0)
					{
						if(phases[0] >= 0) turned = 1;
					}
					else if(phases[1] < 0)
					{
						if(phases[0] <= 0) turned = 1;
					}
				}
				moveAccelerated();
				
	            // Hitting the bottom explodes and drops an item only when hitCount is 1; any other
	            // outer edge ends the missile.
	            int flags = getEdgeFlagsOuter();
	            if (flags > 0)
	            {
	                if ((flags & 8) > 0)    // Hit ground.
	                {
	                    explode();
	                    if (this.hitCount == 1)
	            			RobotEnemy.itemDrops.tryDropItem(0, this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
	                }
	                else      flags2 |= 3;
	            }
				
				// This block also runs in the call that exploded on the ground, because phase is
				// only checked at the switch.
				if(active)
				{
					int damage = PlayerShip.bullets.collideRect(this.posX, this.posY, this.width, this.height);
					if(damage > 0)
					{
						hitFlash = 1;
						health -= damage;
					}
					
					// Destroyed by damage: drop an item, start the explosion and add score at the
					// sprite centre.
					if (health <= 0)
					{
						RobotEnemy.itemDrops.tryDropItem(0, this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
						explode();
						GameState.player.addScore(1,this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
					}
				}
				// flashFrame steps every 3 updates and the flash ends when it reaches 2, six
				// updates in all; a hit during the cycle keeps it running without restarting it.
				if(hitFlash == 1)
				{
					this.flashTick++;
					if(this.flashTick >= 3)
					{
						this.flashTick = 0;
						this.flashFrame++;
					}
					if(this.flashFrame >= 2)
					{
						this.flashFrame = 0;
						this.hitFlash = 0;
					}
				}
				break;
			}
		// Viewer.
		case 1:
			// 8 explosion frames, one every 4 updates.
			tick++;
			if (tick > 3)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 8) flags2 |= 3;
			break;
		}
	}
	
	// Bouncer... fast straight shot upwards.
	final void initBouncer (int type,int x,int y,int variant,int deviation)
	{
		active = true;
		this.type = 12;
		super.reset();
		boundsLeft = 0;
		boundsTop = 0;
		boundsWidth = 320;
		boundsHeight = 360 + 0;
		// The spawn point is the shot's top-left; drawOffsetX centres the 4 px image on it.
		this.fixedX = x;
		this.fixedY = y;
		posX = this.fixedX >> 16;
		posY = this.fixedY >> 16;
		width = 4;
		height = 8;
		drawOffsetX = width >> 1;
		drawOffsetY = 0;
		scale = 0x008000;
		this.variant = variant;
		velX = 0;
		velY = -0x090000;
	}
	
	// Draw.
	final void drawGunner()
	{
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
			// While turning, the missile is drawn rotated by phases[0]; afterward it is drawn
			// unrotated, matching angle 0, with the flash overlay only while flashFrame is even.
			if(turned == 0)
				GameMath.core.getSceneManager().drawSprite(Sprites.missileFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0, this.phases[0], 1.0f);
			else
			{
				GameMath.core.getSceneManager().drawSprite (Sprites.missileFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
				if(hitFlash == 1 && (this.flashFrame&1) == 0)
					GameMath.core.getSceneManager().drawSprite (R.drawable.act_missile05, posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			}
			break;
			// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.boomFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			break;
		}
	}
	
	// Update.
	final void updatePhysicsMover()
	{
		switch (phase)
		{
		// Initial.
		case 0:
			{
				// Animate.
				tick++;
				if (tick > 1)
				{
					tick = 0;
					frame2++;
				}
				if (frame2 >= 4)
				{
					frame2 = 0;
				}
				
				// Position takes the old velocity before acceleration is added, so a change to
				// accX or accY first shows in position one update later.
				fixedX += velX;
				fixedY += velY;
				posX = fixedX >> 16;
				posY = fixedY >> 16;
				velX += accX;
				velY += accY;
				
				int flags = getEdgeFlagsInner();
				if (flags > 0)
	            {
	                // Bottom edge explodes; any other edge ends the debris.
	                if ((flags & 8) > 0)    // Hit ground.
	                {
	                    explode();
	                }
	                else              flags2 |= 3;
	            }
				
				break;
			}
		// Viewer.
		case 1:
			tick++;
			// 13 frames, one per update, for the userBullet01cFrames strip drawDual uses.
			if (tick > 0)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 13) flags2 |= 3;
			break;
		}
	}

	// Update.
	final void updateTracker()
	{
		// Type 4: same flight, damage and flash steps as updateAimedGunner, plus periodic
		// re-aiming once the turn is done.
		switch (phase)
		{
		// Flying missile (initial).
		case 0:
			{
				// Animate.
				tick++;
				if (tick > 1)
				{
					tick = 0;
					frame2++;
				}
				if (frame2 >= 5)
				{
					frame2 = 0;
				}
				
				if(turned == 0)
				{
					phases[0] += phases[1];
					if(phases[1] > 0)
					{
						if(phases[0] >= 0) turned = 1;
					}
					else if(phases[1] < 0)
					{
						if(phases[0] <= 0) turned = 1;
					}
				}
				else if(turned == 1)
				{
					// Re-aim at the player every few frames.
					this.params[0]++;
					// params[0] must reach 21, so a re-aim runs once every 21 updates.
					if(this.params[0] > 20)
					{
						this.params[0] = 0;
						int playercx = GameState.player.x + GameMath.randomInt(GameState.player.width);
						int playercy = GameState.player.y + GameMath.randomInt(GameState.player.height);		
						int xdir = playercx - this.posX;
						int ydir = playercy - this.posY;
						// Re-aims only when the player is more than 20 px below and velY is
						// nonzero; otherwise velX stays as it was.
						if (ydir > 20 && velY != 0)
						{
							// Example: velY 0x006666 (26214) and ydir 100 give divisor 262; xdir
							// 40 gives velX 10480, under the clamp 102 * 214 = 21828 from
							// tanLarge.
							int divisor = velY / ydir;
							int maxxspeed = ((velY >> 8) * (tanLarge >> 8));
							velX = xdir * divisor;
							if (maxxspeed < velX) velX = maxxspeed;
							else if (-maxxspeed > velX) velX = -maxxspeed;
							// Converts the direction to degrees at 57.3 per radian, minus 90, so
							// straight down maps to about 0, the angle the turn ends at.
							this.phases[0] = (float) Math.atan2(velY, velX) * 57.3f - 90.0f;
						}
					}
				}
				moveAccelerated();
				
	            int flags = getEdgeFlagsOuter();
	            if (flags > 0)
	            {
	                if ((flags & 8) > 0)    // Hit ground.
	                {
	                    explode();
	                    if (this.hitCount == 1)
	            			RobotEnemy.itemDrops.tryDropItem(0, this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
	                }
	                else      flags2 |= 3;
	            }
				
				if(active)
				{
					int damage = PlayerShip.bullets.collideRect(this.posX, this.posY, this.width, this.height);
					if(damage > 0)
					{
						hitFlash = 1;
						health -= damage;
					}
					
					if (health <= 0)
					{
						RobotEnemy.itemDrops.tryDropItem(0, this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
						explode();
						GameState.player.addScore(1,this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
					}
				}
				if(hitFlash == 1)
				{
					this.flashTick++;
					if(this.flashTick >= 3)
					{
						this.flashTick = 0;
						this.flashFrame++;
					}
					if(this.flashFrame >= 2)
					{
						this.flashFrame = 0;
						this.hitFlash = 0;
					}
				}
				break;
			}
		// Viewer.
		case 1:
			tick++;
			if (tick > 3)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 8) flags2 |= 3;
			break;
		}
	}
	
	// Draw.
	final void drawTracker()
	{
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
				// The missile and its flash overlay are always rotated by phases[0].
				GameMath.core.getSceneManager().drawSprite(Sprites.missileFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0, this.phases[0], 1.0f);
				if(hitFlash == 1 && (this.flashFrame&1) == 0)
					GameMath.core.getSceneManager().drawSprite(R.drawable.act_missile05, posX + drawOffsetX, posY
					+ drawOffsetY, 0, this.phases[0], 1.0f);
			break;
			// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.boomFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			break;
		}
	}

	// Update.
	final void updateChaser()
	{
		// Type 8: like updateAimedGunner, but with a two-frame loop changing every 3 updates and
		// no item drop on ground impact.
		switch (phase)
		{
		// Flying missile (initial).
		case 0:
			{
				// Animate.
				tick++;
				if (tick > 2)
				{
					tick = 0;
					frame2++;
				}
				if (frame2 >= 2)
				{
					frame2 = 0;
				}
				
				if(turned == 0)
				{
					phases[0] += phases[1];
					if(phases[1] > 0)
					{
						if(phases[0] >= 0) turned = 1;
					}
					else if(phases[1] < 0)
					{
						if(phases[0] <= 0) turned = 1;
					}
				}
				moveAccelerated();
				
	            int flags = getEdgeFlagsOuter();
	            if (flags > 0)
	            {
	                if ((flags & 8) > 0)    // Hit ground.
	                {
	                    explode();
	                }
	                else      flags2 |= 3;
	            }
				
				if(active)
				{
					int damage = PlayerShip.bullets.collideRect(this.posX, this.posY, this.width, this.height);
					if(damage > 0)
					{
						hitFlash = 1;
						health -= damage;
					}
					
					if (health <= 0)
					{
						RobotEnemy.itemDrops.tryDropItem(0, this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
						explode();
						GameState.player.addScore(1,this.posX + this.drawOffsetX,  this.posY + this.drawOffsetY);
					}
				}
				if(hitFlash == 1)
				{
					this.flashTick++;
					if(this.flashTick >= 3)
					{
						this.flashTick = 0;
						this.flashFrame++;
					}
					if(this.flashFrame >= 2)
					{
						this.flashFrame = 0;
						this.hitFlash = 0;
					}
				}
				break;
			}
		// Viewer.
		case 1:
			tick++;
			if (tick > 3)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 8) flags2 |= 3;
			break;
		}
	}
	
	// Draw.
	final void drawChaser()
	{
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
			// Rotated by phases[0] only while turning; after the turn it is drawn unrotated, with
			// the flash overlay while flashFrame is even.
			if(turned == 0)
				GameMath.core.getSceneManager().drawSprite(Sprites.ghostTortoise06Frames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0, this.phases[0], 1.0f);
			else
			{
				GameMath.core.getSceneManager().drawSprite (Sprites.ghostTortoise06Frames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
				if(hitFlash == 1 && (this.flashFrame&1) == 0)
					GameMath.core.getSceneManager().drawSprite (R.drawable.act_ghosttortoise08, posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			}
			break;
			// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.boomFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			break;
		}
	}
	
	// Update.
	final void updateSlowMover()
	{
		switch (phase)
		{
		// Initial.
		case 0:
			{
				// Animate.
				tick++;
				// Frames step every 3 updates; when frame2 reaches 3, after 9 updates, accY
				// becomes 0x003333 and the bullet starts speeding up.
				if (tick > 2)
				{
					tick = 0;
					frame2++;
					if (frame2 == 3)
					{
						accY = 0x003333;
					}
				}
				// frame2 is held at 6, so the last flight frame stays on screen.
				if (frame2 >= 7)
				{
					frame2 = 6;
				}
				moveAccelerated();
				
				int flags = getEdgeFlagsInner();
				if (flags > 0)
	            {
	                if ((flags & 8) > 0) // Hit ground.
	                {
	                    explode();
	                }
	                else              flags2 |= 3;
	            }
				break;
			}
		// Viewer.
		case 1:
			tick++;
			if (tick > 3)
			{
				tick = 0;
				frame2++;
			}
			// 4 explosion frames of 4 updates each.
			if (frame2 >= 4) flags2 |= 3;
			break;
		}
	}
	
	// Draw.
	final void drawAnimated()
	{
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
			// frame2 is 0..6 in flight, as held by updateSlowMover.
			GameMath.core.getSceneManager().drawSprite (Sprites.boss02BulletFrames[frame2], posX + drawOffsetX,
					posY + drawOffsetY, 0);
			break;
		// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.boss02BulletBoomFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			break;
		}
	}
	
	// Draw.
	final void drawDual()
	{
		switch (phase)
		{// Initial -- Real draw.
			case 0:
				// Variant 1 uses one fire strip and every other variant the second; frame2 loops
				// 0..3 in flight.
				if(variant == 1)
					GameMath.core.getSceneManager().drawSprite (Sprites.bossDragonFire04Frames[frame2], posX + drawOffsetX,
							posY + drawOffsetY, 2);
				else
					GameMath.core.getSceneManager().drawSprite (Sprites.bossDragonFire07Frames[frame2], posX + drawOffsetX,
							posY + drawOffsetY, 2);
				break;
				// Impact -- Explosion viewer.
			case 1:
				GameMath.core.getSceneManager().drawSprite (Sprites.userBullet01cFrames[frame2], posX + drawOffsetX, posY
						+ drawOffsetY, 2);
				break;
			}
	}
	
	// Update.
	final void updateGuard()
	{
		// Type 10 has no health check: bullet contact only starts the flash, and it ends by
		// leaving its outer bounds or, once explode is called, after the explosion.
		switch (phase)
		{
		// Flying missile (initial).
		case 0:
			// Animate.
			tick++;
			if (tick > 1)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 5)
			{
				frame2 = 0;
			}
			moveAccelerated();
			
			if (getEdgeFlagsOuter() > 0) flags2 |= 3;
			
			// Hits only flash; no damage taken.
			if (active && PlayerShip.bullets.collideRect(this.posX, this.posY, this.width, this.height) > 0)
			{
				hitFlash = 1;
			}
			if(hitFlash == 1)
			{
				this.flashTick++;
				if(this.flashTick >= 3)
				{
					this.flashTick = 0;
					this.flashFrame++;
				}
				if(this.flashFrame >= 2)
				{
					this.flashFrame = 0;
					this.hitFlash = 0;
				}
			}
			break;
		// Viewer.
		case 1:
			tick++;
			if (tick > 3)
			{
				tick = 0;
				frame2++;
			}
			if (frame2 >= 8) flags2 |= 3;
			break;
		}
	}
	
	// Draw.
	final void drawFixedAngle()
	{
		switch (phase)
		{
		// Initial -- Real draw.
		case 0:
			// Rotated 180 from the missiles' angle 0, to fit this upward-flying type.
			GameMath.core.getSceneManager().drawSprite (Sprites.missileFrames[frame2], posX + drawOffsetX, posY + drawOffsetY, 0, 180.0f, 1.0f);
			if(hitFlash == 1 && (this.flashFrame&1) == 0)
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_missile05, posX + drawOffsetX, posY
				+ drawOffsetY, 0, 180.0f, 1.0f);
			break;
		// Impact -- Explosion viewer.
		case 1:
			GameMath.core.getSceneManager().drawSprite (Sprites.boomFrames[frame2], posX + drawOffsetX, posY
					+ drawOffsetY, 0);
			break;
		}
	}
	

}
