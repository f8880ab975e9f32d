/*
 * Animates one egg that rests at y 455, rises toward a target enemy and falls back. State 0 rests,
 * 1 rises while the target stays alive, 2 falls, and 3 is set once the egg is within 24 pixels
 * below the target's posY; in state 3 update changes nothing and draw shows only the second
 * sprite. Positions use 16.16 fixed point in posYFixed, with posY as the whole-pixel part.
 */
package com.MelnoTra.game.TinyRobots;

class EggSprite {

	final int index;
	int posX;
	int posY;
	int velocity;
	int posYFixed;
	int state;
	int animTimer;
	float scale;
	RobotEnemy target;
	
	EggSprite(int num) {
		index = num;
		reset();
	}
	
	void reset() {
		target = null;
		state = 0;
		posY = 455;
		posYFixed = posY << 16;
		velocity = 0;
		scale = 1F;
	}
	
	void launch() {
		state = 1;
		scale = 1F;
		// Minus one pixel per update in 16.16 fixed point.
		velocity = -65536;
		animTimer = 0;
	}
	
	void land() {
		state = 2;
		if (velocity < 0) velocity = 0;
	}
	
	void update() {
		boolean abort = false;
		
		if (state == 1) {
			if (target == null) abort = true;
			else if (!target.alive) abort = true;
			else {
				posYFixed += velocity;
				posY = posYFixed >> 16;
				
				// Shrinks with height: at posY 318 the scale is 1 - 137 × 0.0058394163 ≈ 0.2, the
				// floor.
				scale = 1F - (455 - posY) * 0.0058394163F;
				if (scale < 0.2F) scale = 0.2F;
				
				if (posY <= target.posY + 24) {
					state = 3;
				}
			}
			
			if (abort) {
				target = null;
				land();
				GameMath.core.getSoundManager().stopEffect(index);
			} else {
				if (animTimer == 0) GameMath.core.getSoundManager().playEffect(index, R.raw.a_ufoget);
				// -1, so that the increment brings it to 0 and the sound plays again.
				else if (animTimer >= 40) animTimer = -1;
				++animTimer;
			}
		} else if (state == 2) {
			posYFixed += velocity;
			posY = posYFixed >> 16;
			// Gravity adds about 0.2 pixel per update to the speed each update.
			velocity += 13107;
			
			scale = 1F - (455 - posY) * 0.0058394163F;
			if (scale > 1F) scale = 1F;
			
			if (posY >= 455) {
				state = 0;
				posY = 455;
				posYFixed = posY << 16;
				velocity = 0;
				scale = 1F;
			}
		}
	}
	
	void draw() {
		if (state == 0) {
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_egg00, posX, posY, 0);
		} else if (state == 2 || state == 1) {
			GameMath.core.getSceneManager().drawSprite(R.drawable.act_egg00, posX, posY, 0, 0F, scale);
		}
		
		GameMath.core.getSceneManager().drawSprite(R.drawable.act_egg01, posX, 455, 0);
	}
}
