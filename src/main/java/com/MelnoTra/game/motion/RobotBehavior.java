/*
 * Drives one robot through a script numbered by mode: it flies in on an arc, pauses, fires a
 * volley of shots, pauses or drifts down, then flies off above the screen and is switched off.
 * spareCounter selects a row of the three timing tables, so it must stay 0 to 2. params[0] counts
 * shots and pause calls, and params[1] counts down between shots. reset puts mode at 0 and sets
 * the first motion target.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public final class RobotBehavior extends Object {
    /**
     * Each table is indexed by spareCounter. Row 0 waits 15 calls, fires 7 shots spaced 9 plus
     * randomInt(5) apart, then waits 15. Row 1 fires 2 shots 6 apart between 45-call pauses. Row 2
     * fires 3 shots, then waits 35.
     */
    static final int[] pauseFrames = new int[]{15, 45, 35};
    static final int[] holdFrames = new int[]{9, 6, 6};
    static final int[] repeatCounts = new int[]{7, 2, 3};

    public static final void runState(RobotEnemy robot) {
        switch (robot.mode) {
            case 0:
                if (MotionControl.updateArcMotion(robot)) {
                    robot.state = 1;
                    robot.itemType = 3;
                    robot.mode = robot.mode + 1;
                }
                break;
            case 1:
                robot.params[0] = 0;
                // params[1] drops by one per call, and the shot fires on the first call that finds
                // it at 0, so row 0 waits 15 calls and fires on the 16th.
                robot.params[1] = pauseFrames[robot.spareCounter];
                robot.mode = robot.mode + 1;
                break;
            case 2:
                if(robot.params[1] > 0 ) {
                    robot.params[1]--;
                }else {
                    robot.params[0]++;

                    // itemType 0xFF always takes the second branch; any other value picks the
                    // fourth acquire argument by a random roll.
                    if(robot.itemType != 0xFF && GameMath.randomInt(robot.itemType) == 0) {
                        // + binds tighter than <<, so this is (posX + offsetX) << 16: the shot
                        // starts in fixed point at the robot's bottom edge.
                        RobotEnemy.enemyShots.acquire(1, robot.posX + robot.offsetX << 16, robot.posY + robot.height << 16, 1, 1);
                    }else {
                        RobotEnemy.enemyShots.acquire(1, robot.posX + robot.offsetX << 16, robot.posY + robot.height << 16, 0, 1);
                    }

                    if(robot.spareCounter == 0) {
                        robot.params[1] = holdFrames[robot.spareCounter] + GameMath.randomInt(5);
                    }else {
                        robot.params[1] = holdFrames[robot.spareCounter];
                    }

                    // Row 0 leaves after its seventh shot.
                    if(robot.params[0] >= repeatCounts[robot.spareCounter]) {
                        robot.params[0] = 0;
                        robot.mode = robot.mode + 1;
                    }
                }
                break;
            case 3:
                if(robot.spareCounter == 1) {
                    // 0.6 * 65536 truncates to 39321, so the robot sinks about 0.6 px per call.
                    // Once past y 220 it skips the rest of the pause and leaves.
                    robot.fixedY = (int) (robot.fixedY + 0.6F * 65536);
                    robot.posY = robot.fixedY >> 16;
                    if(robot.posY > 220) {
                        robot.params[0] = 0;
                        robot.mode = robot.mode + 1;
                        break;
                    }
                }
                if(robot.params[0] < pauseFrames[robot.spareCounter]) {
                    robot.params[0]++;
                }else {
                    robot.params[0] = 0;
                    robot.mode = robot.mode + 1;

                    // Row 1 returns to mode 1 to fire again after each pause, so it exits only
                    // through the y 220 check.
                    if(robot.spareCounter == 1) {
                        robot.mode = 1;
                    }
                }
                break;
            case 4:
                // Heads straight up to y -60, above the top, keeping the current x.
                MotionControl.setLinearMotion(robot, robot.posX, -60, 104857);
                robot.mode = robot.mode + 1;
                break;
            case 5:
                if(MotionControl.updateArcMotion(robot)) {
                    robot.kind = 0;
                    robot.alive = false;
                }
                break;
            default:
                break;
        }
    }

    public static final void reset(RobotEnemy robot, int x, int y) {
        robot.state = 0;
        robot.kind = 1;
        robot.mode = 0;
        robot.active = 0;
        MotionControl.setLinearMotion(robot, x, y, 104857);
    }
}
