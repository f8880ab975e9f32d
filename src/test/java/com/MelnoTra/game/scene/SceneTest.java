/*
 * Drives three script events by running their prototypes directly. engine() creates a GameCore
 * only when GameMath.core is still null, since that field is static and outlives a test, and
 * empties the enemy shot pool each time, because the wall takes its pieces from it. Each test
 * zeroes the prototype's frameCount, starts it with script words, steps frame() under a frame cap,
 * and checks positions, pool use or the enabled flag.
 */
package com.MelnoTra.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

import oms.GameEngine.GameCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Script events as GameState runs them: draw(a, b, c) starts the event, update() ticks it once a
 * frame, and the event stays in the chain while enabled.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    @Before
    public void engine() {
        if (GameMath.core == null) {
            GameMath.core = new GameCore(RuntimeEnvironment.getApplication(), 3, 2048, 512);
        }
        RobotEnemy.enemyShots.reset();
    }

    /** One frame of an event as GameState.runScript and drawEvents run it. */
    private static void frame(ChainedObject event) {
        GameMath.core.getSceneManager().clear();
        event.update();
        event.paint();
    }

    /** Command 6 mode 2: the third script word picks the side; 1 lays the wall leftward from 360. */
    @Test
    public void risingWallStartsOnTheScriptedSideAndStopsAfterNinePieces() {
        ChainedObject wall = ChainedObject.prototypes[6];
        // The prototype is shared, so a count left by another test would shift its timing.
        wall.frameCount = 0;
        wall.start(2, 0, 1);
        int frames = 0;
        // The cap of 100 frames keeps a wall that never stops from hanging the test.
        while (wall.enabled && frames < 100) {
            frame(wall);
            frames++;
        }
        assertFalse(wall.enabled);
        // Nine pieces taken from the pool.
        assertEquals(RobotEnemy.enemyShots.capacity - 9, RobotEnemy.enemyShots.freeCount);
        EnemySprite first = RobotEnemy.enemyShots.items[0], last = RobotEnemy.enemyShots.items[8];
        // Centres run from 320 down to 0 over eight gaps, which makes 40 px between pieces.
        assertEquals(320, first.posX + first.width / 2);
        assertEquals(0, last.posX + last.width / 2);
    }

    /** Command 3 row 9: a mode-4 step swings from the bottom to the top, then the next step enters from the right. */
    @Test
    public void patternSpawnerSwingsAcrossThenRelaunchesFromTheOtherSide() {
        PatternSpawner spawner = (PatternSpawner) ChainedObject.prototypes[3];
        spawner.frameCount = 0;
        spawner.start(0, 9, 1);
        RobotEnemy robot = spawner.slots[0];
        frame(spawner);
        // Below y 355, that is more than 70 px under 285.
        assertTrue("starts at the bottom of the swing: " + robot.posY, robot.posY > 285 + 70);
        int lastY = robot.posY;
        int frames = 1;
        // Runs until the robot is at x 320 or beyond, that is relaunched off the right. lastY
        // keeps the y from before the last frame, the end of the first step.
        while (robot.posX < 320 && frames < 200) {
            lastY = robot.posY;
            frame(spawner);
            frames++;
        }
        assertTrue("first step ends at the top of the swing: " + lastY, lastY <= 285 - 70);
        assertTrue("second step starts right of the screen: " + robot.posX, robot.posX > 320);
        assertTrue(spawner.enabled);
    }

    /** Command 2 mode 6: the event keeps the script waiting until its falling robot has left the shared list. */
    @Test
    public void enemySpawnerEventEndsWhenItsRobotsAreGone() {
        ChainedObject event = ChainedObject.prototypes[2];
        event.frameCount = 0;
        event.start(6, 100 << 8, 3 << 8);
        assertTrue(GameState.spriteList.enabled);
        int frames = 0;
        do {
            frame(event);
            // The robot lives in the shared sprite list, not in the event, so the list must be
            // updated and drawn too for it to fall and leave.
            GameState.spriteList.update();
            GameState.spriteList.draw();
            frames++;
        } while (event.enabled && frames < 2000);
        assertFalse(event.enabled);
        assertFalse(GameState.spriteList.enabled);
        assertTrue("falls 0.6 px a frame from above the screen to the floor: " + frames, frames > 600);
    }
}
