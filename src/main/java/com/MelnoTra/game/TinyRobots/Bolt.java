/*
 * Carries only the launch coordinates on top of Sprite's state.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * One bolt or spark of the lightning storm; startX, startY is where it was launched from.
 */
public class Bolt extends Sprite {
    public int startX;
    public int startY;
}
