/*
 * Runs a boss enemy driven by a command stack. runScript fetches the top command when opcode is 0,
 * and step then calls that opcode's wait handler each tick until the handler pops the command and
 * zeroes opcode. The commands move the body, start timed firing phases, build a ring of orbiting
 * sprites in a SpritePool, rotate and later release them, and insert delays. update advances
 * difficulty, animation, the script, the field mode and the effects, in that order. Bullet damage
 * lowers health and raises difficulty in steps, and a kill freezes the script and plays an
 * explosion sequence that ends by clearing active.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.motion.GravityMotion;

public class GameStage extends Sprite {
    // Script commands: low 16 bits are the opcode, high 16 bits the argument
    static final int[][] script = new int[][]{{15, 12, 13, 5, 14, 10, 32768001, 9, 11, 7, 10, 6}};
    /**
     * The row is chosen by difficulty when a sequence starts. Entry 0 multiplies both sine terms
     * into offsets, entry 1 is the start angle, entry 2 the angle step, entry 4 the sprite count
     * and entry 5 the patterns row. Entry 3 is never read, because the slot counter always starts
     * at 0, and the rows differ only in their last entry.
     */
    static final int[][] levelParams = new int[][]{{100, 90 << 16, 36 << 16, 0, 10, 0}, {100, 90 << 16, 36 << 16, 0, 10, 1}, {100, 90 << 16, 36 << 16, 0, 10, 2}, {100, 90 << 16, 36 << 16, 0, 10, 3}};
    /**
     * spawnSequence reads patterns[pattern][slot] as the sprite type for each slot, so row 0
     * alternates types 0 and 5 around the ring.
     */
    static final int[][] patterns = new int[][]{{0, 5, 0, 5, 0, 5, 0, 5, 0, 5}, {3, 5, 3, 5, 3, 5, 3, 5, 3, 5}, {4, 5, 4, 5, 4, 5, 4, 5, 4, 5}, {7, 5, 7, 5, 7, 5, 7, 5, 7, 5}, {6, 5, 6, 5, 6, 5, 6, 5, 6, 5}};
    /**
     * Holds the orbiting sprites; offsetX and offsetY keep each slot's offset from the body centre
     * for moveSprites to rotate.
     */
    final SpritePool field = new SpritePool();
    final EffectPool effects = new EffectPool(3);
    /**
     * Fixed 20-entry command stack; stackTop is -1 when it is empty.
     */
    final int[] stack = new int[20];
    /**
     * While a spawn sequence runs, entries 0 to 5 hold the multiplier, current angle, angle step,
     * next slot, total and pattern row.
     */
    int[] sequenceParams = new int[10];
    /**
     * Only timers[0] is used, as the tick counter of whichever firing phase is active.
     */
    int[] timers = new int[10];
    float[] scales = new float[5];
    /**
     * Starts at 58982400 in init; update maps it to difficulty, and collide clamps negative values
     * to 0.
     */
    int health;
    int difficulty;
    /**
     * Low 16 bits of the command being run; 0 means runScript fetches the top of the stack.
     */
    int opcode;
    int stackTop;
    int scriptIndex;
    /**
     * Serves as the remaining delay for tickDelay and as the 8-tick spawn timer for spawnSequence;
     * opcode selects only one of those handlers per tick.
     */
    int counter;
    /**
     * 11 selects the countdown volley and 12 the rapid fire in updatePhase; any other value fires
     * nothing.
     */
    int phase;
    /**
     * In updateMode, 0 rotates the field, -2 releases it, and any other value only updates the
     * pool.
     */
    int fieldMode;
    /**
     * 0 is normal, 1 is a short damage flash, and 2 is dying, which blinks the body and drives
     * spawnExplosions.
     */
    int hitState;
    int hitTick;
    int hitFrame;
    int animTick;
    int frameIndex;
    int spinMode;
    int spinTick;
    int spinIndex;
    public boolean active;

    /**
     * init arms the boss and then active is cleared, so a new instance neither steps, collides nor
     * draws its body until active is set again.
     */
    public GameStage() {
        this.init();
        this.active = false;
    }

    /**
     * Command 8 is pushed by spawnSequence once the ring is complete. It sets a rotation step with
     * a zero angle and pops itself, so the next command is fetched on the following tick.
     */
    void startOrbit() {
        this.fieldMode = 0;
        this.field.counters[0] = 65536;
        this.field.counters[1] = 0;
        this.popStack();
        this.opcode = 0;
    }

    /**
     * Command 9 runs in two passes. Away from y 92 it eases there, forces velY to 49152 in the
     * current sign of velY after easeTo, and pushes 2 above the 9 without popping it, so the 9 is
     * fetched again once waitMoveDone pops the 2. At y 92 it starts SpriteMotion.initMotion,
     * negates velX when randomInt(2) is 0, pops the 9 and pushes a delay whose argument is
     * randomInt(200) in the high 16 bits.
     */
    void jumpOrLand() {
        if (this.posY != 92) {
            this.easeTo(this.posX, 92, 1);
            this.velX = 0;
            if (this.velY > 0) {
                this.velY = 49152;
            } else {
                this.velY = -49152;
            }

            this.push(2);
            this.opcode = this.peekStack();
        } else {
            SpriteMotion.initMotion(this, 160, this.posY, 160, 20, 85196, 0.06F);
            if (GameMath.randomInt(2) == 0) {
                this.velX = -this.velX;
            }

            this.popStack();
            this.opcode = 0;
            this.push(1 + (GameMath.randomInt(200) << 16));
        }

    }

    /**
     * Starting timers[0] at 100 shortens the first wait: the first volley comes 171 ticks later
     * (100 to 271), and later volleys every 271 ticks.
     */
    void startCountdown() {
        this.phase = 11;
        this.timers[0] = 100;
    }

    void tickCountdown() {
        if (this.phase == 11) {
            ++this.timers[0];
            boolean fire;
            if (this.timers[0] > 270) {
                this.timers[0] = 0;
                fire = true;
            } else {
                fire = false;
            }

            if (fire) {
                if (this.difficulty < 2) {
                    // Shift binds after addition, so each spawn point is the pixel position
                    // shifted left 16 bits: (posX + 22, posY + 118) here, and 38 pixels to the
                    // other side of the body centre x on the next line.
                    RobotEnemy.enemyShots.acquire(3, this.posX + 60 - 38 << 16, this.posY + 58 + 60 << 16, 0, 1);
                    RobotEnemy.enemyShots.acquire(3, this.posX + 60 + 38 << 16, this.posY + 58 + 60 << 16, 0, 1);
                } else {
                    // From difficulty 2 a different shot type is used with params[0] set to -20,
                    // and the second shot is only tried if the first one was acquired.
                    EnemySprite enemy = RobotEnemy.enemyShots.acquire(4, this.posX + 60 - 38 << 16, this.posY + 58 + 60 << 16, 0, 1);
                    if (enemy != null) {
                        enemy.params[0] = -20;
                        enemy = RobotEnemy.enemyShots.acquire(4, this.posX + 60 + 38 << 16, this.posY + 58 + 60 << 16, 0, 1);
                        if (enemy != null) {
                            enemy.params[0] = -20;
                        }
                    }
                }

                // Effect offsets are relative to the body centre, because render draws the effects
                // at posX + 60, posY + 58.
                this.effects.spawn(Sprites.boss02FireFrames, -38, 64, 8, 0, 1, 1);
                this.effects.spawn(Sprites.boss02FireFrames, 38, 64, 8, 0, 1, 1);
            }
        }

    }

    void startRelease() {
        // Command 14 switches updateMode to releasing with a 30-tick interval and pops at once, so
        // the script moves on while sprites leave.
        this.fieldMode = -2;
        this.field.counters[0] = 30;
        this.field.counters[1] = 0;
        this.popStack();
        this.opcode = 0;
    }

    void releaseSprites() {
        if (!this.field.active) {
            this.fieldMode = -1;
        } else {
            this.field.counters[1]++;
            // Here counters[0] is the 30-tick interval set by startRelease. One sprite is thrown off
            // per interval. Once the field reports inactive, fieldMode becomes -1, and updateMode then
            // does neither.
            if (this.field.counters[1] >= this.field.counters[0]) {
                this.field.counters[1] = 0;

                // Release one orbiting sprite per interval
                for (int i = 0; i < 10; i++) {
                    if (this.field.sprites[i] != null && this.field.sprites[i].alive) {
                        GravityMotion.launch(this.field.sprites[i], 0, 0, 6553);
                        // Handing the sprite to GameState.spriteList and nulling the slot keeps
                        // moveSprites and resetLevel from touching it again; the return limits
                        // this to one sprite per interval.
                        GameState.spriteList.push(this.field.sprites[i]);
                        this.field.sprites[i] = null;
                        return;
                    }
                }
            }
        }

    }

    /**
     * Command 12 gives one shot every 26 ticks, since the shot fires when timers[0] passes 25. It
     * runs until command 10 or a kill resets the phase, and it replaces a running countdown
     * because both share phase.
     */
    void startRapidFire() {
        this.phase = 12;
        this.timers[0] = 0;
    }

    void tickRapidFire() {
        if (this.phase == 12) {
            ++this.timers[0];
            boolean fire;
            if (this.timers[0] > 25) {
                this.timers[0] = 0;
                fire = true;
            } else {
                fire = false;
            }

            if (fire) {
                // A single shot from the body centre x, at the same height as the countdown
                // volley.
                RobotEnemy.enemyShots.acquire(5, this.posX + 60 << 16, this.posY + 58 + 60 << 16, 0, 1);
                this.effects.spawn(Sprites.boss02FireFrames, -3, 58, 8, 0, 1, 1);
            }
        }

    }

    /**
     * Command 15. Left of x 100 the boss is placed off the left edge at -50 - width (-170 with
     * width 120) and eases to 370 - width (250); otherwise it starts at 370 and eases to -50. Both
     * moves go from y 142 to y 92.
     */
    void slideIn() {
        if (this.posX < 100) {
            this.setPosition(-50 - this.width, 142);
            this.easeTo(370 - this.width, 92, 546);
        } else {
            this.setPosition(370, 142);
            this.easeTo(-50, 92, 546);
        }

    }

    void slideOut() {
        // opcode stays 15 while slideIn's move runs. When that move ends, the boss leaves at y 42
        // toward the far side and waits under opcode 2.
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
            // Arriving from the left ends at 250, which is over 100, so the boss leaves toward
            // -170; arriving from the right ends at -50, so it leaves toward 370.
            if (this.posX > 100) {
                this.easeTo(-50 - this.width, 42, 546);
            } else {
                this.easeTo(370, 42, 546);
            }

            this.push(2);
            this.opcode = this.peekStack();
        }

    }

    /**
     * Runs after step within update, so a fieldMode set by a command takes effect in the same
     * update; the pool is updated in every mode.
     */
    void updateMode() {
        switch (this.fieldMode) {
            case -2:
                this.releaseSprites();
                break;
            case 0:
                this.moveSprites();
                break;
            default:
                break;
        }

        this.field.updateSprites();
    }

    void renderField() {
        this.field.renderSprites();
    }

    // Rotates the orbiting sprites around the body centre
    void moveSprites() {
        // In mode 0, counters[0] is the angle step per tick (65536, one unit) and counters[1] the
        // running angle. releaseSprites reuses the same pair as interval and tick count.
        this.field.counters[1] += this.field.counters[0];
        int centerX = this.posX + 60;
        int centerY = this.posY + 58;
        // 5898240 minus the angle is passed to sinFixed as the cosine term; the products below are
        // shifted right 16 bits to get back to whole positions.
        int cos = GameMath.sinFixed(5898240 - this.field.counters[1]);
        int sin = GameMath.sinFixed(this.field.counters[1]);

        for (int i = 0; i < 10; i++) {
            if (this.field.sprites[i] != null && this.field.sprites[i].alive) {
                short offX = this.field.offsetX[i];
                short offY = this.field.offsetY[i];
                // Rotates the stored slot offset by the running angle, then subtracts the sprite's
                // own offsetX and offsetY, so that the point posX + offsetX lands on the rotated
                // position; resetLevel uses the same point for its explosions.
                this.field.sprites[i].setPosition((offX * cos - offY * sin >> 16) + centerX - this.field.sprites[i].offsetX, (offX * sin + offY * cos >> 16) + centerY - this.field.sprites[i].offsetY);
            }
        }

    }

    /**
     * Kill handling: it stops the firing phases, drops the running command, and destroys each
     * sprite still held by the field with an explosion. Sprites already released to
     * GameState.spriteList are not touched.
     */
    void resetLevel() {
        this.fieldMode = 0;
        this.resetPhase();
        // State 0 halts applyMotion. The 1000-tick delay holds opcode at 1, so runScript fetches
        // nothing while spawnExplosions runs, and step stops entirely once active is cleared.
        this.state = 0;
        this.popStack();
        this.opcode = 0;
        this.opcode = 1;
        this.setDelay(1000);
        // spawnExplosions reuses sequenceParams[0] and [1] as its tick and burst counters.
        this.sequenceParams[0] = 0;
        this.sequenceParams[1] = 0;

        for (int i = 0; i < 10; i++) {
            if (this.field.sprites[i] != null && this.field.sprites[i].alive) {
                this.field.sprites[i].alive = false;
                RobotEnemy.particles.spawn(Sprites.boomFrames, this.field.sprites[i].posX + this.field.sprites[i].offsetX, this.field.sprites[i].posY + this.field.sprites[i].offsetY, 3, 0, 8, 1);
            }
        }

    }

    /**
     * Called every tick from animate while hitState is 2. Every fifth tick, one burst of three
     * explosions (left half, right half and bottom edge) plays with a sound. Bursts 1 to 14 play,
     * and the fifteenth step clears active, 75 ticks after the kill.
     */
    void spawnExplosions() {
        this.sequenceParams[0]++;
        if (this.sequenceParams[0] > 4) {
            this.sequenceParams[0] = 0;
            this.sequenceParams[1]++;
            if (this.sequenceParams[1] < 15) {
                int x = this.posX + GameMath.randomInt(60);
                int y = this.posY + GameMath.randomInt(116);
                RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
                x = this.posX + 60 + GameMath.randomInt(60);
                y = this.posY + GameMath.randomInt(116);
                RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
                x = this.posX + GameMath.randomInt(120);
                y = this.posY + 116;
                RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                this.active = false;
            }
        }

    }

    /**
     * Resets everything for a new fight: pools, counters, RobotEnemy.enemyShots, the position
     * above the screen at (100, -180), and a 120 by 116 box that matches the hit rectangle and the
     * +60/+58 centre used throughout. With the stack cleared, peekStack gives 0, so the first
     * runScript pushes the script row.
     */
    public void init() {
        this.active = true;
        this.difficulty = 0;
        this.field.reset();
        this.effects.reset();
        this.phase = 0;
        this.fieldMode = -1;
        super.reset();

        for (int i = 0; i < this.sequenceParams.length; i++) {
            this.sequenceParams[i] = 0;
        }

        for (int i = 0; i < this.timers.length; i++) {
            this.timers[i] = 0;
        }

        for (int i = 0; i < this.scales.length; i++) {
            this.scales[i] = 0.0F;
        }

        for (int i = 0; i < this.params.length; i++) {
            this.params[i] = 0;
        }

        for (int i = 0; i < this.phases.length; i++) {
            this.phases[i] = 0.0F;
        }

        RobotEnemy.enemyShots.reset();
        this.setPosition(100, -180);
        this.width = 120;
        this.height = 116;
        this.health = 58982400;
        this.scriptIndex = 0;
        this.clearStack();
        this.opcode = this.peekStack();
        this.hitState = 0;
        this.hitTick = 0;
        this.hitFrame = 0;
        this.animTick = 0;
        this.frameIndex = 0;
        this.spinMode = 0;
        this.spinTick = 0;
        this.spinIndex = 0;
    }

    /**
     * Pushes beyond index 19 are dropped without notice.
     */
    final void push(int command) {
        if (this.stackTop < 19) {
            ++this.stackTop;
            this.stack[this.stackTop] = command;
        }

    }

    /**
     * Reloads fixedX and fixedY from the whole-pixel position before the motion is replaced, so
     * the new move starts where the boss is drawn.
     */
    void easeTo(int targetX, int targetY, int speed) {
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        MotionControl.stop(this);
        MotionControl.setEasedMotion(this, targetX, targetY, speed, 0);
    }

    /**
     * The health > 0 guard makes the kill branch run once, since afterwards health is at most 0
     * and further hits are ignored. Damage is whatever collideRect returns for the 120 by 116 body
     * box at posX, posY.
     */
    final void applyHit(com.MelnoTra.game.TinyRobots.SpritePool bullets) {
        if (this.health > 0) {
            int damage = bullets.collideRect(this.posX, this.posY, 120, 116);
            if (damage > 0) {
                this.hitState = 1;
            }

            this.health -= damage;
            if (this.health <= 0) {
                this.hitState = 2;
                RobotEnemy.particles.spawn(Sprites.boomFrames, this.posX + 60, this.posY + 58, 3, 0, 8, 1);
                GameState.player.addScore(10, this.posX + 60, this.posY + 58);
                this.resetLevel();
            }
        }

    }

    public void update() {
        // Below 13107200 gives 3, below 26214400 gives 2 and below 39321600 gives 1; the 58982400
        // set by init starts at difficulty 0.
        if (this.health < 13107200) {
            this.difficulty = 3;
        } else if (this.health < 26214400) {
            this.difficulty = 2;
        } else if (this.health < 39321600) {
            this.difficulty = 1;
        } else {
            this.difficulty = 0;
        }

        this.animate();
        this.step();
        this.updateMode();
        this.effects.advance();
    }

    void setSpin(int mode) {
        this.spinMode = mode;
        this.spinTick = 0;
        this.spinIndex = 0;
    }

    void moveLinear(int targetX, int targetY, int speed) {
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        MotionControl.stop(this);
        MotionControl.setLinearMotion(this, targetX, targetY, speed);
    }

    public final void collide(com.MelnoTra.game.TinyRobots.SpritePool bullets) {
        // Clamps the overshoot left by a killing hit back to 0.
        if (this.health < 0) {
            this.health = 0;
        }

        if (this.active) {
            this.applyHit(bullets);
        }

    }

    /**
     * Field sprites and effects are drawn even when active is false; only drawBody checks active.
     */
    public void render() {
        this.drawBody();
        this.renderField();
        this.effects.drawAt(this.posX + 60, this.posY + 58);
    }

    void setDelay(int delay) {
        this.counter = delay;
    }

    final void clearStack() {
        this.stackTop = -1;
    }

    /**
     * Has no lower bound; peekStack treats any negative stackTop as empty and returns 0.
     */
    final void popStack() {
        --this.stackTop;
    }

    final int peekStack() {
        return this.stackTop < 0 ? 0 : this.stack[this.stackTop];
    }

    /**
     * frameIndex advances every 3 ticks through 0 to 5, an 18-tick loop. Spin mode 1 steps
     * spinIndex every 3 ticks up to 2 and holds there. Mode 2 steps every 5 ticks and returns to
     * mode 0 on reaching 3, and drawBody plays it backwards as 2 - spinIndex.
     */
    public final void animate() {
        ++this.animTick;
        if (this.animTick >= 3) {
            this.animTick = 0;
            ++this.frameIndex;
        }

        if (this.frameIndex >= 6) {
            this.frameIndex = 0;
        }

        switch (this.spinMode) {
            case 1:
                ++this.spinTick;
                if (this.spinTick >= 3) {
                    this.spinTick = 0;
                    ++this.spinIndex;
                }

                if (this.spinIndex >= 3) {
                    this.spinIndex = 2;
                }
                break;
            case 2:
                ++this.spinTick;
                if (this.spinTick >= 5) {
                    this.spinTick = 0;
                    ++this.spinIndex;
                }

                if (this.spinIndex >= 3) {
                    this.spinIndex = 0;
                    this.spinMode = 0;
                }
                break;
            default:
                break;
        }

        // A damage flash lasts 6 ticks: hitFrame goes 0 then 1, and on reaching 2 hitState returns
        // to 0. drawBody applies the effect only on an even hitFrame, so only the first 3 ticks
        // flash. In state 2 hitFrame keeps alternating, so the body blinks throughout the
        // explosions.
        if (this.hitState == 1) {
            ++this.hitTick;
            if (this.hitTick >= 3) {
                this.hitTick = 0;
                ++this.hitFrame;
            }

            if (this.hitFrame >= 2) {
                this.hitFrame = 0;
                this.hitState = 0;
            }
        } else if (this.hitState == 2) {
            ++this.hitTick;
            if (this.hitTick >= 3) {
                this.hitTick = 0;
                ++this.hitFrame;
            }

            if (this.hitFrame >= 2) {
                this.hitFrame = 0;
            }

            this.spawnExplosions();
        }

    }

    /**
     * Body and head are drawn at the box centre. The head frame follows frameIndex in spin mode 0
     * and spinIndex otherwise, and the effect call is skipped when drawSprite returns -1.
     */
    public final void drawBody() {
        if (this.active) {
            int bodyHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss0200Frames[this.frameIndex], this.posX + 60, this.posY + 58, 1);
            if (this.hitState >= 1 && (this.hitFrame & 1) == 0 && bodyHandle != -1) {
                GameMath.core.getSceneManager().setEffect(bodyHandle, 1);
            }

            int headHandle;
            switch (this.spinMode) {
                case 0:
                    headHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss0204Frames[this.frameIndex], this.posX + 60, this.posY + 58, 1);
                    break;
                case 1:
                    headHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss0208Frames[this.spinIndex], this.posX + 60, this.posY + 58, 1);
                    break;
                case 2:
                    headHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss0208Frames[2 - this.spinIndex], this.posX + 60, this.posY + 58, 1);
                    break;
                default:
                    headHandle = -1;
                    break;
            }

            if (this.hitState >= 1 && (this.hitFrame & 1) == 0 && headHandle != -1) {
                GameMath.core.getSceneManager().setEffect(headHandle, 1);
            }

        }
    }

    /**
     * A command is fetched only when opcode is 0. The fetched opcode stays there, and step keeps
     * running its wait handler until that handler pops the command and zeroes opcode. Commands 10,
     * 11 and 12 finish within this call. Opcode 0 leaves opcode at 0, so the next tick fetches the
     * newly pushed top.
     */
    void runScript() {
        if (this.opcode == 0) {
            // Resetting scriptIndex means case 0 always pushes row 0.
            this.scriptIndex = 0;
            int command = this.peekStack();
            // Masking keeps only the opcode, and case 1 reads the argument back from the same
            // command. For example, 6553601 gives opcode 1 with a delay of 100.
            this.opcode = command & '\uffff';
            switch (this.opcode) {
                case 0: {
                    int index = this.scriptIndex;

                    for (int i = 0; i < script[index].length; i++) {
                        this.push(script[index][i]);
                    }
                    break;
                }
                case 1:
                    this.setDelay(command >> 16 & '\uffff');
                    break;
                case 4:
                    this.moveDown();
                    break;
                case 5:
                    this.moveUp();
                    break;
                case 6:
                    this.moveToCenter();
                    break;
                case 7:
                    this.beginSequenceCommand();
                    break;
                case 8:
                    this.startOrbit();
                    break;
                case 9:
                    this.jumpOrLand();
                    break;
                case 10:
                    this.resetPhase();
                    this.popStack();
                    this.opcode = 0;
                    break;
                case 11:
                    this.startCountdown();
                    this.popStack();
                    this.opcode = 0;
                    break;
                case 12:
                    this.startRapidFire();
                    this.popStack();
                    this.opcode = 0;
                    break;
                case 14:
                    this.startRelease();
                    break;
                case 15:
                    this.slideIn();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Firing phases and motion advance before the hit check and the fetch. The wait handler runs
     * in the same tick as the fetch, so a command whose condition already holds, such as 13 with
     * an inactive field, is popped at once.
     */
    public void step() {
        if (this.active) {
            this.updatePhase();
            this.applyMotion();
            // Runs before runScript, so a kill's resetLevel sets opcode to 1 before any fetch this
            // tick.
            this.collide(PlayerShip.bullets);
            this.runScript();
            switch (this.opcode) {
                case 1:
                    this.tickDelay();
                    break;
                case 2:
                    this.waitMoveDone();
                    break;
                case 3:
                    this.waitLandDone();
                    break;
                case 4:
                    this.waitMoveDownDone();
                    break;
                case 5:
                    this.waitMoveUpDone();
                    break;
                case 6:
                    this.waitCenterMoveDone();
                    break;
                case 7:
                    this.spawnSequence();
                    break;
                case 13:
                    this.waitFieldCleared();
                    break;
                case 15:
                    this.slideOut();
                    break;
                default:
                    break;
            }
        }
    }

    void applyMotion() {
        // Only states 1, 6, 7 and 8 move the boss here; the wait handlers treat state 0 as a
        // finished move.
        switch (this.state) {
            case 1:
                MotionControl.updateMotion(this);
                break;
            case 6:
                PhysicsUtil.moveWithinBounds(this);
                break;
            case 7:
                Motion.advance(this);
                break;
            case 8:
                SpriteMotion.oscillate(this);
                break;
            default:
                break;
        }
    }

    void resetPhase() {
        this.phase = 0;
    }

    void updatePhase() {
        switch (this.phase) {
            case 11:
                this.tickCountdown();
                break;
            case 12:
                this.tickRapidFire();
                break;
            default:
                break;
        }
    }

    /**
     * A delay of d finishes on call d + 1: counter counts down to 0, then the next call pops. A
     * delay of 100 therefore holds the script for 101 ticks.
     */
    void tickDelay() {
        if (this.counter > 0) {
            --this.counter;
        } else {
            this.popStack();
            this.opcode = 0;
        }
    }

    /**
     * Command 13 has no start action in runScript, so this handler alone decides when it pops.
     */
    void waitFieldCleared() {
        if (!this.field.active) {
            this.popStack();
            this.opcode = 0;
        }
    }

    void waitMoveDone() {
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
        }
    }

    void waitLandDone() {
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
        }
    }

    /**
     * Commands 4, 5 and 6 only start a linear move in runScript; their wait handlers pop once
     * state is 0.
     */
    void moveDown() {
        this.moveLinear(this.posX, 240, 45875);
    }

    void waitMoveDownDone() {
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
        }
    }

    /**
     * -180 is also the y that init places the boss at.
     */
    void moveUp() {
        this.moveLinear(this.posX, -180, 45875);
    }

    void waitMoveUpDone() {
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
        }
    }

    void moveToCenter() {
        // Same x as init, and the y that slideIn starts from.
        this.moveLinear(100, 142, 45875);
    }

    void waitCenterMoveDone() {
        if (this.state == 0) {
            this.popStack();
            this.opcode = 0;
        }
    }

    void beginSequenceCommand() {
        // If the field is still in use, the command is skipped. Otherwise opcode stays 7 and
        // spawnSequence runs each tick.
        if (this.field.active) {
            this.popStack();
            this.opcode = 0;
        } else {
            this.setSpin(1);
            this.counter = 0;
            int level = this.difficulty;
            this.sequenceParams[0] = levelParams[level][0];
            this.sequenceParams[1] = levelParams[level][1];
            this.sequenceParams[2] = levelParams[level][2];
            this.sequenceParams[3] = 0;
            this.sequenceParams[4] = levelParams[level][4];
            this.sequenceParams[5] = levelParams[level][5];
            this.field.reset();
        }
    }

    // Places one orbiting sprite every 8 ticks until the level's count is reached
    void spawnSequence() {
        // Setting active every tick makes waitFieldCleared and beginSequenceCommand see the ring
        // as in use even before the first sprite exists.
        this.field.active = true;
        ++this.counter;
        if (this.counter >= 8) {
            // Offsets use the angle before it advances, so slot 0 sits at the start angle 90 << 16
            // and each later slot is 36 << 16 further on.
            int offX = this.sequenceParams[0] * GameMath.sinFixed(5898240 - this.sequenceParams[1]);
            int offY = this.sequenceParams[0] * GameMath.sinFixed(this.sequenceParams[1]);
            int slot = this.sequenceParams[3];
            int pattern = this.sequenceParams[5];
            int total = this.sequenceParams[4];
            this.sequenceParams[1] += this.sequenceParams[2];
            this.counter = 0;
            this.field.spawnSprite(slot, patterns[pattern][slot], 0, this.posX + 60, this.posY + 58, this.posX + 60 + (offX >> 16), this.posY + 58 + (offY >> 16));
            this.field.offsetX[slot] = (short) (offX >> 16);
            this.field.offsetY[slot] = (short) (offY >> 16);
            this.sequenceParams[3]++;
            // With a total of 10, the ring is done after 80 ticks. The 7 is then replaced by 8
            // with a 100-tick delay above it, so the delay runs first and rotation starts only
            // when it ends.
            if (this.sequenceParams[3] >= total) {
                this.sequenceParams[0] = 0;
                this.sequenceParams[1] = 0;
                this.sequenceParams[2] = 0;
                this.sequenceParams[3] = 0;
                this.setSpin(2);
                this.popStack();
                this.opcode = 0;
                this.push(8);
                this.push(6553601);
            }
        }
    }
}
