/*
 * Runs the player's ship each frame. tick moves the ship after touch input, then advances hit
 * recovery, timed weapon modes, the shield transform, the charge shot and the laser power-up, and
 * checks enemy shots. render draws the ship according to its death state and then the overlays; it
 * also advances the muzzle flash, so it must run once per frame. Positions are kept both in pixels
 * and in 16.16 fixed point (value << 16), and the fixed values set where bullets spawn. reset
 * starts a new game; restart respawns the ship but keeps score, health and weapon mode.
 */
package com.MelnoTra.game.TinyRobots;

public class PlayerShip {
    /**
     * 40 bullet slots shared by every instance; the first acquire argument picks the kind: 0 for
     * the normal fire methods, 6 in fireMissile, 7 for the charge shot and 11 in fireSuperGun.
     */
    public static final SpritePool bullets = new SpritePool(40);
    /**
     * Ticks each weapon mode lasts before updateWeapon returns it to 0, indexed by weaponMode.
     * Entry 0 is never read because mode 0 is not timed. Modes 1 to 4 last 651 ticks, since the
     * check is strictly greater than.
     */
    static final int[] DELAYS = {0, 650, 650, 650, 650};
    static final EffectPool particles = new EffectPool(5);
    public boolean alive;
    public int chargeFlash;
    public int chargeLevel;
    public int chargeState;
    public int chargeTimer;
    public int deathState;
    public int deltaX;
    public int flashOn;
    public int flashPhase;
    public int halfHeight;
    public int halfHeightFixed;
    public int halfWidth;
    public int halfWidthFixed;
    public int health;
    public int height;
    public int hitCounter;
    public int hitFrame;
    public int hitState;
    public int hitTimer;
    public int invulnFrame;
    public int invulnTimer;
    public int invulnerable;
    int modeTimer;
    public int muzzleFrame;
    public int muzzleState;
    public int muzzleTimer;
    public int smokeTimer;
    public int tiltAccum;
    public int tiltFrame;
    public int tilting;
    public int transformElapsed;
    public int transformFrame;
    public int transformState;
    public int transformTimer;
    int weaponMode;
    public int width;
    public int x;
    public int xFixed;
    public int y;
    public int yFixed;
    public LaserWeapon laser = new LaserWeapon();
    public ExtraGunEffect shield = new ExtraGunEffect();
    public TouchInput input = null;
    public ScoreBoard scoreBoard = null;
    /**
     * Shared by every fire method: the normal ones clear it on each shot, while fireSuperGun uses
     * it to repeat its sound.
     */
    int shotCounter = 0;
    public int animFrame = 0;
    public int animTick = 0;
    /**
     * Counts up on each tick of normal fire; a shot goes off once it passes the current mode's
     * threshold. A hit sets it to -10, which delays the next shot by 10 extra ticks.
     */
    int fireCooldown = 0;
    public boolean transforming = false;
    public int accTimer = 0;
    public int accFrame = 0;
    public int accCount = 0;
    public int bonusCount = 0;

    PlayerShip() {
        this.input = new TouchInput();
        this.scoreBoard = new ScoreBoard();
        reset();
    }

    /**
     * Full new-game reset. The ship is 32 by 48, placed with its bottom at y 420 and centred on x
     * 160 (so x 144, y 372). Health is set to LifeBonus.bonusLevel + 3 and the weapon mode to 0.
     * handleEvent(1) also stops an active super gun.
     */
    void reset() {
        this.shield.resetAll();
        GunStock.reset();
        BulletCounter.init();
        this.laser.handleEvent(1);
        particles.reset();
        this.alive = true;
        this.hitTimer = 0;
        this.width = 32;
        this.height = 48;
        this.halfWidth = this.width >> 1;
        this.halfHeight = this.height >> 1;
        this.x = 160 - this.halfWidth;
        this.y = 420 - this.height;
        this.xFixed = this.x << 16;
        this.yFixed = this.y << 16;
        this.halfWidthFixed = this.halfWidth << 16;
        this.halfHeightFixed = this.halfHeight << 16;
        this.input.setMode(1);
        this.hitState = 0;
        this.deathState = 0;
        this.animTick = 0;
        this.animFrame = 0;
        this.tilting = 0;
        this.tiltFrame = 0;
        this.tiltAccum = 0;
        bullets.reset();
        this.weaponMode = 0;
        this.fireCooldown = 0;
        this.modeTimer = 0;
        this.muzzleState = 0;
        this.muzzleTimer = 0;
        this.muzzleFrame = 0;
        this.health = LifeBonus.bonusLevel + 3;
        this.transforming = false;
        this.transformState = 0;
        this.transformTimer = 0;
        this.transformFrame = 0;
        this.transformElapsed = 0;
        this.flashOn = 0;
        this.flashPhase = 0;
        this.invulnerable = 0;
        this.invulnTimer = 0;
        this.invulnFrame = 0;
        clearWeaponState();
    }

