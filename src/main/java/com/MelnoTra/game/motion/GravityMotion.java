/*
 * launch sets state 10 with a velocity and an acceleration. applyGravity then moves the robot in
 * 16.16 fixed point and adds accY to velY after each move. Once the robot's bottom reaches y 420,
 * it clamps the robot there, sets state 0 and calls onUpdate.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class GravityMotion {
    public static final void applyGravity(RobotEnemy robot) {
        robot.fixedX = robot.fixedX + robot.velX;
        robot.fixedY = robot.fixedY + robot.velY;
        robot.posX = robot.fixedX >> 16;
        robot.posY = robot.fixedY >> 16;
        robot.velY = robot.velY + robot.accY;
        // Stop on reaching the floor line.
        if (robot.posY + robot.height >= 420) {
            robot.posY = 420 - robot.height;
            robot.fixedY = robot.posY << 16;
            robot.state = 0;
            robot.onUpdate();
        }
    }

    public static final void launch(RobotEnemy robot, int velocityX, int velocityY, int acceleration) {
        robot.state = 10;
        robot.velX = velocityX;
        robot.accX = 0;
        robot.velY = velocityY;
        robot.accY = acceleration;
    }
}
