/*
 * Runs up to three pickups: each spawns centred on a point, falls to a floor at y 420, rests,
 * blinks, then frees its slot, and a player touch applies its effect by kind (0–4 weapon, 5
 * transform, 6 health, 7–9 score, 10–12 laser). tryDropItem rolls whether and what to spawn, spawn
 * takes the slot at the head of the free ring and release appends one at the tail. reset must run
 * before the first spawn, since freeCount starts at 0 and spawn then returns null.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Fixed pool of three item sprites. freeSlots is a ring of free indices starting at nextSlot, and
 * freeCount is how many entries in it are free.
 */
public class ItemPool {
	static final int[] itemIcons = { 
		R.drawable.act_bonus01,
		R.drawable.act_bonus02,
		R.drawable.act_bonus03
	};
	/**
	 * Score arguments for kinds 7 to 9, indexed by kind - 7; kind 8 passes 5.
	 */
	static final int[] itemTypeOffsets = { 2, 5, 7 };
	public final Sprite[] items;
	public final int[] freeSlots;
	public int freeCount;
	public int nextSlot;
	public int spawnCount;
	/**
	 * Random range for drops in tryDropItem: reset and each weapon drop set 1400, update lowers it
	 * to no less than 30 and failed rolls may lower it further, so drops get likelier over time.
	 */
	int dropCooldown;
	
	ItemPool() {
		items = new Sprite[3];
		freeSlots = new int[3];
		
		for (int i = 0; i < items.length; ++i) {
			items[i] = new Sprite();
		}
	}
	
	public final Sprite spawn(int type, int x, int y) {
		Sprite sprite = null;
		if (freeCount > 0) {
			sprite = items[freeSlots[nextSlot]];
			
			sprite.reset();
			sprite.flags = 1;
			sprite.timer = 0;
			sprite.kind = type;
			sprite.setPosition(x - (sprite.width >> 1), y - (sprite.height >> 1));
			// Fall acceleration of about 0.06 pixel per update per update in 16.16 fixed point.
			sprite.accY = 3932;
			
			++nextSlot;
			if (nextSlot >= items.length) {
				nextSlot = 0;
			}
			
			--freeCount;
			if (freeCount < 0) {
				freeCount = 0;
			}
		}
		
		return sprite;
	}
	
	void reset() {
		for (int i = 0; i < items.length; ++i) {
			items[i].reset(); freeSlots[i] = i;
		}
		
		nextSlot = 0;
		freeCount = items.length;
		spawnCount = 0;
		dropCooldown = 1400;
	}
	
	final void release(int i) {
		// The tail of the free ring is nextSlot + freeCount. Both are at most 3, so one wrap is
		// enough: for example 2 + 2 = 4 becomes slot 1.
		int slot = nextSlot + freeCount;
		items[i].flags = 0;
		
		if (slot >= items.length) {
			slot -= items.length;
		}
		
		freeSlots[slot] = i;
		++freeCount;
	}
	
	void update() {
		if (30 < dropCooldown) --dropCooldown;
		
		for (int i = 0; i < items.length; ++i) {
			// Free slots are skipped; flags 1 marks an item in play.
			if (items[i].flags == 0) continue;
			
			if (GameState.player.hitTest(items[i].posX, items[i].posY, items[i].width, items[i].height, false)) {
				if (items[i].kind <= 4) {
					GameState.player.setWeaponMode(items[i].kind);
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				} else if (items[i].kind == 5) {
					GameState.player.startTransform();
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				} else if (items[i].kind == 6) {
					GameState.player.regenHealth();
					SoundPlayer.playEffect(R.raw.a_user_getlife);
				} else if (items[i].kind < 10) {
					GameState.player.addScore(itemTypeOffsets[items[i].kind - 7],
							items[i].posX + (items[i].width >> 1),
							items[i].posY + (items[i].height >> 1));
					++GameState.player.bonusCount;
					SoundPlayer.playEffect(R.raw.a_user_getlife);
				} else if (items[i].kind < 13) {
					GameState.player.laser.fire(items[i].kind - 10,
							items[i].posX + (items[i].width >> 1),
							items[i].posY + (items[i].height >> 1));
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				}
				
				// The slot returns to the free ring at once, so the item is neither moved nor
				// drawn afterwards.
				release(i);
				continue;
			}
			
			if (items[i].state == 0) {
				items[i].fixedY += items[i].velY;
				items[i].velY += items[i].accY;
				items[i].posY = items[i].fixedY >> 16;
				
				// Landing snaps the bottom edge to y 420 and starts the resting count.
				if (items[i].posY + items[i].height >= 420) {
					items[i].posY = 420 - items[i].height;
					items[i].fixedY = items[i].posY << 16;
					items[i].state = 1;
				}
			} else if (items[i].state == 1) {
				++items[i].timer;
				// Once timer passes 400 the item starts blinking; laser items begin at 200, so
				// they rest about half as long.
				if (400 < items[i].timer) {
					items[i].state = 2;
					items[i].timer = 0;
					items[i].frame = 0;
					items[i].frameTick = 0;
				}
			} else if (items[i].state == 2) {
				++items[i].timer;
				// Blinking lasts 31 updates; then the slot is released.
				if (items[i].timer > 30) {
					items[i].timer = 0;
					items[i].flags = 0;
					release(i);
				}
				
				++items[i].frameTick;
				if (items[i].frameTick >= 3) {
					items[i].frameTick = 0;
					++items[i].frame;
				}
				// frame alternates 0 and 1 every three updates, and draw hides frame 0, which
				// makes the blink.
				if (items[i].frame >= 2) {
					items[i].frame = 0;
				}
			}
		}
	}
	
