/*
 * Runs one wave of up to 20 robot enemies taken from the shared free-sprite list: loadPool fills
 * the slots, each update ticks, moves and recycles them, and draw renders whatever is still held.
 * Fire is throttled in bursts: once burstSize shots have been fired, every enemy is held with
 * active 0 for a random pause whose length setDifficulty sets. Two optional modes live in the
 * flags bits: value 4, set by setDiveMode, periodically picks one enemy to drop or hand to
 * GameState.spawnManager, and value 1, set by setAccelPattern, speeds all live enemies up at fixed
 * intervals. The wave turns itself off when no enemy is left alive, and no code in this class sets
 * enabled to true.
 */
package com.MelnoTra.game.TinyRobots;

public class EnemySpawner extends ManagerBase {

    /**
     * Number of slots filled by loadPool; every per-slot loop stops here, so entries past it are
     * never visited.
     */
    public int count;
    public int spawnRate;
    public int flags;
    public boolean aimAtPlayer;
    public int timer;
    public int speed;
    public int accel;
    public int accelInterval;
    public int accelCounter;
    /**
     * Alive enemies counted in the last update; it also starts the countdown for the random dive
     * pick.
     */
    public int liveCount;
    int baseDelay;
    int delayRange;
    int diveTimer;
    int minDelay;
    int delayJitter;
    int delayTimer;
    int burstSize;
    int burstCount;
    /**
     * A null entry marks an enemy that was recycled after dying or handed to the spawn manager; it
     * stays null until loadPool runs again.
     */
    public final RobotEnemy[] slots;

    EnemySpawner() {
        this.slots = new RobotEnemy[20];
        for (int i = 0; i < 20; ++i) {
            this.slots[i] = null;
        }
    }

    /**
     * Setting flags to 0 turns off both dive and acceleration modes, and count 0 makes update,
     * draw and the helpers visit no slot; delayTimer and diveTimer keep their values.
     */
    public void reset() {
        this.enabled = false;
        this.flags = 0;
        this.aimAtPlayer = false;
        this.timer = 0;
        this.spawnRate = 48;
        this.count = 0;
        this.liveCount = 0;
        this.speed = 65536;
        this.minDelay = 0;
        this.delayJitter = 0;
        this.burstSize = 0;
        this.burstCount = 0;
    }

    /**
     * Unlinks up to size nodes from the head of GameState.freeSprite into slots 0 onward and makes
     * the next node the new list head. size must be at most 20, the slot array length; a shorter
     * free list gives a smaller count, and an empty one gives 0.
     */
    public void loadPool(final int size) {
        this.count = 0;
        RobotEnemy robotEnemy = GameState.freeSprite;
        int i = 0;
        while (i < size && robotEnemy != null) {
            ++this.count;
            this.slots[i] = robotEnemy;
            ++i;
            robotEnemy = robotEnemy.nextNode;
        }
        this.liveCount = this.count;
        GameState.freeSprite = robotEnemy;
    }

    public void setBounds(final int left, final int top, final int right, final int bottom) {
        for (int i = 0; i < this.count; ++i) {
            if (this.slots[i] != null) {
                MoveHelper.setBounds(this.slots[i], left, top, right, bottom);
            }
        }
    }

    public void resetMotion() {
        for (int i = 0; i < this.count; ++i) {
            if (this.slots[i] != null) {
                MoveHelper.resetMotion(this.slots[i]);
            }
        }
    }

