/*
 * Moves up to 30 RobotEnemy children as one formation around an anchor Sprite, taking them from
 * GameState's free list. Each child keeps its offset from the anchor in fixedX/fixedY as 16.16
 * fixed point. Every frame its screen position is rebuilt from the anchor, and a bounding box is
 * recomputed that feeds the anchor's slide. update dispatches on state. State 0 runs
 * updateFormation, which gates firing in waves and, behind flag bits, speeds up the anchor and
 * releases single children. State 1 runs updateSlots, which animates six linked stacks built with
 * addToSlot after activateSlots.
 */
package com.MelnoTra.game.TinyRobots;

public class SpriteGroup extends ManagerBase {
    /**
     * The slot loops and the slots array use the literal 6, so keep them in step with this value.
     */
    public final int slotCount = 6;

    /**
     * Alive children found in the last pass; updateFormation disables the group when this reaches
     * 0.
     */
    public int activeCount;
    /**
     * Part of the formation's bounding box: boundsX/boundsY are its top-left offset from the
     * anchor, and boundsWidth/boundsHeight are its size.
     */
    public int boundsHeight;
    public int boundsWidth;
    public int boundsX;
    public int boundsY;
    /**
     * Number of used entries in children; loops stop here, and entries below it may be null once
     * recycled or released.
     */
    public int count;
    /**
     * Bit 1 enables the anchor speed ramp and bit 4 enables releasing children; nothing in this
     * class clears them except reset.
     */
    public int flags;
    /**
     * Its position is the origin for every child offset, and its delay field pauses the whole
     * group.
     */
    public Sprite anchor = new Sprite();
    public int extra;
    /**
     * speedCounter counts up to speedPeriod; on the following frame speedStep is applied and the
     * counter restarts at 0, so period 30 steps every 31 frames.
     */
    public int speedPeriod;
    public int speedCounter;
    public int speedStep;
    /**
     * 0 selects formation updates and 1 selects slot updates; any other value makes update do
     * nothing.
     */
    public int state;
    /**
     * In formation mode, the frames left before children may fire. In slot mode, the frames until
     * the next outward slot animation.
     */
    public int waveTimer;
    /**
     * Child i sits at anchor + (childOffsetX[i], childOffsetY[i]) after updateChildPositions runs.
     */
    public final RobotEnemy[] children = new RobotEnemy[30];
    public final int[] childOffsetX = new int[30];
    public final int[] childOffsetY = new int[30];
    /**
     * Each entry is the newest node of a chain linked through prevNode toward older nodes; null
     * means the slot is empty.
     */
    public final RobotEnemy[] slots = new RobotEnemy[6];
    /**
     * Optional per-slot {dx, dy} movement for animateSlot; null uses (0, 100).
     */
    public int[][] slotTable = null;

    /**
     * Release timer for flag bit 4, reloaded with spawnMinDelay plus randomInt(spawnDelayRange)
     * each time it is spent.
     */
    int spawnTimer;
    int spawnMinDelay;
    int spawnDelayRange;
    /**
     * After waveSize shots the group pauses for waveBaseDelay plus randomInt(waveDelayRange)
     * frames; waveCounter counts the shots in the current wave.
     */
    int waveBaseDelay;
    int waveDelayRange;
    int waveSize;
    int waveCounter;

    /**
     * reset does not clear children or offsets, so only construction starts them empty.
     */
    SpriteGroup() {
        for (int i = 0; i < 30; i++) {
            this.children[i] = null;
            this.childOffsetX[i] = 0;
            this.childOffsetY[i] = 0;
        }
        reset();
    }

    /**
     * Restores the defaults for timers, flags, bounds and state, and disables the group. children,
     * slots, slotTable and the speed fields are not touched.
     */
    public void reset() {
        this.anchor.reset();
        this.enabled = false;
        this.count = 0;
        this.flags = 0;
        this.extra = 0;
        this.state = 0;
        this.activeCount = 0;
        this.boundsX = 0;
        this.boundsY = 0;
        this.boundsWidth = 0;
        this.boundsHeight = 0;
        this.spawnTimer = 1000;
        this.spawnMinDelay = 1000;
        this.spawnDelayRange = 65535;
        this.waveTimer = 1000;
        this.waveBaseDelay = 0;
        this.waveDelayRange = 65535;
        this.waveSize = 0;
        this.waveCounter = 0;
    }

