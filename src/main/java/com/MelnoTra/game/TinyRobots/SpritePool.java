/*
 * Fixed-size pool of EnemySprite objects with a ring of free indices. acquire takes from freeList
 * at nextIndex, and release appends at nextIndex plus freeCount, wrapped by capacity.
 * updateAnimations updates every slot and releases those whose flags2 low bits are set.
 * collideRect and collideBox sum the scale of the sprites they hit, and disabled blocks spawning
 * and collisions.
 */
package com.MelnoTra.game.TinyRobots;

public class SpritePool
{
  /**
   * Shared sprite returned when acquire cannot spawn, so callers always get an object.
   */
  public static EnemySprite EMPTY = new EnemySprite();
  public int nextIndex;
  public int freeCount;
  public boolean disabled;
  public int capacity;
  public EnemySprite[] items;
  public int[] freeList;

  public SpritePool(int capacity)
  {
    this.capacity = capacity;
    this.items = new EnemySprite[this.capacity];

    for (int i = 0; i < this.capacity; ++i)
      this.items[i] = new EnemySprite();

    this.freeList = new int[this.capacity];
    this.reset();
  }

  public final int collideRect(int x, int y, int width, int height)
  {

    int damage = 0;

    if (!this.disabled)
    {
      for (int i = 0; i < this.capacity; ++i)
      {
        if (!this.items[i].active || this.items[i].phase != 0 || !this.items[i].overlaps(x, y, width, height))
          continue;

        this.items[i].explode();

        damage += this.items[i].scale;

        // Only indices that are multiples of 4 and of type 13 get a new random scale after
        // exploding.
        if (((i & 0x3) != 0) || this.items[i].type != 13)
          continue;

        this.items[i].randomizeScale();
      }
    }

    return damage;
  }

  public final int collideBox(HitBox box, int offsetX, int offsetY)
  {
    // The box is shifted by the offset before testing. Otherwise this matches collideRect.
    int x = box.x + offsetX;
    int y = box.y + offsetY;
    int width = box.width;
    int height = box.height;

    if (!this.disabled)
    {
      int damage = 0;

      for (int i = 0; i < this.capacity; ++i)
      {
        if (!this.items[i].active || this.items[i].phase != 0 || !this.items[i].overlaps(x, y, width, height))
          continue;

        this.items[i].explode();
        damage += this.items[i].scale;

        if (((i & 0x3) != 0) || this.items[i].type != 13)
          continue;

        this.items[i].randomizeScale();
      }

      return damage;
    }

    return 0;
  }

  public final EnemySprite acquire(int x, int y, int type, int endFrame, int disableCollision)
  {
    if ((this.freeCount > 0) && (!this.disabled))
    {
      EnemySprite item = this.items[this.freeList[this.nextIndex]];
      item.spawnByType(x, y, type, endFrame, disableCollision);
      ++this.nextIndex;

      if (this.nextIndex >= this.capacity)
        this.nextIndex = 0;

      --this.freeCount;

      if (this.freeCount < 0)
        this.freeCount = 0;

      return item;
    }

    return EMPTY;
  }

  public void reset()
  {
    for (int i = 0; i < this.capacity; ++i)
    {
      this.items[i].active = false;
      // Every index starts free and in order, so the first acquire takes slot 0.
      this.freeList[i] = i;
    }

    this.nextIndex = 0;
    this.freeCount = this.capacity;
    this.disabled = false;
  }

  public final void release(int index)
  {
    // For example, capacity 8, nextIndex 6 and freeCount 3 give slot 9, which wraps to 1.
    int slot = this.nextIndex + this.freeCount;
    // Clearing flags2 keeps updateAnimations from releasing the same slot again on the next frame.
    this.items[index].flags2 = 0;
    this.items[index].active = false;

    if (slot >= this.capacity)
      slot -= this.capacity;

    this.freeList[slot] = index;
    ++this.freeCount;
  }

  public final void updateAnimations()
  {
    if (this.disabled)
    {
      for (int index = 0; index < this.capacity; ++index)
      {
        if (this.items[index].active)
        {
          int type = this.items[index].type;
          // While the pool is disabled, active sprites other than types 3, 4, 8 and 10 are set to
          // phase 1, which collisions skip because they need phase 0.
          int skipType = (type != 3) && (type != 4) && (type != 8) && (type != 10) ? 0 : 1;

          if (skipType == 0)
            this.items[index].phase = 1;

          this.items[index].updateByType();
        }

        if ((this.items[index].flags2 & 0x3) > 0)
          this.release(index);
      }

      return;
    }

    for (int index = 0; index < this.capacity; ++index)
    {
      this.items[index].updateByType();

      if ((this.items[index].flags2 & 0x3) > 0)
        this.release(index);
    }
  }

  public final void drawAll()
  {
    for (int i = 0; i < this.capacity; ++i)
      this.items[i].drawByType();
  }
}
