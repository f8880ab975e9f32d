/*
 * Keeps up to 10 touch positions with tick stamps in a fixed ring. A point is dropped when it lies
 * within threshold of the newest kept one on both axes. head is the next slot to write and count
 * is the number of filled slots; oldestIndex, newestIndex and sampleAt work out positions from
 * those two.
 */
package com.MelnoTra.game.menu;

/**
 * Ring buffer of the last 10 touch samples.
 */
class TouchHistory
{

  final Sample[] samples;
  int head;
  int count;
  int threshold;

  TouchHistory()
  {
    int i;
    this.samples = new Sample[this.capacity()];
    i = 0;

    while (i < this.samples.length)
    {
      this.samples[i] = new Sample();
      i++;
    }

  }

  /**
   * Returns the x change from the newest kept sample. It returns 0 for the first sample and for a
   * dropped point. threshold starts at 0, so nothing is dropped until setThreshold sets a positive
   * value.
   */
  int add(int posX, int posY, int tick)
  {
    int delta = 0;

    if (this.count > 0)
    {
      int lastIndex = this.newestIndex();
      delta = posX - this.samples[lastIndex].x;
      int dy = posY - this.samples[lastIndex].y;
      
      if ((delta < 0 ? -delta : delta) < this.threshold && (dy < 0 ? -dy : dy) < this.threshold)
      {
        return 0;
      }
      delta = posX - this.samples[lastIndex].x;
    }

    this.samples[this.head].x = posX;
    this.samples[this.head].y = posY;
    this.samples[this.head].time = tick;

    this.head++;
    if (this.head >= this.capacity())
    {
      this.head = 0;
    }
    if (this.count < this.capacity())
    {
      this.count++;
    }
    return delta;
  }

  // resets the touch history
  void clear()
  {
    this.head = 0;
    this.count = 0;
  }

  // sets the threshold for considering a move event valid 
  void setThreshold(int threshold)
  {
    this.threshold = threshold;
  }

  // touch history capacity
  int capacity()
  {
    return 10;
  }

  /**
   * offset counts from the oldest sample. On an empty history the method returns slot 0 as it
   * stands.
   */
  Sample sampleAt(int offset)
  {
    if (this.count > 0)
    {
      offset = (this.oldestIndex() + offset) % this.count;
    } else
    {
      offset = 0;
    }
    return this.samples[offset];
  }

  // gets the size of the history
  int size()
  {
    return this.count;
  }

  // returns the oldest index
  int oldestIndex()
  {
    int index;
    if (this.count < this.capacity())
    {
      index = 0;
    } else
    {
      index = this.head;
    }
    return index;
  }

  // returns the newest index
  int newestIndex()
  {
    int index;
    if (this.count > 0)
    {
      // Before the ring is full, head equals count, so this gives count - 1. Once full, it gives
      // head - 1 wrapped, so head 0 gives 9.
      index = (this.head + this.count - 1) % this.count;
    } else
    {
      index = 0;
    }
    return index;
  }

}