    /**
     * Pops up to count sprites from the head of GameState.freeSprite into children and moves the
     * head past them. If the free list runs out, count shrinks: asking for 5 with 3 free leaves
     * count at 3 and freeSprite null. Offsets are not set here.
     */
    public void collectChildren(int count) {
        this.count = 0;
        int i = 0;
        RobotEnemy enemy = GameState.freeSprite;

        while (i < count && enemy != null) {
            this.count++;
            this.children[i] = enemy;
            enemy = enemy.nextNode;
            i++;
        }

        this.activeCount = this.count;
        GameState.freeSprite = enemy;
    }

    /**
     * Starts the anchor's slide. A negative speed is made positive, dir 0 gives a positive velX
     * and any other dir a negative one, and velY is always +speed. For example, dir 1 with speed
     * -3 gives velX -3 and velY 3.
     */
    public final void launch(int x, int y, int dir, int speed) {
        if (speed < 0) {
            speed = -speed;
        }

        SlideMotion.initSlide(this.anchor);
        SlideMotion.setSlideTarget(
                this.anchor,
                this.boundsX + this.anchor.posX,
                this.boundsY + this.anchor.posY,
                this.boundsWidth,
                this.boundsHeight
        );

        this.anchor.setPosition(x, y);

        if (dir == 0) {
            this.anchor.velX = speed;
        } else {
            this.anchor.velX = -speed;
        }

        this.anchor.velY = speed;
    }

    /**
     * Appends enemy to the slot's chain and makes it the newest node; slot must be 0..5. The enemy
     * is marked active 0 and itemType 2.
     */
    public void addToSlot(RobotEnemy enemy, int slot) {
        enemy.nextNode = null;
        enemy.active = 0;
        enemy.itemType = 2;

        if (this.slots[slot] == null) {
            this.slots[slot] = enemy;
            enemy.prevNode = null;
        } else {
            enemy.prevNode = this.slots[slot];
            this.slots[slot].nextNode = enemy;
            this.slots[slot] = enemy;
        }
    }

    /**
     * Stores the current position as fixed point, then eases the enemy by the slot's offset:
     * outward (mode 2) adds it and toBase (mode 1) subtracts it. With no slotTable, an enemy at
     * (40, 200) goes to (40, 300), and when called again from there with toBase it returns to (40,
     * 200).
     */
    final void animateSlot(RobotEnemy enemy, int slot, boolean toBase) {
        int targetX = 0;
        int targetY = 100;

        if (this.slotTable != null) {
            targetX = this.slotTable[slot][0];
            targetY = this.slotTable[slot][1];
        }

        enemy.fixedX = enemy.posX << 16;
        enemy.fixedY = enemy.posY << 16;

        if (!toBase) {
            enemy.mode = 2;
            MotionControl.stop(enemy);
            MotionControl.setEasedMotion(
                    enemy,
                    enemy.posX + targetX,
                    enemy.posY + targetY,
                    2184,
                    0
            );
        } else {
            enemy.mode = 1;
            MotionControl.stop(enemy);
            MotionControl.setEasedMotion(
                    enemy,
                    enemy.posX - targetX,
                    enemy.posY - targetY,
                    2184,
                    0
            );
        }
    }

    /**
     * Writes each child's screen position from the anchor plus its formation offset, and resets
     * fixedX/fixedY to that offset so later passes rebuild the same spot.
     */
    public final void updateChildPositions() {
        int baseX = this.anchor.posX;
        int baseY = this.anchor.posY;

        for (int i = 0; i < this.count; i++) {
            if (this.children[i] != null) {
                this.children[i].posX = baseX + this.childOffsetX[i];
                this.children[i].posY = baseY + this.childOffsetY[i];
                this.children[i].fixedX = this.childOffsetX[i] << 16;
                this.children[i].fixedY = this.childOffsetY[i] << 16;
            }
        }
    }

    /**
     * Passes period to SlideMotion.setSlideRange for the anchor; no position is written here.
     */
    public final void setAnchorPosition(int period) {
        SlideMotion.setSlideRange(this.anchor, period);
    }

    /**
     * One step of a slot's cycle. Mode 2 becomes 3 once enemy.state reads 0; mode 3 fires and
     * starts the return; mode 1 becomes 0 once that ends. Mode 0 waits for the next animateSlot.
     */
    final void updateSlot(RobotEnemy enemy, int slot) {
        switch (enemy.mode) {
            case 1:
                if (enemy.state == 0) {
                    enemy.mode = 0;
                }
                break;
            case 2:
                if (enemy.state == 0) {
                    enemy.mode = 3;
                }
                break;
            case 3:
                enemy.fire();
                animateSlot(enemy, slot, true);
                break;
        }
    }

