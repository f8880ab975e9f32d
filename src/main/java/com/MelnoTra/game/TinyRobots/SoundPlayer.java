/*
 * Wraps the shared sound manager. One music track at a time is tracked in currentSound, with 0
 * meaning none. Effects play directly by resource id, and two counters count down toward 0.
 * playSound leaves an already-playing identical track alone and pauses a different playing one
 * first.
 */
package com.MelnoTra.game.TinyRobots;

public class SoundPlayer {

    static int currentSound = 0;
    public static final int[] musicIds = {
        R.raw.m_menu,
        R.raw.m_game
    };
    // terminated by 65535
    static final int[] effectIds = {
        R.raw.a_pfire,
        R.raw.a_gfire,
        R.raw.a_gboom,
        R.raw.a_missilefall,
        R.raw.a_btn,
        R.raw.a_02bossbullet,
        R.raw.a_ufoget,
        R.raw.a_user_hurt,
        R.raw.a_user_dead,
        R.raw.a_user_boom,
        R.raw.a_resnum,
        R.raw.a_user_getbullet,
        R.raw.a_user_getlife,
        R.raw.a_boss01bump,
        R.raw.a_accumulation,
        R.raw.a_user_accfire,
        R.raw.a_usermissile,
        R.raw.a_boss_egg_warning,
        R.raw.a_boss_egg_call,
        R.raw.a_boss_dragon_fire1,
        R.raw.a_boss_dragon_fire2,
        R.raw.a_supergun,
        R.raw.a_lightning,
        65535
    };
    static int cooldown = 0;
    public static int effectCooldown = 0;

    public static void stopCurrent() {
        if (currentSound != 0) {
            GameMath.core.getSoundManager().pauseMusic(currentSound);
        }
        currentSound = 0;
    }

    static void stopSound(int resId) {
        currentSound = 0;
        GameMath.core.getSoundManager().pauseMusic(resId);
    }

    /**
     * If the tracked track has already stopped on its own, it is not paused; the new id simply
     * replaces it in currentSound.
     */
    public static void playSound(int resId, boolean loop) {
        if (currentSound != 0) {
            if (GameMath.core.getSoundManager().isMusicPlaying(currentSound)) {
                if (currentSound == resId) {
                    return;
                }
                stopSound(currentSound);
            }
        }
        currentSound = resId;
        GameMath.core.getSoundManager().setMusicLooping(loop);
        GameMath.core.getSoundManager().startMusic(resId);
    }

    static void unloadEffects() {
        // The walk stops at the sentinel entry, so the sentinel itself is never passed to
        // unloadEffect.
        for (int i = 0; effectIds[i] != 65535; i++) {
            GameMath.core.getSoundManager().unloadEffect(effectIds[i]);
        }
    }

    public static void playEffect(int resId) {
        GameMath.core.getSoundManager().playEffect(resId);
    }

    static final void resetCounters() {
        cooldown = 0;
        effectCooldown = 0;
    }

    /**
     * Each call lowers a positive counter by one and pins zero or negative values to 0. A counter
     * set to n therefore reaches 0 after n calls.
     */
    static final void tickCooldowns() {
        if (cooldown > 0) {
            cooldown -= 1;
        } else {
            cooldown = 0;
        }
        if (effectCooldown > 0) {
            effectCooldown -= 1;
        } else {
            effectCooldown = 0;
        }
    }
}
