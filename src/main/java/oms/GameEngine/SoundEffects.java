/*
 * Wraps one SoundPool and its asynchronous loading. load caches a sample id per resource. A play
 * request for a sample that has not finished loading is parked in waiting, and onLoadComplete,
 * which SoundPool calls when loading ends, plays it then. Channels keep their sample, stream and
 * repeat flag so they can be replayed, stopped or queried. play(resId) fires a one-shot sound
 * outside any channel.
 */
package oms.GameEngine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

/**
 * Short sounds on a SoundPool. Each channel plays one sound at a time and can be stopped; a sound
 * is loaded once per resource id and played as soon as its load completes.
 */
public class SoundEffects implements SoundPool.OnLoadCompleteListener
{
	private Context             context;
	private SoundPool           pool;
	private float               volume = 1.0f;

	// Resource id -> sample id, and the samples whose load has completed
	private SparseIntArray      samples = new SparseIntArray();
	private SparseBooleanArray  ready = new SparseBooleanArray();
	// Sample id -> channel that asked to play it before it was loaded (-1: no channel)
	private SparseIntArray      waiting = new SparseIntArray();

	/**
	 * Per channel: its sample (0 means none), the stream SoundPool returned (0 means not playing),
	 * and whether it loops.
	 */
	private int[]               channelSample;
	private int[]               channelStream;
	private boolean[]           channelRepeat;

	public SoundEffects(Context c, int channels)
	{
		context = c;
		pool = new SoundPool(channels, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(this);
		channelSample = new int[channels];
		channelStream = new int[channels];
		channelRepeat = new boolean[channels];
	}

	private int load(int resId)
	{
		int sample = samples.get(resId);
		// SparseIntArray returns 0 for a missing entry, so each resource is loaded once and later
		// calls reuse its sample id.
		if (sample == 0)
		{
			sample = pool.load(context, resId, 1);
			samples.put(resId, sample);
		}
		return sample;
	}

	public synchronized void onLoadComplete(SoundPool soundPool, int sample, int status)
	{
		ready.put(sample, true);
		// -2 marks no waiter and is kept apart from -1, the one-shot waiter.
		int channel = waiting.get(sample, -2);
		waiting.delete(sample);
		if (channel >= 0)
			start(channel);
		else if (channel == -1)
			pool.play(sample, volume, volume, 1, 0, 1.0f);
	}

	private void start(int channel)
	{
		if (!ready.get(channelSample[channel]))
		{
			// Each sample keeps one waiter, so a later request for the same sample replaces the
			// earlier one.
			waiting.put(channelSample[channel], channel);
			return;
		}
		// A loop value of -1 repeats until stop; 0 plays once.
		channelStream[channel] = pool.play(channelSample[channel], volume, volume, 1, channelRepeat[channel] ? -1 : 0, 1.0f);
	}

	/**
	 * Plays again the sound the channel last played.
	 */
	public synchronized void play(int channel, boolean repeat)
	{
		// A channel that never played, or whose sound was unloaded, has sample 0 and stays silent.
		if (channelSample[channel] == 0)
			return;
		stop(channel);
		channelRepeat[channel] = repeat;
		start(channel);
	}

	public synchronized void play(int channel, int resId)
	{
		stop(channel);
		channelSample[channel] = load(resId);
		channelRepeat[channel] = false;
		start(channel);
	}

	public synchronized void play(int resId)
	{
		int sample = load(resId);
		if (ready.get(sample))
			pool.play(sample, volume, volume, 1, 0, 1.0f);
		else
			waiting.put(sample, -1);
	}

	public synchronized void stop(int channel)
	{
		// Also drops a pending start, so a sound still loading does not begin after stop.
		waiting.delete(channelSample[channel]);
		if (channelStream[channel] != 0)
			pool.stop(channelStream[channel]);
		channelStream[channel] = 0;
	}

	public synchronized void stopAll()
	{
		for (int i = 0; i < channelStream.length; i++)
			stop(i);
	}

	/**
	 * A SoundPool cannot tell when a sound has ended, so a channel counts as playing from its start
	 * until it is stopped.
	 */
	public synchronized boolean isPlaying(int channel)
	{
		return channelStream[channel] != 0;
	}

	public synchronized void unload(int resId)
	{
		int sample = samples.get(resId);
		if (sample == 0)
			return;
		for (int i = 0; i < channelSample.length; i++)
		{
			if (channelSample[i] == sample)
			{
				stop(i);
				// Zeroing the sample makes play(channel, repeat) on this channel do nothing until
				// the channel gets a new sound.
				channelSample[i] = 0;
			}
		}
		pool.unload(sample);
		samples.delete(resId);
		ready.delete(sample);
	}

	public synchronized void setVolume(float v)
	{
		volume = v;
		// Streams already playing take the new volume, and later plays use it too.
		for (int i = 0; i < channelStream.length; i++)
			if (channelStream[i] != 0)
				pool.setVolume(channelStream[i], v, v);
	}

	public void pause()
	{
		// Pauses every stream in the pool, channel or one-shot alike, and resume restarts them.
		pool.autoPause();
	}

	public void resume()
	{
		pool.autoResume();
	}
}
