/*
 * Runs a laser power-up: one laser sprite flies to one of three gun spots, each finished flight
 * counts as a shot, and the third shot starts a super gun that runs for 700 ticks. tick advances
 * the icon phase, the super-gun timer, the cooldown and the flight. render draws the charge icon,
 * the beam and the flying laser. PlayerShip reads state and sets fireFlag, so the beam shows only
 * while the ship is firing it. stopSuperGun ends everything through reset.
 */
package com.MelnoTra.game.TinyRobots;

public final class LaserWeapon {
    /**
     * 1 while the super gun runs, otherwise 0; canFire requires 0.
     */
    int state;
    /**
     * Count of finished flights, from 0 to 3.
     */
    int shots = 0;
    final Sprite laser = new Sprite();
    int cooldown = 0;
    /**
     * Icon phase: 0 shows the shot count, 1 lasts 10 ticks after the third shot, and 2 holds until
     * reset.
     */
    int phase = 0;
    int phaseTimer = 0;
    int phaseCount = 0;
    int superGunTicks = 0;
    int flashTick = 0;
    int flash = 0;
    int fireFlag = 0;
    int animTimer = 0;
    int animFrame = 0;
    /**
     * Flight targets indexed by laser kind; the middle entry also anchors the charge icon.
     */
    static final int[][] GUN_POSITIONS = {new int[]{25, 36}, new int[]{45, 36}, new int[]{65, 36}};

    LaserWeapon() {
        reset();
    }

    void reset() {
        this.state = 0;
        this.cooldown = 0;
        this.shots = 0;
        this.laser.reset();
        this.phase = 0;
        this.phaseTimer = 0;
        this.phaseCount = 0;
        this.superGunTicks = 0;
        this.flashTick = 0;
        this.flash = 0;
        this.fireFlag = 0;
        this.animTimer = 0;
        this.animFrame = 0;
    }

    /**
     * With event 1, an active super gun is stopped first. A laser still in flight is counted
     * as a shot before being cleared, so that addShot can itself start the super gun.
     */
    void handleEvent(int event) {
        if (event == 1 && this.state == 1) {
            stopSuperGun();
        }
        if (this.laser.state == 1) {
            addShot();
        }
        this.laser.state = 0;
        this.laser.reset();
    }

    /**
     * index must be 0 to 2. Stopping the motion first lets the new linear motion replace any
     * earlier one. The target is 3 pixels above the gun spot, after the scroll offset is added.
     */
    void fire(int index, int x, int y) {
        this.cooldown = 0;
        this.laser.kind = index;
        this.laser.setPosition(x, y);
        MotionControl.stop(this.laser);
        MotionControl.setLinearMotion(this.laser, GUN_POSITIONS[index][0], GUN_POSITIONS[index][1] + GameMath.scrollOffset - 3, 131072);
    }

    boolean canFire() {
        if (this.state == 0 && this.shots < 3 && this.laser.state == 0 && this.cooldown == 0 && this.shots < 3) {
            return true;
        }
        return false;
    }

    /**
     * Keeps shots within 0 to 2, so a full count of 3 is stored back and returned as 0.
     */
    int getShotCount() {
        if (this.shots < 0) {
            this.shots = 0;
        }
        if (this.shots >= 3) {
            this.shots = 0;
        }
        return this.shots;
    }

    void startCooldown() {
        this.cooldown = 400;
    }

    /**
     * Reaching 3 clamps the count and starts phase 1 and the super gun; a call made while already
     * at 3 does both again.
     */
    void addShot() {
        this.shots++;
        if (this.shots < 0) {
            this.shots = 0;
        }
        if (this.shots >= 3) {
            this.shots = 3;
            this.phase = 1;
            this.phaseTimer = 0;
            this.phaseCount = 0;
            startSuperGun();
        }
    }

    void tick() {
        updatePhase();
        updateSuperGun();
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        // When updateMotion leaves the laser's state at 0, the flight has ended, and that counts
        // as a shot.
        if (this.laser.state == 1) {
            MotionControl.updateMotion(this.laser);
            if (this.laser.state == 0) {
                addShot();
            }
        }
    }