    /**
     * delayTimer here is the hold before the wave may fire at all: 200 ticks at level 0, 50 at
     * levels 1 and 2, none from level 3. Example at level 2: after 3 shots the wave pauses 80 plus
     * randomInt(100), so 80 to 179 ticks.
     */
    public void setDifficulty(final int level) {
        switch (level) {
            case 0: {
                this.minDelay = 200;
                this.delayJitter = 100;
                this.delayTimer = 200;
                this.burstSize = 2;
                this.burstCount = 0;
                break;
            }
            case 1: {
                this.minDelay = 100;
                this.delayJitter = 100;
                this.delayTimer = 50;
                this.burstSize = 2;
                this.burstCount = 0;
                break;
            }
            case 2: {
                this.minDelay = 80;
                this.delayJitter = 100;
                this.delayTimer = 50;
                this.burstSize = 3;
                this.burstCount = 0;
                break;
            }
            case 3: {
                this.minDelay = 50;
                this.delayJitter = 100;
                this.delayTimer = 0;
                this.burstSize = 3;
                this.burstCount = 0;
                break;
            }
            case 4: {
                this.minDelay = 50;
                this.delayJitter = 80;
                this.delayTimer = 0;
                this.burstSize = 4;
                this.burstCount = 0;
                break;
            }
            default: {
                this.minDelay = 50;
                this.delayJitter = 100;
                this.delayTimer = 0;
                this.burstSize = 4;
                this.burstCount = 0;
                break;
            }
        }
    }

    @Override
    public void update() {
        if (!this.enabled) {
            return;
        }
        boolean ready;
        // While delayTimer is counting down, enemies update with active 0; ready is true only on a
        // tick that starts with the timer at 0.
        if (this.delayTimer > 0) {
            --this.delayTimer;
            ready = false;
        }
        else {
            ready = true;
        }
        int liveCount = 0;
        for (int i = 0; i < this.count; ++i) {
            if (this.slots[i] != null) {
                if (this.slots[i].alive) {
                    ++liveCount;
                    if (!ready) {
                        this.slots[i].active = 0;
                    }
                    else {
                        this.slots[i].active = 1;
                    }
                    this.slots[i].update();
                    if (this.slots[i].fired) {
                        ++this.burstCount;
                        // A shot that completes a burst sets the pause and clears ready at once,
                        // so enemies later in this same pass already get active 0. randomInt needs
                        // delayJitter above 0, which setDifficulty supplies.
                        if (this.burstCount >= this.burstSize) {
                            this.burstCount = 0;
                            this.delayTimer = this.minDelay + GameMath.randomInt(this.delayJitter);
                            ready = false;
                        }
                    }
                    // state chooses the mover: 1 goes to MotionControl, 2 to DropMotion, and any
                    // other value to plain MoveHelper stepping.
                    if (this.slots[i].state == 1) {
                        MotionControl.updateMotion(this.slots[i]);
                    }
                    else if (this.slots[i].state == 2) {
                        DropMotion.updateDrop(this.slots[i]);
                    }
                    else {
                        MoveHelper.step(this.slots[i]);
                    }
                }
                else {
                    // A dead enemy goes back to the free list the same tick, so draw never sees
                    // it.
                    GameState.recycleSprite(this.slots[i]);
                    this.slots[i] = null;
                }
            }
        }
        this.liveCount = liveCount;
        // With no live enemy the wave switches off, which also stops draw.
        if (this.liveCount == 0) {
            this.enabled = false;
        }
        if ((this.flags & 0x4) > 0) {
            if (this.diveTimer > 0) {
                --this.diveTimer;
            }
            else {
                // The next pick waits baseDelay plus 0 to delayRange-1 ticks.
                this.diveTimer = this.baseDelay + GameMath.randomInt(this.delayRange);
                int pickCount = this.liveCount;
                final int x = GameState.player.x;
                final int width = GameState.player.width;
                for (int j = 0; j < this.count && pickCount != 0; ++j) {
                    if (this.slots[j] != null && this.slots[j].alive) {
                        // Without aimAtPlayer, the first candidate wins with chance 1/pickCount, and
                        // each skip lowers pickCount; this gives each live enemy an equal chance.
                        // With aimAtPlayer, the first enemy overlapping the player horizontally,
                        // widened by the player's width on each side, is chosen.
                        if (!this.aimAtPlayer && GameMath.randomInt(pickCount) == 0 || this.aimAtPlayer && this.slots[j].posX - width < x && this.slots[j].posX + this.slots[j].width + width > x) {
                            // A candidate at posX 0 or less, posX 320 or more, or posY 320 or more
                            // is passed over without lowering pickCount. Aim example: player x
                            // 100, width 20, enemy posX 70, width 16: 70-20=50 < 100 and
                            // 70+16+20=106 > 100, so it qualifies.
                            if (this.slots[j].posX <= 0 || this.slots[j].posX >= 320 || this.slots[j].posY >= 320) {
                                continue;
                            }
                            // Enemies whose behaviorType is not 1 start a drop but stay in this
                            // spawner.
                            if (this.slots[j].behaviorType != 1) {
                                DropMotion.startDrop(this.slots[j]);
                                break;
                            }
                            // Once the spawn manager accepts an enemy, the slot is cleared, so
                            // this spawner no longer updates or draws it; if add refuses, the
                            // search goes on to later enemies.
                            if (GameState.spawnManager.add(this.slots[j])) {
                                this.slots[j] = null;
                                break;
                            }
                        }
                        else {
                            --pickCount;
                        }
                    }
                }
            }
        }
        if ((this.flags & 0x1) > 0) {
            // A boost runs when accelCounter has reached accelInterval, so interval 40 means one
            // boost every 41 updates; pattern 1 starts the counter full, which gives a boost on
            // the very first update.
            if (this.accelCounter < this.accelInterval) {
                ++this.accelCounter;
                return;
            }
            this.accelCounter = 0;
            for (int k = 0; k < this.count; ++k) {
                if (this.slots[k] != null) {
                    if (this.slots[k].alive) {
                        // Once any live enemy's velY reaches 262144, the mode turns off until
                        // setAccelPattern is called again; enemies boosted earlier in this pass
                        // keep the boost, and later ones miss it.
                        if (this.slots[k].velY >= 262144) {
                            this.flags &= 0xFFFFFFFE;
                            return;
                        }
                        // velX grows away from zero in its current direction, while velY always
                        // grows by accel.
                        if (this.slots[k].velX >= 0) {
                            this.slots[k].velX += this.accel;
                        }
                        else {
                            this.slots[k].velX -= this.accel;
                        }
                        this.slots[k].velY += this.accel;
                    }
                }
            }
        }
    }