    void setWeaponMode(int mode) {
        this.weaponMode = mode;
        this.modeTimer = 0;
    }

    /**
     * Adds points through the score board and raises the stored high score when it is beaten; does
     * nothing if there is no board.
     */
    public final void addScore(int scoreIndex, int posX, int posY) {
        if (this.scoreBoard != null) {
            this.scoreBoard.addScore(scoreIndex, posX, posY);
            if (this.scoreBoard.score > SettingsStorage.highScore) {
                SettingsStorage.highScore = this.scoreBoard.score;
            }
        }
    }

    /**
     * Any overlap between the pool and the ship rectangle counts as a hit. While the shield
     * transform is running, a hit only starts the shield's hit flash. Otherwise health drops only
     * if the ship is not already recovering. A hit taken outside recovery either cancels a charge,
     * stopping sound channel 3, or pushes back normal fire. hitState 1 then starts about 60 ticks
     * of recovery.
     */
    final void collideWith(SpritePool entities) {
        if (this.alive) {
            int hits = entities.collideRect(this.x, this.y, this.width, this.height);
            if (hits > 0) {
                if (this.transforming) {
                    this.invulnerable = 1;
                    return;
                }
                if (this.health > 0 && this.hitState == 0) {
                    this.health--;
                }
                if (this.hitState != 1) {
                    if (this.chargeState != 0) {
                        clearWeaponState();
                        GameMath.core.getSoundManager().stopEffect(3);
                    } else {
                        this.fireCooldown = -10;
                    }
                }
                this.hitState = 1;
            }
        }
    }

    /**
     * Box overlap test: it returns true when x lies in [targetX - width, targetX + hitTargetWidth]
     * and y lies in [targetY - height, targetY + hitTargetHeight). Example: with width 32, targetX
     * 100 and hitTargetWidth 20, x must be 68 to 120. With applyDamage false it only tests
     * overlap. With applyDamage true it applies the collideWith damage rules, plays the hurt
     * sound, and returns false while the ship is already recovering. It always returns false while
     * dying or exiting.
     */
    public final boolean hitTest(int targetX, int targetY, int hitTargetWidth, int hitTargetHeight, boolean applyDamage) {
        if ((applyDamage && this.hitState == 1) || this.deathState == 1 || this.deathState == 2) {
            return false;
        }
        int left = targetX - this.width;
        int top = targetY - this.height;
        int maxX = this.width + hitTargetWidth;
        int maxY = this.height + hitTargetHeight;
        if (this.x < left || this.x > left + maxX || this.y < top || this.y >= top + maxY) {
            return false;
        }
        if (applyDamage) {
            if (this.transforming) {
                this.invulnerable = 1;
            } else {
                if (this.health > 0 && this.hitState == 0) {
                    this.health--;
                }
                if (this.hitState != 1) {
                    if (this.chargeState != 0) {
                        clearWeaponState();
                        GameMath.core.getSoundManager().stopEffect(3);
                    } else {
                        this.fireCooldown = -10;
                    }
                    SoundPlayer.playEffect(R.raw.a_user_hurt);
                }
                this.hitState = 1;
            }
        }
        return true;
    }