    @Override
    public void update() {
        switch (this.state) {
            case 0:
                updateFormation();
                break;
            case 1:
                updateSlots();
                break;
        }
    }

    /**
     * Turns each child's screen position into an anchor-relative one, then eases it to its stored
     * offset over period. Every entry below count must be non-null here.
     */
    public void moveChildrenToFormation(int period) {
        for (int i = 0; i < this.count; i++) {
            this.children[i].setPosition(
                    this.children[i].posX - this.anchor.posX,
                    this.children[i].posY - this.anchor.posY
            );

            MotionControl.stop(this.children[i]);

            MotionControl.setEasedMotion(
                    this.children[i],
                    this.childOffsetX[i],
                    this.childOffsetY[i],
                    period,
                    0
            );
        }
    }

    /**
     * Rebuilds alive children's positions and the bounding box the way updateFormation does, but
     * without updating or recycling them. On a change it also sets the anchor's size to the box's
     * far edge: children spanning anchor+10 to anchor+90 give boundsX 10, boundsWidth 80 and
     * anchor.width 90.
     */
    public final void recalcBounds() {
        int baseX = this.anchor.posX;
        int baseY = this.anchor.posY;
        int minX = 65535;
        int minY = 65535;
        int maxX = -200;
        int maxY = -200;
        int aliveCount = 0;

        for (int i = 0; i < this.count; i++) {
            if (this.children[i] != null) {
                RobotEnemy enemy = this.children[i];

                if (enemy.alive) {
                    aliveCount++;
                    enemy.posX = baseX + (enemy.fixedX >> 16);
                    enemy.posY = baseY + (enemy.fixedY >> 16);

                    if (enemy.posX + enemy.width > maxX) {
                        maxX = enemy.posX + enemy.width;
                    }

                    if (enemy.posY + enemy.height > maxY) {
                        maxY = enemy.posY + enemy.height;
                    }

                    if (enemy.posX < minX) {
                        minX = enemy.posX;
                    }

                    if (enemy.posY < minY) {
                        minY = enemy.posY;
                    }
                }
            }
        }

        this.activeCount = aliveCount;

        int newWidth = maxX - minX;
        int newHeight = maxY - minY;
        int newOffsetX = minX - baseX;
        int newOffsetY = minY - baseY;

        if (this.boundsX != newOffsetX
                || this.boundsY != newOffsetY
                || this.boundsWidth != newWidth
                || this.boundsHeight != newHeight) {
            this.boundsX = newOffsetX;
            this.boundsY = newOffsetY;
            this.boundsWidth = newWidth;
            this.boundsHeight = newHeight;
            this.anchor.width = this.boundsX + this.boundsWidth;
            this.anchor.height = this.boundsY + this.boundsHeight;
        }
    }

    @Override
    public void draw() {
        if (this.enabled) {
            for (int i = 0; i < this.count; i++) {
                if (this.children[i] != null) {
                    this.children[i].draw();
                }
            }
        }
    }

    /**
     * Loads wave timings, where waveTimer is the delay before the first shots. Profile 0 first
     * fires after 200 frames, then pauses for 200 plus randomInt(100) frames after every 2 shots.
     * Profile 4 and unlisted values share the same timing.
     */
    public void setSpawnProfile(int profile) {
        switch (profile) {
            case 0:
                this.waveBaseDelay = 200;
                this.waveDelayRange = 100;
                this.waveTimer = 200;
                this.waveSize = 2;
                this.waveCounter = 0;
                break;
            case 1:
                this.waveBaseDelay = 100;
                this.waveDelayRange = 100;
                this.waveTimer = 50;
                this.waveSize = 2;
                this.waveCounter = 0;
                break;
            case 2:
                this.waveBaseDelay = 80;
                this.waveDelayRange = 100;
                this.waveTimer = 50;
                this.waveSize = 3;
                this.waveCounter = 0;
                break;
            case 3:
                this.waveBaseDelay = 100;
                this.waveDelayRange = 100;
                this.waveTimer = 50;
                this.waveSize = 3;
                this.waveCounter = 0;
                break;
            case 4:
                this.waveBaseDelay = 50;
                this.waveDelayRange = 100;
                this.waveTimer = 0;
                this.waveSize = 4;
                this.waveCounter = 0;
                break;
            default:
                this.waveBaseDelay = 50;
                this.waveDelayRange = 100;
                this.waveTimer = 0;
                this.waveSize = 4;
                this.waveCounter = 0;
                break;
        }
    }

