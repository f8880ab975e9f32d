/*
 * Plays music tracks one at a time with MediaPlayer. player finds or creates the track's player,
 * reusing slots round-robin. setTrack and start make that player current, and stop, pause and
 * resume act only on the current one. Volume and looping are remembered and applied to whichever
 * player start makes current.
 */
package oms.GameEngine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Music tracks on MediaPlayer, one player kept per track up to the track count; one track plays at
 * a time.
 */
public class MusicPlayer
{
	public float                volume = 1.0f;

	private Context             context;
	private MediaPlayer[]       players;
	private int[]               trackIds;
	/**
	 * Next slot to fill, wrapping around. With 2 slots, a third new track replaces the player in
	 * slot 0.
	 */
	private int                 nextSlot = 0;
	private MediaPlayer         current = null;
	private int                 currentId = 0;
	private boolean             looping = false;
	private boolean             paused = false;
	private Handler             handler = new Handler(Looper.getMainLooper());

	public MusicPlayer(Context c, int tracks)
	{
		context = c;
		players = new MediaPlayer[tracks];
		trackIds = new int[tracks];
	}

	/**
	 * Returns the track's player, creating it in the next slot when needed; null if it cannot be
	 * played.
	 */
	private MediaPlayer player(int resId)
	{
		for (int i = 0; i < players.length; i++)
			if ((trackIds[i] == resId) && (players[i] != null))
				return players[i];
		// The track is not cached, so the next slot is taken and its player released. If that
		// player was current, current is cleared first, so no method touches a released player.
		int slot = nextSlot;
		nextSlot = (nextSlot + 1) % players.length;
		if (players[slot] != null)
		{
			if (players[slot] == current)
				current = null;
			players[slot].release();
		}
		// MediaPlayer.create returns null on failure. The null is stored and returned, and since
		// the lookup skips null players, the next request for that id tries to create it again.
		players[slot] = MediaPlayer.create(context, resId);
		trackIds[slot] = resId;
		return players[slot];
	}

	public synchronized void setTrack(int resId)
	{
		stop();
		current = player(resId);
		currentId = resId;
	}

	public synchronized void start(int resId)
	{
		setTrack(resId);
		if (current != null)
		{
			current.setLooping(looping);
			current.setVolume(volume, volume);
			// Rewinds because stop only pauses, so a reused player would otherwise go on from
			// where it was left.
			current.seekTo(0);
			current.start();
		}
	}

	public void play(final int resId, int delay)
	{
		// Runs start on the main thread after delay ms. A stop called before then does not cancel
		// it.
		handler.postDelayed(new Runnable() {
			public void run()
			{
				start(resId);
			}
		}, delay);
	}

	public synchronized void stop()
	{
		// Clearing paused keeps a later resume from restarting a track that was stopped.
		paused = false;
		if ((current != null) && current.isPlaying())
			current.pause();
	}

	public synchronized void pauseTrack(int resId)
	{
		if (resId == currentId)
			stop();
	}

	public synchronized boolean isPlaying(int resId)
	{
		return (resId == currentId) && (current != null) && current.isPlaying();
	}

	public synchronized void setLooping(boolean repeat)
	{
		looping = repeat;
		if (current != null)
			current.setLooping(repeat);
	}

	public synchronized void setVolume(float v)
	{
		volume = v;
		if (current != null)
			current.setVolume(v, v);
	}

	public synchronized void pause()
	{
		if ((current != null) && current.isPlaying())
		{
			current.pause();
			paused = true;
		}
	}

	public synchronized void resume()
	{
		// Only a track halted by pause restarts; after stop, or with nothing paused, this does
		// nothing.
		if (paused && (current != null))
			current.start();
		paused = false;
	}
}