    /**
     * Respawn: keeps health, weapon mode and hitState, and copies the first two to the score
     * board. Width here is 30, so halfWidth is 15 and x is 145. handleEvent(0) drops a laser in
     * flight after counting it, but leaves an active super gun running. cancelTransform skips the
     * shield animation ahead instead of clearing it.
     */
    void restart() {
        this.shield.resetAll();
        GunStock.clear();
        BulletCounter.resetHud();
        this.laser.handleEvent(0);
        particles.reset();
        this.scoreBoard.refresh();
        this.scoreBoard.weaponMode = this.weaponMode;
        this.scoreBoard.health = this.health;
        this.scoreBoard.boomScores.reset();
        this.bonusCount = 0;
        this.alive = true;
        this.hitTimer = 0;
        this.width = 30;
        this.height = 48;
        this.halfWidth = this.width >> 1;
        this.halfHeight = 24;
        this.x = 160 - this.halfWidth;
        this.y = 420 - this.height;
        this.xFixed = this.x << 16;
        this.yFixed = this.y << 16;
        this.halfWidthFixed = this.halfWidth << 16;
        this.halfHeightFixed = this.halfHeight << 16;
        this.input.setMode(1);
        this.deathState = 0;
        this.animTick = 0;
        this.animFrame = 0;
        this.tilting = 0;
        this.tiltFrame = 0;
        this.tiltAccum = 0;
        bullets.reset();
        this.fireCooldown = 0;
        this.muzzleState = 0;
        this.muzzleTimer = 0;
        this.muzzleFrame = 0;
        cancelTransform();
        clearWeaponState();
    }