    /**
     * Turns on child release (bit 4) and sets its timing. spawnTimer 0 makes the first release
     * check happen on the next formation update. Profile 0 and unlisted values use the profile 1
     * timing.
     */
    public void setDelayProfile(int profile) {
        this.flags |= 4;

        switch (profile) {
            case 1:
                this.spawnTimer = 0;
                this.spawnMinDelay = 200;
                this.spawnDelayRange = 100;
                break;
            case 2:
                this.spawnTimer = 0;
                this.spawnMinDelay = 150;
                this.spawnDelayRange = 80;
                break;
            case 3:
                this.spawnTimer = 0;
                this.spawnMinDelay = 100;
                this.spawnDelayRange = 50;
                break;
            case 4:
                this.spawnTimer = 0;
                this.spawnMinDelay = 50;
                this.spawnDelayRange = 100;
                break;
            default:
                this.spawnTimer = 0;
                this.spawnMinDelay = 200;
                this.spawnDelayRange = 100;
                break;
        }
    }

    /**
     * Returns update to formation mode; slots and slotTable are kept.
     */
    public final void stop() {
        this.state = 0;
    }

    /**
     * Turns on the speed ramp (bit 1). Profile 1 and unlisted values start the counter at the
     * period, so the first step comes on the first update. Profiles 2 and 3 wait period + 1
     * frames.
     */
    public void setSpeedProfile(int profile) {
        this.flags |= 1;

        switch (profile) {
            case 1:
                this.speedStep = 5898;
                this.speedPeriod = 40;
                this.speedCounter = 40;
                break;
            case 2:
                this.speedStep = 6553;
                this.speedPeriod = 30;
                this.speedCounter = 0;
                break;
            case 3:
                this.speedStep = 6553;
                this.speedPeriod = 25;
                this.speedCounter = 0;
                break;
            default:
                this.speedStep = 5898;
                this.speedPeriod = 40;
                this.speedCounter = 40;
                break;
        }
    }

