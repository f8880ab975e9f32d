/*
 * Fixed-size pool of animated effects, kept as parallel arrays indexed by slot. spawn takes a slot
 * from the head of a circular free list. advance moves each active slot on one frame every
 * frameDelay ticks, and returns the slot to the tail of the list once frame reaches frameCount.
 * The draw methods hand the sprite id of each active frame to the engine's scene manager. head and
 * count describe the free ring, and the constructor calls reset to fill it before first use.
 */
package com.MelnoTra.game.TinyRobots;

public class EffectPool {
  final boolean[] active;
  final int capacity;
  // ring of free slot indices, read from head
  final int[] freeList;
  final int[] posX;
  final int[] posY;
  final int[] frame;
  final int[][] sequences;
  final int[] frameTick;
  final int[] frameDelay;
  final int[] frameCount;
  final int[] layer;
  /**
   * Position in freeList of the next slot to hand out; count free entries follow it, wrapping at
   * capacity.
   */
  int head;
  int count;

  public EffectPool(int capacity)
  {
    this.capacity = capacity;
    this.active = new boolean[this.capacity];
    this.sequences = new int[this.capacity][];
    this.frameTick = new int[this.capacity];
    this.frameDelay = new int[this.capacity];
    this.frame = new int[this.capacity];
    this.frameCount = new int[this.capacity];
    this.layer = new int[this.capacity];
    this.posX = new int[this.capacity];
    this.posY = new int[this.capacity];
    this.freeList = new int[this.capacity];
    reset();
  }

  /**
   * Returns -1 when all capacity slots are in use. Frames play from startFrame up to frames - 1,
   * so sequence needs at least frames entries.
   */
  public final int spawn(int[] sequence, int x, int y, int delay, int startFrame, int frames, int drawLayer)
  {
    int slot = 0;
    if (this.count <= 0) {
      slot = -1;
    }
    else {
      slot = this.freeList[this.head];
      this.head += 1;
      if (this.head >= this.capacity)
        this.head = 0;
      this.count -= 1;
      if (this.count < 0)
        this.count = 0;
      this.active[slot] = true;
      this.frameTick[slot] = 0;
      this.frame[slot] = startFrame;
      this.sequences[slot] = sequence;
      this.frameDelay[slot] = delay;
      this.frameCount[slot] = frames;
      this.layer[slot] = drawLayer;
      this.posX[slot] = x;
      this.posY[slot] = y;
    }
    return slot;
  }

  /**
   * Appends the slot at position head + count, wrapped once. Example: with capacity 8, head 6 and
   * count 3, the slot is written at 1. The slot passed in must be active.
   */
  final void release(int index) {
    int tail = this.head + this.count;
    this.active[index] = false;
    if (tail >= this.capacity)
      tail -= this.capacity;
    this.freeList[tail] = index;
    this.count += 1;
  }

  public final void drawAt(int offsetX, int offsetY)
  {
    // Like drawAll, but every effect is shifted by the given offset.
    for (int i = 0; i < this.capacity; i++)
      if (this.active[i] && (this.frame[i] >= 0))
        GameMath.core.getSceneManager().drawSprite(
        	this.sequences[i][this.frame[i]], this.posX[i] + offsetX, this.posY[i] + offsetY, this.layer[i]);
  }

  /**
   * Marks every slot free and lists the slots in order, so spawns hand out 0, 1, 2 and so on.
   */
  public void reset() {
    this.head = 0;
    this.count = this.capacity;
    for (int i = 0; i < this.capacity; i++) {
      this.active[i] = false;
      this.freeList[i] = i;
    }
  }

  public final void advance() {
    for (int i = 0; i < this.capacity; i++)
      if (this.active[i]) {
        this.frameTick[i]++;
        if (this.frameTick[i] >= this.frameDelay[i]) {
          this.frameTick[i] = 0;
          this.frame[i]++;
        }
        // Frame resets to 0 before release. The other arrays for the slot keep their old values
        // until the next spawn overwrites them.
        if (this.frame[i] >= this.frameCount[i]) {
          this.frame[i] = 0;
          release(i);
        }
      }
  }

  public final void drawAll()
  {
    for (int i = 0; i < this.capacity; i++)
      if (this.active[i] && (this.frame[i] >= 0))
        GameMath.core.getSceneManager().drawSprite(
        	this.sequences[i][this.frame[i]], this.posX[i], this.posY[i], this.layer[i]);
  }

	
}
