/*
 * Runs a two-armed boss as a per-frame state machine driven by a small stack of scripted actions.
 * Each updateAction call advances the background attack chosen by attackMode, both arms' drop,
 * wait and raise cycles, motion and animation, then tests player bullets. Only when currentAction
 * is 0 does it take the next action from actionStack, and it refills an empty stack from PATTERNS.
 * An action either finishes at once by popping itself or stays in currentAction until its wait
 * method pops it. The core takes damage only after both arms are destroyed, and the core's death
 * runs an explosion sequence that clears active; draw renders the body, arms and chains from the
 * same fields.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.HitBox;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.SoundPlayer;

public class BossController extends Sprite {

    // Action scripts: the low 16 bits hold the action id, the high 16 bits an optional parameter.
    static final int[][] PATTERNS = {
        {0x640008, 0x000002, 0x000005, 0x0f0008, 0x00000e, 0x3c0008, 0x00000d, 0x12c0008, 0x000006, 0x000009},
        {0x1e0008, 0x00000d, 0x780008, 0x000009, 0x3c0008, 0x000006, 0x00000a}
    };

    /**
     * Offsets from posX/posY. Boxes 0 and 1 are the left arm's upper part and hand, 2 and 3 are
     * the right arm's, and 6 and 7 are the core. Boxes 4 and 5 are tested while their arm lives,
     * but their results are discarded, so they never deal damage. The hand boxes 1 and 3 are
     * shifted down by the arm's current extension.
     */
    static final HitBox[] HITBOXES = new HitBox[]{
        new HitBox(-82, 2, 36, 32),
        new HitBox(-82, 35, 36, 38),
        new HitBox(50, 2, 36, 32),
        new HitBox(50, 35, 36, 38),
        new HitBox(-46, 8, 23, 21),
        new HitBox(20, 8, 30, 21),
        new HitBox(-53, -22, 105, 31),
        new HitBox(-23, -62, 43, 106)
    };

    /**
     * Patrol targets in visit order; updatePatrol fires a fan shot after reaching entries 0 and 2
     * and an aimed burst after reaching entries 1 and 3.
     */
    static final int[][] WAYPOINTS = {{80, 100}, {240, 200}, {240, 100}, {80, 200}};

    int leftArmAccel;
    int leftArmWait;
    /**
     * 0 normal, 1 short hit flash, 2 destroyed and exploding; leftArmState and coreState use the
     * same codes.
     */
    int rightArmState;
    int rightFlashTick;
    int rightFlashFrame;
    int rightExplodeTick;
    int rightExplodeCount;
    /**
     * 0 retracted, 1 dropping, 2 resting on the floor, 3 rising; leftArmMode uses the same codes.
     */
    int rightArmMode;
    /**
     * Hand offset below its resting place in whole pixels, taken from rightArmExtendFixed >> 16.
     */
    int rightArmExtend;
    int rightArmExtendFixed;
    int rightArmSpeed;
    int rightArmAccel;
    int rightArmWait;
    int animTick;
    int animFrame;
    int leftArmHp;
    int rightArmHp;
    int coreHp;
    /**
     * Low 16 bits of the action being run; 0 lets decideAction pick the next one.
     */
    int currentAction;
    /**
     * Index of the top entry of actionStack; -1 when it is empty.
     */
    int stackTop;
    int patternIndex;
    /**
     * Used by waitTimer as a countdown and by updatePatrol as a count of frames spent at a
     * waypoint; only one of those actions runs at a time.
     */
    int timer;
    /**
     * 0 none, 2 aimed burst, 9 spread shot, 11 fan shot.
     */
    int attackMode;
    int coreState;
    int coreFlashTick;
    int coreFlashFrame;
    int leftArmState;
    int leftFlashTick;
    int leftFlashFrame;
    int leftExplodeTick;
    int leftExplodeCount;
    int leftArmMode;
    int leftArmExtend;
    int leftArmExtendFixed;
    int leftArmSpeed;
    int waypointIndex;
    /**
     * Explosions for a destroyed arm, stored at positions relative to the boss.
     */
    EffectPool leftExplosions;
    EffectPool rightExplosions;
    final int[] actionStack = new int[10];
    /**
     * Scratch values for whichever attack, descent or death sequence is running; each start method
     * sets the entries it uses.
     */
    int[] attackInts;
    int[] spareInts;
    float[] attackFloats;
    public boolean active;

    /**
     * start() sets active, so the flag is cleared again afterward; the boss stays idle until start
     * is called again.
     */
    public BossController() {
        this.leftExplosions = new EffectPool(6);
        this.rightExplosions = new EffectPool(6);
        this.attackInts = new int[10];
        this.spareInts = new int[10];
        this.attackFloats = new float[5];

        // start() loops over attackInts, spareInts and attackFloats by their length, so these
        // arrays must exist before this call.
        start();
        this.active = false;
    }

    /**
     * The arm state machines advance every frame regardless of the attack, so a slam can run while
     * a shot pattern fires.
     */
    void updateAttack() {
        switch (this.attackMode) {
            case 2:
                updateAimedBurst();
                break;
            case 9:
                updateSpreadShot();
                break;
            case 11:
                updateFanShot();
                break;
            default:
                break;
        }
        updateLeftArm();
        updateRightArm();
    }

    void startAimedBurst() {
        this.attackMode = 2;
        // [0] counts finished volleys, [1] shots in the current volley, [2] frames since the last
        // shot, and [3] the pause countdown; a zero [3] means the burst is firing.
        this.attackInts[0] = 0;
        this.attackInts[1] = 0;
        this.attackInts[2] = 0;
        this.attackInts[3] = 0;
        // 819 is about 65536 / 80, so in 16.16 units the stored velocity is the offset from the
        // muzzle (posX, posY - 51) to the player's centre divided by about 80. An offset of 160 px
        // gives 131040, about 2 px.
        this.attackInts[4] = (GameState.player.x + GameState.player.halfWidth - (this.posX + 0)) * 819;
        this.attackInts[5] = (GameState.player.y + GameState.player.halfHeight - (this.posY - 51)) * 819;
    }

    /**
     * Fires three volleys of three shots, one shot every fifth frame, with a 20-frame pause after
     * each volley. The aim is recomputed when a pause ends, so only the first volley uses the aim
     * from startAimedBurst. After the third volley the closing pause runs out and attackMode
     * returns to 0, which updatePatrol waits for.
     */
    void updateAimedBurst() {
        if (this.attackMode == 2) {
            // All three volleys are done; only the closing pause remains.
            if (this.attackInts[0] >= 3) {
                this.attackInts[3]--;
                if (this.attackInts[3] == 0) {
                    this.attackMode = 0;
                }
            } else {
                boolean fired = false;
                if (this.attackInts[3] == 0) {
                    this.attackInts[2]++;
                } else {
                    this.attackInts[3]--;
                    if (this.attackInts[3] == 0) {
                        this.attackInts[4] = (GameState.player.x + GameState.player.halfWidth - (this.posX + 0)) * 819;
                        this.attackInts[5] = (GameState.player.y + GameState.player.halfHeight - (this.posY - 51)) * 819;
                    }
                }
                // A shot is due every fifth counted frame. When it is the third shot of the
                // volley, the pause starts in the same frame, but the shot is still fired below.
                if (this.attackInts[2] >= 5) {
                    this.attackInts[2] = 0;
                    this.attackInts[1]++;
                    fired = true;
                }
                if (this.attackInts[1] >= 3) {
                    this.attackInts[1] = 0;
                    this.attackInts[0]++;
                    this.attackInts[3] = 20;
                }
                if (fired) {
                    // Shots start at the muzzle in 16.16 fixed point; when acquire returns null,
                    // neither a shot nor a sound happens.
                    EnemySprite shot = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 0);
                    if (shot != null) {
                        shot.velX = this.attackInts[4];
                        shot.velY = this.attackInts[5];
                        // The static cooldown gates the firing sound; a shot fired while it is
                        // nonzero is silent.
                        if (SoundPlayer.effectCooldown == 0) {
                            SoundPlayer.playEffect(R.raw.a_gfire);
                            SoundPlayer.effectCooldown = 2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the attack and stops motion (state 0) before dropping the arm, so the hand falls
     * below a boss that no longer moves. The debris loop runs even when the arm is gone.
     */
    void startLeftSlam() {
        if (this.leftArmHp > 0) {
            this.attackMode = 0;
            this.state = 0;
            startLeftArmDrop();
        }
        // Spawns falling shots at y = -30 px (-1966080 is -30 << 16), every 50 px from x = 30 up
        // to the arm's column at posX - 69; with posX 160, they appear at x 30 and 80.
        for (int spawnX = 30; spawnX < this.posX - 69; spawnX += 50) {
            RobotEnemy.enemyShots.acquire(3, spawnX << 16, -1966080, 0, 1);
            if (0 != 0) {
                ((EnemySprite) null).mode = 1;
            }
        }
    }

    /**
     * Mode 0 needs no update; each of the other modes moves on to the next one when its phase
     * ends.
     */
    void updateLeftArm() {
        switch (this.leftArmMode) {
            case 1:
                updateLeftArmDrop();
                break;
            case 2:
                updateLeftArmWait();
                break;
            case 3:
                updateLeftArmRaise();
                break;
            default:
                break;
        }
    }

    void startRightSlam() {
        if (this.rightArmHp > 0) {
            this.attackMode = 0;
            this.state = 0;
            startRightArmDrop();
        }
        // Mirror of the left debris row; with posX 160, the columns are 229 and 279, stopping
        // before x 320.
        for (int spawnX = this.posX + 69; spawnX < 320; spawnX += 50) {
            RobotEnemy.enemyShots.acquire(3, spawnX << 16, -1966080, 0, 1);
            if (0 != 0) {
                ((EnemySprite) null).mode = 1;
            }
        }
    }

    void updateRightArm() {
        switch (this.rightArmMode) {
            case 1:
                updateRightArmDrop();
                break;
            case 2:
                updateRightArmWait();
                break;
            case 3:
                updateRightArmRaise();
                break;
            default:
                break;
        }
    }

    /**
     * Each arm drops only if it still has hp, while both debris rows always spawn.
     */
    void startBothSlams() {
        startRightSlam();
        startLeftSlam();
    }

    void startSpreadShot() {
        this.attackMode = 9;
        // Starting the counter above 58 makes the first volley fire on the first update; after
        // that, one volley fires every 59 frames.
        this.attackInts[0] = 100;
    }

    /**
     * Action 9 pops itself at once, so this keeps firing until another attack replaces attackMode
     * or action 13 clears it.
     */
    void updateSpreadShot() {
        if (this.attackMode == 9) {
            this.attackInts[0]++;
            boolean fired = false;
            if (this.attackInts[0] > 58) {
                this.attackInts[0] = 0;
                fired = true;
            }
            if (fired) {
                EnemySprite center = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 1);
                if (center != null) {
                    center.velX = 0;
                    if (SoundPlayer.effectCooldown == 0) {
                        SoundPlayer.playEffect(R.raw.a_gfire);
                        SoundPlayer.effectCooldown = 2;
                    }
                }
                EnemySprite left = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 1);
                if (left != null) {
                    // tan(0.3490658529996091) is about 0.364, so the side shots lean outward by
                    // that fraction of the vertical speed that acquire gave them.
                    left.velX = -(int) (left.velY * Math.tan(0.3490658529996091));
                }
                EnemySprite right = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 1);
                if (right != null) {
                    right.velX = (int) (right.velY * Math.tan(0.3490658529996091));
                }
            }
        }
    }

    /**
     * Sweeps an angle from -1.0 rad in steps of 0.22. Ten pairs fire, at -1.0, -0.78 and so on up
     * to 0.98, and the step to 1.2 ends the attack.
     */
    void startFanShot() {
        this.attackMode = 11;
        this.attackInts[0] = 0;
        this.attackInts[0] = 0;
        this.attackFloats[0] = -1.0f;
        this.attackFloats[1] = 0.22f;
    }

    /**
     * It runs only from updateAttack while attackMode is 11, so it has no mode check of its own. A
     * pair fires on every 13th frame.
     */
    void updateFanShot() {
        this.attackInts[0]++;
        if (this.attackInts[0] > 12) {
            this.attackInts[0] = 0;
            EnemySprite left = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 0);
            // The pair mirrors one tangent. At -1.0 rad the left shot gets 78643 * -1.557, about
            // -122480, and the right shot gets +122480; 78643 is about 1.2 * 65536.
            float slope = (float) Math.tan(this.attackFloats[0]);
            if (left != null) {
                left.velX = (int) (78643.0f * slope);
                if (SoundPlayer.effectCooldown == 0) {
                    SoundPlayer.playEffect(R.raw.a_gfire);
                    SoundPlayer.effectCooldown = 2;
                }
            }
            EnemySprite right = RobotEnemy.enemyShots.acquire(1, (this.posX + 0) << 16, (this.posY - 51) << 16, 0, 0);
            if (right != null) {
                right.velX = -(int) (78643.0f * slope);
            }
            this.attackFloats[0] += this.attackFloats[1];
            if (this.attackFloats[0] >= 1.0f) {
                this.attackMode = 0;
            }
        }
    }

    /**
     * Stores the start y in attackInts[0] and the distance to y 240 in [1], then uses phases[0] as
     * an angle that grows by 0.022 per frame.
     */
    void startDescent() {
        this.attackInts[0] = this.posY;
        this.attackInts[1] = 240 - this.posY;
        this.phases[0] = 0.0f;
        this.phases[1] = 0.022f;
    }

    /**
     * posY follows start + distance * sin(phase), so the descent is fast at first and slows toward
     * y 240. From the start at -192, the distance is 432, and the phase passes 1.57 after 72
     * frames.
     */
    void updateDescent() {
        if (this.currentAction == 1) {
            this.phases[0] += this.phases[1];
            if (this.phases[0] >= 1.57) {
                // Replaces action 1 with action 5, so a slam follows the entrance. posY is snapped
                // to 240 because the last sine step stops just short of the full distance.
                popAction();
                this.posY = 240;
                this.fixedY = this.posY << 16;
                pushAction(5);
                this.currentAction = 0;
            } else {
                this.posY = this.attackInts[0] + (int) (this.attackInts[1] * Math.sin(this.phases[0]));
                this.fixedY = this.posY << 16;
            }
        }
    }

    /**
     * Starts the burst in the background and pops at once, so the next script step, often a timer,
     * runs while the burst fires.
     */
    void actionAimedBurst() {
        startAimedBurst();
        popAction();
        this.currentAction = 0;
    }

    /**
     * Works in two passes. If posY is not 170, it starts an eased move there and forces a
     * vertical-only speed of 0.75 px (49152), keeping the sign the move chose. It then pushes
     * action 7 so that waitMotion holds the script until state returns to 0. Action 6 stays
     * underneath, so this method runs again and, at y 170, starts the oscillating motion around
     * (160, 170) with a random horizontal direction.
     */
    void actionCenter() {
        if (this.posY != 170) {
            moveTo(this.posX, 170, 1);
            this.velX = 0;
            if (this.velY > 0) {
                this.velY = 49152;
            } else {
                this.velY = -49152;
            }
            pushAction(7);
            this.currentAction = peekAction();
        } else {
            SpriteMotion.initMotion(this, 160, 170, 100, 40, 49152, 0.03f);
            if (GameMath.randomInt(2) == 0) {
                this.velX = -this.velX;
            }
            popAction();
            this.currentAction = 0;
        }
    }

    /**
     * currentAction stays 3, so updateAction calls waitLeftSlam until the arm is retracted again.
     */
    void actionLeftSlam() {
        this.state = 0;
        startLeftSlam();
    }

    /**
     * Pops only after the full drop, floor wait and raise have returned the arm to mode 0.
     */
    void waitLeftSlam() {
        if (this.leftArmMode == 0) {
            popAction();
            this.currentAction = 0;
        }
    }

    void actionRightSlam() {
        this.state = 0;
        startRightSlam();
    }

    void waitRightSlam() {
        if (this.rightArmMode == 0) {
            popAction();
            this.currentAction = 0;
        }
    }

    /**
     * A double slam needs the boss at y 240, so it first moves there at 1.5 px (98304) using the
     * same push-7-and-return pattern as actionCenter. With one arm left, only that arm slams; with
     * none, nothing starts. In each slam case currentAction stays 5, so waitBothSlams ends the
     * action.
     */
    void actionSlam() {
        if (this.leftArmHp > 0 && this.rightArmHp > 0) {
            if (this.posY != 240) {
                moveTo(this.posX, 240, 1);
                this.velX = 0;
                if (this.velY > 0) {
                    this.velY = 98304;
                } else {
                    this.velY = -98304;
                }
                pushAction(7);
                this.currentAction = peekAction();
            } else {
                this.state = 0;
                startBothSlams();
            }
        } else if (this.leftArmHp > 0) {
            actionLeftSlam();
        } else if (this.rightArmHp > 0) {
            actionRightSlam();
        }
    }

    /**
     * updateLeftArm and updateRightArm ignore hp, so an arm that dies mid-slam still returns to
     * mode 0 and this wait still ends.
     */
    void waitBothSlams() {
        if (this.leftArmMode == 0 && this.rightArmMode == 0) {
            popAction();
            this.currentAction = 0;
        }
    }

    /**
     * Ends the action once the motion code sets state back to 0; waitMotionEnd applies the same
     * rule for action 12.
     */
    void waitMotion() {
        if (this.state == 0) {
            popAction();
            this.currentAction = 0;
        }
    }

    void waitMotionEnd() {
        if (this.state == 0) {
            popAction();
            this.currentAction = 0;
        }
    }

    /**
     * decideAction loads timer from the action's high 16 bits. A value of n holds the script for n
     * decrementing frames plus the frame that pops it.
     */
    void waitTimer() {
        if (this.timer > 0) {
            this.timer--;
        } else {
            popAction();
            this.currentAction = 0;
        }
    }

    /**
     * timer 0 tells updatePatrol that no attack has started yet at the current waypoint.
     */
    void startPatrol() {
        this.waypointIndex = 0;
        this.timer = 0;
        MotionControl.stop(this);
        MotionControl.setArcMotion(this, WAYPOINTS[this.waypointIndex][0], WAYPOINTS[this.waypointIndex][1], 0.03f);
    }

    /**
     * RobotEnemy.enemyShots is cleared too, so stray shots from a previous attempt vanish. With the
     * stack emptied, currentAction reads 0. Pushing action 1 makes the descent run first.
     */
    public void start() {
        this.active = true;
        this.attackMode = 0;
        super.reset();
        for (int index = 0; index < this.attackInts.length; index++) {
            this.attackInts[index] = 0;
        }
        for (int index = 0; index < this.spareInts.length; index++) {
            this.spareInts[index] = 0;
        }
        for (int index = 0; index < this.attackFloats.length; index++) {
            this.attackFloats[index] = 0.0f;
        }
        for (int index = 0; index < this.params.length; index++) {
            this.params[index] = 0;
        }
        for (int index = 0; index < this.phases.length; index++) {
            this.phases[index] = 0.0f;
        }
        RobotEnemy.enemyShots.reset();
        // Places the boss 192 px above y 0; the descent brings it down to 240.
        setPosition(160, -192);
        // Arm hp 6553600 is 100 << 16 and core hp 16384000 is 250 << 16; collideBox results are
        // subtracted from them directly.
        this.rightArmHp = 6553600;
        this.leftArmHp = 6553600;
        this.coreHp = 16384000;
        this.patternIndex = 0;
        clearActions();
        this.currentAction = peekAction();
        pushAction(1);
        this.coreState = 0;
        this.coreFlashTick = 0;
        this.coreFlashFrame = 0;
        this.leftExplosions.reset();
        this.leftArmState = 0;
        this.leftFlashTick = 0;
        this.leftFlashFrame = 0;
        this.leftArmMode = 0;
        this.leftArmExtend = 0;
        this.leftArmExtendFixed = 0;
        this.leftArmSpeed = 0;
        this.leftArmAccel = 0;
        this.leftArmWait = 0;
        this.rightExplosions.reset();
        this.rightArmState = 0;
        this.rightFlashTick = 0;
        this.rightFlashFrame = 0;
        this.rightArmMode = 0;
        this.rightArmExtend = 0;
        this.rightArmExtendFixed = 0;
        this.rightArmSpeed = 0;
        this.rightArmAccel = 0;
        this.rightArmWait = 0;
        this.animTick = 0;
        this.animFrame = 0;
    }

    /**
     * Silently drops the push once ten entries are stored (stackTop 9), so actionStack is never
     * written past its end.
     */
    final void pushAction(int action) {
        if (this.stackTop < 9) {
            this.stackTop++;
            this.actionStack[this.stackTop] = action;
        }
    }

    /**
     * Copies the integer position into the 16.16 fields first, so the eased move starts from
     * posX/posY.
     */
    void moveTo(int targetX, int targetY, int speed) {
        this.fixedX = this.posX << 16;
        this.fixedY = this.posY << 16;
        MotionControl.stop(this);
        MotionControl.setEasedMotion(this, targetX, targetY, speed, 0);
    }

    /**
     * Tests the arm only while it has hp and is not exploding. Damage is the sum of hits on the
     * upper box and on the hand box shifted down by leftArmExtend. The hand box is also tested
     * against the player, so a slammed hand can hit them.
     */
    final void collideLeftArm(SpritePool bullets) {
        if (this.leftArmHp > 0 && this.leftArmState != 2) {
            bullets.collideBox(HITBOXES[4], this.posX, this.posY);
            int damage = bullets.collideBox(HITBOXES[0], this.posX, this.posY) + bullets.collideBox(HITBOXES[1], this.posX, this.posY + this.leftArmExtend);
            GameState.player.hitTest(this.posX + HITBOXES[1].x, this.posY + this.leftArmExtend + HITBOXES[1].y, HITBOXES[1].width, HITBOXES[1].height, true);
            if (damage > 0) {
                this.leftArmState = 1;
            }
            // A kill calls destroyLeftArm, which sets hp to 1 so the arm is still drawn while it
            // explodes; the score burst is centred on box 0.
            this.leftArmHp -= damage;
            if (this.leftArmHp <= 0) {
                destroyLeftArm();
                GameState.player.addScore(7, this.posX + HITBOXES[0].x + (HITBOXES[0].width >> 1), this.posY + HITBOXES[0].y + (HITBOXES[0].height >> 1));
            }
        }
    }

    /**
     * Waits for each arc move to finish (state 0). On arrival timer is 0, so it starts that
     * waypoint's attack, advances waypointIndex and starts counting. After more than 200 frames,
     * and once attackMode is back to 0, it arcs to the next waypoint at 0.05, or pops the action
     * after the fourth waypoint.
     */
    void updatePatrol() {
        if (this.state == 0) {
            if (this.timer == 0) {
                if (this.waypointIndex != 1 && this.waypointIndex != 3) {
                    startFanShot();
                } else {
                    startAimedBurst();
                }
                this.waypointIndex++;
                this.timer++;
            } else {
                this.timer++;
                if (this.timer > 200 && this.attackMode == 0) {
                    this.timer = 0;
                    if (this.waypointIndex >= 4) {
                        popAction();
                        this.currentAction = 0;
                    } else {
                        MotionControl.stop(this);
                        MotionControl.setArcMotion(this, WAYPOINTS[this.waypointIndex][0], WAYPOINTS[this.waypointIndex][1], 0.05f);
                    }
                }
            }
        }
    }

    /**
     * Overrides the script. It pops the top entry and holds currentAction at 8 with a 1000-frame
     * timer, so decideAction does nothing; updateDeath clears active long before that timer runs
     * out. attackInts[0] and [1] become the explosion counters, which is why the attack is stopped
     * first.
     */
    void startDeath() {
        stopAttack();
        this.state = 0;
        popAction();
        this.currentAction = 0;
        this.currentAction = 8;
        setTimer(1000);
        this.attackInts[0] = 0;
        this.attackInts[1] = 0;
    }

    /**
     * Runs from updateAnimation while coreState is 2. Every seventh frame it places one explosion
     * at a random point in box 7 and one in box 6. Nine pairs play, and the tenth step clears
     * active, about 70 frames after the kill.
     */
    void updateDeath() {
        this.attackInts[0]++;
        if (this.attackInts[0] > 6) {
            this.attackInts[0] = 0;
            this.attackInts[1]++;
            if (this.attackInts[1] < 10) {
                int headX = this.posX + HITBOXES[7].x + GameMath.randomInt(HITBOXES[7].width);
                int headY = this.posY + HITBOXES[7].y + GameMath.randomInt(HITBOXES[7].height);
                RobotEnemy.particles.spawn(Sprites.boomFrames, headX, headY, 3, 0, 8, 1);
                int bodyX = this.posX + HITBOXES[6].x + GameMath.randomInt(HITBOXES[6].width);
                int bodyY = this.posY + HITBOXES[6].y + GameMath.randomInt(HITBOXES[6].height);
                RobotEnemy.particles.spawn(Sprites.boomFrames, bodyX, bodyY, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                this.active = false;
            }
        }
    }

    /**
     * hp 1 keeps the arm alive for draw and for the script row choice, while state 2 blocks
     * further hits. Explosions go in a column every 48 px down the arm's centre line: x = posX -
     * 64, at y offsets 2 and 50.
     */
    void destroyLeftArm() {
        this.leftExplodeTick = 0;
        this.leftExplodeCount = 0;
        this.leftArmHp = 1;
        this.leftArmState = 2;
        int centerX = this.posX + HITBOXES[0].x + (HITBOXES[0].width >> 1);
        int effectY = this.posY + HITBOXES[0].y;
        int bottom = this.posY + HITBOXES[1].y + HITBOXES[1].height;
        for (; effectY < bottom; effectY += 48) {
            RobotEnemy.particles.spawn(Sprites.boomFrames, centerX, effectY, 3, 0, 8, 1);
        }
    }

    /**
     * Runs from updateAnimation while leftArmState is 2. Explosions are stored at box-relative
     * positions because drawLeftArm draws this pool at the boss position. Steps 1 to 5 each add
     * two explosions and a sound, one step every seventh frame; step 6 sets hp to 0, which ends
     * the arm and, once the other arm is also gone, exposes the core.
     */
    void updateLeftArmExplosion() {
        this.leftExplosions.advance();
        this.leftExplodeTick++;
        if (this.leftExplodeTick > 6) {
            this.leftExplodeTick = 0;
            this.leftExplodeCount++;
            if (this.leftExplodeCount < 6) {
                int upperX = HITBOXES[0].x + GameMath.randomInt(HITBOXES[0].width);
                int upperY = HITBOXES[0].y + GameMath.randomInt(HITBOXES[0].height);
                this.leftExplosions.spawn(Sprites.boomFrames, upperX, upperY, 3, 0, 8, 1);
                int lowerX = HITBOXES[1].x + GameMath.randomInt(HITBOXES[1].width);
                int lowerY = HITBOXES[1].y + GameMath.randomInt(HITBOXES[1].height);
                this.leftExplosions.spawn(Sprites.boomFrames, lowerX, lowerY, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                this.leftArmState = 0;
                this.leftArmHp = 0;
            }
        }
    }

    /**
     * Mirror of destroyLeftArm for boxes 2 and 3, with the column at x = posX + 68.
     */
    void destroyRightArm() {
        this.rightExplodeTick = 0;
        this.rightExplodeCount = 0;
        this.rightArmHp = 1;
        this.rightArmState = 2;
        int centerX = this.posX + HITBOXES[2].x + (HITBOXES[2].width >> 1);
        int effectY = this.posY + HITBOXES[2].y;
        int bottom = this.posY + HITBOXES[3].y + HITBOXES[3].height;
        for (; effectY < bottom; effectY += 48) {
            RobotEnemy.particles.spawn(Sprites.boomFrames, centerX, effectY, 3, 0, 8, 1);
        }
    }

    /**
     * Mirror of updateLeftArmExplosion using boxes 2 and 3 and rightExplosions.
     */
    void updateRightArmExplosion() {
        this.rightExplosions.advance();
        this.rightExplodeTick++;
        if (this.rightExplodeTick > 6) {
            this.rightExplodeTick = 0;
            this.rightExplodeCount++;
            if (this.rightExplodeCount < 6) {
                int upperX = HITBOXES[2].x + GameMath.randomInt(HITBOXES[2].width);
                int upperY = HITBOXES[2].y + GameMath.randomInt(HITBOXES[2].height);
                this.rightExplosions.spawn(Sprites.boomFrames, upperX, upperY, 3, 0, 8, 1);
                int lowerX = HITBOXES[3].x + GameMath.randomInt(HITBOXES[3].width);
                int lowerY = HITBOXES[3].y + GameMath.randomInt(HITBOXES[3].height);
                this.rightExplosions.spawn(Sprites.boomFrames, lowerX, lowerY, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                this.rightArmState = 0;
                this.rightArmHp = 0;
            }
        }
    }

    /**
     * With stackTop -1, peekAction returns 0, which decideAction treats as the signal to refill
     * from PATTERNS.
     */
    final void clearActions() {
        this.stackTop = -1;
    }

    void setTimer(int timer) {
        this.timer = timer;
    }

    /**
     * Mirror of collideLeftArm using boxes 5, 2 and 3 and rightArmExtend.
     */
    final void collideRightArm(SpritePool bullets) {
        if (this.rightArmHp > 0 && this.rightArmState != 2) {
            bullets.collideBox(HITBOXES[5], this.posX, this.posY);
            int damage = bullets.collideBox(HITBOXES[2], this.posX, this.posY) + bullets.collideBox(HITBOXES[3], this.posX, this.posY + this.rightArmExtend);
            GameState.player.hitTest(this.posX + HITBOXES[3].x, this.posY + this.rightArmExtend + HITBOXES[3].y, HITBOXES[3].width, HITBOXES[3].height, true);
            if (damage > 0) {
                this.rightArmState = 1;
            }
            this.rightArmHp -= damage;
            if (this.rightArmHp <= 0) {
                destroyRightArm();
                GameState.player.addScore(7, this.posX + HITBOXES[2].x + (HITBOXES[2].width >> 1), this.posY + HITBOXES[2].y + (HITBOXES[2].height >> 1));
            }
        }
    }

    final void popAction() {
        this.stackTop--;
    }

    /**
     * Boxes 6 and 7 are tested whenever coreHp is positive, even while the arms still shield the
     * core. At zero hp the core flashes continuously (state 2) and spawns explosions down box 7 at
     * y offsets -62, -14 and 34, with delay arguments 0, -1 and -2. It then scores and starts the
     * death sequence.
     */
    final void collideCore(SpritePool bullets) {
        if (this.coreHp > 0) {
            int damage = bullets.collideBox(HITBOXES[6], this.posX, this.posY) + bullets.collideBox(HITBOXES[7], this.posX, this.posY);
            // The core only takes damage once both arms are gone.
            if (this.leftArmHp == 0 && this.rightArmHp == 0) {
                if (damage > 0) {
                    this.coreState = 1;
                }
                this.coreHp -= damage;
                if (this.coreHp <= 0) {
                    this.coreState = 2;
                    int centerX = this.posX + HITBOXES[7].x + (HITBOXES[7].width >> 1);
                    int effectY = this.posY + HITBOXES[7].y;
                    int bottom = this.posY + HITBOXES[7].y + HITBOXES[7].height;
                    int delay = 0;
                    for (; effectY < bottom; effectY += 48) {
                        RobotEnemy.particles.spawn(Sprites.boomFrames, centerX, effectY, 3, delay, 8, 1);
                        delay--;
                    }
                    GameState.player.addScore(9, this.posX, this.posY);
                    startDeath();
                }
            }
        }
    }

    final int peekAction() {
        return this.stackTop < 0 ? 0 : this.actionStack[this.stackTop];
    }

    /**
     * Clamps negative hp to 0 first, so the == 0 arm test in collideCore and the <= 0 test in
     * decideAction see one dead value.
     */
    public final void collide(SpritePool bullets) {
        if (this.leftArmHp < 0) {
            this.leftArmHp = 0;
        }
        if (this.rightArmHp < 0) {
            this.rightArmHp = 0;
        }
        if (this.coreHp < 0) {
            this.coreHp = 0;
        }
        if (this.active) {
            collideLeftArm(bullets);
            collideRightArm(bullets);
            collideCore(bullets);
        }
    }

    /**
     * Acts only when no action is running. The row is chosen on every call, row 1 once both arms
     * have hp <= 0, but it is used only when case 0 refills an empty stack. After a refill
     * currentAction stays 0, so the first new action is decided on the next frame.
     */
    void decideAction() {
        if (this.currentAction == 0) {
            if (this.leftArmHp <= 0 && this.rightArmHp <= 0) {
                this.patternIndex = 1;
            } else {
                this.patternIndex = 0;
            }
            int action = peekAction();
            // Only the low 16 bits select the action; case 8 reads its parameter from the full
            // word.
            this.currentAction = action & 0xffff;
            // Cases that leave currentAction nonzero (1, 3, 4, 5, 8 and 10) are ended by the
            // matching wait or update method in updateAction.
            switch (this.currentAction) {
                case 0: {
                    int pattern = this.patternIndex;
                    for (int step = 0; step < PATTERNS[pattern].length; step++) {
                        pushAction(PATTERNS[pattern][step]);
                    }
                    break;
                }
                case 1:
                    startDescent();
                    break;
                case 2:
                    actionAimedBurst();
                    break;
                case 3:
                    actionLeftSlam();
                    break;
                case 4:
                    actionRightSlam();
                    break;
                case 5:
                    actionSlam();
                    break;
                case 6:
                    actionCenter();
                    break;
                case 8:
                    // For example, 0x3c0008 sets a 60-frame wait, and updateAction starts counting
                    // it down in the same frame.
                    setTimer(action >> 16 & 0xffff);
                    break;
                case 9:
                    // Actions 9, 13 and 14 finish in the same frame by popping, so the next step
                    // is decided on the next frame.
                    startSpreadShot();
                    popAction();
                    this.currentAction = 0;
                    break;
                case 10:
                    startPatrol();
                    break;
                case 13:
                    stopAttack();
                    popAction();
                    this.currentAction = 0;
                    break;
                case 14:
                    this.state = 0;
                    popAction();
                    this.currentAction = 0;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Attacks, arms and motion advance before collision, so bullets hit the hand where it is this
     * frame. decideAction runs after collide, so a core kill's forced action 8 is not replaced,
     * and the row choice sees this frame's hp.
     */
    public void updateAction() {
        if (this.active) {
            updateAttack();
            updateMotion();
            updateAnimation();
            collide(PlayerShip.bullets);
            decideAction();
            // Actions with no case here (2, 6, 9, 13 and 14) either finish inside decideAction or
            // push action 7.
            switch (this.currentAction) {
                case 1:
                    updateDescent();
                    break;
                case 3:
                    waitLeftSlam();
                    break;
                case 4:
                    waitRightSlam();
                    break;
                case 5:
                    waitBothSlams();
                    break;
                case 7:
                    waitMotion();
                    break;
                case 8:
                    waitTimer();
                    break;
                case 10:
                    updatePatrol();
                    break;
                case 12:
                    waitMotionEnd();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * animFrame cycles through 0 to 5, one step every 3 frames, an 18-frame loop. Hit state 1
     * lasts 6 frames, two flash frames of 3 each, and then returns to 0; a new hit during the
     * flash does not restart it. State 2 keeps toggling the flash frame and drives the explosion
     * or death sequence.
     */
    final void updateAnimation() {
        this.animTick++;
        if (this.animTick >= 3) {
            this.animTick = 0;
            this.animFrame++;
        }
        if (this.animFrame >= 6) {
            this.animFrame = 0;
        }
        if (this.leftArmState == 1) {
            this.leftFlashTick++;
            if (this.leftFlashTick >= 3) {
                this.leftFlashTick = 0;
                this.leftFlashFrame++;
            }
            if (this.leftFlashFrame >= 2) {
                this.leftFlashFrame = 0;
                this.leftArmState = 0;
            }
        } else if (this.leftArmState == 2) {
            this.leftFlashTick++;
            if (this.leftFlashTick >= 3) {
                this.leftFlashTick = 0;
                this.leftFlashFrame++;
            }
            if (this.leftFlashFrame >= 2) {
                this.leftFlashFrame = 0;
            }
            updateLeftArmExplosion();
        }
        if (this.rightArmState == 1) {
            this.rightFlashTick++;
            if (this.rightFlashTick >= 3) {
                this.rightFlashTick = 0;
                this.rightFlashFrame++;
            }
            if (this.rightFlashFrame >= 2) {
                this.rightFlashFrame = 0;
                this.rightArmState = 0;
            }
        } else if (this.rightArmState == 2) {
            this.rightFlashTick++;
            if (this.rightFlashTick >= 3) {
                this.rightFlashTick = 0;
                this.rightFlashFrame++;
            }
            if (this.rightFlashFrame >= 2) {
                this.rightFlashFrame = 0;
            }
            updateRightArmExplosion();
        }
        if (this.coreState == 1) {
            this.coreFlashTick++;
            if (this.coreFlashTick >= 3) {
                this.coreFlashTick = 0;
                this.coreFlashFrame++;
            }
            if (this.coreFlashFrame >= 2) {
                this.coreFlashFrame = 0;
                this.coreState = 0;
            }
        } else if (this.coreState == 2) {
            this.coreFlashTick++;
            if (this.coreFlashTick >= 3) {
                this.coreFlashTick = 0;
                this.coreFlashFrame++;
            }
            if (this.coreFlashFrame >= 2) {
                this.coreFlashFrame = 0;
            }
            updateDeath();
        }
    }

    /**
     * A handle of -1 means nothing was drawn. Effect 1 is applied only on even flash frames, so a
     * hit shows as a 3-frame flash. Arms are drawn while hp > 0, which includes the exploding hp
     * of 1.
     */
    public final void draw() {
        if (this.active) {
            int bodyHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss01Frames[this.animFrame], this.posX, this.posY, 1);
            if (this.coreState >= 1 && (this.coreFlashFrame & 1) == 0 && bodyHandle != -1) {
                GameMath.core.getSceneManager().setEffect(bodyHandle, 1);
            }
            if (this.leftArmHp > 0) {
                drawLeftArm();
            }
            if (this.rightArmHp > 0) {
                drawRightArm();
            }
        }
    }

    /**
     * A retracted arm uses the animated frames. While the arm is out, it uses a fixed shoulder
     * image, a chain of 8 px links from (posX - 69, posY + 40) down to the extension, and the hand
     * at posY + leftArmExtend. An extension of 107 draws 14 links.
     */
    final void drawLeftArm() {
        int handHandle;
        int shoulderHandle;
        switch (this.leftArmMode) {
            case 0:
                shoulderHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss01bFrames[this.animFrame], this.posX, this.posY, 1);
                handHandle = -1;
                break;
            case 1:
            case 2:
            case 3: {
                shoulderHandle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss12, this.posX, this.posY, 1);
                int chainX = this.posX - 69;
                int chainY = this.posY + 40;
                int length = 0;
                while (this.leftArmExtend > length) {
                    GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss16, chainX, chainY, 1);
                    length += 8;
                    chainY += 8;
                }
                handHandle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss13, this.posX, this.posY + this.leftArmExtend, 1);
                break;
            }
            default:
                handHandle = -1;
                shoulderHandle = -1;
                break;
        }
        if (this.leftArmState >= 1 && (this.leftFlashFrame & 1) == 0) {
            if (shoulderHandle != -1) {
                GameMath.core.getSceneManager().setEffect(shoulderHandle, 1);
            }
            if (handHandle != -1) {
                GameMath.core.getSceneManager().setEffect(handHandle, 1);
            }
        }
        if (this.leftArmState == 2) {
            // The pool holds box-relative positions, so it is drawn at the boss position and
            // follows the boss as it moves.
            this.leftExplosions.drawAt(this.posX, this.posY);
        }
    }

    /**
     * Mirror of drawLeftArm, with the chain at posX + 69 and the right arm's images.
     */
    final void drawRightArm() {
        int handHandle;
        int shoulderHandle;
        switch (this.rightArmMode) {
            case 0:
                shoulderHandle = GameMath.core.getSceneManager().drawSprite(Sprites.boss01cFrames[this.animFrame], this.posX, this.posY, 1);
                handHandle = -1;
                break;
            case 1:
            case 2:
            case 3: {
                shoulderHandle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss14, this.posX, this.posY, 1);
                int chainX = this.posX + 69;
                int chainY = this.posY + 40;
                int length = 0;
                while (this.rightArmExtend > length) {
                    GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss16, chainX, chainY, 1);
                    length += 8;
                    chainY += 8;
                }
                handHandle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_01boss15, this.posX, this.posY + this.rightArmExtend, 1);
                break;
            }
            default:
                handHandle = -1;
                shoulderHandle = -1;
                break;
        }
        if (this.rightArmState >= 1 && (this.rightFlashFrame & 1) == 0) {
            if (shoulderHandle != -1) {
                GameMath.core.getSceneManager().setEffect(shoulderHandle, 1);
            }
            if (handHandle != -1) {
                GameMath.core.getSceneManager().setEffect(handHandle, 1);
            }
        }
        if (this.rightArmState == 2) {
            this.rightExplosions.drawAt(this.posX, this.posY);
        }
    }

    void stopLeftArm() {
        this.leftArmMode = 0;
        this.leftArmExtend = 0;
    }

    /**
     * Speeds are 16.16 fixed point: the hand starts at 1 px per frame (65536) and gains 0.4 px per
     * frame (26214) each frame.
     */
    void startLeftArmDrop() {
        this.leftArmMode = 1;
        this.leftArmExtend = 0;
        this.leftArmExtendFixed = 0;
        this.leftArmSpeed = 65536;
        this.leftArmAccel = 26214;
    }

    /**
     * Position is advanced before speed, so frame k moves 1 + 0.4(k - 1) px. At posY 240, the
     * floor limit is an extension of 107 (420 - 240 - 35 - 38). The total passes it on the 22nd
     * frame, at 114, and is clamped back to 107 before landing.
     */
    void updateLeftArmDrop() {
        this.leftArmExtendFixed += this.leftArmSpeed;
        this.leftArmSpeed += this.leftArmAccel;
        this.leftArmExtend = this.leftArmExtendFixed >> 16;
        // Stop the hand when it reaches the floor.
        if (this.posY + this.leftArmExtend + HITBOXES[1].y + HITBOXES[1].height >= 420) {
            this.leftArmExtend = 420 - this.posY - HITBOXES[1].y - HITBOXES[1].height;
            this.leftArmExtendFixed = this.leftArmExtend << 16;
            this.leftArmSpeed = 0;
            landLeftArm();
        }
    }

    /**
     * Enters the floor wait and places mirrored smoke at both bottom corners of the hand, 5 px in
     * from each side.
     */
    void landLeftArm() {
        this.leftArmMode = 2;
        this.leftArmWait = 0;
        int handX = this.posX + HITBOXES[1].x;
        int handWidth = HITBOXES[1].width;
        int handY = this.posY + this.leftArmExtend + HITBOXES[1].y;
        int handHeight = HITBOXES[1].height;
        RobotEnemy.particles.spawn(Sprites.boss01SmokeFrames, handX + 5, handY + handHeight, 3, 0, 6, 2);
        RobotEnemy.particles.spawn(Sprites.boss01SmokeReverseFrames, handX + handWidth - 5, handY + handHeight, 3, 0, 6, 2);
        SoundPlayer.playEffect(R.raw.a_boss01bump);
    }

    /**
     * Keeps the hand on the floor for 81 frames, since the count must exceed 80, before raising
     * it.
     */
    void updateLeftArmWait() {
        this.leftArmWait++;
        if (this.leftArmWait > 80) {
            this.leftArmWait = 0;
            startLeftArmRaise();
        }
    }

    /**
     * Raises the arm at a constant 2 px per frame (-131072); from 107 px, that takes 54 frames.
     */
    void startLeftArmRaise() {
        this.leftArmMode = 3;
        this.leftArmSpeed = -131072;
        this.leftArmAccel = 0;
    }

    /**
     * Clamps at 0 and returns the arm to mode 0, which the slam wait methods check for.
     */
    void updateLeftArmRaise() {
        this.leftArmExtendFixed += this.leftArmSpeed;
        this.leftArmExtend = this.leftArmExtendFixed >> 16;
        if (this.leftArmExtend <= 0) {
            this.leftArmExtend = 0;
            this.leftArmExtendFixed = this.leftArmExtend << 16;
            this.leftArmSpeed = 0;
            stopLeftArm();
        }
    }

    void stopRightArm() {
        this.rightArmMode = 0;
        this.rightArmExtend = 0;
    }

    /**
     * Same starting speed and acceleration as the left arm, so both hands land together in a
     * double slam.
     */
    void startRightArmDrop() {
        this.rightArmMode = 1;
        this.rightArmExtend = 0;
        this.rightArmExtendFixed = 0;
        this.rightArmSpeed = 65536;
        this.rightArmAccel = 26214;
    }

    /**
     * Mirror of updateLeftArmDrop using box 3; at posY 240 the limit is also 107.
     */
    void updateRightArmDrop() {
        this.rightArmExtendFixed += this.rightArmSpeed;
        this.rightArmSpeed += this.rightArmAccel;
        this.rightArmExtend = this.rightArmExtendFixed >> 16;
        // Stop the hand when it reaches the floor.
        if (this.posY + this.rightArmExtend + HITBOXES[3].y + HITBOXES[3].height >= 420) {
            this.rightArmExtend = 420 - this.posY - HITBOXES[3].y - HITBOXES[3].height;
            this.rightArmExtendFixed = this.rightArmExtend << 16;
            this.rightArmSpeed = 0;
            landRightArm();
        }
    }

    /**
     * Mirror of landLeftArm for box 3; the two smoke spawns are issued in the opposite order.
     */
    void landRightArm() {
        this.rightArmMode = 2;
        this.rightArmWait = 0;
        int handX = this.posX + HITBOXES[3].x;
        int handWidth = HITBOXES[3].width;
        int handY = this.posY + this.rightArmExtend + HITBOXES[3].y;
        int handHeight = HITBOXES[3].height;
        RobotEnemy.particles.spawn(Sprites.boss01SmokeReverseFrames, handWidth + handX - 5, handY + handHeight, 3, 0, 6, 2);
        RobotEnemy.particles.spawn(Sprites.boss01SmokeFrames, handX + 5, handY + handHeight, 3, 0, 6, 2);
        SoundPlayer.playEffect(R.raw.a_boss01bump);
    }

    /**
     * The same 81-frame floor wait as the left arm.
     */
    void updateRightArmWait() {
        this.rightArmWait++;
        if (this.rightArmWait > 80) {
            this.rightArmWait = 0;
            startRightArmRaise();
        }
    }

    void startRightArmRaise() {
        this.rightArmMode = 3;
        this.rightArmSpeed = -131072;
        this.rightArmAccel = 0;
    }

    /**
     * Mirror of updateLeftArmRaise; reaching 0 returns rightArmMode to 0 for waitRightSlam and
     * waitBothSlams.
     */
    void updateRightArmRaise() {
        this.rightArmExtendFixed += this.rightArmSpeed;
        this.rightArmExtend = this.rightArmExtendFixed >> 16;
        if (this.rightArmExtend <= 0) {
            this.rightArmExtend = 0;
            this.rightArmExtendFixed = this.rightArmExtend << 16;
            this.rightArmSpeed = 0;
            stopRightArm();
        }
    }

    /**
     * state 0 means no movement; setting it to 0 elsewhere freezes the boss in place.
     */
    void updateMotion() {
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

    /**
     * Only attackMode is cleared; attackInts keep their values until the next start method sets
     * them again.
     */
    void stopAttack() {
        this.attackMode = 0;
    }
}
