/*
 * Wraps the effects and music players around one shared volume taken from the system music stream.
 * volume runs from 0 to the stream maximum in steps of a twentieth of it. The volume setters write
 * it back to the system stream and pass volume / maxVolume to the players. The players exist only
 * after initPlayers, and most calls check for null first. The enabled flags gate playing, stopping
 * and status queries. All fields except context are static, so each new SoundManager resets the
 * players to null and both flags to on for all code that reads them.
 */
package oms.GameEngine;

import android.content.Context;
import android.media.AudioManager;

public class SoundManager
{
	private Context             context;

	public static SoundEffects   effects;
	public static MusicPlayer    music;

	public static float          volume;
	public static float          volumeStep;
	public static float          maxVolume; 
	public static boolean        musicEnabled;
	public static boolean        effectsEnabled;

	// Constructor
	public SoundManager(Context c)
	{
		context = c;

		effects = null;
		music = null;

		musicEnabled  = true;
		effectsEnabled = true;
		
		AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// For example, a maximum of 15 gives steps of 0.75.
		volumeStep = maxVolume / 20;
	}    

	public void pauseAll()
	{
		if (effects != null)
			effects.pause();
		if (music != null)
			music.pause();
	}

	public void setEffectsEnabled(boolean enable)
	{
		effectsEnabled = enable;
	}

	public boolean isEffectsEnabled()
	{
		return effectsEnabled;
	}

	public void setMusicEnabled(boolean enable)
	{
		musicEnabled = enable;
	}

	public boolean isMusicEnabled()
	{
		return musicEnabled;
	}

	public void setEffectsVolume(float newVolume)
	{
		// Only the top is clamped here; adjustVolume keeps the value from going below 0.
		if (newVolume >= maxVolume)
			newVolume = maxVolume;

		volume = newVolume;
		AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// The cast drops the fraction, so 7.5 sets the system to 7 while volume keeps 7.5. Flag 1
		// is AudioManager.FLAG_SHOW_UI.
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 1);

		// Players get a fraction from 0 to 1; volume 7.5 of 15 gives 0.5.
		if (effects != null)
			effects.setVolume(volume / maxVolume);
	}

	public void setMusicVolume(float newVolume)
	{
		if (newVolume >= maxVolume)
			newVolume = maxVolume;

		volume = newVolume;
		AudioManager manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)volume, 1);

		if (music != null)
			music.setVolume(volume / maxVolume);
	}

	public void adjustVolume(int step)
	{
		// A step of 0 raises the volume and any other value lowers it. Both setters then run, so
		// the system stream is set twice to the same value.
		if (step == 0)
		{
			volume += volumeStep;
			if (volume >= maxVolume)
				volume = maxVolume;
		}
		else
		{ 
			volume -= volumeStep;
			if (volume <= 0)
				volume = 0;
		}
		setMusicVolume(volume);
		setEffectsVolume(volume);
	}

	public void initPlayers(int effectChannels, int musicTracks)
	{
		// Players start at the current volume fraction; calling this again replaces both players.
		effects = new SoundEffects(context, effectChannels);
		effects.setVolume((volume / maxVolume));

		music = new MusicPlayer(context, musicTracks);
		music.setVolume((volume / maxVolume));
	}

	public void playEffect(int channel, boolean repeat)
	{
		// Effects are silent while disabled, even when the player exists.
		if (effectsEnabled == false)
			return;

		if (effects != null)
		    effects.play(channel, repeat);
	}		

	/**
	 * Plays resId once on the channel, stopping what the channel played before.
	 */
	public void playEffect(int channel, int resId)
	{
		if ((effectsEnabled == true) && (effects != null))
			effects.play(channel, resId);
	}

	public void playEffect(int resId)
	{
		if ((effectsEnabled == true) && (effects != null))
			effects.play(resId);
	}

	public void unloadEffect(int resId)
	{
		if (effects != null)
			effects.unload(resId);
	}

	/**
	 * Acts only while music is enabled.
	 */
	public void pauseMusic(int resId)
	{
		if (musicEnabled == true)
			music.pauseTrack(resId);
	}

	public void stopAll()
	{
		// A disabled kind is not stopped here, so whatever it started before being disabled keeps
		// playing.
		if ((effects != null) && (effectsEnabled == true))
			effects.stopAll();
		if ((music != null) && (musicEnabled == true))
			music.stop();
	}

	public void stopEffect(int channel)
	{
		if ((effectsEnabled == true) && (effects != null))
			effects.stop(channel);
	}

	public boolean isEffectPlaying(int channel)
	{
		// Reports false while effects are disabled, whatever the channel is doing.
		if (effectsEnabled == false)
			return false;

		if (effects != null)
			return (effects.isPlaying(channel));

		return false;
	}

	public void startMusic(int resId)
	{
		if ((musicEnabled == true) && (music != null))
		{
			// The current fraction is pushed first so the track starts at the present volume.
			music.volume = (volume / maxVolume);
			music.start(resId);
		}
	}

	public boolean isMusicPlaying(int resId)
	{
		return (musicEnabled == true) && (music != null) && music.isPlaying(resId);
	}

	public void setMusicLooping(boolean repeat)
	{
		if (music != null)
			music.setLooping(repeat);
	}

	public void setMusicTrack(int resId)
	{
		if (music != null)
			music.setTrack(resId);
	}

	public void playMusic(int resId, int delay)
	{
		if (musicEnabled == true)
		{
			music.volume = (volume / maxVolume);
			music.play(resId, delay);
		}
	}

	public void resumeAll()
	{
		// Resumes both players whatever the enabled flags are.
		if (effects != null)
			effects.resume();
		if (music != null)
			music.resume();
	}
}
