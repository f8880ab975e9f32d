/*
 * Holds the game's one set of world objects in static fields and runs a level. startLevel resets
 * state and starts the level script; updateLogic then advances the player, lanes, script events
 * and managers each tick, and drawFrame paints them. Enemies come from a fixed pool of 50
 * RobotEnemy objects, kept as a free list through nextNode. The script runs in steps:
 * executeScript starts one step's events, runScript updates them and drops finished ones, and the
 * next step is read only when the chain is empty and phase is 0. phase goes from 0 to running at
 * the script's end marker and on to finishing. Death or losing every lane sets done.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.boss.BombEnemy;
import com.MelnoTra.game.boss.BossController;
import com.MelnoTra.game.boss.BossDragon;
import com.MelnoTra.game.boss.BossStage;
import com.MelnoTra.game.boss.Boss;
import com.MelnoTra.game.boss.GameStage;
import com.MelnoTra.game.boss.RobotScene;

public class GameState
{
	public static final PlayerShip player = new PlayerShip();
	public static RobotEnemy freeSprite = null;
	/**
	 * The size of 50 matches the loops in the static block and buildSpriteList. obtainSprite
	 * returns null once all 50 are handed out.
	 */
	public static final RobotEnemy[] spritePool = new RobotEnemy[50];
	public static final BombEnemy bomb = new BombEnemy();
	public static final RobotScene scene1 = new RobotScene();
	public static final RobotScene scene2 = new RobotScene();
	public static final BossController bossController = new BossController();
	public static final GameStage gameStage = new GameStage();
	public static final Boss boss = new Boss();
	public static final BossStage bossStage = new BossStage();
	public static final BossDragon bossDragon = new BossDragon();
	public static final LaneManager laneManager = new LaneManager();
	public static final EnemySpawner enemySpawner1 = new EnemySpawner();
	public static final EnemySpawner enemySpawner2 = new EnemySpawner();
	public static final SpriteGroup spriteGroup1 = new SpriteGroup();
	public static final SpriteGroup spriteGroup2 = new SpriteGroup();
	public static final WaveSpawner waveSpawner1 = new WaveSpawner();
	public static final WaveSpawner waveSpawner2 = new WaveSpawner();
	public static final SpawnManager spawnManager = new SpawnManager();
	public static final SpriteList spriteList = new SpriteList();
	/**
	 * Only these three are ticked, drawn and cleared through the array. The spawners and groups
	 * outside it are only disabled in resetState.
	 */
	public static final ManagerBase[] managers = { spawnManager,
		waveSpawner2, spriteList };
	
	/**
	 * 0 means the script is still being read. PHASE_RUNNING is set at the script's end row or for
	 * a bad level. PHASE_FINISHING follows once spawning is over. PHASE_DONE is set on death or
	 * when no lane is active.
	 */
	static int PHASE_RUNNING = 1;
	static int PHASE_FINISHING = 2;
	static int PHASE_DONE = 3;
	public static ChainedObject currentEvent;
	public static int[] eventData;
	public static int phase;
	public static int eventStep;
	public static int scriptIndex;
	public static int levelIndex;
	public static int jingleChannel = 0;
	
	/**
	 * The pool is filled before initAll, because buildSpriteList dereferences every slot. Done
	 * once when the class loads, so the pool is ready before the first level.
	 */
	static
	{
		for(int i = 0; i < 50; ++i)
		{
			spritePool[i] = new RobotEnemy();
		}
		initAll();
	}
	
	static void initAll()
	{
		laneManager.resetLanes();
		player.reset();
		updateUnits();
		resetState();
	}
	
	static final void startLevel(int level)
	{
		resetState();
		stopSound();
		currentEvent = null;
		phase = 0;
		eventStep = 0;
		scriptIndex = 0;
		levelIndex = level;
		phase = 0;
		jingleChannel = 0;
		// A level outside the script table skips the script and starts straight in PHASE_RUNNING,
		// so scripts[levelIndex] is never read with a bad index.
		if(levelIndex >= LevelScripts.scriptCount || levelIndex < 0)
		{
			phase = PHASE_RUNNING;
		}
		else
		{
			executeScript();
		}
	}
	
	/**
	 * Pushes the sprite onto the head of the free list, so the last one recycled is the next one
	 * obtained.
	 */
	public static final void recycleSprite(RobotEnemy sprite)
	{
		sprite.prevNode = null;
		sprite.nextNode = freeSprite;
		freeSprite = sprite;
		sprite.alive = false;
	}
	
	static void resetState()
	{
		RobotEnemy.particles.reset();
		RobotEnemy.enemyShots.reset();
		RobotEnemy.itemDrops.reset();
		buildSpriteList();
		enemySpawner1.enabled = false;
		enemySpawner2.enabled = false;
		spriteGroup1.enabled = false;
		spriteGroup2.enabled = false;
		waveSpawner1.enabled = false;
		for(int i = 0; i < managers.length; ++i)
		{
			managers[i].enabled = false;
		}
		currentEvent = null;
		eventData = null;
		phase = 0;
		eventStep = 0;
		scriptIndex = 0;
		levelIndex = 0;
	}
	
	static final void updateUnits()
	{
		laneManager.restartActiveLanes();
		for(int i = 0; i < managers.length; ++i)
		{
			managers[i].enabled = false;
			managers[i].clear();
		}
	}
	
	/**
	 * Rebuilds the free list as pool[0] -> pool[1] -> ... -> pool[49] -> null. Every sprite is
	 * free again, whatever was in use.
	 */
	static void buildSpriteList()
	{
		freeSprite = spritePool[0];
		RobotEnemy ref = freeSprite;
		ref.prevNode = null;
		for(int i = 1; i < 50; ++i)
		{
			ref.prevNode = null;
			ref.nextNode = spritePool[i];
			ref = spritePool[i];
		}
		ref.nextNode = null;
	}
	
	public static final RobotEnemy obtainSprite()
	{
		RobotEnemy sprite = freeSprite;
		if(null != sprite)
		{
			freeSprite = sprite.nextNode;
		}
		else
		{
			freeSprite = null;
		}
		return sprite;
	}
	
	static final void updateLogic()
	{
		player.tick();
		if(player.health <= 0)
		{
			// This check makes die, and startExit below, run only on the tick that first enters
			// PHASE_DONE.
			if(phase != PHASE_DONE)
			{
				player.die();
			}
			phase = PHASE_DONE;
		}
		laneManager.updateLanes();
		if(LaneManager.activeLanes <= 0)
		{
			if(phase != PHASE_DONE)
			{
				player.startExit();
			}
			phase = PHASE_DONE;
		}
		runScript();
		for(int i = 0; i < managers.length; ++i)
		{
			managers[i].update();
		}
		RobotEnemy.particles.advance();
		RobotEnemy.enemyShots.updateAnimations();
		RobotEnemy.itemDrops.update();
		// While running, the spawn manager is held disabled each tick. The level moves to
		// finishing once that manager's count is 0 or less and both the wave spawner and the
		// sprite list are off.
		if(phase == PHASE_RUNNING)
		{
			spawnManager.enabled = false;
			if(spawnManager.count <= 0 && !waveSpawner2.enabled && !spriteList.enabled)
			{
				phase = PHASE_FINISHING;
			}
		}
	}
	
	static final void drawFrame()
	{
		GameMath.core.getSceneManager().drawSprite(R.drawable.act_upcloud00, 0, -48, 3);
		player.render();
		laneManager.drawLanes();
		drawEvents();
		for(int i = 0; i < managers.length; ++i)
		{
			managers[i].draw();
		}
		RobotEnemy.particles.drawAll();
		RobotEnemy.enemyShots.drawAll();
		RobotEnemy.itemDrops.draw();
	}
	
	public static final void stopSound()
	{
		// A nonzero channel means executeScript played the jingle, so sounds are stopped and the
		// effect unloaded only then.
		if(jingleChannel != 0)
		{
			GameMath.core.getSoundManager().stopAll();
			GameMath.core.getSoundManager().unloadEffect(R.raw.opeapp);
		}
		jingleChannel = 0;
	}
	
	static final void runScript()
	{
		ChainedObject event = currentEvent;
		while(null != event)
		{
			ChainedObject next = event.next;
			event.update();
			if(!event.enabled)
			{
				// When the head finishes, currentEvent moves to the saved next, so it never points
				// at an unlinked event.
				if(event == currentEvent)
				{
					currentEvent = next;
				}
				event.unlink();
			}
			event = next;
		}
		// Only an empty chain lets the next script step start, so each step waits for all of its
		// events to end.
		if((phase == 0) && (null == currentEvent))
		{
			executeScript();
		}
	}
	
	static final void drawEvents()
	{
		ChainedObject event = currentEvent;
		while(null != event)
		{
			ChainedObject next = event.next;
			event.paint();
			event = next;
		}
	}
	
	private static final void executeScript()
	{
		currentEvent = null;
		if(0 == phase)
		{
			// Script rows hold [0] step, [1] frame count or timer, [2] command and [3..5]
			// arguments. Rows are read while [0] equals eventStep.
			int[][] script = LevelScripts.scripts[levelIndex];
			int entryCount = 0;
			while(true)
			{
				entryCount++;
				int[] entry = script[scriptIndex];
				// Example: rows 0 and 1 belong to step 0 and row 2 to step 1. The first call runs
				// rows 0 and 1, then stops at row 2 with eventStep 1 and scriptIndex 2; the next
				// call starts at row 2.
				if(entry[0] != eventStep)
				{
					eventStep++;
					break;
				}
				// 65535 as the first entry of a step ends the script
				if((entryCount != 1) || entry[2] != 65535)
				{
					// The channel is kept so stopSound can unload the jingle later.
					if(entry[2] == 255)
					{
						jingleChannel = entry[3];
						GameMath.core.getSoundManager().playEffect(jingleChannel, R.raw.opeapp);
					}
					else if(entry[2] < 4080)
					{
						// Any command below 4080 other than 255 indexes ChainedObject.prototypes.
						// 255 is taken by the jingle branch above, which is tested first.
						ChainedObject obj = ChainedObject.prototypes[entry[2]];
						obj.clearLinks();
						if(null == currentEvent)
						{
							currentEvent = obj;
						}
						else
						{
							currentEvent.linkAfter(obj);
							currentEvent = obj;
						}
						obj.frameCount = entry[1];
						obj.start(entry[3], entry[4], entry[5]);
					}
					else
					{
						switch(entry[2])
						{
						case 0x0ff0:
							// Example: entry[5] = 2 calls spawn(1, entry[1]). A value of 4 or more
							// passes GameMath.randomInt(3) instead. A value of 0 or less
							// configures the manager from entry[3] and sets its spawn timer.
							if(entry[5] > 0)
							{
								if((entry[5] - 1) < 3)
								{
									spawnManager.spawn(entry[5] - 1, entry[1]);
								}
								else
								{
									spawnManager.spawn(GameMath.randomInt(3),
											entry[1]);
								}
							}
							else
							{
								spawnManager.configure(true, entry[3]);
								spawnManager.spawnTimer = entry[1];
							}
							break;
						case 0x0ff1:
							spawnManager.configure(false, entry[3]);
							break;
						case 0x0ff2:
							waveSpawner2.start(entry[3], entry[4], entry[5]);
							waveSpawner2.timer = entry[1];
							break;
						case 0x0ff3:
							waveSpawner2.stop();
							break;
						case 0x0ff4:
							// Started without being linked into the event chain.
							ChainedObject obj = ChainedObject.prototypes[2];
							obj.frameCount = entry[1];
							obj.start(entry[3], entry[4], entry[5]);
							break;
						default:
							break;
						}
					}
					scriptIndex++;
				}
				else
				{
					phase = PHASE_RUNNING;
					break;
				}
			}
		}
	}
}
