/*
 * Lays out formations of tile robots in one of two shared sprite groups, then runs them as a level
 * event. start stores the type in posY and the timing word in posX. One of four builders then
 * decodes the packed layout and timing words into a grid, a pattern, speeds and profiles, and
 * keeps the chosen group in board. update counts calls, waits out frameCount, runs the type's end
 * check and ticks the board, while paint draws it. When the board disables itself, the check turns
 * this screen off.
 */
package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SlideMotion;
import com.MelnoTra.game.TinyRobots.SpriteGroup;

/**
 * Builds one board of tile robots per start call, in spriteGroup1 or, if that is busy, in
 * spriteGroup2.
 */
public class PuzzleScreen extends ChainedObject {
    /**
     * One row per pattern index from layout bits 0-7, giving each child's spawn kind in row-major
     * order. Rows hold 10, 16 or 20 entries, so rows times columns must not exceed the chosen
     * row's length. With row 0 on a 2 by 5 grid, the top row is kind 1 and the bottom row kind 0.
     */
    static final int[][] TILE_PATTERNS = new int[][]{
            {1, 1, 1, 1, 1, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1}, {3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, {3, 3, 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 3, 3},
            {3, 0, 0, 0, 3, 0, 3, 3, 3, 0, 0, 3, 3, 3, 0, 3, 0, 0, 0, 3}, {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, {0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4, 0, 4},
            {3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4}, {3, 3, 1, 3, 3, 1, 1, 4, 1, 1, 3, 3, 1, 3, 3, 4, 4, 4, 4, 4}, {3, 7, 3, 7, 3, 7, 3, 7, 3, 7, 3, 7, 3, 7, 3, 7, 3, 7, 3, 7}, {3, 3, 3, 3, 0, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 3},
            {10, 10, 10, 10, 9, 9, 9, 9, 10, 10, 10, 10, 9, 9, 9, 9}, {9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10}, {4, 3, 3, 4, 3, 4, 4, 3, 3, 4, 4, 3, 4, 3, 3, 4}, {11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11}, {9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9},
            {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10}, {10, 7, 10, 7, 10, 7, 10, 7, 10, 7, 10, 7, 10, 7, 10, 7, 10, 7, 10, 7}, {1, 3, 1, 3, 1, 1, 1, 10, 1, 1, 3, 3, 10, 3, 3, 9, 9, 9, 9, 9}, {13, 13, 13, 13, 4, 4, 4, 4, 13, 13, 13, 13, 4, 4, 4, 4}, {13, 4, 13, 4, 13, 4, 13, 4, 13, 4, 13, 4, 13, 4, 13, 4, 13, 4, 13, 4},
            {13, 13, 13, 13, 13, 4, 4, 4, 4, 4, 13, 13, 13, 13, 13, 4, 4, 4, 4, 4}, {12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12}, {12, 12, 12, 12, 4, 4, 4, 4, 12, 12, 12, 12, 4, 4, 4, 4}
    };
    /**
     * Spawn speeds chosen by timing bits 8-11, in 16.16 fixed point: index 2 gives 131072, which
     * is 2.0. Only indices 0 to 8 exist.
     */
    static final int[] speeds = new int[]{75366, 101580, 131072, 160563, 101580, 108134, 114688, 121241, 127795};
    /**
     * Chosen by timing bits 16-19 and shifted left 16 before use: index 1 gives 24 << 16 =
     * 1572864.
     */
    static final int[] stepDowns = new int[]{30, 24, 18, 12, 6, 3, 1, 0};
    static final int[] gapsX = new int[]{48, 48, 48, 48};
    /**
     * Read only by spawnScaled. Timing bits 20-23 pick the column spacing and bits 24-27 the row
     * spacing, each 0 to 3; row index 1 spaces rows 110 apart.
     */
    static final int[] gapsY = new int[]{48, 110, 48, 48};
    /**
     * spawnPanel picks a row by layout bits 0-7 and reads entries 0 to 9 of it for its ten
     * children.
     */
    static final int[][] facePatterns = new int[][]{{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, {12, 12, 12, 12, 12, 12, 12, 12, 12, 12}, {13, 13, 13, 13, 13, 13, 13, 13, 13, 13}, {}};
    /**
     * Target point for each of the ten panel children. Its x compared with 160 decides the side
     * the child enters from.
     */
    static final int[][] slotPositions = new int[][]{{75, 42}, {110, 82}, {160, 36}, {210, 82}, {245, 42}, {40, 82}, {75, 128}, {160, 130}, {245, 128}, {280, 82}};
    /**
     * Becomes the panel group's slotTable. Its five entries match slot numbers 0 to 4, the slots
     * spawnPanel assigns.
     */
    static final int[][] slotOffsets = new int[][]{{-35, 40}, {-35, 46}, {0, 46}, {35, 40}, {35, 46}};

    /**
     * The group this screen drives; paint, update and the check methods read it. It is null after
     * spawnBlock, spawnScaled or spawnLevel finds no free group.
     */
    SpriteGroup board = null;

    /**
     * Returns null without touching either group when both are enabled. The outer loop runs
     * rows times and the inner columns times, so pattern is read line by line with columns cells per
     * line: rows 2 and columns 3 use entries 0..5.
     */
    final SpriteGroup buildBoard(int[] pattern, int gap, int startX, int startY, int rows, int columns, int spacingX, int spacingY, int stepDownFixed, int spawnSpeed, int spawnProfile) {
        SpriteGroup group;
        if (!GameState.spriteGroup1.enabled) {
            group = GameState.spriteGroup1;
        } else {
            if (GameState.spriteGroup2.enabled) {
                return null;
            }

            group = GameState.spriteGroup2;
        }

        group.stop();
        int dir;
        // dir is 0 for boards starting left of x 160 and 1 otherwise: startX -4 gives 0 and 324
        // gives 1.
        if (startX < 160) {
            dir = 0;
        } else {
            dir = 1;
        }

        group.reset();
        // One child per grid cell, so 2 rows of 3 columns collect 6.
        group.collectChildren(columns * rows);
        group.setAnchorPosition(stepDownFixed);
        // This first launch sets the spawn point before the children have offsets. The launch
        // below repeats it once recalcBounds has measured the anchor.
        group.launch(startX, startY, dir, spawnSpeed);
        RobotEnemy[] children = group.children;
        int index = 0;
        int offsetY = 0;
        int row = 0;

        while (row < rows) {
            int offsetX = 0;

            for(int column = 0; column < columns; ++column) {
                // A null child is skipped, but its offsets are still written, so later cells keep
                // their places in the grid.
                if (children[index] != null) {
                    children[index].spawn(pattern[index], 0, 0);
                    children[index].alive = true;
                }

                group.childOffsetX[index] = offsetX;
                group.childOffsetY[index] = offsetY;
                offsetX += spacingX;
                ++index;
            }

            ++row;
            offsetY += spacingY;
        }

        // Enabling here marks the group busy, so the next build takes the other group or gets
        // null.
        group.enabled = true;
        group.updateChildPositions();
        // Bounds are recalculated after the children are placed, and the left-side launch below
        // reads the anchor width this produces.
        group.recalcBounds();
        // A board entering from the left is placed so that its right edge sits at startX.
        if (dir == 0) {
            // If recalcBounds leaves an anchor width of 144, a board at startX -4 is relaunched at
            // x -148.
            group.launch(startX - group.anchor.width, startY, dir, spawnSpeed);
        } else {
            group.launch(startX, startY, dir, spawnSpeed);
        }

        group.updateChildPositions();
        group.setAnchorPosition(stepDownFixed);
        return group;
    }

    /**
     * Layout bits: 24 side, 16-23 start row above 30, 12-15 columns, 8-11 rows, 0-7 pattern.
     * Timing bits: 0-3 spawn, 4-7 delay, 8-11 speed index, 12-15 speed profile, 16-19 step-down, 20-23
     * and 24-27 spacing. Layout 0x01053205 starts at x 324, y 35, with 3 columns, 2 rows and
     * pattern 5.
     */
    void spawnScaled(int layout, int timing) {
        int gap = 0;
        int startX;
        // 16777216 is bit 24 alone. When it is set, the board starts at x 324; otherwise it starts
        // at -4.
        if ((layout & 16777216) > 0) {
            startX = 320 + 4;
        } else {
            startX = -4;
        }

        int startY = ((layout & 16711680) >> 16) + 30;
        int rows = (layout & 3840) >> 8;
        int columns = (layout & '\uf000') >> 12;
        int patternIndex = layout & 255;
        int spawnProfile = timing & 15;
        int delayProfile = (timing & 240) >> 4;
        int speedIndex = (timing & 3840) >> 8;
        int speedProfile = (timing & '\uf000') >> 12;
        int stepDownIndex = (timing & 983040) >> 16;
        int spacingX = gapsX[(timing & 15728640) >> 20];
        int spacingY = gapsY[(timing & 251658240) >> 24];
        this.board = this.buildBoard(TILE_PATTERNS[patternIndex], gap, startX, startY, rows, columns, spacingX, spacingY, stepDowns[stepDownIndex] << 16, speeds[speedIndex], spawnProfile);
        if (delayProfile > 0 && this.board != null) {
            this.board.setDelayProfile(delayProfile);
        }

        if (speedProfile > 0 && this.board != null) {
            this.board.setSpeedProfile(speedProfile);
        }

        // enabled is set, then cleared if no board came back, so the screen runs only with a
        // board. The spawn profile is applied last.
        this.enabled = true;
        if (this.board == null) {
            this.enabled = false;
        } else {
            this.board.setSpawnProfile(spawnProfile);
        }

    }

    @Override
    public void paint() {
        // enabled guards the draw; the builders set it only alongside a non-null board.
        if (this.enabled) {
            this.board.draw();
        }

    }

    void spawnPanel(int layout, int profile) {
        SpriteGroup group;
        // When both groups are busy this returns at once, leaving board and enabled as they were.
        if (!GameState.spriteGroup1.enabled) {
            group = GameState.spriteGroup1;
        } else {
            if (GameState.spriteGroup2.enabled) {
                return;
            }

            group = GameState.spriteGroup2;
        }

        this.board = group;
        this.enabled = true;
        group.reset();
        group.enabled = true;
        group.count = 10;
        group.collectChildren(10);
        group.activateSlots();
        group.setWaveProfile(profile & 255);
        group.waveTimer += 40;
        group.slotTable = slotOffsets;
        RobotEnemy[] children = group.children;
        // >> binds before &, so this is (layout >> 8) & 255: layout 0x0A01 gives yShift 10 and
        // face pattern 1.
        int yShift = layout >> 8 & 255;
        int[] pattern = facePatterns[layout & 255];

        for(int i = 0; i < 10; ++i) {
            if (children[i] != null) {
                children[i].spawn(pattern[i], 0, 0);
                children[i].alive = true;
                // Children 0-4 and children 5-9 share slots 0-4, so child 7 goes to slot 2.
                if (i < 5) {
                    group.addToSlot(children[i], i);
                } else {
                    group.addToSlot(children[i], i - 5);
                }

                // Enter from the nearest screen side, or from the top for the centre column.
                if (slotPositions[i][0] < 160) {
                    children[i].setPosition(-64, slotPositions[i][1]);
                } else if (slotPositions[i][0] > 160) {
                    children[i].setPosition(320 + 64, slotPositions[i][1]);
                } else {
                    children[i].setPosition(160, -64);
                }

                // Any earlier motion is stopped first. The target subtracts the child's offset so
                // that its offset point lands on the slot position, moved down by yShift.
                MotionControl.stop(children[i]);
                MotionControl.setEasedMotion(children[i], slotPositions[i][0] - children[i].offsetX, slotPositions[i][1] + yShift - children[i].offsetY, 1638, 0);
            }
        }

    }

    void checkSettled() {
        // Ends the screen once the board has disabled itself. update still ticks the board on this
        // same call.
        if (this.enabled && !this.board.enabled) {
            this.enabled = false;
        }

    }

    void checkTimeout() {
        if (this.enabled) {
            if (!this.board.enabled) {
                this.enabled = false;
            } else {
                // posX is 1 only when spawnLevel found bit 25 set in the layout, so no other board
                // regroups.
                if (this.posX == 1) {
                    this.gridX = this.gridX + 1;
                    // gridX counts calls. The 201st call after a reset passes 200, which zeroes
                    // gridX and sends the children back.
                    if (this.gridX > 200) {
                        this.gridX = 0;
                        int childIndex = 0;

                        // Send the surviving children back to the free grid slots in order.
                        for(int slot = 0; childIndex < this.board.count; ++childIndex) {
                            RobotEnemy[] children = this.board.children;
                            if (children[childIndex] != null && children[childIndex].alive) {
                                MotionControl.stop(this.board.children[childIndex]);
                                MotionControl.setEasedMotion(this.board.children[childIndex], this.board.childOffsetX[slot], this.board.childOffsetY[slot], 1456, 0);
                                slot++;
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Type 2 boards end through this check, and so do type 1 boards after checkTimeout.
     */
    void checkLanded() {
        if (this.enabled && !this.board.enabled) {
            this.enabled = false;
        }

    }

    /**
     * Type 3 panel boards end through this check once the panel group disables itself.
     */
    void checkSlide() {
        if (this.enabled && !this.board.enabled) {
            this.enabled = false;
        }

    }

    /**
     * Decodes layout and timing the same way spawnScaled does, except that rows and columns are
     * always 48 apart and timing bits 20-27 are not read.
     */
    void spawnBlock(int layout, int timing) {
        // layout: pattern, grid size, start row and side; timing: profiles, speed and step-down.
        int gap = 0;
        int startX;
        if ((layout & 16777216) > 0) {
            startX = 320 + 4;
        } else {
            startX = -4;
        }

        int startY = ((layout & 16711680) >> 16) + 30;
        int rows = (layout & 3840) >> 8;
        int columns = (layout & '\uf000') >> 12;
        int patternIndex = layout & 255;
        int spawnProfile = timing & 15;
        int delayProfile = (timing & 240) >> 4;
        int speedIndex = (timing & 3840) >> 8;
        int speedProfile = (timing & '\uf000') >> 12;
        int stepDownIndex = (timing & 983040) >> 16;
        this.board = this.buildBoard(TILE_PATTERNS[patternIndex], gap, startX, startY, rows, columns, 48, 48, stepDowns[stepDownIndex] << 16, speeds[speedIndex], spawnProfile);
        if (delayProfile > 0 && this.board != null) {
            this.board.setDelayProfile(delayProfile);
        }

        if (speedProfile > 0 && this.board != null) {
            this.board.setSpeedProfile(speedProfile);
        }

        this.enabled = true;
        if (this.board == null) {
            this.enabled = false;
        } else {
            this.board.setSpawnProfile(spawnProfile);
        }

    }

    @Override
    public void update() {
        if (this.enabled) {
            // gridY counts every enabled call, including calls spent waiting on frameCount.
            ++this.gridY;
            // While frameCount is positive, the board is neither checked nor updated.
            if (this.frameCount > 0) {
                --this.frameCount;
            } else {
                switch(this.posY) {
                    // Type 1 has no break, so checkTimeout is followed by checkLanded on the same
                    // call.
                    case 1:
                        this.checkTimeout();
                    case 2:
                        this.checkLanded();
                        break;
                    case 3:
                        this.checkSlide();
                        break;
                    // Type 0 and any type outside 1 to 3 use checkSettled.
                    default:
                        this.checkSettled();
                }

                if (this.board != null) {
                    this.board.update();
                }
            }

        }
    }

    @Override
    public void start(int type, int layout, int timing) {
        // gridX and gridY restart from 0. posY keeps the type for update's dispatch, and posX
        // keeps timing until spawnLevel overwrites it with the regroup flag.
        this.gridX = this.gridY = 0;
        this.posY = type;
        this.posX = timing;
        // A type outside 0 to 3 builds nothing and leaves enabled as it was.
        switch(type) {
            case 0:
                this.spawnBlock(layout, timing);
                break;
            case 1:
                this.spawnLevel(layout, timing);
                break;
            case 2:
                this.spawnScaled(layout, timing);
                break;
            case 3:
                this.spawnPanel(layout, timing);
        }

    }

    /**
     * Uses only spriteGroup1; when it is busy, board is cleared and the screen stays off. Here
     * bits 8-11 give rowCount and bits 12-15 give columnCount.
     */
    void spawnLevel(int layout, int timing) {
        if (!GameState.spriteGroup1.enabled) {
            this.board = GameState.spriteGroup1;
            GameState.spriteGroup1.stop();
            int rowCount = (layout & 3840) >> 8;
            int columnCount = (layout & '\uf000') >> 12;
            int patternIndex = layout & 255;
            int spawnProfile = timing & 15;
            int delayProfile = (timing & 240) >> 4;
            int speedProfile = (timing & '\uf000') >> 12;
            int stepDownIndex = (timing & 983040) >> 16;
            this.board.reset();
            // rowCount 2 and columnCount 4 collect 8 children.
            this.board.collectChildren(rowCount * columnCount);
            // Centred horizontally: each column is 48 wide, so 4 columns start at x 64 and end at
            // 256. Bit 24 picks the direction.
            this.board.launch(160 - columnCount * 24, ((layout & 16711680) >> 16) + 30, (layout & 16777216) > 0 ? 1 : 0, speeds[(timing & 3840) >> 8]);
            RobotEnemy[] children = this.board.children;
            int[] pattern = TILE_PATTERNS[patternIndex];
            int offsetX = 0;
            int row = 0;
            int index = 0;
            int offsetY = 0;

            while (row < rowCount) {
                offsetX = 0;

                for(int column = 0; column < columnCount; ++column) {
                    if (children[index] != null) {
                        children[index].spawn(pattern[index], 0, 0);
                        children[index].alive = true;
                        // Alternate columns fly in from two different corners.
                        switch(column & 1) {
                            case 0:
                                children[index].setPosition(-50, 140);
                                break;
                            case 1:
                                children[index].setPosition(136, -48);
                                break;
                            default:
                                break;
                        }
                    }

                    this.board.childOffsetX[index] = offsetX;
                    this.board.childOffsetY[index] = offsetY;
                    offsetX += 48;
                    ++index;
                }

                ++row;
                offsetY += 48;
            }

            this.board.enabled = true;
            // moveChildrenToFormation gets 1456, the same value checkTimeout passes when it sends
            // children back to their offsets.
            this.board.moveChildrenToFormation(1456);
            this.board.boundsX = 0;
            this.board.boundsY = 0;
            // After the loops, offsetX is columnCount * 48 and offsetY is rowCount * 48, so 4
            // columns and 2 rows give bounds of 240 by 144.
            this.board.boundsWidth = offsetX + 48;
            this.board.boundsHeight = offsetY + 48;
            // The slide target is these bounds moved to the anchor's current position.
            SlideMotion.setSlideTarget(this.board.anchor, this.board.boundsX + this.board.anchor.posX, this.board.boundsY + this.board.anchor.posY, this.board.boundsWidth, this.board.boundsHeight);
            this.enabled = true;
            if (this.board == null) {
                this.enabled = false;
            } else {
                this.board.setSpawnProfile(spawnProfile);
                if (delayProfile > 0) {
                    this.board.setDelayProfile(delayProfile);
                }

                if (speedProfile > 0) {
                    this.board.setSpeedProfile(speedProfile);
                }

                this.board.setAnchorPosition(stepDowns[stepDownIndex] << 16);
                this.board.anchor.delay = 40;
                this.gridX = 0;
                int regroup;
                // 33554432 is bit 25 alone. The 1 or 0 stored in posX replaces the timing word
                // that start saved there, and 1 turns on the timed regroup in checkTimeout.
                if ((layout & 33554432) > 0) {
                    regroup = 1;
                } else {
                    regroup = 0;
                }

                this.posX = regroup;
            }

        } else {
            // With board null and enabled false, update and paint skip this screen.
            this.board = null;
            this.enabled = false;
        }
    }
}
