/*
 * Runs a scripted dragon boss: a stack of packed action entries drives its movement and attacks,
 * while each frame steps animation, attack timers, movement, hit checks and the script in a fixed
 * order. runScript reads the top of actionStack whenever action is 0. Instant actions start an
 * attack or barrage and pop themselves; waiting actions stay on the stack until updateFrame's
 * dispatch sees their condition met and pops them. Attacks and barrages run beside the script,
 * each with its own counter array, and spawn shots into the shared RobotEnemy.enemyShots pool.
 * When hitPoints reaches zero a death sequence spawns explosions and finally sets active to false.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.Sprite;

public class BossDragon extends Sprite {
    // Each entry: low 16 bits = action, high 16 bits = argument
    static final int[][] SCRIPTS = { new int[]{9830401, 327694, 10, 6, 16384001, 9, 196619, 19660801, 9, 12, 9830401, 11, 2293761, 131085, 2293761, 65549, 2293761, 13, 6} };
    /**
     * Indexed by the breath attack's spread argument (attackCounters[2]), so that argument must be
     * 0, 1 or 2 or the lookup throws.
     */
    static final int[] SPREAD_SPEEDS = new int[]{19660, 39321, 58982};
    /**
     * Same scale as the damage returned by collideRect. It starts at 39321600 and is compared
     * against thirds of that value in update. It can go below zero for one frame before handleHits
     * clamps it.
     */
    int hitPoints;
    int damageLevel;
    /**
     * Low 16 bits of the stack entry being run. 0 means runScript should fetch the next entry on
     * this frame.
     */
    int action;
    /**
     * Index of the top entry in actionStack. -1 means the stack is empty.
     */
    int stackTop;
    int scriptIndex;
    int waitTimer;
    /**
     * 0 when idle, otherwise the action code (12, 13 or 14) that started the attack. updateAttacks
     * uses it to pick the updater.
     */
    int attackState;
    /**
     * 0 when idle, 11 while a barrage runs.
     */
    int barrageState;
    int phase;
    /**
     * 0 for no flash, 1 for a short flash after a hit, 2 for a looping flash while the death
     * sequence plays.
     */
    int hitFlash;
    int flashTimer;
    int flashFrame;
    int bodyAnim;
    int bodyTimer;
    int bodyFrame;
    int wingTimer;
    int wingFrame;
    int headAnim;
    int headTimer;
    int headFrame;
    /**
     * Muzzle flashes spawned by the attacks. draw renders them relative to the boss centre.
     */
    final EffectPool effects = new EffectPool(6);
    /**
     * Holds at most 30 entries, because pushAction refuses to grow stackTop past 29.
     */
    final int[] actionStack = new int[30];
    /**
     * Slot 0 counts frames between explosion bursts; slot 1 counts the bursts.
     */
    int[] deathCounters = new int[10];
    /**
     * Slot meanings depend on attackState: 0 is the frame timer, 1 the shots fired, and 2 the
     * spread index or the shot limit.
     */
    int[] attackCounters = new int[10];
    /**
     * 0 is the frame timer, 1 the shots in the current volley, 2 the phase (0 firing, 1 waiting
     * for rocks), 3 the rock pattern.
     */
    int[] barrageCounters = new int[10];
    public boolean active;

    public BossDragon() {
        // start() sets active to true. The constructor switches it back off, so the boss stays
        // idle until start is called again.
        start();
        this.active = false;
    }

    void startFireAttack() {
        // The fire attack has no end condition of its own. It keeps running until action 10
        // (clearAttack) or startDeath resets attackState.
        this.attackState = 12;
        this.attackCounters[0] = 0;
    }

    void updateFireAttack() {
        if (this.attackState == 12) {
            int fire = 0;
            ++this.attackCounters[0];
            // The counter passes 45 on its 46th increment, so a volley fires once every 46 frames.
            if(this.attackCounters[0] > 45) {
                this.attackCounters[0] = 0;
                fire = 1;
            }

            if(fire == 1) {
                if(GameMath.randomInt(3) == 0) {
                    // The shift binds looser than the additions, so this is (posX + 35) << 16, the
                    // pixel position turned into the pool's fixed-point form.
                    RobotEnemy.enemyShots.acquire(5, this.posX + 32 + 3 << 16, this.posY + 32 + 48 << 16, 0, 1);
                    this.effects.spawn(Sprites.boss02FireFrames, 0, 37, 8, 0, 1, 1);
                } else {
                    RobotEnemy.enemyShots.acquire(2, this.posX + 32 << 16, this.posY + 32 + 38 << 16, 1, 1);
                    this.effects.spawn(Sprites.bossDragonFire00Frames, 2, -20, 8, 1, 2, 1);
                    SoundPlayer.playEffect(R.raw.a_gfire);
                    SoundPlayer.effectCooldown = 2;
                }

                // The two side shots, 18 pixels left and right of centre, are each rolled
                // independently of the main shot and of each other.
                if(GameMath.randomInt(2) == 0) {
                    RobotEnemy.enemyShots.acquire(1, this.posX + 32 - 18 << 16, this.posY + 32 + 30 << 16, GameMath.randomInt(2), GameMath.randomInt(2));
                    this.effects.spawn(Sprites.bossDragonFire00Frames, 2, -20, 8, 0, 1, 1);
                }

                if(GameMath.randomInt(2) == 0) {
                    RobotEnemy.enemyShots.acquire(1, this.posX + 32 + 18 << 16, this.posY + 32 + 30 << 16, GameMath.randomInt(2), GameMath.randomInt(2));
                    this.effects.spawn(Sprites.bossDragonFire00Frames, 2, -20, 8, 2, 3, 1);
                }
            }
        }

    }

    void updateBreathAttack() {
        if(this.attackState == 13) {
            // Slot 0 is reset to 0 and then raised to 1 on every frame, so the check below always
            // passes and a shot fires every frame.
            ++this.attackCounters[0];
            // Slot 1 is still 0 only on the first frame, so the open-mouth head and the sound
            // start once per attack.
            if(this.attackCounters[1] == 0 && this.attackCounters[0] == 1) {
                this.setHeadAnim(1);
                SoundPlayer.playEffect(R.raw.a_boss_dragon_fire1);
            }

            int fire;
            if(this.attackCounters[0] > 0) {
                this.attackCounters[0] = 0;
                fire = 1;
            } else {
                fire = 0;
            }

            if(fire == 1) {
                // The first shot drops straight down. Every later frame fires a mirrored pair that
                // spreads sideways at the speed chosen by the spread index.
                if(this.attackCounters[1] == 0) {
                    EnemySprite shot = RobotEnemy.enemyShots.acquire(9, this.posX + 32 - 2 << 16, this.posY + 32 - 1 << 16, 1, 0);
                    if(shot != null) {
                        shot.velX = 0;
                        shot.velY = 0;
                        shot.accY = 6553;
                    }
                } else {
                    EnemySprite leftShot = RobotEnemy.enemyShots.acquire(9, this.posX + 32 - 2 << 16, this.posY + 32 - 1 << 16, 0, 0);
                    if(leftShot != null) {
                        leftShot.velX = -SPREAD_SPEEDS[this.attackCounters[2]];
                        leftShot.velY = 0;
                        leftShot.accY = 5242;
                    }

                    EnemySprite rightShot = RobotEnemy.enemyShots.acquire(9, this.posX + 32 - 2 << 16, this.posY + 32 - 1 << 16, 0, 0);
                    if(rightShot != null) {
                        rightShot.velX = SPREAD_SPEEDS[this.attackCounters[2]];
                        rightShot.velY = 0;
                        rightShot.accY = 5242;
                    }
                }

                ++this.attackCounters[1];
                // Slot 1 passes 30 after 31 firing frames: one single shot followed by 30 pairs.
                // Then the attack ends and the head returns to its idle animation.
                if(this.attackCounters[1] > 30) {
                    this.attackState = 0;
                    this.attackCounters[0] = 0;
                    this.attackCounters[1] = 0;
                    this.setHeadAnim(0);
                }
            }
        }

    }

    void updateSpreadBreath() {
        if(this.attackState == 14) {
            ++this.attackCounters[0];
            if(this.attackCounters[1] == 0 && this.attackCounters[0] == 1) {
                this.setHeadAnim(1);
                SoundPlayer.playEffect(R.raw.a_boss_dragon_fire2);
            }

            int fire;
            // A shot fires on every 11th frame.
            if(this.attackCounters[0] > 10) {
                this.attackCounters[0] = 0;
                fire = 1;
            } else {
                fire = 0;
            }

            if(fire == 1) {
                EnemySprite shot = RobotEnemy.enemyShots.acquire(9, this.posX + 32 - 2 << 16, this.posY + 32 - 1 << 16, 1, 0);
                if(shot != null) {
                    // The first shot falls straight. The second gets a random sideways speed
                    // shifted down by 117964, the third one shifted up from zero, and every later
                    // shot a range centred on zero.
                    if(this.attackCounters[1] == 0) {
                        shot.velX = 0;
                    } else if(this.attackCounters[1] == 1) {
                        shot.velX = GameMath.randomInt(117964) - 117964;
                    } else if(this.attackCounters[1] == 2) {
                        shot.velX = GameMath.randomInt(117964) + 0;
                    } else {
                        shot.velX = GameMath.randomInt(235928) - 117964;
                    }

                    shot.velY = 0;
                    shot.accY = 6553;
                }

                ++this.attackCounters[1];
                // Slot 2 was set in startSpreadBreath. The check runs after the shot, so at least
                // one shot fires even when the limit is 0.
                if(this.attackCounters[1] >= this.attackCounters[2]) {
                    this.attackState = 0;
                    this.attackCounters[0] = 0;
                    this.attackCounters[1] = 0;
                    this.setHeadAnim(0);
                }
            }
        }

    }

    void startDeath() {
        this.phase = 0;
        // Both attack kinds stop and state 0 halts movement, so the explosions appear over a boss
        // that no longer moves.
        this.clearAttack();
        this.clearBarrage();
        this.state = 0;
        this.popAction();
        this.action = 0;
        this.action = 1;
        // Action 1 with a long wait keeps runScript from fetching new entries while the death
        // sequence runs. updateDeath turns the boss inactive long before the wait could end.
        this.setWait(1000);
        this.deathCounters[0] = 0;
        this.deathCounters[1] = 0;
    }

    void updateDeath() {
        ++this.deathCounters[0];
        // A burst comes every 5th frame. Bursts 1 to 14 each spawn three explosions, and the 15th
        // tick sets active to false, about 75 frames after death.
        if(this.deathCounters[0] > 4) {
            this.deathCounters[0] = 0;
            ++this.deathCounters[1];
            if(this.deathCounters[1] < 15) {
                // The first explosion falls in the left half, the second in the right half, and
                // the third anywhere in the 64 by 64 box.
                int x1 = this.posX + GameMath.randomInt(32);
                int y1 = this.posY + GameMath.randomInt(64);
                RobotEnemy.particles.spawn(Sprites.boomFrames, x1, y1, 3, 0, 8, 1);
                int x2 = this.posX + 32 + GameMath.randomInt(32);
                int y2 = this.posY + GameMath.randomInt(64);
                RobotEnemy.particles.spawn(Sprites.boomFrames, x2, y2, 3, 0, 8, 1);
                int x3 = this.posX + GameMath.randomInt(64);
                int y3 = this.posY + GameMath.randomInt(64);
                RobotEnemy.particles.spawn(Sprites.boomFrames, x3, y3, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                this.active = false;
            }
        }

    }

    public void start() {
        this.active = true;
        this.damageLevel = 0;
        this.effects.reset();
        this.attackState = 0;
        this.barrageState = 0;
        // Resets the inherited sprite state before the counters and params below are cleared, so
        // nothing from an earlier fight survives into the new one.
        super.reset();

        for(int index = 0; index < this.deathCounters.length; ++index) {
            this.deathCounters[index] = 0;
        }

        for(int index = 0; index < this.attackCounters.length; ++index) {
            this.attackCounters[index] = 0;
        }

        for(int index = 0; index < this.barrageCounters.length; ++index) {
            this.barrageCounters[index] = 0;
        }

        for(int index = 0; index < this.params.length; ++index) {
            this.params[index] = 0;
        }

        for(int index = 0; index < this.phases.length; ++index) {
            this.phases[index] = 0.0F;
        }

        // This acts on the shared static RobotEnemy.enemyShots, so it affects every user of that
        // pool, including on construction.
        RobotEnemy.enemyShots.reset();
        // Starts above the visible area, so the first movement actions bring the boss into view.
        this.setPosition(128, -128);
        this.width = 64;
        this.height = 64;
        this.hitPoints = 39321600;
        this.scriptIndex = 0;
        this.clearActions();
        // The stack is empty here, so peekAction returns 0. The first runScript call then loads
        // SCRIPTS row 0.
        this.action = this.peekAction();
        this.hitFlash = 0;
        this.flashTimer = 0;
        this.flashFrame = 0;
        this.bodyAnim = 0;
        this.bodyTimer = 0;
        this.bodyFrame = 0;
        this.wingTimer = 0;
        this.wingFrame = 0;
        this.setHeadAnim(0);
    }

    final void pushAction(int entry) {
        // When the stack is full the entry is dropped without notice.
        if(this.stackTop < 29) {
            ++this.stackTop;
            this.actionStack[this.stackTop] = entry;
        }

    }

    void moveTo(int x, int y, int speed) {
        // Copies the pixel position into the fixed-point fields before stopping, so the new eased
        // motion starts from where the boss is drawn.
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        MotionControl.stop(this);
        MotionControl.setEasedMotion(this, x, y, speed, 0);
    }

    final void checkHits(SpritePool bullets) {
        if(this.hitPoints > 0) {
            // Player bullets and the player's own body are both tested against the 64 by 64 box at
            // the top-left position.
            int damage = bullets.collideRect(this.posX, this.posY, 64, 64);
            GameState.player.hitTest(this.posX, this.posY, 64, 64, true);
            if(damage > 0) {
                this.hitFlash = 1;
            }

            this.hitPoints -= damage;
            // Only the hit that takes hitPoints to zero or below gets here, because the outer
            // check skips further hits once hitPoints is no longer positive.
            if(this.hitPoints <= 0) {
                this.hitFlash = 2;
                RobotEnemy.particles.spawn(Sprites.boomFrames, this.posX + 32, this.posY + 32, 3, 0, 8, 1);
                GameState.player.addScore(10, this.posX + 32, this.posY + 32);
                this.startDeath();
            }
        }

    }

    public void update() {
        // The thresholds are one third and two thirds of the starting hitPoints. For example,
        // 20000000 lies between 13107200 and 26214400, which gives damageLevel 2.
        if(this.hitPoints < 13107200) {
            this.damageLevel = 3;
        } else if(this.hitPoints < 26214400) {
            this.damageLevel = 2;
        } else if(this.hitPoints < 39321600) {
            this.damageLevel = 1;
        } else {
            this.damageLevel = 0;
        }

        // Animation runs before updateFrame. When hitFlash is 2, animate also advances the death
        // sequence, even after updateFrame stops running because active is false.
        this.animate();
        this.updateFrame();
        this.effects.advance();
    }

    void setHeadAnim(int anim) {
        this.headAnim = anim;
        // Resetting timer and frame makes each new head animation start from its first frame.
        this.headTimer = 0;
        this.headFrame = 0;
    }

    void moveLinear(int x, int y, int speed) {
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        MotionControl.stop(this);
        MotionControl.setLinearMotion(this, x, y, speed);
    }

    public final void handleHits(SpritePool bullets) {
        // Clamps the negative value left by the killing hit. Because hitPoints is then not above
        // zero, checkHits skips all later hits.
        if(this.hitPoints < 0) {
            this.hitPoints = 0;
        }

        if(this.active) {
            this.checkHits(bullets);
        }

    }

    public void draw() {
        this.drawSprites();
        // The effects are placed relative to the boss centre, which is 32 pixels in from the
        // top-left position on both axes.
        this.effects.drawAt(this.posX + 32, this.posY + 32);
    }

    void setWait(int frames) {
        this.waitTimer = frames;
    }

    void startBarrage(int kind) {
        this.barrageState = 11;
        this.barrageCounters[0] = 0;
        this.barrageCounters[1] = 0;
        this.barrageCounters[2] = 0;
        // Kinds 0 and 1 pick the rock pattern directly. Any larger kind makes the barrage depend
        // on two random rolls against hitPoints.
        if(kind < 2) {
            this.barrageCounters[3] = kind;
        } else if(GameMath.randomInt(39321600) >= this.hitPoints) {
            this.barrageCounters[3] = 0;
            if(GameMath.randomInt(39321600) >= this.hitPoints) {
                this.barrageCounters[3] = 1;
            }
        } else {
            this.barrageState = 0;
        }

    }

    final void clearActions() {
        this.stackTop = -1;
    }

    void startBreathAttack(int spreadIndex) {
        this.attackState = 13;
        this.attackCounters[0] = 0;
        this.attackCounters[1] = 0;
        this.attackCounters[2] = spreadIndex;
    }

    final void popAction() {
        --this.stackTop;
    }

    void startSpreadBreath(int extraShots) {
        // The spread breath only fires from y 58. Elsewhere the boss first eases there: action 2
        // is pushed on top of this entry, and the entry runs again once the move ends.
        if(this.posY != 58) {
            this.moveTo(this.posX, 58, 1);
            this.velX = 0;
            // Keeps the direction picked by the eased setup but replaces the vertical speed with a
            // fixed amount.
            if(this.velY > 0) {
                this.velY = 62259;
            } else {
                this.velY = -62259;
            }

            this.pushAction(2);
            this.action = this.peekAction();
        } else {
            this.attackState = 14;
            this.attackCounters[0] = 0;
            this.attackCounters[1] = 0;
            // More shots the more damage the boss has taken
            this.attackCounters[2] = (39321600 - this.hitPoints >> 23 & 15) + extraShots;
            this.popAction();
            this.action = 0;
        }
    }

    final int peekAction() {
        // An empty stack reads as action 0, which makes runScript reload the script.
        return this.stackTop < 0?0:this.actionStack[this.stackTop];
    }

    public final void animate() {
        ++this.bodyTimer;
        ++this.wingTimer;
        switch(this.bodyAnim) {
            case 0:
                // The body steps a frame every 2 ticks and the wings every 3, so their 12-frame
                // loops last 24 and 36 ticks and drift out of phase.
                if(this.bodyTimer >= 2) {
                    this.bodyTimer = 0;
                    ++this.bodyFrame;
                }

                if(this.bodyFrame >= 12) {
                    this.bodyFrame = 0;
                }

                if(this.wingTimer >= 3) {
                    this.wingTimer = 0;
                    ++this.wingFrame;
                }

                if(this.wingFrame >= 12) {
                    this.wingFrame = 0;
                }
                break;
            default:
                break;
        }

        if(this.hitFlash == 1) {
            ++this.flashTimer;
            // The flash frame steps every 3 ticks. After two steps, 6 ticks in all, a hit flash
            // ends.
            if(this.flashTimer >= 3) {
                this.flashTimer = 0;
                ++this.flashFrame;
            }

            if(this.flashFrame >= 2) {
                this.flashFrame = 0;
                this.hitFlash = 0;
            }
        } else if(this.hitFlash == 2) {
            ++this.flashTimer;
            if(this.flashTimer >= 3) {
                this.flashTimer = 0;
                ++this.flashFrame;
            }

            if(this.flashFrame >= 2) {
                this.flashFrame = 0;
            }

            this.updateDeath();
        }
    }

    public final void drawSprites() {
        if(this.active) {
            int bodyHandle;
            int wingHandle;
            switch(this.bodyAnim) {
                case 0:
                    // The wings are drawn before the body and the body before the head, so later
                    // layers cover earlier ones. The returned handles are kept so the flash effect
                    // can be applied to them.
                    wingHandle = GameMath.core.getSceneManager().drawSprite(Sprites.bossDragon00Frames[this.wingFrame], this.posX + 32, this.posY + 32, 1);
                    bodyHandle = GameMath.core.getSceneManager().drawSprite(Sprites.bossDragon04Frames[this.bodyFrame], this.posX + 32, this.posY + 32, 1);
                    break;
                default:
                    bodyHandle = -1;
                    wingHandle = -1;
                    break;
            }

            int headHandle;
            switch(this.headAnim) {
                case 0:
                    // The idle head reuses bodyFrame, so head and body always show the same frame.
                    headHandle = GameMath.core.getSceneManager().drawSprite(Sprites.bossDragon08Frames[this.bodyFrame], this.posX + 32, this.posY + 32, 1);
                    break;
                case 1:
                    // The open-mouth head set by the breath attacks is a single image with no
                    // frame index.
                    headHandle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_bossdragon0c, this.posX + 32, this.posY + 32, 1);
                    break;
                default:
                    headHandle = -1;
                    break;
            }

            // The effect shows only on even flash frames, so the sprite blinks on and off while
            // hitFlash is set.
            if(this.hitFlash >= 1 && (this.flashFrame & 1) == 0) {
                if(wingHandle != -1) {
                    GameMath.core.getSceneManager().setEffect(wingHandle, 1);
                }

                if(bodyHandle != -1) {
                    GameMath.core.getSceneManager().setEffect(bodyHandle, 1);
                }

                if(headHandle != -1) {
                    GameMath.core.getSceneManager().setEffect(headHandle, 1);
                }
            }
        }
    }

    void runScript() {
        if(this.action == 0) {
            this.scriptIndex = 0;
            int entry = this.peekAction();
            // The high 16 bits carry the argument. For example, the entry pushed by startSway, (n
            // << 16) + 1, becomes action 1 with a wait of n frames.
            this.action = entry & 0xffff;
            switch(this.action) {
                case 0: {
                    int script = this.scriptIndex;

                    for(int step = 0; step < SCRIPTS[script].length; ++step) {
                        this.pushAction(SCRIPTS[script][step]);
                    }
                    break;
                }
                case 1:
                    // The wait entry stays on the stack. updateWait pops it once the timer runs
                    // out.
                    this.setWait(entry >> 16 & 0xffff);
                    break;
                case 4:
                    // Movement actions 4, 5 and 6 only start the move here. updateFrame keeps the
                    // same action value and polls until state returns to 0.
                    this.moveDown();
                    break;
                case 5:
                    this.moveUp();
                    break;
                case 6:
                    this.moveToCenter();
                    break;
                case 9:
                    this.startSway();
                    break;
                case 10:
                    this.clearAttack();
                    // Instant actions pop themselves and clear action, but runScript has already
                    // run for this frame, so the next entry starts on the following frame.
                    this.popAction();
                    this.action = 0;
                    break;
                case 11:
                    this.startBarrage(entry >> 16 & 0xffff);
                    this.popAction();
                    this.action = 0;
                    break;
                case 12:
                    this.startFireAttack();
                    this.popAction();
                    this.action = 0;
                    break;
                case 13:
                    this.startBreathAttack(entry >> 16 & 0xffff);
                    this.popAction();
                    this.action = 0;
                    break;
                case 14:
                    // Not popped here. startSpreadBreath either pops the entry itself or pushes an
                    // approach move above it.
                    this.startSpreadBreath(entry >> 16 & 0xffff);
                    break;
                default:
                    break;
            }
        }

    }

    public void updateFrame() {
        if(this.active) {
            // Attacks and movement advance before hits are checked and before the script picks new
            // work, so a newly started action first takes effect on the next frame.
            this.updateAttacks();
            this.updateMovement();
            this.handleHits(PlayerShip.bullets);
            this.runScript();
            switch(this.action) {
                case 1:
                    this.updateWait();
                    break;
                case 2:
                    this.waitApproach();
                    break;
                case 3:
                    this.waitMotion();
                    break;
                case 4:
                    this.waitExitDown();
                    break;
                case 5:
                    this.waitExitUp();
                    break;
                case 6:
                    this.waitCenter();
                    break;
                default:
                    break;
            }

        }
    }

    void updateMovement() {
        // The state value set by the motion helpers selects which integrator moves the boss. The
        // waiting actions treat state 0 as the end of a move.
        switch(this.state) {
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

    void clearAttack() {
        this.attackState = 0;
    }

    void clearBarrage() {
        this.barrageState = 0;
    }

    void updateAttacks() {
        switch(this.attackState) {
            case 12:
                this.updateFireAttack();
                break;
            case 13:
                this.updateBreathAttack();
                break;
            case 14:
                this.updateSpreadBreath();
                break;
            default:
                break;
        }

        switch(this.barrageState) {
            case 11:
                this.updateBarrage();
                break;
            default:
                break;
        }

    }

    void updateWait() {
        // A wait of n counts down n frames and pops on the next one, so it takes n + 1 frames in
        // all.
        if(this.waitTimer > 0) {
            --this.waitTimer;
        } else {
            this.popAction();
            this.action = 0;
        }

    }

    void waitApproach() {
        // Pops the approach entry pushed by startSway or startSpreadBreath, so the entry below it
        // runs again and finds the boss in place.
        if(this.state == 0) {
            this.popAction();
            this.action = 0;
        }

    }

    void waitMotion() {
        if(this.state == 0) {
            this.popAction();
            this.action = 0;
        }

    }

    void moveDown() {
        // Moves at a fixed speed to y 240, keeping x. waitExitDown polls for the end of the move.
        this.moveLinear(this.posX, 240, 45875);
    }

    void waitExitDown() {
        if(this.state == 0) {
            this.popAction();
            this.action = 0;
        }

    }

    void moveUp() {
        // Moves back to the starting height of -128, keeping x.
        this.moveLinear(this.posX, -128, 45875);
    }

    void waitExitUp() {
        if(this.state == 0) {
            this.popAction();
            this.action = 0;
        }

    }

    void moveToCenter() {
        this.moveLinear(128, 168, 45875);
    }

    void waitCenter() {
        if(this.state == 0) {
            this.popAction();
            this.action = 0;
        }

    }

    void startSway() {
        // Same approach pattern as startSpreadBreath, but to y 118 and with a smaller vertical
        // speed.
        if(this.posY != 118) {
            this.moveTo(this.posX, 118, 1);
            this.velX = 0;
            if(this.velY > 0) {
                this.velY = 49152;
            } else {
                this.velY = -49152;
            }

            this.pushAction(2);
            this.action = this.peekAction();
        } else {
            // Starts the sideways sway and then flips its direction half the time, so the boss
            // does not always set off the same way.
            SpriteMotion.initMotion(this, 160, this.posY, 160, 20, 85196, 0.06F);
            if(GameMath.randomInt(2) == 0) {
                this.velX = -this.velX;
            }

            this.popAction();
            this.action = 0;
            // Replaces the sway entry with a wait of a random length. While that wait counts down,
            // the sway movement carries on.
            this.pushAction((GameMath.randomInt(100) << 16) + 1);
        }

    }

    void updateBarrage() {
        if(this.barrageState == 11) {
            if(this.barrageCounters[2] == 0) {
                ++this.barrageCounters[0];
                int fire;
                // A shot fires every 16 frames. Pattern 0 moves on after its 6th shot and pattern
                // 1 after its 5th.
                if(this.barrageCounters[0] > 15) {
                    this.barrageCounters[0] = 0;
                    fire = 1;
                } else {
                    fire = 0;
                }

                if(fire == 1) {
                    RobotEnemy.enemyShots.acquire(10, this.posX + 32 << 16, this.posY + 32 - 70 << 16, 0, 1);
                    this.effects.spawn(Sprites.bossDragonFire00Frames, 2, -20, 8, 3, 4, 1);
                    ++this.barrageCounters[1];
                    if(this.barrageCounters[3] == 0) {
                        if(this.barrageCounters[1] > 5) {
                            this.barrageCounters[1] = 0;
                            ++this.barrageCounters[2];
                        }
                    } else if(this.barrageCounters[1] > 4) {
                        this.barrageCounters[1] = 0;
                        ++this.barrageCounters[2];
                    }
                }
            } else {
                ++this.barrageCounters[0];
                // Slot 0 was reset on the last shot, so the rocks drop 150 frames after the final
                // volley.
                if(this.barrageCounters[0] >= 150) {
                    this.barrageState = 0;
                    if(this.barrageCounters[3] == 0) {
                        // Rocks fall in a diagonal line starting at the player
                        int x = GameState.player.x + GameState.player.halfWidth;
                        // Each rock is placed 30 pixels higher and 40 pixels further toward x 160
                        // than the one before. For example, with the player centred at x 200 the
                        // rocks fall at x 200, 160, 120, 80 and 40.
                        int step = x >= 160 ? -40 : 40;
                        int count = 0;
                        int y = -48;

                        while(count < 5) {
                            EnemySprite rock = RobotEnemy.enemyShots.acquire(3, x << 16, y << 16, 0, 1);
                            if(rock != null) {
                                // Set on every rock the pool hands out. When the pool is full,
                                // acquire can return null and that rock is skipped.
                                rock.hitCount = 1;
                            }

                            ++count;
                            y -= 30;
                            x += step;
                        }
                    } else {
                        int count = 0;
                        // The count limit ends the loop first, so the rocks fall at x 88, 148, 208
                        // and 268, all at y -30 in fixed point.
                        for(int x = 88; x < 320 && 4 > count; x += 60, ++count) {
                            EnemySprite rock = RobotEnemy.enemyShots.acquire(4, x << 16, -1966080, 0, 1);
                            if(rock != null) {
                                rock.hitCount = 1;
                            }
                        }
                    }
                }
            }
        }

    }
}
