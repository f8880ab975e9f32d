/*
 * Drives the game's rules under Robolectric. setUp builds a GameCore, hands it to Graphics, takes
 * the input controller from GameMath.core, and resets all of GameState and the player with the
 * phase forced to running. frame() then runs one frame in loop order: input, scene clear, logic,
 * draw, updateFrame. Most tests inject touches or place sprites, step frames on the test thread
 * and check the shared static state. The first test instead runs LevelRunner.runLevel on its own
 * thread and polls that state, with every wait bounded by one deadline.
 */
package com.MelnoTra.game.TinyRobots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.MelnoTra.game.menu.PrizeDialog;
import com.MelnoTra.game.menu.RateDialog;

import oms.GameEngine.GameCore;
import oms.GameEngine.InputController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameplayTest
{
	private InputController input;

	@Before
	public void setUp()
	{
		new Graphics(new GameCore(RuntimeEnvironment.getApplication(), 3, 2048, 512));
		input = GameMath.core.getInput();
		GameState.initAll();
		GameState.player.restart();
		// No script in the rule tests: the level is past its last step.
		GameState.phase = GameState.PHASE_RUNNING;
	}

	/** One game frame as LevelRunner runs it, without the script. */
	private void frame()
	{
		input.update();
		input.processEvents();
		GameMath.core.getSceneManager().clear();
		GameState.updateLogic();
		GameState.drawFrame();
		GameMath.core.updateFrame();
	}

	private static void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Lets the game thread run n frames, however long its first frames take. */
	private static void waitFrames(int n)
	{
		// The target is fixed before waiting, so frames are counted from now. With frameCount at
		// 40 and n 2, this returns once the game thread reaches 42.
		int target = GameMath.core.frameCount + n;
		while (GameMath.core.frameCount < target)
			sleep(5);
	}

	@Test
	public void aLevelPlaysOnTheEngineToItsEnd() throws Exception
	{
		// As at start-up: no rate or prize dialog pending.
		RateDialog.init();
		PrizeDialog.reset();
		// An array, because the lambda can only write through an effectively final reference. It
		// stays -1 if runLevel never returns.
		final int[] result = { -1 };
		Thread game = new Thread(() -> result[0] = LevelRunner.runLevel(1));
		game.start();
		// One 60-second deadline bounds every poll below, so a stuck level ends in a failed assert
		// rather than a hang.
		long end = System.currentTimeMillis() + 60000;
		// Shots fly once the opening banner is over and the script has started.
		while (PlayerShip.bullets.freeCount == PlayerShip.bullets.capacity && System.currentTimeMillis() < end)
			sleep(10);
		// The robot follows a drag.
		int startX = GameState.player.x;
		// Press at x 100, move to 160, release: a 60 px drag, hence startX + 60 below. The frame
		// waits keep each event on a frame of its own.
		input.addPress(100, 400);
		waitFrames(2);
		input.addMove(160, 400);
		waitFrames(2);
		input.addRelease(160, 400);
		while (GameState.player.x == startX && System.currentTimeMillis() < end)
			sleep(10);
		assertEquals(startX + 60, GameState.player.x);
		assertNotNull(GameState.currentEvent);
		// The last life goes; then the result screen's first button is tapped until the level returns.
		GameState.player.health = 0;
		// The tap is repeated every 20 ms because the result screen may not be up yet when health
		// drops.
		while (game.isAlive() && System.currentTimeMillis() < end)
		{
			input.addRelease(255, 218);
			sleep(20);
		}
		assertFalse(game.isAlive());
		assertEquals(0, result[0]);
	}

	@Test
	public void aShotDestroysAnEnemyAndScores()
	{
		RobotEnemy enemy = GameState.obtainSprite();
		enemy.spawn(RobotEnemy.kind_goomba, 0, 0);
		enemy.setPosition(GameState.player.x - 6, 150);
		GameState.spriteList.push(enemy);
		int score = GameState.player.scoreBoard.score;
		// The 500-frame cap keeps the loop finite if no shot ever hits; the asserts then fail.
		for (int frames = 0; enemy.alive && frames < 500; frames++)
			frame();
		assertFalse(enemy.alive);
		assertTrue(GameState.player.scoreBoard.score > score);
	}

	@Test
	public void eachPickUpHasItsEffect()
	{
		PlayerShip player = GameState.player;
		for (int type = 1; type <= 12; type++)
		{
			// Health is reset to 2 each pass so type 6 is checked against a known base, 2 becoming
			// 3.
			int health = player.health = 2;
			int score = player.scoreBoard.score;
			// The drop pool is emptied so only this pass's item exists; it is spawned 10 px off
			// the player so a single update collects it.
			RobotEnemy.itemDrops.reset();
			RobotEnemy.itemDrops.spawn(type, player.x + 10, player.y + 10);
			RobotEnemy.itemDrops.update();
			if (type <= 4)
				assertEquals(type, player.weaponMode);
			else if (type == 5)
				assertTrue(player.transforming);
			else if (type == 6)
				assertEquals(health + 1, player.health);
			else if (type <= 9)
				assertTrue(player.scoreBoard.score > score);
			else
				assertEquals(1, player.laser.laser.state);
			// Clears any laser started by types 10 to 12 so it cannot carry into the next pass.
			player.laser.reset();
		}
	}

	@Test
	public void losingTheLivesOrTheEggsFailsTheLevel()
	{
		GameState.player.health = 0;
		frame();
		assertEquals(GameState.PHASE_DONE, GameState.phase);
		assertEquals(1, GameState.player.deathState);

		// Resets everything so the egg case starts from a fresh game rather than the finished one.
		setUp();
		for (EggSprite egg : GameState.laneManager.lanes)
			egg.state = 3;
		frame();
		assertEquals(GameState.PHASE_DONE, GameState.phase);
		assertEquals(2, GameState.player.deathState);
	}

	@Test
	public void aScriptStepWaitsForItsEvents()
	{
		// Level 1-1: step 0 is a row of robots, step 1 a board.
		GameState.startLevel(0);
		ChainedObject row = GameState.currentEvent;
		assertSame(ChainedObject.prototypes[0], row);
		// Fifty script runs with the robots still alive must leave the same step current.
		for (int i = 0; i < 50; i++)
			GameState.runScript();
		assertSame(row, GameState.currentEvent);
		// Killing every used slot of enemySpawner1 is what lets the row step end; three more runs
		// reach step 1.
		for (int i = 0; i < GameState.enemySpawner1.count; i++)
			GameState.enemySpawner1.slots[i].alive = false;
		for (int i = 0; i < 3; i++)
			GameState.runScript();
		assertSame(ChainedObject.prototypes[1], GameState.currentEvent);
	}

	@Test
	public void theLightningStormSpendsOneFromTheStock()
	{
		GunStock.count = 1;
		// A press and a release on separate frames make one tap on the storm button.
		input.addPress(290, 328);
		frame();
		input.addRelease(290, 328);
		frame();
		assertEquals(0, GunStock.count);
		assertTrue(GunStock.storm.active);
		assertTrue(RobotEnemy.enemyShots.disabled);
		// 160 frames outlast the storm. The second tap below, with the stock at 0, must not start
		// another.
		for (int frames = 0; frames < 160; frames++)
			frame();
		assertFalse(GunStock.storm.active);
		input.addPress(290, 328);
		frame();
		input.addRelease(290, 328);
		frame();
		assertFalse(GunStock.storm.active);
	}
}