	public boolean tryDropItem(int powerupType, int x, int y) {
		boolean spawned = false;
		// With no free slot nothing can spawn, so no random numbers are drawn.
		if (freeCount == 0) return false;
		
		int chanceFactor = dropCooldown;
		int threshold = 1;
		
		if (powerupType == 2) threshold = 2;
		else if (powerupType == 5) threshold = 2;
		
		// The roll range is dropCooldown but never under 8; threshold 2 for powerupType 2 or 5
		// accepts one more roll value than 1.
		if (GameMath.randomInt(chanceFactor < 8 ? 8 : chanceFactor) <= threshold) {
			// Weapon kinds start at 1; from level 15 the roll range is one wider.
			int itemRoll = LevelRunner.currentLevel < 15 ? GameMath.randomInt(3) + 1 : GameMath.randomInt(4) + 1;
			// A weapon drop resets the range, so the next one is unlikely again.
			dropCooldown = 1400;
			spawned = spawn(itemRoll, x, y) != null;
		} else {
			if (GameMath.randomInt(3) == 0) --dropCooldown;
			
			int bonusRoll = GameMath.randomInt(1000);
			
			// Bands out of 1000: 0–13 shield (level 8 or higher, no shield running or one that has run at least
			// 400), 14–25 life, 26–44 bonus, 45–60 effect.
			if (bonusRoll < 14) {
				if ((!GameState.player.transforming || GameState.player.transformElapsed >= 400) && LevelRunner.currentLevel >= 8) {
					spawned = spawn(5, x, y) != null;
				}
			} else if (bonusRoll < 26) {
				spawned = spawn(6, x, y) != null;
			} else if (bonusRoll < 45) {
				spawned = spawn(GameMath.randomInt(3) + 7, x, y) != null;
			} else if (bonusRoll < 61 && GameState.player.laser.canFire()) {
				// Laser kind is 10 plus the current shot count; update and draw handle only kinds
				// 10 to 12.
				Sprite item = spawn(GameState.player.laser.getShotCount() + 10, x, y);
				item.timer = 200;
				spawned = item != null;
				if (spawned) GameState.player.laser.startCooldown();
			}
		}
		
		return spawned;
	}
	
	void draw() {
		for (int i = 0; i < items.length; i++) {
			if (items[i].flags == 0) continue;
			
			// Items are drawn centred, while posX and posY hold their top-left corner.
			int drawX = items[i].posX + (items[i].width >> 1);
			int drawY = items[i].posY + (items[i].height >> 1);
			
			if (items[i].state == 2 && items[i].frame == 0) {
				// hidden on this blink frame
			} else if (items[i].kind <= 4) {
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.core.getSceneManager().drawSprite(ScoreBoard.propImages[items[i].kind], drawX, drawY, 0);
			} else if (items[i].kind == 5) {
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_userprotectlogo00, drawX, drawY, 0);
			} else if (items[i].kind == 6) {
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_bonus00, drawX, drawY, 0);
			} else if (items[i].kind < 10) {
				GameMath.core.getSceneManager().drawSprite(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.core.getSceneManager().drawSprite(itemIcons[items[i].kind - 7], drawX, drawY, 0);
			} else if (items[i].kind < 13) {
				GameMath.core.getSceneManager().drawSprite(Sprites.userLaser01Frames[items[i].kind - 10], drawX, drawY, 0);
			}
		}
	}
}
