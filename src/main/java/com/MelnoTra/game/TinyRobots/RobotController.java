/*
 * Drives a RobotEnemy through a four-phase lane routine, with the phase in params[10] and the
 * target lane in params[11]. In phase 0 the robot eases toward a lane slot, in phase 1 it claims
 * that lane or reroutes to another free one, in phase 2 it waits while the lane is busy, and in
 * phase 3 it accelerates upward until off screen. resetState stops motion and sets phase 0.
 * placeInSlot sets the target to laneX[lane] - 24, 294 and records the lane, but leaves the phase
 * as it is.
 */
package com.MelnoTra.game.TinyRobots;

public class RobotController {
    public static final void resetState(RobotEnemy robot) {
        MotionControl.stop(robot);
        robot.state = 5;
        robot.params[10] = 0;
    }

    public static final void placeInSlot(RobotEnemy robot, int lane, int period, int mode) {
        MotionControl.setEasedMotion(robot, LaneManager.laneX[lane] - 24, 294, period, mode);
        robot.params[11] = lane;
    }

    // params[10] este faza curenta, params[11] este banda
    public static final void updateState(RobotEnemy robot) {
        // Phase 0 ends once robot.state reads 0 after the motion step.
        if (robot.params[10] == 0) {
            MotionControl.updateMotion(robot);

            if (robot.state == 0) {
                robot.state = 5;
                robot.params[10] = 1;
            }
        } else if (robot.params[10] == 1) {
            // A lane whose state is 0 is claimed: the robot becomes the lane's target and the lane
            // is launched.
            if (GameState.laneManager.lanes[robot.params[11]].state == 0) {
                // Slotul e liber — il ocupa
                robot.params[10] = 2;
                GameState.laneManager.lanes[robot.params[11]].target = robot;
                GameState.laneManager.lanes[robot.params[11]].launch();
                robot.state2 = 2;
            } else {
                // The search starts from the robot's current lane. A result below 0 sends the
                // robot upward instead of rerouting.
                int freeLane = GameState.laneManager.findFreeLane(robot.params[11]);

                if (freeLane >= 0) {
                    // Exista alt slot disponibil
                    MotionControl.stop(robot);
                    // These steps repeat resetState, so phase 0 restarts toward the new lane.
                    robot.state = 5;
                    robot.params[10] = 0;
                    placeInSlot(robot, freeLane, 1310, 0);
                } else {
                    // Niciun slot — pleaca in sus
                    robot.params[10] = 3;
                    robot.velX = 0;
                    robot.accX = 0;
                    robot.velY = -98304;
                    robot.accY = -13107;
                }
            }
        } else if (robot.params[10] == 2) {
            // The robot stays in phase 2 until its claimed lane reports state 3.
            if (GameState.laneManager.lanes[robot.params[11]].state == 3) {
                robot.state2 = 0;
                robot.params[10] = 3;
                robot.velX = 0;
                robot.accX = 0;
                robot.velY = -98304;
                robot.accY = -13107;
            }
        } else if (robot.params[10] == 3) {
            robot.moveAccelerated();

            // Once the robot is above the top edge it is marked dead with state 0.
            if (robot.posY < 0) {
                robot.state = 0;
                robot.alive = false;
            }
        }
    }
}
