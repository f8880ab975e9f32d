/*
 * Holds a movable object's state: a pixel position mirrored in 16.16 fixed point, velocities and
 * accelerations in the same units, animation counters, a five-point trail, and generic
 * params/phases slots for motion helpers. Going through setPosition keeps both position copies in
 * step.
 */
package com.MelnoTra.game.TinyRobots;

public class Sprite {

    public int delay;
    public int state;
    public int kind;
    public int mode;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int fixedX;
    public int fixedY;
    public int velX;
    public int velY;
    public int accX;
    public int accY;
    public int timer;
    public int flags;
    public final int[] trailX = new int[5];
    public final int[] trailY = new int[5];
    public int frame = 0;
    public int frameTick = 0;
    public final int[] params = new int[15];
    public final float[] phases = new float[5];

    public Sprite() {
        reset();
    }

    // positions are also kept in 16.16 fixed point
    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.fixedX = posX << 16;
        this.fixedY = posY << 16;
    }

    /**
     * Tests (posX, posY) against the box from (cx - width, cy - height) to (cx + w, cy + h). This
     * matches the sprite's box overlapping the w-by-h box at (cx, cy), with the bottom edge
     * exclusive. Example: width 10, cx 100 and w 20 accept posX 90 to 120.
     */
    public final boolean overlaps(int cx, int cy, int w, int h) {
        int leftX = cx - width;
        int leftY = cy - height;
        int rightX = leftX + width + w;
        int rightBottom = leftY + height + h;
        return posX >= leftX && posX <= rightX && posY >= leftY && posY < rightBottom;
    }

    public void onUpdate() {
        // no-op
    }

    /**
     * params and phases are left untouched.
     */
    public final void reset() {
        state = 0;
        mode = 0;
        kind = 0;
        delay = 0;
        posX = 0;
        posY = 0;
        width = 0;
        height = 0;
        fixedX = 0;
        fixedY = 0;
        velX = 0;
        velY = 0;
        accX = 0;
        accY = 0;
        timer = 0;
        flags = 0;
        frame = 0;
        frameTick = 0;
        for (int i = 0; i < 5; i++) {
            trailX[i] = 0;
            trailY[i] = 0;
        }
    }

    /**
     * The shift floors toward negative infinity, so fixedX -1 gives posX -1.
     */
    public final void move() {
        fixedX += velX;
        fixedY += velY;
        posX = fixedX >> 16;
        posY = fixedY >> 16;
    }

    /**
     * The position uses the old velocity, and the acceleration takes effect from the next call.
     */
    public final void moveAccelerated() {
        fixedX += velX;
        fixedY += velY;
        posX = fixedX >> 16;
        posY = fixedY >> 16;
        velX += accX;
        velY += accY;
    }
}
