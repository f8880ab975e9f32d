/*
 * Tests the handoff between a game thread and the drawing side. The game thread fills the scene
 * through SceneManager and calls updateFrame, after which isSceneRunning is true; drawScene paints
 * the scene onto a canvas and clears that flag. With a view set, the game thread's updateFrame
 * does not return until drawScene has run. Input events are queued and seen only after update and
 * processEvents; suspend pauses the music and drops input for ten frames. NATIVE graphics mode
 * makes the pixel checks real.
 */
package oms.GameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;

import com.MelnoTra.game.TinyRobots.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest
{
	private Context context;
	private GameCore core;
	private Bitmap screen;
	private Canvas canvas;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		core = new GameCore(context, 3, 2048, 512);
		core.getSceneManager().setLayerCount(8);
		// A 320 × 480 screen that drawScene paints into.
		screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	@Test
	public void spriteFromGameThreadIsDrawnAtItsPlace() throws Exception
	{
		BitmapFactory.Options raw = new BitmapFactory.Options();
		// Decoded unscaled, so its centre pixel serves as the reference colour.
		raw.inScaled = false;
		Bitmap egg = BitmapFactory.decodeResource(context.getResources(), R.drawable.act_egg00, raw);
		int colour = egg.getPixel(egg.getWidth() / 2, egg.getHeight() / 2);

		Thread game = new Thread() {
			public void run()
			{
				core.getSceneManager().clear();
				core.getSceneManager().drawSprite(R.drawable.act_egg00, 100, 200, 4);
				int h = core.getSceneManager().drawSprite(R.drawable.act_egg00, 250, 100, 0);
				core.getSceneManager().setEffect(h, 1);
				core.updateFrame();
			}
		};
		game.start();
		game.join(2000);

		assertTrue(core.isSceneRunning());
		core.drawScene(canvas);
		assertFalse(core.isSceneRunning());
		// The pixel at the given point equals the image's centre pixel, so a sprite is placed by
		// its centre.
		assertEquals(colour, screen.getPixel(100, 200));
		assertEquals(Color.WHITE, screen.getPixel(250, 100));
		// Untouched pixels are black.
		assertEquals(Color.BLACK, screen.getPixel(10, 10));
	}

	@Test
	public void gameThreadWaitsUntilTheFrameIsDrawn() throws Exception
	{
		core.setView(new GameView(context));
		core.setFrameDelay(10);
		// One frame is submitted and drawn first, so the wait below comes from the new frame
		// alone.
		core.updateFrame();
		core.drawScene(canvas);

		Thread game = new Thread() {
			public void run()
			{
				core.getSceneManager().drawSprite(R.drawable.act_egg00, 100, 200, 0);
				core.updateFrame();
			}
		};
		game.start();
		// After 300 ms the game thread is still inside updateFrame; the drawScene below releases
		// it.
		game.join(300);
		assertTrue(game.isAlive());
		core.drawScene(canvas);
		game.join(2000);
		assertFalse(game.isAlive());
	}

	@Test
	public void backKeyIsSeenOnceByTheNextFrame()
	{
		InputController input = core.getInput();
		input.keyDown(KeyEvent.KEYCODE_BACK);
		// Two downs before the update collapse into one press, seen for a single frame only.
		input.keyDown(KeyEvent.KEYCODE_BACK);
		assertFalse(input.isKeyPressed(KeyEvent.KEYCODE_BACK));
		input.update();
		input.processEvents();
		assertTrue(input.isKeyPressed(KeyEvent.KEYCODE_BACK));
		input.update();
		input.processEvents();
		assertFalse(input.isKeyPressed(KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void suspendPausesTheMusicAndDropsInputUntilTenFramesHavePassed()
	{
		InputController input = core.getInput();
		// Every source gets a duration of 1000 and no preparation delay, so music can start under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		core.getSoundManager().initPlayers(30, 2);
		core.getSoundManager().startMusic(R.raw.m_game);
		assertTrue(core.getSoundManager().isMusicPlaying(R.raw.m_game));
		core.suspend();
		assertFalse(core.getSoundManager().isMusicPlaying(R.raw.m_game));
		// Ten frames, each with a press and a Back key, all of them dropped.
		for (int frame = 0; frame < 10; frame++)
		{
			input.addPress(50, 60);
			input.keyDown(KeyEvent.KEYCODE_BACK);
			input.keyUp(KeyEvent.KEYCODE_BACK);
			input.update();
			input.processEvents();
			assertFalse(input.isPressed());
			assertFalse(input.isKeyPressed(KeyEvent.KEYCODE_BACK));
			core.updateFrame();
		}
		// The eleventh frame ends the drop window, so the next press and its y of 60 get through.
		core.updateFrame();
		input.addPress(50, 60);
		input.update();
		input.processEvents();
		assertTrue(input.isPressed());
		assertEquals(60, input.getLastY());
		// resume restarts the music that suspend paused.
		core.resume();
		assertTrue(core.getSoundManager().isMusicPlaying(R.raw.m_game));
	}
}
