/*
 * Exercises the boss fights through script event prototypes[5]: start(type, 0, 0) launches one
 * boss, and frame() clears the scene and runs one update and paint of that event. setUp gives
 * GameMath a fresh GameCore and empties the player and enemy shot pools, which are static and
 * shared with the boss code. The other tests call boss methods directly, reaching non-public
 * members by reflection, and count used shots as capacity minus freeCount.
 */
package com.MelnoTra.game.boss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.TinyRobots.SpritePool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import oms.GameEngine.GameCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BossTest
{
	/** The level event a script entry {step, frames, 5, type, 0, value} starts. */
	private final ChainedObject router = ChainedObject.prototypes[5];

	@Before
	public void setUp()
	{
		GameMath.core = new GameCore(RuntimeEnvironment.getApplication(), 3, 2048, 512);
		PlayerShip.bullets.reset();
		RobotEnemy.enemyShots.reset();
	}

	/** Runs one frame of the event as GameState.runScript and drawEvents do. */
	private void frame()
	{
		GameMath.core.getSceneManager().clear();
		router.update();
		router.paint();
	}

	@Test
	public void eachBossStartedByItsLevelEventFallsToThePlayersShots()
	{
		// Indexed by type + 2: type -2 uses scene1 and scene2, type -1 bomb, and so on up to type
		// 4 with bossDragon.
		Sprite[][] targets = { { GameState.scene1, GameState.scene2 }, { GameState.bomb },
				{ GameState.bossController }, { GameState.gameStage }, { GameState.boss },
				{ GameState.bossStage }, { GameState.bossDragon } };
		for (int type = -2; type <= 4; type++)
		{
			router.start(type, 0, 0);
			int frames = 0;
			do
			{
				// A row of player shots across each boss, sweeping down over it frame by frame.
				PlayerShip.bullets.reset();
				// Forty shots a frame, split among the targets: 20 each for two targets. They are
				// spaced 240 / n px from posX - 100 and start 60 px above posY plus 20 px per
				// frame, repeating every 10 frames. The shift binds after the sums, so each whole
				// coordinate is scaled by 65536; at n = 40 the spacing is 6 px.
				for (Sprite t : targets[type + 2])
					for (int i = 0, n = 40 / targets[type + 2].length; i < n; i++)
						PlayerShip.bullets.acquire(0, t.posX - 100 + i * 240 / n << 16,
								t.posY - 60 + 20 * (frames % 10) << 16, 0, 0);
				frame();
			} while (router.enabled && ++frames < 20000);
			// Started, it runs at least its ~70-tick death; beaten, its event ends.
			assertTrue("boss type " + type + " ran " + frames + " frames", frames > 60 && !router.enabled);
		}
	}

	@Test
	public void aBossShotHurtsThePlayer() throws Exception
	{
		PlayerShip player = GameState.player;
		// The ship is made alive, given a size and full health, with no hit or death state, so the
		// first hit shows as a drop from 3.
		player.alive = true;
		player.width = 32;
		player.height = 48;
		player.y = 372;
		player.health = 3;
		player.hitState = 0;
		player.deathState = 0;
		// Called by reflection with the enemy shot pool, the check a frame of the game would make.
		Method collide = PlayerShip.class.getDeclaredMethod("collideWith", SpritePool.class);
		collide.setAccessible(true);
		// Type -1 is the boss whose target is GameState.bomb.
		router.start(-1, 0, 0);
		for (int frames = 0; player.health == 3 && frames < 5000; frames++)
		{
			frame();
			// frame() only runs the event, so the enemy shots are advanced here.
			RobotEnemy.enemyShots.updateAnimations();
			// The ship stays under the mid-boss's gun.
			player.x = GameState.bomb.posX + 40 - 16;
			collide.invoke(player, RobotEnemy.enemyShots);
		}
		assertTrue(player.health < 3);
	}

	@Test
	public void theDragonsBreathSendsOneShotAheadThenAPairEveryFrame()
	{
		GameState.bossDragon.startBreathAttack(0);
		for (int frames = 0; frames < 15; frames++)
			GameState.bossDragon.updateBreathAttack();
		// Twenty-nine shots in use after 15 updates.
		assertEquals(1 + 14 * 2, RobotEnemy.enemyShots.capacity - RobotEnemy.enemyShots.freeCount);
	}

	@Test
	public void theSprayTurnOfAGoneHandFiresTheShotForHandsLeft() throws Exception
	{
		Boss boss = GameState.boss;
		// The left hand still has hit points and the right has none.
		boss.leftHp = 5;
		boss.rightHp = 0;
		boss.startSpray();
		boss.vars[1] = 1;
		boss.spraySpread();
		// type is read by reflection from the first shot taken from the pool.
		Field type = EnemySprite.class.getDeclaredField("type");
		type.setAccessible(true);
		assertEquals(1, RobotEnemy.enemyShots.capacity - RobotEnemy.enemyShots.freeCount);
		assertEquals(3, type.getInt(RobotEnemy.enemyShots.items[0]));
	}
}
