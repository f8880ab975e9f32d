package com.MelnoTra.game.TinyRobots;

/**
 * Fixed pool of three item sprites. freeSlots is a ring of free indices starting at nextSlot, and
 * activeCount is how many entries in it are free.
 */
public class ItemPool {
	static final int[] itemIcons = { 
		R.drawable.act_bonus01,
		R.drawable.act_bonus02,
		R.drawable.act_bonus03
	};
	static final int[] itemTypeOffsets = { 2, 5, 7 };
	public final Sprite[] items;
	public final int[] freeSlots;
	public int activeCount;
	public int nextSlot;
	public int spawnCount;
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
		// With no free slot nothing is spawned and null is returned, so callers must check the
		// result.
		if (activeCount > 0) {
			sprite = items[freeSlots[nextSlot]];
			
			sprite.reset();
			sprite.active = true;
			sprite.timer = 0;
			sprite.type = type;
			// Centres the sprite on (x, y).
			sprite.setPosition(x - (sprite.width >> 1), y - (sprite.height >> 1));
			// 16.16 fixed point: 3932 / 65536 is about 0.06 px per tick added to the fall speed.
			sprite.gravity = 3932;
			
			++nextSlot;
			if (nextSlot >= items.length) {
				nextSlot = 0;
			}
			
			--activeCount;
			if (activeCount < 0) {
				activeCount = 0;
			}
		}
		