    void update() {
        particles.advance();
        if (this.deathState == 1) {
            updateDeath();
            return;
        }
        if (this.deathState == 2) {
            updateExit();
            return;
        }
        // The previous positions must be read before follow moves the ship; deltaX below becomes
        // this tick's movement in fixed point.
        int prevXFixed = this.xFixed;
        int prevX = this.x;
        this.xFixed = this.input.follow(this.xFixed);
        this.x = this.xFixed >> 16;
        // Clamps the ship to the 320-pixel-wide screen, keeping the fixed-point value in step with
        // x.
        if (this.x < 0) {
            this.x = 0;
            this.xFixed = 0;
        }
        if (this.x + this.width > 320) {
            this.x = 320 - this.width;
            this.xFixed = this.x << 16;
        }
        updateHit();
        this.tilting = 0;
        // deltaX still holds last tick's movement here, so this detects movement starting or
        // reversing. It restarts the accumulator and sets tilting for this tick, and it must run
        // before deltaX is updated.
        if (this.x > prevX && this.deltaX <= 0) {
            if (this.tiltFrame < 0) {
                this.tiltFrame += 6;
            }
            this.tilting = 1;
            this.tiltAccum = 0;
        } else if (this.x < prevX && this.deltaX >= 0) {
            if (this.tiltFrame >= 6) {
                this.tiltFrame -= 6;
            }
            this.tilting = 1;
            this.tiltAccum = 0;
        }
        this.deltaX = this.xFixed - prevXFixed;
        // Without a reversal, every 3 pixels of travel (196608 is 3 << 16) steps tiltFrame by one,
        // up when moving right and down when moving left, wrapping within 0 to 5. Example: moving
        // 1.5 pixels per tick turns one frame every 2 ticks.
        if (this.tilting == 0) {
            this.tiltAccum += this.deltaX;
            if (this.tiltAccum >= 196608) {
                this.tilting = 1;
                this.tiltAccum -= 196608;
                this.tiltFrame++;
                if (this.tiltFrame >= 6) {
                    this.tiltFrame -= 6;
                }
            } else if (this.tiltAccum <= -196608) {
                this.tilting = 1;
                this.tiltAccum += 196608;
                this.tiltFrame--;
                if (this.tiltFrame < 0) {
                    this.tiltFrame += 6;
                }
            }
        }
        // Smoke is limited to at most one puff per 5 ticks, and only on ticks where tilting is
        // set. It spawns 10 pixels beyond the edge opposite the movement, at a fixed y of 423.
        if (this.smokeTimer < 4) {
            this.smokeTimer++;
        } else if (this.tilting == 1) {
            this.smokeTimer = 0;
            if (this.deltaX < 0) {
                particles.spawn(Sprites.userMachine09Frames, this.x + this.width + 10, 423, 3, 0, 5, 0);
            }
            if (this.deltaX > 0) {
                particles.spawn(Sprites.userMachine09Frames, this.x - 10, 423, 3, 0, 5, 0);
            }
        }
        // Only deathState 0 reaches this point, since states 1 and 2 returned above. The idle
        // animation cycles frames 0 to 2, one step every 4 ticks.
        switch (this.deathState) {
            case 0:
                this.animTick++;
                if (this.animTick >= 4) {
                    this.animTick = 0;
                    this.animFrame++;
                }
                if (this.animFrame >= 3) {
                    this.animFrame = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Starts the death sequence; updateDeath reuses the tilt fields as the explosion's frame
     * counter.
     */
    void die() {
        this.deathState = 1;
        this.animTick = 0;
        this.animFrame = 0;
        this.tilting = 0;
        this.tiltFrame = 0;
        this.tiltAccum = 0;
        SoundPlayer.playEffect(R.raw.a_user_dead);
        SoundPlayer.playEffect(R.raw.a_user_boom);
    }

    /**
     * The ship animation advances every 4 ticks and holds on frame 6. The explosion steps
     * tiltFrame every 3 ticks through 0 to 7. After frame 7, tilting is set to 1, which stops this
     * counter and hides the boom sprite in render.
     */
    void updateDeath() {
        if (this.deathState != 1) {
            return;
        }
        this.animTick++;
        if (this.animTick >= 4) {
            this.animTick = 0;
            this.animFrame++;
        }
        if (this.animFrame >= 7) {
            this.animFrame = 6;
        }
        if (this.tilting == 0) {
            this.tiltAccum++;
            if (this.tiltAccum >= 3) {
                this.tiltAccum = 0;
                this.tiltFrame++;
            }
            if (this.tiltFrame >= 8) {
                this.tiltFrame = 0;
                this.tilting = 1;
            }
        }
    }

    void startExit() {
        this.deathState = 2;
        this.animTick = 0;
        this.animFrame = 0;
    }

    /**
     * Plays the userMachine02 frames once, one every 4 ticks, and holds on the last frame; render
     * draws them from userMachine02Cycle at the same index.
     */
    void updateExit() {
        if (this.deathState != 2) {
            return;
        }
        this.animTick++;
        if (this.animTick >= 4) {
            this.animTick = 0;
            this.animFrame++;
        }
        if (this.animFrame >= Sprites.userMachine02Count) {
            this.animFrame = Sprites.userMachine02Count - 1;
        }
    }

    /**
     * Timed modes age only while the super gun is off, so the super gun pauses their expiry.
     * Priority order: a charge in progress blocks all normal fire and the beam; next, an active
     * super gun fires every tick and shows the beam; otherwise fireCooldown counts up and the
     * current mode's method decides whether to shoot.
     */
    void updateWeapon() {
        if (this.weaponMode != 0 && this.laser.state != 1) {
            this.modeTimer++;
            if (this.modeTimer > DELAYS[this.weaponMode]) {
                this.modeTimer = 0;
                this.weaponMode = 0;
            }
        }
        if (this.chargeState != 0) {
            this.fireCooldown = 0;
            if (this.laser.state == 1) {
                this.laser.fireFlag = 0;
                return;
            }
            return;
        }
        if (this.laser.state == 1) {
            this.fireCooldown = 0;
            this.laser.fireFlag = 1;
            fireSuperGun();
            return;
        }
        this.fireCooldown++;
        switch (this.weaponMode) {
            case 0:
                this.modeTimer = 0;
                fireStandard();
                return;
            case 1:
                fireRapid();
                return;
            case 2:
                fireSpread();
                return;
            case 3:
                fireDouble();
                return;
            case 4:
                fireMissile();
                return;
            default:
                return;
        }
    }

    /**
     * update runs first, so firing and collision use this tick's position. While dying or exiting
     * there is no firing or collision, and an active super gun is stopped.
     */
    void tick() {
        update();
        if (this.deathState == 1 || this.deathState == 2) {
            if (this.laser.state == 1) {
                this.laser.stopSuperGun();
            }
        } else {
            updateWeapon();
            collideWith(RobotEnemy.enemyShots);
        }
        bullets.updateAnimations();
        updateTransform();
        updateCharge();
        this.laser.tick();
        this.scoreBoard.handleInput();
        GunStock.update();
        BulletCounter.tick();
        this.shield.update();
    }

    /**
     * Draws the ship according to deathState, then bullets, particles and overlays. render also
     * advances the muzzle flash timers, so calling it more or less than once per tick changes how
     * long the flash lasts.
     */
    public void render() {
        // blink while recovering from a hit
        int visible = this.hitState == 1 && (this.hitFrame & 1) == 1 ? 0 : 1;
        switch (this.deathState) {
            case 0:
                // While recovering, the ship shows for 3 ticks and hides for 3, because hitFrame
                // changes every 3 ticks.
                if (this.hitState == 1) {
                    if (visible != 0) {
                        GameMath.core.getSceneManager().drawSprite(R.drawable.act_02usermachine07, this.x + this.halfWidth, this.y + this.halfHeight, 0);
                        GameMath.core.getSceneManager().drawSprite(Sprites.userMachine03Frames[this.tiltFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                    }
                    break;
                }
                GameMath.core.getSceneManager().drawSprite(Sprites.userMachine00Frames[this.animFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                GameMath.core.getSceneManager().drawSprite(Sprites.userMachine03Frames[this.tiltFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                break;
            case 1:
                GameMath.core.getSceneManager().drawSprite(Sprites.userMachine02Frames[this.animFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                if (this.tilting == 0) {
                    GameMath.core.getSceneManager().drawSprite(Sprites.boomFrames[this.tiltFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                }
                break;
            case 2:
                GameMath.core.getSceneManager().drawSprite(Sprites.userMachine02Cycle[this.animFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                GameMath.core.getSceneManager().drawSprite(Sprites.userMachine03Frames[this.tiltFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                break;
            default:
                break;
        }
        bullets.drawAll();
        particles.drawAll();
        renderCharge();
        // State 1 draws a single flash for two renders and clears it on the third. State 2, set by
        // a missile shot, steps through frames 0 to 3, one step every two renders, and clears
        // after frame 3 is drawn.
        if (this.muzzleState == 1) {
            this.muzzleTimer++;
            if (this.muzzleTimer >= 3) {
                this.muzzleTimer = 0;
                this.muzzleState = 0;
            } else {
                GameMath.core.getSceneManager().drawSprite(Sprites.userBullet01Frames[0], this.x + this.halfWidth, (this.y - 10) + 3, 2);
            }
        } else if (this.muzzleState == 2) {
            this.muzzleTimer++;
            if (this.muzzleTimer >= 2) {
                this.muzzleTimer = 0;
                this.muzzleFrame++;
            }
            if (this.muzzleFrame >= 4) {
                this.muzzleFrame = 3;
                this.muzzleState = 0;
            }
            GameMath.core.getSceneManager().drawSprite(Sprites.userBullet01bFrames[this.muzzleFrame], this.x + this.halfWidth, this.y - 10, 2);
        }
        this.shield.draw();
        renderTransform();
        this.scoreBoard.draw();
        this.laser.render();
        GunStock.render();
        BulletCounter.drawBullets();
    }

    /**
     * Fires from the ship's centre, 36 pixels above its vertical middle (2359296 is 36 << 16). The
     * shot goes off once fireCooldown passes 6, so about one shot every 7 ticks.
     */
    final void fireStandard() {
        this.shotCounter++;
        if (this.fireCooldown > 6) {
            this.fireCooldown = 0;
            bullets.acquire(0, this.xFixed + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 0, 0);
            this.muzzleState = 1;
            this.muzzleTimer = 0;
            this.muzzleFrame = 0;
            this.shotCounter = 0;
            SoundPlayer.playEffect(R.raw.a_pfire);
        }
    }

    /**
     * Same spawn point as fireStandard, but with a threshold of 3: one shot every 4 ticks.
     */
    final void fireRapid() {
        if (this.fireCooldown > 3) {
            this.fireCooldown = 0;
            bullets.acquire(0, this.xFixed + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 0, 0);
            this.muzzleState = 1;
            this.muzzleTimer = 0;
            this.muzzleFrame = 0;
            this.shotCounter = 0;
            SoundPlayer.playEffect(R.raw.a_pfire);
        }
    }

    /**
     * Spawns three bullets from one point every 9 ticks; they differ only in the fourth acquire
     * argument, which is 0, 1 and 2.
     */
    final void fireSpread() {
        if (this.fireCooldown > 8) {
            this.fireCooldown = 0;
            bullets.acquire(0, this.xFixed + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 0, 0);
            bullets.acquire(0, this.xFixed + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 1, 0);
            bullets.acquire(0, this.xFixed + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 2, 0);
            this.muzzleState = 1;
            this.muzzleTimer = 0;
            this.muzzleFrame = 0;
            this.shotCounter = 0;
            SoundPlayer.playEffect(R.raw.a_pfire);
        }
    }

    /**
     * Two bullets every 7 ticks, one from the ship's left edge and one from its right edge (xFixed
     * plus twice halfWidthFixed).
     */
    final void fireDouble() {
        if (this.fireCooldown > 6) {
            this.fireCooldown = 0;
            bullets.acquire(0, this.xFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 0, 0);
            bullets.acquire(0, (this.xFixed + this.halfWidthFixed) + this.halfWidthFixed, (this.yFixed + this.halfHeightFixed) - 2359296, 0, 0);
            this.muzzleState = 1;
            this.muzzleTimer = 0;
            this.muzzleFrame = 0;
            this.shotCounter = 0;
            SoundPlayer.playEffect(R.raw.a_pfire);
        }
    }

    /**
     * One kind-6 bullet every 17 ticks, spawned a further 19 pixels higher (1245184 is 19 << 16),
     * with the longer muzzle flash; its sound plays on channel 4.
     */
    final void fireMissile() {
        this.shotCounter++;
        if (this.fireCooldown > 16) {
            this.fireCooldown = 0;
            bullets.acquire(6, this.xFixed + this.halfWidthFixed, ((this.yFixed + this.halfHeightFixed) - 2359296) - 1245184, 0, 0);
            this.muzzleState = 2;
            this.muzzleTimer = 0;
            this.muzzleFrame = 0;
            this.shotCounter = 0;
            GameMath.core.getSoundManager().playEffect(4, R.raw.a_usermissile);
        }
    }

    /**
     * Runs every tick while the super gun is active and spawns a kind-11 bullet at the ship's
     * centre. The sound on channel 5 restarts whenever shotCounter passes 40, which is every 41
     * calls.
     */
    final void fireSuperGun() {
        bullets.acquire(11, this.xFixed + this.halfWidthFixed, this.yFixed + this.halfHeightFixed, 0, 0);
        this.shotCounter++;
        if (this.shotCounter > 40) {
            this.shotCounter = 0;
            GameMath.core.getSoundManager().playEffect(5, R.raw.a_supergun);
        }
    }

    /**
     * Recovery ends when hitFrame reaches 20, about 60 ticks after the hit. hitCounter is not
     * cleared on a new hit, so the first step may come up to 2 ticks early.
     */
    final void updateHit() {
        if (this.hitState == 1) {
            this.hitCounter++;
            if (this.hitCounter >= 3) {
                this.hitCounter = 0;
                this.hitFrame++;
            }
            if (this.hitFrame >= 20) {
                this.hitFrame = 0;
                this.hitState = 0;
            }
        }
    }

    /**
     * Below the maximum of LifeBonus.bonusLevel + 3, adds one health unless the ship is dying; at
     * or above the maximum it awards score index 6 instead.
     */
    final void regenHealth() {
        if (this.health < LifeBonus.bonusLevel + 3 && this.deathState != 1) {
            this.health++;
        } else if (this.health >= LifeBonus.bonusLevel + 3) {
            addScore(6, this.x + this.halfWidth, this.y + this.halfHeight);
        }
    }

    public final void release() {
        if (this.scoreBoard != null) {
            this.scoreBoard.resetScore();
        }
    }

    /**
     * Starts the shield sequence unless the ship is dying or exiting: state 1 opens it, state 3
     * holds it and state 2 closes it; updateTransform moves between them.
     */
    public final void startTransform() {
        if (this.deathState != 1 && this.deathState != 2) {
            this.transforming = true;
            this.transformState = 1;
            this.transformTimer = 0;
            this.transformFrame = 0;
            this.transformElapsed = 0;
            this.flashOn = 0;
            this.flashPhase = 0;
            this.invulnerable = 0;
            this.invulnTimer = 0;
            this.invulnFrame = 0;
        }
    }

    /**
     * Opening steps transformFrame every 2 ticks up to 4, about 10 ticks, then switches to the
     * hold. The hold lasts 700 ticks; from tick 600, flashOn makes the shield blink, with
     * flashPhase flipping every 7 ticks. Closing runs the frames back down to 0 and ends
     * transforming. During the hold, a hit sets invulnerable, which shows a flash for 4
     * invulnFrames of 6 ticks each, 24 ticks in all.
     */
    public final void updateTransform() {
        if (!this.transforming) {
            return;
        }
        switch (this.transformState) {
            case 1:
                this.transformTimer++;
                if (this.transformTimer > 1) {
                    this.transformTimer = 0;
                    this.transformFrame++;
                }
                if (this.transformFrame >= 5) {
                    this.transformFrame = 4;
                    this.transformState = 3;
                    return;
                }
                return;
            case 2:
                this.transformTimer++;
                if (this.transformTimer > 1) {
                    this.transformTimer = 0;
                    this.transformFrame--;
                }
                if (this.transformFrame < 0) {
                    this.transformFrame = 0;
                    this.transformState = 0;
                    this.transforming = false;
                    return;
                }
                return;
            case 3:
                if (this.invulnerable == 1) {
                    this.invulnTimer++;
                    if (this.invulnTimer >= 6) {
                        this.invulnTimer = 0;
                        this.invulnFrame++;
                    }
                    if (this.invulnFrame >= 4) {
                        this.invulnFrame = 0;
                        this.invulnerable = 0;
                    }
                }
                this.transformFrame = 4;
                this.transformElapsed++;
                if (this.transformElapsed >= 700) {
                    this.transformTimer = 0;
                    this.transformState = 2;
                    this.flashOn = 0;
                    return;
                }
                if (this.transformElapsed == 600) {
                    this.flashOn = 1;
                    this.flashPhase = 0;
                    return;
                }
                if (this.flashOn == 1) {
                    this.transformTimer++;
                    if (this.transformTimer > 6) {
                        this.transformTimer = 0;
                        this.flashPhase++;
                    }
                    if (this.flashPhase > 1) {
                        this.flashPhase = 0;
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void renderTransform() {
        if (this.transforming) {
            switch (this.transformState) {
                case 1:
                case 2:
                    GameMath.core.getSceneManager().drawSprite(Sprites.userProtectFrames[this.transformFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                    return;
                case 3:
                    // During the blinking part of the hold, the shield is hidden while flashPhase
                    // is 0. Otherwise a hit flash alternates the act_userprotect05 sprite with the
                    // normal frame on each invulnFrame.
                    if (this.flashOn != 1 || this.flashPhase != 0) {
                        if (this.invulnerable == 1 && (this.invulnFrame & 1) == 0) {
                            GameMath.core.getSceneManager().drawSprite(R.drawable.act_userprotect05, this.x + this.halfWidth, this.y + this.halfHeight, 0);
                            return;
                        } else {
                            GameMath.core.getSceneManager().drawSprite(Sprites.userProtectFrames[this.transformFrame], this.x + this.halfWidth, this.y + this.halfHeight, 0);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Skips the shield animation ahead rather than stopping it: opening jumps to fully open,
     * closing ends at once, and a blinking hold is forced to its visible phase. The hit flash is
     * cleared in each case.
     */
    final void cancelTransform() {
        if (this.transforming) {
            switch (this.transformState) {
                case 1:
                    this.transformFrame = 4;
                    this.transformState = 3;
                    break;
                case 2:
                    this.transformFrame = 0;
                    this.transformState = 0;
                    this.transforming = false;
                    break;
                case 3:
                    if (this.flashOn == 1) {
                        this.transformTimer = 0;
                        this.flashPhase = 1;
                        break;
                    }
                    break;
            }
            this.invulnerable = 0;
            this.invulnTimer = 0;
            this.invulnFrame = 0;
        }
    }

    final void clearWeaponState() {
        this.chargeState = 0;
        this.chargeTimer = 0;
        this.chargeLevel = 0;
        this.chargeFlash = 0;
        this.accTimer = 0;
        this.accFrame = 0;
        this.accCount = 0;
    }

    /**
     * chargeState 0 waits for input state 1; state 3 is charging and state 4 is fully charged.
     * Case 3 falls through into case 4, so both share the animation and the input state 2
     * handling.
     */
    final void updateCharge() {
        if (this.deathState == 1 || this.deathState == 2) {
            clearWeaponState();
            return;
        }
        switch (this.chargeState) {
            case 0:
                if (this.input.getState() == 1) {
                    this.chargeState = 3;
                    this.chargeTimer = 0;
                    this.chargeLevel = 0;
                    break;
                }
                break;
            case 3:
                // The accumulation sound starts on channel 3 only on the first charging tick; the
                // input state 2 handling, collideWith and hitTest stop it.
                if (this.accCount == 0) {
                    GameMath.core.getSoundManager().playEffect(3, R.raw.a_accumulation);
                }
                this.accCount++;
            case 4:
                this.accTimer++;
                if (this.accTimer > 2) {
                    this.accTimer = 0;
                    this.accFrame++;
                }
                if (this.accFrame >= 5) {
                    this.accFrame = 0;
                }
                // Input state 2 ends the charge. A level of 6 or more, reached after 30 ticks,
                // fires a kind-7 bullet 20 pixels above the ship's top (1310720 is 20 << 16) that
                // carries the level. clearWeaponState sets chargeState to 0, so the level updates
                // below are skipped.
                if (this.input.getState() == 2) {
                    if (this.chargeLevel >= 6) {
                        bullets.acquire(7, this.xFixed + this.halfWidthFixed, this.yFixed - 1310720, this.chargeLevel, 0);
                        SoundPlayer.playEffect(R.raw.a_user_accfire);
                    }
                    GameMath.core.getSoundManager().stopEffect(3);
                    clearWeaponState();
                }
                // The level rises every 5 ticks. At 21, after 105 ticks, it clamps to 20 and moves
                // to state 4, where chargeFlash flips every 7 ticks.
                if (this.chargeState == 3) {
                    this.chargeTimer++;
                    if (this.chargeTimer > 4) {
                        this.chargeTimer = 0;
                        this.chargeLevel++;
                    }
                    if (this.chargeLevel >= 21) {
                        this.chargeLevel = 20;
                        this.chargeState = 4;
                        this.chargeFlash = 0;
                        break;
                    }
                } else if (this.chargeState == 4) {
                    this.chargeTimer++;
                    if (this.chargeTimer > 6) {
                        this.chargeTimer = 0;
                        this.chargeFlash++;
                    }
                    if (this.chargeFlash > 1) {
                        this.chargeFlash = 0;
                        break;
                    }
                }
                break;
            // Any other state value, such as 1 or 2, goes back to idle.
            default:
                this.chargeState = 0;
                break;
        }
    }

    /**
     * userBullet021Frames is indexed by chargeLevel, so it needs entries 0 to 20. While charging,
     * the level sprite is drawn every frame; when full, it shows only while chargeFlash is 1, so
     * it blinks. The accumulation sprite is drawn in both states.
     */
    final void renderCharge() {
        switch (this.chargeState) {
            case 3:
            case 4:
                if (this.chargeState == 3) {
                    GameMath.core.getSceneManager().drawSprite(Sprites.userBullet021Frames[this.chargeLevel], this.x + this.halfWidth, this.y - 15, 2);
                } else if (this.chargeState == 4 && this.chargeFlash == 1) {
                    GameMath.core.getSceneManager().drawSprite(Sprites.userBullet021Frames[this.chargeLevel], this.x + this.halfWidth, this.y - 15, 2);
                }
                GameMath.core.getSceneManager().drawSprite(Sprites.userBullet02LateFrames[this.accFrame], this.x + this.halfWidth, this.y - 13, 2);
                return;
            default:
                return;
        }
    }
}
