package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class GravityMotion {
    public static final void applyGravity(RobotEnemy robot) {
        int fixedX = robot.fixedX + robot.velX;
        robot.fixedX = fixedX;
        int fixedY = robot.fixedY + robot.velY;
        robot.fixedY = fixedY;
        int posX = fixedX >> 16;
        robot.posX = posX;
        int posY = fixedY >> 16;
        robot.posY = posY;
        // Velocity changes after the move, so acceleration first shows in the next frame.
        fixedX = robot.velY + robot.accY;
        robot.velY = fixedX;
        // Stop on reaching the floor line.
        if (posY + robot.height >= 420) {
            robot.posY = 420 - robot.height;
            // Resync the fixed-point value with the snapped pixel so the next frame starts on the
            // floor.
            posY = robot.posY << 16;
            robot.fixedY = posY;
            robot.state = 0;
            robot.onUpdate();
        }
    }

    /**
     * Values are 16.16 fixed point per frame; applyGravity never reads accX.
     */
    public static final void launch(RobotEnemy robot, int velocityX, int velocityY, int acceleration) {
        robot.state = 10;
        robot.velX = velocityX;
        robot.accX = 0;
        robot.velY = velocityY;
        robot.accY = acceleration;
    }
}