    /**
     * One formation frame: counts down the wave pause, moves the anchor, and updates and places
     * each alive child while collecting the bounding box. It then recycles dead children and, when
     * their flag bits are set, applies the speed ramp and the release step.
     */
    public void updateFormation() {
        if (this.enabled) {
            boolean allowFire;

            // While the pause runs, every alive child is marked inactive for this frame.
            if (this.waveTimer > 0) {
                this.waveTimer--;
                allowFire = false;
            } else {
                allowFire = true;
            }

            // The anchor moves only once its delay is spent, and only in slide state 4 or
            // oscillation state 8.
            if (this.anchor.delay > 0) {
                this.anchor.delay--;
            } else {
                switch (this.anchor.state) {
                    case 4:
                        SlideMotion.updateSlide(this.anchor);
                        break;
                    case 8:
                        SpriteMotion.oscillate(this.anchor);
                        break;
                }
            }

            int minX = 65535;
            int baseX = this.anchor.posX;
            int baseY = this.anchor.posY;
            int aliveCount = 0;
            int minY = 65535;
            int maxX = -200;
            int maxY = -200;

            for (int i = 0; i < this.count; i++) {
                if (this.children[i] != null) {
                    RobotEnemy child = this.children[i];

                    if (child.alive) {
                        aliveCount++;
                        // The flag is set before update, so a wave that fills up mid-loop also
                        // holds back every child after it in this frame.
                        if (allowFire) {
                            this.children[i].active = 1;
                        } else {
                            this.children[i].active = 0;
                        }

                        this.children[i].update();
                        if (this.children[i].fired) {
                            this.waveCounter++;
                            // With waveSize 2, the second shot ends the wave: later children get
                            // active 0 and the pause is reloaded.
                            if (this.waveCounter >= this.waveSize) {
                                allowFire = false;
                                this.waveCounter = 0;
                                this.waveTimer = this.waveBaseDelay + GameMath.randomInt(this.waveDelayRange);
                            }
                        }

                        // Eased motion moves the child's offset; the next lines rebuild its screen
                        // position from the anchor.
                        if (child.state == 1) {
                            MotionControl.updateMotion(child);
                        }

                        child.posX = baseX + (child.fixedX >> 16);
                        child.posY = baseY + (child.fixedY >> 16);
                        if (child.posX + child.width > maxX) {
                            maxX = child.posX + child.width;
                        }

                        if (child.posY + child.height > maxY) {
                            maxY = child.posY + child.height;
                        }

                        if (child.posX < minX) {
                            minX = child.posX;
                        }

                        if (child.posY < minY) {
                            minY = child.posY;
                        }
                    } else {
                        // Dead children go back to the pool and leave the formation.
                        GameState.recycleSprite(this.children[i]);
                        this.children[i] = null;
                    }
                }
            }

            this.activeCount = aliveCount;
            // The rest of this frame still runs after the group is disabled.
            if (this.activeCount == 0) {
                this.enabled = false;
            }

            int newWidth = maxX - minX;
            int newHeight = maxY - minY;
            int newOffsetX = minX - baseX;
            int newOffsetY = minY - baseY;

            if (this.boundsX != newOffsetX || this.boundsY != newOffsetY || this.boundsWidth != newWidth || this.boundsHeight != newHeight) {
                this.boundsX = newOffsetX;
                this.boundsY = newOffsetY;
                this.boundsWidth = newWidth;
                this.boundsHeight = newHeight;
                // The slide target follows the new box only while the anchor is sliding.
                if (this.anchor.state == 4) {
                    SlideMotion.setSlideTarget(this.anchor, this.boundsX + baseX, this.boundsY + baseY, this.boundsWidth, this.boundsHeight);
                }
            }

            if ((this.flags & 1) > 0) {
                if (this.speedCounter < this.speedPeriod) {
                    this.speedCounter++;
                } else {
                    this.speedCounter = 0;
                    // velX grows away from zero and keeps its sign, while velY always has
                    // speedStep added.
                    if (this.anchor.velX >= 0) {
                        this.anchor.velX += this.speedStep;
                    } else {
                        this.anchor.velX -= this.speedStep;
                    }
                    this.anchor.velY += this.speedStep;
                }
            }

            if ((this.flags & 4) > 0) {
                if (this.spawnTimer > 0) {
                    this.spawnTimer--;
                    return;
                }

                // remaining starts as the alive count; targetX is the player's centre (x plus
                // halfWidth), and margin is the player's half width.
                this.spawnTimer = this.spawnMinDelay + GameMath.randomInt(this.spawnDelayRange);
                int remaining = this.activeCount;
                int targetX = GameState.player.x + GameState.player.halfWidth;
                int margin = GameState.player.halfWidth;

                // Alege un copil care paraseste formatia
                for (int i = 0; i < this.count && remaining != 0; i++) {
                    if (this.children[i] != null && this.children[i].alive) {
                        // Children outside x 0..272 are never picked and only lower remaining.
                        if (this.children[i].posX >= 0 && this.children[i].posX <= 272) {
                            // A child is skipped when randomInt(remaining) is nonzero and the
                            // child is at least margin clear of targetX on either side. A child
                            // within margin of targetX always goes on to the release check.
                            if (GameMath.randomInt(remaining) != 0 && (this.children[i].posX - margin >= targetX || this.children[i].posX + this.children[i].width + margin <= targetX)) {
                                remaining--;
                            } else if (this.children[i].posX > 0 && this.children[i].posX < 320 && this.children[i].posY < 320) {
                                // At most one child leaves per delay period. Any type other than 1
                                // drops into spriteList, and type 1 tries to join the spawnManager
                                // group.
                                if (this.children[i].behaviorType != 1) {
                                    this.children[i].setPosition(this.children[i].posX, this.children[i].posY);
                                    DropMotion.startDrop(this.children[i]);
                                    GameState.spriteList.push(this.children[i]);
                                    GameState.spriteList.enabled = true;
                                    this.children[i] = null;
                                    return;
                                }

                                // The offsets are saved around setPosition so that, if
                                // spawnManager.add refuses the child, its formation offset is put
                                // back and the search continues with the next child.
                                int savedFixedX = this.children[i].fixedX;
                                int savedFixedY = this.children[i].fixedY;
                                this.children[i].setPosition(this.children[i].posX, this.children[i].posY);
                                if (GameState.spawnManager.add(this.children[i])) {
                                    this.children[i] = null;
                                    return;
                                }
                                this.children[i].fixedX = savedFixedX;
                                this.children[i].fixedY = savedFixedY;
                            }
                        } else {
                            remaining--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Alternative wave timings: only profile 3 waits 50 frames before the first shots, and the
     * others start at once. Profile 4 and unlisted values share the same timing.
     */
    public void setWaveProfile(int profile) {
        switch(profile) {
            case 0:
                this.waveBaseDelay = 140;
                this.waveDelayRange = 100;
                this.waveTimer = 0;
                this.waveSize = 2;
                this.waveCounter = 0;
                break;
            case 1:
                this.waveBaseDelay = 100;
                this.waveDelayRange = 80;
                this.waveTimer = 0;
                this.waveSize = 2;
                this.waveCounter = 0;
                break;
            case 2:
                this.waveBaseDelay = 50;
                this.waveDelayRange = 100;
                this.waveTimer = 0;
                this.waveSize = 3;
                this.waveCounter = 0;
                break;
            case 3:
                this.waveBaseDelay = 20;
                this.waveDelayRange = 100;
                this.waveTimer = 50;
                this.waveSize = 3;
                this.waveCounter = 0;
                break;
            case 4:
                this.waveBaseDelay = 50;
                this.waveDelayRange = 50;
                this.waveTimer = 0;
                this.waveSize = 4;
                this.waveCounter = 0;
                break;
            default:
                this.waveBaseDelay = 50;
                this.waveDelayRange = 50;
                this.waveTimer = 0;
                this.waveSize = 4;
                this.waveCounter = 0;
        }

    }

    /**
     * Switches to slot mode and empties every slot chain and slotTable, so fill slots with
     * addToSlot and set slotTable only after this call.
     */
    public final void activateSlots() {
        this.state = 1;
        for (int i = 0; i < 6; ++i) {
            this.slots[i] = null;
        }

        this.slotTable = null;
    }

    /**
     * One slot-mode frame. Until the anchor delay is spent, only that delay counts down.
     * Afterward, each slot's newest node runs the outward and return cycle, then the chain is
     * walked from newest to oldest to update alive nodes and to unlink and recycle dead ones. The
     * group disables itself when no slot holds an alive node.
     */
    void updateSlots() {
        if (enabled) {

            boolean nextAnim;
            boolean anyAlive = false;

            // On the frame the timer is spent, each slot's newest alive node begins an outward
            // animation instead of its usual cycle step.
            if (waveTimer > 0) {
                waveTimer--;
                nextAnim = false;
            } else {
                // Urmatorul ciclu dupa 60 + delay
                waveTimer = 60 + waveBaseDelay + GameMath.randomInt(waveDelayRange);
                nextAnim = true;
            }

            if (anchor.delay <= 0) {

                // Parcurgem sloturile si gestionam animatiile
                for (int x = 0; x < 6; x++) {

                    RobotEnemy node = slots[x];

                    if (node == slots[x] && node != null && node.alive) {
                        if (nextAnim) {
                            animateSlot(node, x, false);
                        } else {
                            updateSlot(node, x);
                        }
                    }

                    while (node != null) {

                        // This is read before unlinking, which clears node.prevNode.
                        RobotEnemy next = node.prevNode;

                        if (node.alive) {

                            anyAlive = true;

                            node.update();

                            if (node.state == 1) {
                                MotionControl.updateMotion(node);
                            } else if (node.state == 8) {
                                SpriteMotion.oscillate(node);
                            }
                        }

                        if (!node.alive) {

                            // Removing the newest node makes the next older node the slot's head.
                            if (node == slots[x]) {
                                slots[x] = node.prevNode;
                            }

                            if (node.prevNode != null) {
                                node.prevNode.nextNode = node.nextNode;
                            }

                            if (node.nextNode != null) {
                                node.nextNode.prevNode = node.prevNode;
                            }

                            node.prevNode = null;
                            node.nextNode = null;

                            GameState.recycleSprite(node);
                        }

                        node = next;
                    }
                }

                if (!anyAlive) {
                    enabled = false;
                }

                // Dead entries are dropped from children here, without being recycled in this
                // loop.
                for (int x = 0; x < this.count; x++) {

                    if (children[x] != null && !children[x].alive) {
                        children[x] = null;
                    }
                }

            } else {
                anchor.delay--;
            }
        }
    }
}
