/*
 * Keeps game settings and progress in a 68-byte file. saveSettings packs sound and music flags,
 * scores and counters from static fields of other classes into a buffer and writes it.
 * loadSettings reads the file into a zeroed buffer and hands it to applySettings, which
 * range-checks each field before storing it back. When the file cannot be opened, defaults are set
 * and a new file is saved.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.menu.RateDialog;
import com.MelnoTra.game.menu.DailyGift;
import com.MelnoTra.game.menu.TutorialHint;

import oms.GameEngine.SaveFile;

/**
 * 68-byte file: [0] marker, [1] sound, [2] music, [3..6] high score, [7..10] maxLevel, [11]
 * rate choice, [12] laser shots, [13..16] bullets, [17] bonus level, [18] extra gun, [19] ads,
 * [20..23] gun stock, [24..27] last run day. Integers are little-endian and the rest of the file
 * is zero.
 */
public class SettingsStorage
{
	/**
	 * Kept within 0..999999 when loaded.
	 */
	public static int highScore = 0;
	
	public static void saveSettings()
	{
		byte[] data = new byte[68];
		// Saving always writes marker 251. On reload, 251 passes none of the reset tests in
		// applySettings, so every stored field is read back.
		data[0] = (byte) 251;
		data[1] = (byte) (GameMath.core.getSoundManager().isEffectsEnabled() ? 1 : 0);
		data[2] = (byte) (GameMath.core.getSoundManager().isMusicEnabled() ? 1 : 0);
		for(int i = 0; i < 4; ++i)
		{
			// Low byte first: 1000 (0x3E8) gives data[3] = 0xE8 and data[4] = 0x03, with 0 in
			// data[5] and data[6].
			data[i + 3] = (byte) ((highScore >> (i * 8)) & 255);
		}
		for(int i = 0; i < 4; ++i)
		{
			data[i + 7] = (byte) ((GameMath.maxLevel >> (i * 8)) & 255);
		}
		data[11] = (byte) (RateDialog.choice);
		data[12] = (byte) GameState.player.laser.shots;
		for(int i = 0; i < 4; ++i)
		{
			data[i + 13] = (byte) ((BulletCounter.bulletCount >> (i * 8)) & 255);
		}
		// A negative level is reset in the live field too, not only in the file.
		if(LifeBonus.bonusLevel < 0)
		{
			LifeBonus.bonusLevel = 0;
		}
		data[17] = (byte) (LifeBonus.bonusLevel);
		data[18] = (byte) (ExtraGunEffect.enabled ? 1 : 0);
		data[19] = (byte) (GameMath.adsEnabled ? 1 : 0);
		for(int i = 0; i < 4; ++i)
		{
			data[i + 20] = (byte) (GunStock.count >> (i * 8) & 255);
		}
		for(int i = 0; i < 4; ++i)
		{
			data[i + 24] = (byte) (DailyGift.lastRunDay >> (i * 8) & 255);
		}
		SaveFile file = new SaveFile();
		// If the file cannot be opened, nothing is written and no error is reported.
		if(file.openForWriting(GameMath.core.getContext(), "TingRobot.ini"))
		{
			file.writeBytes(data);
			file.closeWriter();
		}
	}
	
