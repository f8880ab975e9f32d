/*
 * The fields are public and unchecked, so a negative width or height is kept as given.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * A hit box: x, y of its top-left corner relative to its owner, and its size.
 */
public class HitBox {
    public int x;
    public int y;
    public int width;
    public int height;

    public HitBox(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