    void render() {
        renderChargeIcon();
        renderBeam();
        if (this.laser.state == 1) {
            GameMath.core.getSceneManager().drawSprite(Sprites.userLaser01Frames[this.laser.kind], this.laser.posX, this.laser.posY, 3);
        }
    }

    /**
     * On the tenth tick phaseCount reaches 1 and the phase moves to 2.
     */
    void updatePhase() {
        if (this.phase == 1) {
            this.phaseTimer++;
            if (this.phaseTimer >= 10) {
                this.phaseTimer = 0;
                this.phaseCount++;
            }
            if (this.phaseCount >= 1) {
                this.phaseCount = 0;
                this.phase = 2;
            }
        }
    }

    void renderChargeIcon() {
        GameMath.core.getSceneManager().drawSprite(R.drawable.act_inf_userlaser00, GUN_POSITIONS[1][0], GUN_POSITIONS[1][1] + GameMath.scrollOffset, 3);
        // Phase 0 indexes infUserLaserFrames by shots - 1, so that array needs a frame for each
        // count from 1 upward. In phase 2 the overlay at x 172 is hidden while flash is 1, which
        // makes it blink during the super gun's last 100 ticks.
        switch (this.phase) {
            case 0:
                if (this.shots > 0) {
                    GameMath.core.getSceneManager().drawSprite(Sprites.infUserLaserFrames[this.shots - 1], GUN_POSITIONS[1][0], GUN_POSITIONS[1][1] + GameMath.scrollOffset, 3);
                    return;
                }
                return;
            case 1:
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_inf_userlaser04, GUN_POSITIONS[1][0], GUN_POSITIONS[1][1] + GameMath.scrollOffset, 3);
                return;
            case 2:
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_inf_userlaser03, GUN_POSITIONS[1][0], GUN_POSITIONS[1][1] + GameMath.scrollOffset, 3);
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_gameinf00, 170, GameMath.scrollOffset + 20, 3);
                if (this.flash == 0) {
                    GameMath.core.getSceneManager().drawSprite(R.drawable.act_inf_userlaser05, 172, GameMath.scrollOffset + 20, 3);
                    return;
                }
                return;
            default:
                return;
        }
    }

    void startSuperGun() {
        this.state = 1;
        this.flash = 0;
        this.flashTick = 0;
        this.fireFlag = 0;
        GameMath.core.getSoundManager().playEffect(5, R.raw.a_supergun);
    }

    void stopSuperGun() {
        reset();
        GameMath.core.getSoundManager().stopEffect(5);
    }

    /**
     * Example: at tick 600 flash restarts at 0, from tick 601 it flips every 6 ticks, and at tick
     * 701 stopSuperGun resets everything. animFrame cycles 0 to 2, one step every 2 ticks.
     */
    void updateSuperGun() {
        if (this.state == 1) {
            this.superGunTicks++;
            if (this.superGunTicks == 600) {
                this.flash = 0;
                this.flashTick = 0;
            } else if (this.superGunTicks > 600) {
                this.flashTick++;
                if (this.flashTick >= 6) {
                    this.flashTick = 0;
                    this.flash++;
                }
                if (this.flash >= 2) {
                    this.flash = 0;
                }
            }
            if (this.superGunTicks > 700) {
                stopSuperGun();
            }
            this.animTimer++;
            if (this.animTimer >= 2) {
                this.animTimer = 0;
                this.animFrame++;
            }
            if (this.animFrame >= 3) {
                this.animFrame = 0;
            }
        }
    }

    /**
     * Four segments 96 pixels apart are drawn upward, starting 35 pixels above the player's
     * centre, plus a base sprite one pixel left of the first.
     */
    void renderBeam() {
        if (this.state != 1 || this.fireFlag != 1) {
            return;
        }
        int x = GameState.player.x + GameState.player.halfWidth;
        int y0 = (GameState.player.y + GameState.player.halfHeight) - 35;
        int y = y0;
        for (int i = 0; i < 4; i++) {
            GameMath.core.getSceneManager().drawSprite(Sprites.userLaser04Frames[this.animFrame], x, y, 2);
            y -= 96;
        }
        GameMath.core.getSceneManager().drawSprite(Sprites.userLaser07Frames[this.animFrame], x - 1, y0, 2);
    }
}
