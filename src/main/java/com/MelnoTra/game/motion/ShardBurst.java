/*
 * arm raises a request by setting mode 1. The next spawnShards call clears it and throws up to
 * four shards from the robot's centre point. Each shard is launched under gravity through
 * GravityMotion.launch and pushed onto GameState.spriteList.
 */
package com.MelnoTra.game.motion;

import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class ShardBurst {
    public static final void arm(RobotEnemy robot) {
        robot.mode = 1;
    }

    /**
     * Paired by index and read as fixed point over 65536: shard 0 starts at -0.8 px across and -5
     * px up per step.
     */
    static final int[] xVelocities = new int[]{-52428, -65536, 52428, 65536};
    static final int[] yVelocities = new int[]{-327680, -393216, -327680, -393216};

    public static final void spawnShards(RobotEnemy robot) {
        int centerX;
        int centerY;
        int i;
        if (robot.mode == 1) {
            // The request is cleared before spawning, so an empty pool still consumes it. Spawning
            // stops at the first null sprite.
            robot.mode = 0;
            centerX = robot.posX + robot.offsetX;
            centerY = robot.posY + robot.offsetY;
            for (i = 0; i < 4; i++) {
                RobotEnemy shard = GameState.obtainSprite();
                if (shard == null) {
                    return;
                }
                shard.spawn(8, 0, 0);
                shard.active = 0;
                shard.setPosition(centerX - shard.offsetX, centerY - shard.offsetY);
                GravityMotion.launch(shard, xVelocities[i], yVelocities[i], 13107);
                GameState.spriteList.push(shard);
                GameState.spriteList.enabled = true;
            }
        }
    }
}
