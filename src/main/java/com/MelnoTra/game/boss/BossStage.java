/*
 * Runs one boss enemy through a looping script of packed action codes held on a small stack.
 * update derives a phase from health, advances the body, overlay and damage animations, then calls
 * stepState. stepState runs the bomb timers, moves the boss, checks player bullets, starts the top
 * action once the last one has finished, and ticks it that same frame. Each action ends by popping
 * itself and setting currentAction to 0. An empty stack reloads the script, so the fight repeats
 * until health runs out. Defeat stops bombing, destroys listed objects, plays explosion bursts and
 * then sets active to false, which halts both stepState and drawing.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.Sprite;

public class BossStage extends Sprite {

    // Actions are pushed in order, so each script runs from its last entry to its first.
    // The low 16 bits of an action select it, the high 16 bits carry its argument.
    static final int [][] bossActionScripts = {
            {
                    14, // end of round, the script starts over
                    17, // egg attacks from the docks
                    7, // call out eggs
                    10, // stop dropping bombs
                    (100 << 16) | 1, // wait 100 frames
                    12, // drop small bombs
                    10, // stop dropping bombs
                    6, // move to the centre
            },
    };

    /**
     * Row i is the point that egg slot i eases to after spawnEggs places it at the same row of
     * eggLaunchPositions.
     */
    static final int [][] eggLaunchOffsets = {
            {40, 200},
            {100, 220},
            {220, 220},
            {280, 200},
            {70, 50},
            {250, 50}
    };

    /**
     * These are positions for the egg's offset point, because spawnEggs subtracts offsetX and
     * offsetY before placing the sprite.
     */
    static final int [][] eggLaunchPositions = {
            {-48, 180},
            {124, -64},
            {244, -64},
            {368, 180},
            {-48, 200},
            {368, 200}
    };

    /**
     * Slots 4 and 5 get a delay of 300; the other four slots get none.
     */
    static final int [] eggIntroDelays = {
            0,0,0,0,
            300, 300
    };

    /**
     * Row 0 is the centre dock and also sets the perch height used by returnToPerch. Rows 1 and 2
     * are the side docks, chosen by the argument of action 16.
     */
    static final int [][] bossDockCoordinates = {
            {136, 118},
            {60, 118},
            {236, 118}
    };

    /**
     * Kept in 16.16 fixed point. start sets it to 300 << 16, and each hit subtracts the value
     * returned by collideRect.
     */
    int health;
    /**
     * Recomputed from health on every update; in the code shown, only dropBombs reads it.
     */
    int bossPhase;
    /**
     * Holds the low 16 bits of the running action. 0 means runNextAction must start the top entry.
     * onDefeated forces it to 1 without that action being on the stack.
     */
    int currentAction;
    /**
     * Index of the top entry; -1 means the stack is empty.
     */
    int stackTop;
    int scriptIndex;
    /**
     * Counts down for action 1 and counts up as spawnEggs' frame counter.
     */
    int actionTimer;
    /**
     * 11 and 12 select the bomb patterns ticked by updateSubState; 0 means no bombing.
     */
    int subState;
    int eggDockIndex;
    /**
     * The dive step in moveToTarget: 0 is diving, 1 is returning to the dock, 2 is done.
     */
    int statePhase;
    int spawnState;
    /**
     * 0 means no flash, 1 is a short hit flash, 2 is dying, where the flash repeats and
     * explodeDeathEffects runs.
     */
    int damageState;
    int damageFrame;
    int damageBlink;
    int animMode;
    int animTick;
    int animFrame;
    /**
     * 1 shows the overlay briefly at random intervals; 2 draws it every frame while eggs are being
     * called.
     */
    int overlayMode;
    int modeTick;
    int modeActive;
    int modeTimer;

    /**
     * Muzzle flashes. render draws this pool at the boss centre, so spawn offsets are relative to
     * that point.
     */
    final EffectPool effects = new EffectPool(3);

    /**
     * pushAction silently drops any entry beyond 20.
     */
    final int[] actionStack = new int[20];

    /**
     * Index 0 counts frames between bursts; index 1 counts bursts.
     */
    int[] deathCounters = new int[8+2];
    /**
     * Only index 0 is used, as the shared timer for both bomb patterns.
     */
    int[] bombTimers = new int[4+6];
    float[] tempParamsX = new float[5];

    /**
     * When false, it blocks stepState, drawSprite and damage. explodeDeathEffects clears it at the
     * end of the death bursts.
     */
    public boolean active;

    /**
     * start resets everything and sets active, so clearing active here leaves a new boss idle
     * until start is called again.
     */
    public BossStage() {
        start();
        active = false;
    }

    /**
     * Action 9 is not in the script. It first brings the boss to the centre dock's height, then
     * starts the SpriteMotion oscillation and queues a random pause.
     */
    void returnToPerch() {
        if (posY != bossDockCoordinates[0][1]) {
            flyTo(posX, bossDockCoordinates[0][1], 1);
            velX = 0;
            if (velY > 0) {
                velY = 49152;
            } else {
                velY = -49152;
            }
            // The wait sits above action 9, so once the flight stops, 9 runs again and re-checks
            // the height before taking the other branch.
            pushAction(2);
            currentAction = peekAction();
        } else {
            SpriteMotion.initMotion(this, 160, posY, 160, 20, 85196, 0.06f);
            if (GameMath.randomInt(2) == 0) {
                velX = -velX;
            }
            popAction();
            currentAction = 0;
            // Replaces action 9 with a wait of 0 to 199 frames, packed as the argument of action
            // 1.
            pushAction((GameMath.randomInt(200) << 16) + 1);
        }
    }

    /**
     * Starting the timer at 100 makes the first volley fire after 171 frames (it fires on passing
     * 270) and every 271 frames after that.
     */
    void startBombing() {
        subState = 11;
        bombTimers[0] = 100;
    }

    void dropBombs() {
        if (subState == 11) {
            bombTimers[0]++;
            int fire = 0;
            if (bombTimers[0] > 270) {
                bombTimers[0] = 0;
                fire = 1;
            }
            if (fire == 1) {
                if (bossPhase < 2) {
                    // Addition binds tighter than the shift, so the whole sum becomes fixed point.
                    // At posX 136 and posY 168, the shots start at x 122 and 198, y 260.
                    RobotEnemy.enemyShots.acquire(3, posX + 24 - 38 << 16, posY + 32 + 60 << 16, 0, 1);
                    RobotEnemy.enemyShots.acquire(3, posX + 24 + 38 << 16, posY + 32 + 60 << 16, 0, 1);
                } else {
                    EnemySprite leftShot = RobotEnemy.enemyShots.acquire(4, posX + 24 - 38 << 16, posY + 32 + 60 << 16, 0, 1);
                    if (leftShot != null) {
                        leftShot.params[0] = -20;
                    }
                    EnemySprite rightShot = RobotEnemy.enemyShots.acquire(4, posX + 24 + 38 << 16, posY + 32 + 60 << 16, 0, 1);
                    if (rightShot != null) {
                        rightShot.params[0] = -20;
                    }
                }
                effects.spawn(Sprites.boss02FireFrames, -38, 64, 8, 0, 1, 1);
                effects.spawn(Sprites.boss02FireFrames, 38, 64, 8, 0, 1, 1);
            }
        }
    }

    /**
     * Popping action 14 empties the stack, so the next runNextAction reloads the script for
     * another round.
     */
    void endBattle() {
        spawnState = -1;
        explodeMarkedObjects();
        popAction();
        currentAction = 0;
    }

    /**
     * Destroys every alive sprite in the global list whose facing is not 1. Each one gets an
     * explosion and a sound, and type 15 sprites also spawn their child.
     */
    void explodeMarkedObjects() {
        RobotEnemy next;
        for (RobotEnemy current = GameState.spriteList.head; current != null; current = next) {
            // The next link is read first so that the walk does not depend on the node after it
            // has been processed.
            next = current.nextNode;
            if (current.alive && current.facing != 1) {
                current.alive = false;
                RobotEnemy.particles.spawn(Sprites.boomFrames, current.posX + current.offsetX, current.posY + current.offsetY, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
                switch (current.behaviorType) {
                    case 15 -> {
                        current.spawnChild();
                    }
                    default -> {
                    }
                }
            }
        }
    }

    /**
     * With the timer starting at 0, a small bomb fires every 26 frames while subState stays 12.
     */
    void startShortBombing() {
        subState = 12;
        bombTimers[0] = 0;
    }

    void dropSmallBombs() {
        if (subState == 12) {
            bombTimers[0]++;
            int fire = 0;
            if (bombTimers[0] > 25) {
                bombTimers[0] = 0;
                fire = 1;
            }
            if (fire == 1) {
                RobotEnemy.enemyShots.acquire(5, posX + 24 + 3 << 16, posY + 32 + 48 << 16, 0, 1);
                effects.spawn(Sprites.boss02FireFrames, 0, 38, 8, 0, 1, 1);
            }
        }
    }

    /**
     * Places the boss off the side nearer to it, level with y 168, then eases it across to the far
     * side at y 118. For example, x -98 moves to 322, since width is 48.
     */
    void swoopAcross() {
        if (posX < 136) {
            setPosition(-50 - width, 168);
            flyTo(370 - width, 118, 546);
        } else {
            setPosition(370, 168);
            flyTo(-50, 118, 546);
        }
    }

    /**
     * Waits until the swoop's motion ends (state 0), then flies off the opposite edge at y 68 and
     * waits on action 2 above the popped 15.
     */
    void exitScreen() {
        if (state == 0) {
            popAction();
            currentAction = 0;
            if (posX > 136) {
                flyTo(-50 - width, 68, 546);
            } else {
                flyTo(370, 68, 546);
            }
            pushAction(2);
            currentAction = peekAction();
        }
    }

    /**
     * The last push runs first. A random 0 pushes dock 1 and then dock 2, so the order is dock 2
     * at x 236, then dock 1 at x 60, then the centre.
     */
    void chooseSideAttack() {
        popAction();
        currentAction = 0;
        // attacks from both side docks in random order, then from the centre dock
        pushAction(16);
        if (GameMath.randomInt(2) == 0) {
            pushAction((1 << 16) | 16);
            pushAction((2 << 16) | 16);
        } else {
            pushAction((2 << 16) | 16);
            pushAction((1 << 16) | 16);
        }
    }

    /**
     * Moves the boss itself instead of through updateMotion. params[5] counts down by params[6]
     * each frame, and each phase ends when it reaches 0 or below.
     */
    void moveToTarget() {
        if (statePhase == 0) {
            params[5] -= params[6];
            if (params[5] <= 0) {
                state = 0;
                statePhase++;
                SoundPlayer.playEffect(R.raw.a_boss01bump);
                setAnimMode(1);
                // Syncs the fixed-point position to the current pixels so that the return motion
                // starts where the dive ended.
                fixedX = posX << 16;
                fixedY = posY << 16;
                state = 0;
                // Sets up the return leg toward the chosen dock and restarts the countdown at the
                // same value used for the dive.
                MotionControl.setLinearMotion(this, bossDockCoordinates[eggDockIndex][0], bossDockCoordinates[eggDockIndex][1], 150732);
                params[5] = 5898240;
                return;
            }
        } else if (statePhase == 1) {
            params[5] -= params[6];
            if (params[5] <= 0) {
                state = 0;
                statePhase++;
                // The dive is finished: pop action 16 so the next dock, or the next script entry,
                // runs.
                popAction();
                currentAction = 0;
                return;
            }
        }

        if (statePhase == 0 || statePhase == 1) {
            // Position is params[1] + params[3]·65536 − params[3]·sinFixed(params[5]) on each
            // axis. When sinFixed returns 65536, the result is exactly params[1].
            fixedX = params[3] * GameMath.sinFixed(params[5]);
            fixedY = params[4] * GameMath.sinFixed(params[5]);

            fixedX = params[1] + (params[3] << 16) - fixedX;
            fixedY = params[2] + (params[4] << 16) - fixedY;

            posX = fixedX >> 16;
            posY = fixedY >> 16;
        }
    }

    /**
     * Stops bombing and clears the running action, then forces action 1 with a wait of 1000. The
     * death bursts set active to false after about 70 frames, and stepState stops at that point.
     */
    void onDefeated() {
        spawnState = 0;
        resetSubState();
        state = 0;
        popAction();
        currentAction = 0;
        currentAction = 1;
        setTimer(1000);
        deathCounters[0] = 0;
        deathCounters[1] = 0;
        explodeMarkedObjects();
        RobotEnemy.itemDrops.spawn(6, posX + 24, posY + 32);
    }

    /**
     * Every 7th frame, two explosions appear at random points in the left and right halves of the
     * 48 by 64 body. After nine bursts, the tenth step deactivates the boss.
     */
    void explodeDeathEffects() {
        deathCounters[0]++;
        if (deathCounters[0] > 6) {
            deathCounters[0] = 0;
            deathCounters[1]++;
            if (deathCounters[1] < 10) {
                int spawnX1 = posX + GameMath.randomInt(24);
                int spawnY1 = posY + GameMath.randomInt(64);
                RobotEnemy.particles.spawn(Sprites.boomFrames, spawnX1, spawnY1, 3, 0, 8, 1);
                int spawnX2 = posX + 24 + GameMath.randomInt(24);
                int spawnY2 = posY + GameMath.randomInt(64);
                RobotEnemy.particles.spawn(Sprites.boomFrames, spawnX2, spawnY2, 3, 0, 8, 1);
                SoundPlayer.playEffect(R.raw.a_gboom);
            } else {
                active = false;
            }
        }
    }

    /**
     * Puts the boss above the screen at (136, -128) with full health and an empty stack. The first
     * runNextAction then loads script row 0.
     */
    public void start() {
        active = true;
        bossPhase = 0;
        effects.reset();
        subState = 0;
        spawnState = -1;
        super.reset();
        for (int index = 0; index < deathCounters.length; index++) {
            deathCounters[index] = 0;
        }
        for (int index = 0; index < bombTimers.length; index++) {
            bombTimers[index] = 0;
        }
        for (int index = 0; index < tempParamsX.length; index++) {
            tempParamsX[index] = 0;
        }
        for (int index = 0; index < params.length; index++) {
            params[index] = 0;
        }
        for (int index = 0; index < phases.length; index++) {
            phases[index] = 0;
        }

        RobotEnemy.enemyShots.reset();
        setPosition(136, -128);
        width = 48;
        height = 64;
        health = 300 << 16;
        scriptIndex = 0;
        clearActions();
        currentAction = peekAction();
        damageState = 0;
        damageFrame = 0;
        damageBlink = 0;
        animMode = 0;
        animTick = 0;
        animFrame = 0;
        setMode(1);
    }

    /**
     * stackTop can reach at most 19, giving 20 entries; extra pushes are ignored.
     */
    final void pushAction(int action) {
        if (stackTop < 19) {
            stackTop++;
            actionStack[stackTop] = action;
        }
    }

    /**
     * Syncs the fixed-point position from pixels before stopping the old motion, so that the eased
     * motion starts from where the boss actually is.
     */
    void flyTo(int targetX, int targetY, int time) {
        fixedX = posX << 16;
        fixedY = posY << 16;
        MotionControl.stop(this);
        MotionControl.setEasedMotion(this, targetX, targetY, time, 0);
    }

    /**
     * Skipped once health reaches 0 or below, so the defeat branch runs at most once per life.
     */
    final void takeDamage(SpritePool pool) {
        if (health > 0) {
            int damage = pool.collideRect(posX, posY, 48, 64);
            // Also checks the player against the boss body for contact.
            GameState.player.hitTest(posX, posY, 48, 64, true);
            if (damage > 0) {
                damageState = 1;
            }
            health -= damage;
            if (health <= 0) {
                damageState = 2;
                RobotEnemy.particles.spawn(Sprites.boomFrames, posX + 24, posY + 32, 3, 0, 8, 1);
                GameState.player.addScore(9, posX + 24, posY + 32);
                onDefeated();
            }
        }
    }

    /**
     * Health starts at 300 << 16, so the phase is 2 from the start and becomes 3 once health drops
     * below 200 << 16.
     */
    public void update() {
        if (health < 200 << 16) {
            bossPhase = 3;
        } else if (health < 400 << 16) {
            bossPhase = 2;
        } else if (health < 600 << 16) {
            bossPhase = 1;
        } else {
            bossPhase = 0;
        }
        advanceAnimation();
        stepState();
        effects.advance();
    }

    void setAnimMode(int mode) {
        animMode = mode;
        animTick = 0;
        animFrame = 0;
    }

    /**
     * Same setup as flyTo, but with linear motion.
     */
    void jumpTo(int targetX, int targetY, int time) {
        fixedX = posX << 16;
        fixedY = posY << 16;
        MotionControl.stop(this);
        MotionControl.setLinearMotion(this, targetX, targetY, time);
    }

    /**
     * Negative health is clamped to 0 before the active check.
     */
    public final void onDamaged(SpritePool pool) {
        if (health < 0) {
            health = 0;
        }
        if (!active) {
            return;
        }
        takeDamage(pool);
    }

    public void render() {
        drawSprite();
        effects.drawAt(posX + 24, posY + 32);
    }

    /**
     * Mode 1 waits a random 100 to 199 frames before the next overlay blink.
     */
    void setMode(int mode) {
        overlayMode = mode;
        modeTick = 0;
        modeActive = 0;
        modeTimer = 0;
        if (overlayMode == 1) {
            modeTimer = GameMath.randomInt(100) + 100;
        }
    }

    void setTimer(int timer) {
        actionTimer = timer;
    }

    final void clearActions() {
        stackTop = -1;
    }

    /**
     * The dive only starts from height 78; otherwise the boss first flies there, waits on action
     * 2, and re-runs action 16. The dive heads down to y 356, and moveToTarget then brings it up
     * to the chosen dock.
     */
    void startEggAttack(int targetIndex) {
        if (posY != 78) {
            flyTo(posX, 78, 1);
            velX = 0;
            if (velY > 0) {
                velY = 49152;
            } else {
                velY = -49152;
            }
            pushAction(2);
            currentAction = peekAction();
        } else {
            setAnimMode(2);
            eggDockIndex = targetIndex;
            statePhase = 0;
            fixedX = posX << 16;
            fixedY = posY << 16;
            state = 0;
            int spawnX;
            if (GameMath.randomInt(2) == 1) {
                // The left edge that would line up the boss centre with the player centre, since
                // half the 48-pixel width is 24.
                int lowPoint = GameState.player.x + GameState.player.halfWidth - 24;
                // The horizontal aim is kept within 150 pixels of the current x.
                if (posX - lowPoint > 150) {
                    spawnX = posX - 150;
                } else {
                    if (lowPoint - posX > 150) {
                        spawnX = posX + 150;
                    } else {
                        spawnX = lowPoint;
                    }
                }
            } else {
                // Otherwise the boss aims halfway between its own x and the target dock.
                spawnX = (posX + bossDockCoordinates[eggDockIndex][0]) >> 1;
            }
            MotionControl.setLinearMotion(this, spawnX, 356, 117964);
            params[5] = 5898240;
            SoundPlayer.playEffect(R.raw.a_boss_egg_warning);
        }
    }

    final void popAction() {
        stackTop--;
    }

    /**
     * Returns 0 on an empty stack, and runNextAction takes that as the signal to reload the
     * script.
     */
    final int peekAction() {
        return (stackTop < 0) ? 0 : actionStack[stackTop];
    }

    /**
     * Each body frame lasts 3 ticks. Mode 0 loops frames 0 to 3, mode 1 plays 3 frames and goes
     * back to 0, and mode 2 plays 3 frames and then holds in mode 3.
     */
    public final void advanceAnimation() {
        animTick++;
        switch (animMode) {
            case 0 -> {
                if (animTick >= 3) {
                    animTick = 0;
                    animFrame++;
                }
                if (animFrame >= 4) {
                    animFrame = 0;
                }
            }
            case 1 -> {
                if (animTick >= 3) {
                    animTick = 0;
                    animFrame++;
                }
                if (animFrame >= 3) {
                    setAnimMode(0);
                }
            }
            case 2 -> {
                if (animTick >= 3) {
                    animTick = 0;
                    animFrame++;
                }
                if (animFrame >= 3) {
                    setAnimMode(3);
                }
            }
            default -> {
            }
        }

        modeTick++;
        switch (overlayMode) {
            case 1 -> {
                // blinks for a few frames once the random timer runs out
                modeTimer--;
                if (modeActive != 1 && modeTimer <= 0) {
                    modeTick = 0;
                    modeActive = 1;
                }
                if (modeActive == 1 && modeTick > 6) {
                    setMode(1);
                }
            }
            default -> {
            }
        }

        // The hit flash lasts six frames, that is, two blink steps of 3 frames each.
        if (damageState == 1) {
            damageFrame++;
            if (damageFrame >= 3) {
                damageFrame = 0;
                damageBlink++;
            }
            if (damageBlink >= 2) {
                damageBlink = 0;
                damageState = 0;
            }
        } else if (damageState == 2) {
            damageFrame++;
            if (damageFrame >= 3) {
                damageFrame = 0;
                damageBlink++;
            }
            if (damageBlink >= 2) {
                damageBlink = 0;
            }
            explodeDeathEffects();
        }
    }

    public final void drawSprite() {
        if (!active) {
            return;
        }

        int spriteId;
        switch (animMode) {
            case 0 -> spriteId = GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg00Frames[animFrame], posX + 24, posY + 32, 1);
            // Mode 1 plays the same three frames as mode 2 in reverse.
            case 1 -> spriteId = GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg03Frames[2 - animFrame], posX + 24, posY + 32, 1);
            case 2 -> spriteId = GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg03Frames[animFrame], posX + 24, posY + 32, 1);
            case 3 -> spriteId = GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg03Frames[2], posX + 24, posY + 32, 1);
            default -> spriteId = -1;
        }

        // Tints the body only while damageBlink is even, giving 3 tinted frames and then 3 plain
        // ones.
        if (damageState >= 1 && (damageBlink & 1) == 0 && spriteId != -1) {
            GameMath.core.getSceneManager().setEffect(spriteId, 1);
        }

        switch (overlayMode) {
            case 1 -> {
                if (modeActive == 1 && animMode == 0) {
                    GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg06Frames[animFrame], posX + 24, posY + 32, 1);
                }
            }
            case 2 -> {
                GameMath.core.getSceneManager().drawSprite(Sprites.bossEgg06Frames[animFrame], posX + 24, posY + 32, 1);
            }
            default -> {
            }
        }
    }

    /**
     * Only starts an action when none is running. Starting may finish at once (10, 11, 12, 14, 17)
     * or leave currentAction set so that stepState ticks it.
     */
    void runNextAction() {
        if (currentAction == 0) {
            scriptIndex = 0;
            int action = peekAction();
            currentAction = action & 0xFFFF;
            switch (currentAction) {

                // Empty stack: push script row 0; its top entry starts on the next frame.
                case 0 -> {
                    int scriptRow = scriptIndex;
                    for (int col = 0; col < bossActionScripts[scriptRow].length; col++) {
                        pushAction(bossActionScripts[scriptRow][col]);
                    }
                }

                // The high 16 bits give the wait length in frames.
                case 1 -> {
                    setTimer((action >> 16) & 0xFFFF);
                }

                case 4 -> {
                    moveDown();
                }

                case 5 -> {
                    moveUp();
                }

                case 6 -> {
                    moveCenter();
                }

                case 7 -> {
                    startEggCall();
                }

                case 9 -> {
                    returnToPerch();
                }

                case 10 -> {
                    resetSubState();
                    popAction();
                    currentAction = 0;
                }

                case 11 -> {
                    startBombing();
                    popAction();
                    currentAction = 0;
                }

                case 12 -> {
                    startShortBombing();
                    popAction();
                    currentAction = 0;
                }

                case 14 -> {
                    endBattle();
                }

                case 15 -> {
                    swoopAcross();
                }

                case 16 -> {
                    startEggAttack((action >> 16) & 0xFFFF);
                }

                case 17 -> {
                    chooseSideAttack();
                }

                // Codes with no start step, such as the 2 pushed before flights, only set
                // currentAction and are ticked by stepState.
                default -> {

                }
            }
        }
    }

    /**
     * Starting before ticking lets a new action get its first tick in the same frame it begins.
     */
    public void stepState() {
        if (!active) {
            return;
        }

        updateSubState();
        updateMotion();
        onDamaged(PlayerShip.bullets);
        runNextAction();

        switch (currentAction) {
            case 1 -> waitTimer();
            case 2 -> waitUntilStopped();
            case 3 -> waitUntilLanded();
            case 4 -> waitUntilSettled();
            case 5 -> waitUntilIdle();
            case 6 -> waitUntilRested();
            case 7 -> spawnEggs();
            case 13 -> idle();
            case 15 -> exitScreen();
            case 16 -> moveToTarget();
            default -> {

            }
        }
    }

    void updateMotion() {
        switch (state) {
            case 1 -> {
                MotionControl.updateMotion(this);
            }
            case 6 -> {
                PhysicsUtil.moveWithinBounds(this);
            }
            case 7 -> {
                Motion.advance(this);
            }
            case 8 -> {
                SpriteMotion.oscillate(this);
            }
            default -> {
            }
        }
    }

    void resetSubState() {
        subState = 0;
    }

    void updateSubState() {
        switch (subState) {
            case 11 -> {
                dropBombs();
            }
            case 12 -> {
                dropSmallBombs();
            }
            default -> {
            }
        }
    }

    /**
     * With an argument of 100, the timer is decremented 100 times and the action pops on the 101st
     * tick.
     */
    void waitTimer() {
        if (actionTimer > 0) {
            actionTimer--;
        } else {
            popAction();
            currentAction = 0;
        }
    }

    void idle() {
    }

    /**
     * Ends action 2 once the flight has stopped, which lets the action under it run again.
     */
    void waitUntilStopped() {
        if (state == 0) {
            popAction();
            currentAction = 0;
        }
    }

    void waitUntilLanded() {
        if (state == 0) {
            popAction();
            currentAction = 0;
        }
    }

    /**
     * Action 4 is not in the script. It moves straight down to y 240 and is ended by
     * waitUntilSettled.
     */
    void moveDown() {
        jumpTo(posX, 240, 45875);
    }

    void waitUntilSettled() {
        if (state == 0) {
            popAction();
            currentAction = 0;
        }
    }

    /**
     * Action 5 rises to y -128, back above the screen.
     */
    void moveUp() {
        jumpTo(posX, -128, 45875);
    }

    void waitUntilIdle() {
        if (state == 0) {
            popAction();
            currentAction = 0;
        }
    }

    /**
     * Script action 6 goes to (136, 168), which is below the height of 78 that egg dives need.
     */
    void moveCenter() {
        jumpTo(136, 168, 45875);
    }

    void waitUntilRested() {
        if (state == 0) {
            popAction();
            currentAction = 0;
        }
    }

    /**
     * Resets the counter used by spawnEggs, which ticks in the same frame and so sees 1 first.
     */
    void startEggCall() {
        setMode(2);
        actionTimer = 0;
        SoundPlayer.playEffect(R.raw.a_boss_egg_call);
    }

    /**
     * On frame 10, six eggs are launched and two random slots are left inactive. After frame 100,
     * the overlay returns to random blinks and the action pops.
     */
    void spawnEggs() {
        actionTimer++;
        if (actionTimer == 10) {
            spawnState = 0;
            int first = GameMath.randomInt(6);
            int second = GameMath.randomInt(6);
            // Forces the two slots to be different, wrapping at 6. For example, both 5 makes
            // second 6, which wraps to 0.
            if (second == first) {
                second++;
                if (second >= 6) {
                    second -= 6;
                }
            }

            for (int slot = 0; slot < 6; slot++) {
                RobotEnemy sprite = GameState.obtainSprite();
                if (sprite == null) {
                    // If the pool runs dry, the remaining slots are skipped, but the counter still
                    // reaches 100 on later frames.
                    return;
                }

                sprite.spawn(15, 0, 0);
                sprite.delay = eggIntroDelays[slot];
                if (slot == second || slot == first) {
                    sprite.active = 0;
                }
                sprite.setPosition(eggLaunchPositions[slot][0] - sprite.offsetX, eggLaunchPositions[slot][1] - sprite.offsetY);
                MotionControl.stop(sprite);
                MotionControl.setEasedMotion(sprite, eggLaunchOffsets[slot][0], eggLaunchOffsets[slot][1], 1456, 1);
                GameState.spriteList.push(sprite);
            }
        }

        if (actionTimer > 100) {
            setMode(1);
            popAction();
            currentAction = 0;
        }
    }
}
