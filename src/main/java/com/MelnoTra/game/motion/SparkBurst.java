/*
 * arm sets mode 2, and the next spawnSparks call clears it. That call sends up to four sparks from
 * the robot's centre point, one along each diagonal. Sparks come from the shared sprite pool and
 * are pushed onto GameState.spriteList, which is enabled as soon as one is added. Spawning stops
 * at the first null sprite.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class SparkBurst {
    public static final void arm(RobotEnemy robot) {
        robot.mode = 2;
    }

    /**
     * Paired by index. 98304 is 1.5 px per step in 16.16, so spark 0 moves up-left and spark 3
     * down-right.
     */
    static final int[] xVelocities = new int[]{-98304, -98304, 98304, 98304};
    static final int[] yVelocities = new int[]{-98304, 98304, -98304, 98304};

    public static final void spawnSparks(RobotEnemy robot) {
        int centerY = 0;
        if (robot.mode == 2) {
            robot.mode = 0;
            int centerX = robot.posX + robot.offsetX;
            centerY = robot.posY + robot.offsetY;

            for(int i = 0; i < 4; ++i) {
                RobotEnemy spark = GameState.obtainSprite();
                if (spark == null) {
                    break;
                }

                spark.spawn(8, 0, 0);
                spark.setPosition(centerX - spark.offsetX, centerY - spark.offsetY);
                spark.active = 0;
                PhysicsUtil.initBounds(spark);
                spark.velX = xVelocities[i];
                spark.velY = yVelocities[i];
                spark.delay = 0;
                GameState.spriteList.push(spark);
                GameState.spriteList.enabled = true;
            }
        }

    }
}