	/**
	 * Marker rules: 255 resets the rate choice; 254 or 255 resets the laser and shows the hint;
	 * above 252 uses default bullets and turns ads on; above 251 resets gun stock and last run
	 * day. The method always returns true.
	 */
	public static boolean applySettings(byte[] data)
	{
		// Only a byte of exactly 1 turns an option on; any other value turns it off.
		if(data[1] == 1)
		{
			GameMath.core.getSoundManager().setEffectsEnabled(true);
		}
		else
		{
			GameMath.core.getSoundManager().setEffectsEnabled(false);
		}
		if(data[2] == 1)
		{
			GameMath.core.getSoundManager().setMusicEnabled(true);
		}
		else
		{
			GameMath.core.getSoundManager().setMusicEnabled(false);
		}
		highScore = 0;
		highScore = (highScore | ((data[3] & 255) & 255));
		// Bytes are signed, so the shift sign-extends, and the mask keeps only bits 8..15.
		// Example: data[4] = 0x03 and data[3] = 0xE8 give 768 | 232 = 1000.
		highScore = (highScore | ((data[4] << 8) & 65280));
		highScore = (highScore | ((data[5] << 16) & 16711680));
		highScore = (highScore | ((data[6] << 24) & -16777216));
		// Only a set top bit in data[6] can make the result negative.
		if(highScore < 0)
		{
			highScore = 0;
		}
		if(highScore > 999999)
		{
			highScore = 999999;
		}
		GameMath.maxLevel = 0;
		GameMath.maxLevel = (GameMath.maxLevel | ((data[7] & 255) & 255));
		GameMath.maxLevel = (GameMath.maxLevel | ((data[8] << 8) & 65280));
		GameMath.maxLevel = (GameMath.maxLevel | ((data[9] << 16) & 16711680));
		GameMath.maxLevel = (GameMath.maxLevel | ((data[10] << 24) & -16777216));
		if(GameMath.maxLevel < 0)
		{
			GameMath.maxLevel = 0;
		}
		if(GameMath.maxLevel >= 60)
		{
			GameMath.maxLevel = 60;
		}
		// Masked to 0..255, because the signed byte would read 255 as -1 and never match.
		int marker = data[0] & 255;
		if(255 == marker)
		{
			RateDialog.choice = 0;
		}
		else
		{
			RateDialog.choice = data[11];
			if((RateDialog.choice < 0) || (RateDialog.choice >= 2))
			{
				RateDialog.choice = 0;
			}
		}
		if((255 == marker) || (254 == marker))
		{
			GameState.player.laser.reset();
			TutorialHint.visible = true;
		}
		else
		{
			GameState.player.laser.reset();
			// Java's % keeps the sign, so a negative byte gives -1 or -2, which the check below
			// turns into 0.
			GameState.player.laser.shots = data[12] % 3;
			if((GameState.player.laser.shots < 0)
					|| (GameState.player.laser.shots >= 3))
			{
				GameState.player.laser.shots = 0;
			}
		}
		// For markers 253 to 255, bytes 13..19 are ignored: bullets get their default and ads are
		// on, while bonus level and extra gun keep their current values.
		if(marker > 252)
		{
			BulletCounter.setBullets();
			GameMath.adsEnabled = true;
		}
		else
		{
			BulletCounter.bulletCount = 0;
			BulletCounter.bulletCount = (BulletCounter.bulletCount | ((data[13] & 255) & 255));
			BulletCounter.bulletCount = (BulletCounter.bulletCount | ((data[14] << 8) & 65280));
			BulletCounter.bulletCount = (BulletCounter.bulletCount | ((data[15] << 16) & 16711680));
			BulletCounter.bulletCount = (BulletCounter.bulletCount | ((data[16] << 24) & -16777216));
			if(BulletCounter.bulletCount < 0)
			{
				BulletCounter.bulletCount = 0;
			}
			LifeBonus.bonusLevel = data[17];
			if(LifeBonus.bonusLevel < 0)
			{
				LifeBonus.bonusLevel = 0;
			}
			if(LifeBonus.bonusLevel > 2)
			{
				LifeBonus.bonusLevel = 2;
			}
			if(data[18] == 1)
			{
				ExtraGunEffect.enabled = true;
			}
			else
			{
				ExtraGunEffect.enabled = false;
			}
			if(data[19] != 0)
			{
				GameMath.adsEnabled = true;
			}
			else
			{
				// Turning ads off also calls setAdVisible(false) right away.
				kMainRun.setAdVisible(false);
				GameMath.adsEnabled = false;
			}
		}
		if(marker > 251)
		{
			GunStock.reset();
			DailyGift.lastRunDay = 0;
		}
		else
		{
			GunStock.count = 0;
			GunStock.count = (GunStock.count | ((data[20] & 255) & 255));
			GunStock.count = (GunStock.count | ((data[21] << 8) & 65280));
			GunStock.count = (GunStock.count | ((data[22] << 16) & 16711680));
			GunStock.count = (GunStock.count | ((data[23] << 24) & -16777216));
			if(GunStock.count < 0)
			{
				GunStock.count = 0;
			}
			// Stock is kept within 0..3.
			if(GunStock.count >= 3)
			{
				GunStock.count = 3;
			}
			DailyGift.lastRunDay = 0;
			DailyGift.lastRunDay = (DailyGift.lastRunDay | ((data[24] & 255) & 255));
			DailyGift.lastRunDay = (DailyGift.lastRunDay | ((data[25] << 8) & 65280));
			DailyGift.lastRunDay = (DailyGift.lastRunDay | ((data[26] << 16) & 16711680));
			DailyGift.lastRunDay = (DailyGift.lastRunDay | ((data[27] << 24) & -16777216));
			if(DailyGift.lastRunDay < 0)
			{
				DailyGift.lastRunDay = 0;
			}
		}
		return true;
	}
	
	public static void loadSettings()
	{
		SaveFile file = new SaveFile();
		if(file.openForReading(GameMath.core.getContext(), "TingRobot.ini"))
		{
			byte[] data = new byte[68];
			// Every byte starts at 0, so any part the read does not fill stays 0.
			for(int i = 0; i < 68; ++i)
			{
				data[i] = 0;
			}
			file.readBytes(data);
			applySettings(data);
			file.closeReader();
		}
		else
		{
			// On a first run, default bullets and gun stock are set and saved, so the next load
			// finds a file with marker 251.
			BulletCounter.setBullets();
			GunStock.reset();
			saveSettings();
		}
	}
}