		return sprite;
	}
	
	void reset() {
		for (int i = 0; i < items.length; ++i) {
			items[i].reset(); freeSlots[i] = i;
		}
		
		nextSlot = 0;
		activeCount = items.length;
		spawnCount = 0;
		dropCooldown = 1400;
	}
	
	final void release(int i) {
		// The tail of the free ring is nextSlot + activeCount. Both are at most 3, so one wrap is
		// enough: for example 2 + 2 = 4 becomes slot 1.
		int slot = nextSlot + activeCount;
		items[i].active = false;
		
		if (slot >= items.length) {
			slot -= items.length;
		}
		
		freeSlots[slot] = i;
		++activeCount;
	}
	
	void update() {
		// Decays by one per update but stops at 30, which keeps the drop chance bounded.
		if (30 < dropCooldown) --dropCooldown;
		
		for (int i = 0; i < items.length; ++i) {
			if (!items[i].active) continue;
			
			if (GameState.instance.collides(items[i].x, items[i].y, items[i].width, items[i].height, false)) {
				// Type ranges: 1–4 ammo, 5 shield, 6 life, 7–9 bonus picked through
				// itemTypeOffsets, 10–12 effects.
				if (items[i].type <= 4) {
					GameState.instance.addAmmo(items[i].type);
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				} else if (items[i].type == 5) {
					GameState.instance.activateShield();
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				} else if (items[i].type == 6) {
					GameState.instance.addLife();
					SoundPlayer.playEffect(R.raw.a_user_getlife);
				} else if (items[i].type < 10) {
					GameState.instance.spawnBonus(itemTypeOffsets[items[i].type - 7],
							items[i].x + (items[i].width >> 1),
							items[i].y + (items[i].height >> 1));
					SoundPlayer.playEffect(R.raw.a_user_getlife);
				} else if (items[i].type < 13) {
					GameState.instance.effects.spawnAt(items[i].type - 10,
							items[i].x + (items[i].width >> 1),
							items[i].y + (items[i].height >> 1));
					SoundPlayer.playEffect(R.raw.a_user_getbullet);
				}
				
				// continue skips the physics below for an item that was just released.
				release(i);
				continue;
			}
			
			// State 0 falls, 1 rests on the ground, 2 blinks and is then released.
			if (items[i].state == 0) {
				items[i].fixedY += items[i].velY;
				items[i].velY += items[i].gravity;
				items[i].y = items[i].fixedY >> 16;
				
				// The ground line is y 420. The item snaps onto it and its fixed-point y is
				// resynced.
				if (items[i].y + items[i].height >= 420) {
					items[i].y = 420 - items[i].height;
					items[i].fixedY = items[i].y << 16;
					items[i].state = 1;
				}
			} else if (items[i].state == 1) {
				++items[i].timer;
				// The item rests for about 400 updates before it starts blinking.
				if (400 < items[i].timer) {
					items[i].state = 2;
					items[i].timer = 0;
					items[i].animFrame = 0;
					items[i].animTick = 0;
				}
			} else if (items[i].state == 2) {
				++items[i].timer;
				// After 30 blink ticks the slot goes back to the pool.
				if (items[i].timer > 30) {
					items[i].timer = 0;
					items[i].active = false;
					release(i);
				}
				
				++items[i].animTick;
				if (items[i].animTick >= 3) {
					items[i].animTick = 0;
					// The frame toggles every 3 ticks. draw() hides frame 0, which gives the
					// blink.
					++items[i].animFrame;
				}
				if (items[i].animFrame >= 2) {
					items[i].animFrame = 0;
				}
			}
		}
	}
	
	public boolean tryDropItem(int powerupType, int x, int y) {
		boolean spawned = false;
		if (activeCount == 0) return false;
		
		int chanceFactor = dropCooldown;
		int threshold = 1;
		
		if (powerupType == 2) threshold = 2;
		else if (powerupType == 5) threshold = 2;
		
		// A lower dropCooldown raises the odds, and the divisor never goes below 8. Power-up types
		// 2 and 5 double the threshold.
		if (GameMath.randomInt(chanceFactor < 8 ? 8 : chanceFactor) <= threshold) {
			int itemRoll = LevelProgress.currentLevel < 15 ? GameMath.randomInt(3) + 1 : GameMath.randomInt(4) + 1;
			// An ammo drop restarts the cooldown at its full 1400.
			dropCooldown = 1400;
			spawned = spawn(itemRoll, x, y) != null;
		} else {
			if (GameMath.randomInt(3) == 0) --dropCooldown;
			
			int bonusRoll = GameMath.randomInt(1000);
			
			// Bands out of 1000: 0–13 shield (level 8 or higher, no boss or boss timer at least
			// 400), 14–25 life, 26–44 bonus, 45–60 effect.
			if (bonusRoll < 14) {
				if ((!GameState.instance.bossActive || GameState.instance.bossTimer >= 400) && LevelProgress.currentLevel >= 8) {
					spawned = spawn(5, x, y) != null;
				}
			} else if (bonusRoll < 26) {
				spawned = spawn(6, x, y) != null;
			} else if (bonusRoll < 45) {
				spawned = spawn(GameMath.randomInt(3) + 7, x, y) != null;
			} else if (bonusRoll < 61 && GameState.instance.effects.hasCapacity()) {
				Sprite item = spawn(GameState.instance.effects.pickType() + 10, x, y);
				// With timer set to 200, an effect item rests about 200 updates instead of 400.
				item.timer = 200;
				spawned = item != null;
				// Effect capacity is consumed only when a sprite was actually spawned.
				if (spawned) GameState.instance.effects.consume();
			}
		}
		
		return spawned;
	}
	
	void draw() {
		for (int i = 0; i < items.length; i++) {
			if (!items[i].active) continue;
			
			int drawX = items[i].x + (items[i].width >> 1);
			int drawY = items[i].y + (items[i].height >> 1);
			
			if (items[i].state == 2 && items[i].animFrame == 0) {
				// hidden on this blink frame
			} else if (items[i].type <= 4) {
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.graphics.getCanvas().drawImage(ScoreBoard.propImages[items[i].type], drawX, drawY, 0);
			} else if (items[i].type == 5) {
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_userprotectlogo00, drawX, drawY, 0);
			} else if (items[i].type == 6) {
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_bonus00, drawX, drawY, 0);
			} else if (items[i].type < 10) {
				GameMath.graphics.getCanvas().drawImage(R.drawable.act_prop00, drawX, drawY, 0);
				GameMath.graphics.getCanvas().drawImage(itemIcons[items[i].type - 7], drawX, drawY, 0);
			} else if (items[i].type < 13) {
				// Effect items are drawn without the act_prop00 backing.
				GameMath.graphics.getCanvas().drawImage(Sprites.rewardIcons[items[i].type - 10], drawX, drawY, 0);
			}
		}
	}
}
