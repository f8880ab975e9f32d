/*
 * Animates and fires a pair of side guns on the player ship while the static enabled flag is on.
 * Each update advances a four-frame gun animation and, on every ninth update, fires two bullets
 * from either side of the player's center and starts a short flash that draw shows on both guns.
 */
package com.MelnoTra.game.TinyRobots;

public class ExtraGunEffect {
    
    static final int[] gunFrames;
    static final int[] flashFrames;
    public static boolean enabled;
    int animTick;
    int animFrame;
    int flash;
    int flashTick;
    int flashFrame;
    int fireTimer;
    
    static {
        gunFrames = new int[] { R.drawable.act_userextragun00, R.drawable.act_userextragun01, R.drawable.act_userextragun02, R.drawable.act_userextragun03 };
        flashFrames = new int[] { R.drawable.act_userextragun05 };
        ExtraGunEffect.enabled = false;
    }
    
    ExtraGunEffect() {
        this.resetState();
    }
    
    void resetState() {
        this.animTick = 0;
        this.animFrame = 0;
        this.flash = 0;
        this.flashTick = 0;
        this.flashFrame = 0;
        this.fireTimer = 0;
    }
    
    public void resetAll() {
        this.animTick = 0;
        this.animFrame = 0;
        this.flash = 0;
        this.flashTick = 0;
        this.flashFrame = 0;
        this.fireTimer = 0;
    }
    
    void update() {
        if (!ExtraGunEffect.enabled) {
            return;
        }
        this.animateFrames();
        this.fireIfReady();
    }
    
    void draw() {
        if (!ExtraGunEffect.enabled || GameState.player.deathState == 1) {
            return;
        }
        final int x = GameState.player.x;
        final int offsetX = GameState.player.halfWidth;
        final int y = GameState.player.y;
        final int offsetY = GameState.player.halfHeight;
        // The right gun plays frames 0 to 3 and the left gun plays them in reverse (3 -
        // animFrame); both sit 25 px either side of the player's center and 23 px above it.
        GameMath.core.getSceneManager().drawSprite(ExtraGunEffect.gunFrames[this.animFrame], x + offsetX + 25, y + offsetY - 23, 0);
        GameMath.core.getSceneManager().drawSprite(ExtraGunEffect.gunFrames[3 - this.animFrame], x + offsetX - 25, y + offsetY - 23, 0);
        if (this.flash == 1) {
            GameMath.core.getSceneManager().drawSprite(ExtraGunEffect.flashFrames[this.flashFrame], x + offsetX - 25 - 1, y + offsetY - 23, 0);
            GameMath.core.getSceneManager().drawSprite(ExtraGunEffect.flashFrames[this.flashFrame], x + offsetX + 25 - 1, y + offsetY - 23, 0);
        }
    }
    
    void animateFrames() {
        // animFrame steps once animTick passes 4, so each frame lasts 5 updates and a full cycle
        // takes 20.
        if (++this.animTick > 4) {
            this.animTick = 0;
            ++this.animFrame;
        }
        if (this.animFrame >= 4) {
            this.animFrame = 0;
        }
        if (this.flash == 1) {
            if (++this.flashTick > 3) {
                this.flashTick = 0;
                ++this.flashFrame;
            }
            // With a single flash frame, reaching frame 1 ends the flash, so flash and flashFrame
            // both fall to 0 four updates after firing.
            if (this.flashFrame >= 1) {
                this.flashFrame = (this.flash = 0);
            }
        }
    }
    
    void fireIfReady() {
        // Nothing fires while deathState is 1 or 2, and fireTimer holds still during that time.
        if (GameState.player.deathState == 1 || GameState.player.deathState == 2) {
            return;
        }
        if (++this.fireTimer > 8) {
            this.fireTimer = 0;
            final int gunX = GameState.player.xFixed + GameState.player.halfWidthFixed;
            final int gunY = GameState.player.yFixed + GameState.player.halfHeightFixed;
            // 1638400 is 25 << 16 and 1507328 is 23 << 16, the same 25 and 23 used for the sprites
            // in draw, expressed in the fixed-point units of xFixed.
            PlayerShip.bullets.acquire(12, gunX - 1638400, gunY - 1507328, 0, 0);
            PlayerShip.bullets.acquire(12, gunX + 1638400, gunY - 1507328, 0, 0);
            this.flash = 1;
            this.flashTick = 0;
            this.flashFrame = 0;
        }
    }
}