    /**
     * Turns on dive selection. diveTimer 0 makes the first pick happen on the next update. Mode 4
     * then picks every 100 to 149 ticks and uses the player-overlap rule.
     */
    public void setDiveMode(final int mode) {
        // Mode 1 and any unknown value wait 200 to 299 ticks between picks; mode 2 waits 100 to
        // 199 and picks at random, and mode 3 uses the same span but picks by player overlap.
        this.flags |= 4;
        this.aimAtPlayer = false;
        switch (mode) {
            case 1: {
                this.diveTimer = 0;
                this.baseDelay = 200;
                this.delayRange = 100;
                break;
            }
            case 2: {
                this.diveTimer = 0;
                this.baseDelay = 100;
                this.delayRange = 100;
                break;
            }
            case 3: {
                this.aimAtPlayer = true;
                this.diveTimer = 0;
                this.baseDelay = 100;
                this.delayRange = 100;
                break;
            }
            case 4: {
                this.aimAtPlayer = true;
                this.diveTimer = 0;
                this.baseDelay = 100;
                this.delayRange = 50;
                break;
            }
            default: {
                this.diveTimer = 0;
                this.baseDelay = 200;
                this.delayRange = 100;
                break;
            }
        }
    }

    @Override
    public void draw() {
        if (!this.enabled) {
            return;
        }
        for (int i = 0; i < this.count; ++i) {
            if (this.slots[i] != null) {
                this.slots[i].draw();
            }
        }
    }

    public void setAccelPattern(final int pattern) {
        // Only value 1 is ORed in, so acceleration can run alongside dive mode; patterns 2 and 3
        // wait a full interval plus one before the first boost.
        this.flags |= 1;
        switch (pattern) {
            case 1: {
                this.accel = 5898;
                this.accelInterval = 40;
                this.accelCounter = this.accelInterval;
                break;
            }
            case 2: {
                this.accel = 6553;
                this.accelInterval = 30;
                this.accelCounter = 0;
                break;
            }
            case 3: {
                this.accel = 6553;
                this.accelInterval = 25;
                this.accelCounter = 0;
                break;
            }
            default: {
                this.accel = 5898;
                this.accelInterval = 40;
                this.accelCounter = this.accelInterval;
                break;
            }
        }
    }
}
