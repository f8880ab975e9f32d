/*
 * Keeps three EggSprite lanes at fixed x positions and resets, ticks and draws them together.
 * After each pass it recounts how many lanes are not in state 3 into the static activeLanes.
 */
package com.MelnoTra.game.TinyRobots;

public class LaneManager {

    static final int[] laneX = new int[]{40, 160, 280};
    public static int activeLanes = 0;
    final EggSprite[] lanes = new EggSprite[]{new EggSprite(0), new EggSprite(1), new EggSprite(2)};

    LaneManager() {
        for (int i = 0; i < 3; ++i) {
            // Each lane's posX comes from laneX: 40, 160 and 280.
            this.lanes[i].posX = LaneManager.laneX[i];
        }
        this.resetLanes();
    }

    /**
     * Checks the lanes round-robin from start and returns the first one in state 0, or -1 if none
     * is; start must be 0 to 2. Example: start 2 checks lanes 2, 0 and 1 in that order.
     */
    int findFreeLane(int start) {
        int found = -1;
        for (int i = 0; i < 3; ++i) {
            if (this.lanes[start].state == 0) {
                found = start;
                break;
            }
            if (++start >= 3) {
                start = 0;
            }
        }
        return found;
    }

    void resetLanes() {
        LaneManager.activeLanes = 0;
        for (int i = 0; i < 3; ++i) {
            this.lanes[i].reset();
            if (this.lanes[i].state != 3) {
                ++LaneManager.activeLanes;
            }
        }
    }

    /**
     * Lanes in state 3 are left untouched; only the others are reset and counted.
     */
    void restartActiveLanes() {
        LaneManager.activeLanes = 0;
        for (int i = 0; i < 3; ++i) {
            if (this.lanes[i].state != 3) {
                this.lanes[i].reset();
                ++LaneManager.activeLanes;
            }
        }
    }

    void updateLanes() {
        LaneManager.activeLanes = 0;
        for (int i = 0; i < 3; ++i) {
            this.lanes[i].update();
            if (this.lanes[i].state != 3) {
                ++LaneManager.activeLanes;
            }
        }
    }

    void drawLanes() {
        for (int i = 0; i < 3; ++i) {
            this.lanes[i].draw();
        }
    }
}
