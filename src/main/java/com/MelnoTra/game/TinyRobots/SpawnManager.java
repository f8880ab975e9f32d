package com.MelnoTra.game.TinyRobots;

/**
 * Keeps up to MAX_ENEMIES robots in a doubly linked list, newest at head. 'count' must match the
 * list length, because obtain and add refuse new nodes once it reaches MAX_ENEMIES.
 */
public class SpawnManager

extends ManagerBase

{
  RobotEnemy head;
  int spawnTimer;
  int count;
  int minDelay;
  int delayRange;

  static final int MAX_ENEMIES = 5;

  SpawnManager()
  {
    this.reset();
  }

  void reset()
  {
    this.enabled = false;
    this.count = 0;
    this.head = null;
    this.minDelay = 500;
    this.delayRange = 500;
    this.spawnTimer = 0;
  }

  /* Spawn an enemy in lane 'lane' that waits 'startDelay' frames before it moves.
   * Adds up to MAX_ENEMIES to linked list.
   */
  public final void spawn(int lane, int startDelay)
  {
      // Only lanes 0-2 are valid.
    if ((lane < 0) || (lane > 2))
      return;

    RobotEnemy node = this.obtain();

    if (node == null)
      return;

    // The robot starts off-screen on the left (x -50), the top (y -50) or the right (x 530). The
    // other coordinate is randomized.
    node.spawn(1, 0, 0);
    node.active = 0;

    switch (GameMath.randomInt(3))
    {
      case 0:
        node.setPosition(-50, 200 + GameMath.randomInt(100));
        break;

      case 1:
        node.setPosition(120 + GameMath.randomInt(80), -50);
        break;

      case 2:
        node.setPosition(530, 200 + GameMath.randomInt(100));
    }

    RobotController.resetState(node);
    RobotController.placeInSlot(node, lane, 655, 0);
    // update() keeps the robot still until this delay has counted down to 0.
    node.delay = startDelay;
  }

  /* Remove 'node' from the list.
   * The sprite will be recycled.
   */
  final void remove(RobotEnemy node)
  {
      // Decrement count.
    --this.count;

    // Update head pointer if needed.
    if (this.head == node)
    	this.head = node.nextNode;

    // Unlink node from neighbors.
    RobotEnemy.unlink(node);

      // Recycle sprite into global free pool.
    GameState.recycleSprite(node);
  }

  /* Enable or disable spawning and set the spawn delay range for 'mode'.
   * When disabled, listed enemies are removed while delayFrames is positive.
   */
  void configure(boolean enable, int mode)
  {
    this.enabled = enable;

    switch (mode)
    {
      case 1:
        this.minDelay = 300;
        this.delayRange = 500;
        break;

      case 2:
        this.minDelay = 300;
        this.delayRange = 300;
        break;

      case 3:
        this.minDelay = 200;
        this.delayRange = 250;
        break;

      case 4:
        this.minDelay = 150;
        this.delayRange = 200;
        break;

      case 5:
        this.minDelay = 100;
        this.delayRange = 200;
        break;

      case 6:
        this.minDelay = 100;
        this.delayRange = 100;
        break;

      case 7:
        this.minDelay = 100;
        this.delayRange = 50;
        break;

      case 8:
        this.minDelay = 50;
        this.delayRange = 100;
        break;

      case 9:
        this.minDelay = 50;
        this.delayRange = 50;
        break;
        
      default:
        this.minDelay = 500;
        this.delayRange = 300;
    }

    // Pulls a running countdown down to the new minimum, so a faster mode applies at once. For
    // example, mode 9 with spawnTimer at 400 drops it to 50.
    if (this.enabled && this.spawnTimer > this.minDelay)
      this.spawnTimer = this.minDelay;

    if (!this.enabled)
    {
      RobotEnemy nxt;

      for (RobotEnemy node = this.head; node != null; node = nxt)
      {
        nxt = node.nextNode;

        // Robots are removed only while the global delay is positive.
        if (this.delayFrames <= 0)
          continue;

          // Remove from linked list.
        this.remove(node);
      }

      return;
    }
  }

  /* Allocate a sprite from the global pool, up to MAX_ENEMIES,
   * and add it to the linked list.
   */
  final RobotEnemy obtain()
  {
    // The count is checked before drawing from the global pool, so a full list never takes a
    // sprite.
    if (this.count >= MAX_ENEMIES)
      return null;

    RobotEnemy node = GameState.obtainSprite();

    if (node == null)
      return null;

    ++this.count;

      // Add to doubly-linked list.
    if (this.head == null)
    {
      this.head = node;
      node.prevNode = null;
      node.nextNode = null;
    }
    else
    {
      node.prevNode = null;
      node.nextNode = this.head;

      this.head.prevNode = node;
      this.head = node;
    }

    return node;
  }

  /* Add sprite to list of MAX_ENEMIES.
   * Ensures up to MAX_ENEMIES in list.
   * Places the sprite in one of lanes 0-2.
   */
  public final boolean add(RobotEnemy node)
  {
      // Don't add if maxed-out.
    if (count >= MAX_ENEMIES)
        return false;
    
    // Unlike tickSpawner, a negative lane here does not cancel; a random lane is used instead. The
    // node is linked and placed but not respawned or repositioned.
    int slot = GameState.laneManager.findFreeLane(GameMath.randomInt(3));

    // Fall back to a random lane.
    if (slot < 0)
    	slot = GameMath.randomInt(3);

    ++this.count;

      // Add to doubly-linked list.
    if (this.head == null)
    {
      this.head = node;
      node.prevNode = null;
      node.nextNode = null;
    }
    else
    {
      node.prevNode = null;
      node.nextNode = this.head;

      this.head.prevNode = node;
      this.head = node;
    }

    node.active = 0;

    RobotController.resetState(node);
    RobotController.placeInSlot(node, slot, 655, 0);
    return true;
  }

  @Override
  public void update()
  {
    this.tickSpawner();

    RobotEnemy nxt;

    for (RobotEnemy node = this.head; node != null; node = nxt)
    {
      // The next node is read first because remove unlinks and recycles this one.
      nxt = node.nextNode;

        // Check if sprite delay is active.
      if (node.delay > 0)
        --node.delay;

      // A robot with delay 1 is decremented to 0 and moves in the same call.
      if (node.delay == 0)
      {
          // Update AI state.
        RobotController.updateState(node);

          // Advance node.
        node.update();

          // Remove from linked list.
        if (!node.alive)
          this.remove(node);
      }
    }
  }

  @Override
  public void draw()
  {
    if (this.count <= 0)
      return;

    RobotEnemy nxt;

    for (RobotEnemy node = this.head; node != null; node = nxt)
    {
      nxt = node.nextNode;
      node.draw();
    }
  }

  @Override
  public void clear()
  {
    RobotEnemy nxt;

    for (RobotEnemy node = this.head; node != null; node = nxt)
    {
      nxt = node.nextNode;
      node.alive = false;

      this.remove(node);
    }

    this.reset();
  }

  /* Count down the spawn timer and spawn a robot off-screen when it runs out.
   * Adds up to MAX_ENEMIES to linked list.
   */
  void tickSpawner()
  {
      // Check if system is enabled.
    if (!this.enabled)
    	return;

      // Check if global delay is active.
    if (this.delayFrames > 0)
    {
    	// A positive global delay freezes spawnTimer as well.
    	--this.delayFrames;
    	return;
    }

      // Check if spawn delay is active.
    if (this.spawnTimer > 0)
    {
    	--this.spawnTimer;
    	return;
    }

    // The next spawn comes after minDelay plus randomInt(delayRange) ticks. For example, mode 1
    // gives 300 plus randomInt(500).
    this.spawnTimer = this.minDelay + GameMath.randomInt(this.delayRange);

    int lane = GameState.laneManager.findFreeLane(GameMath.randomInt(3));
    
      // A negative lane means nothing spawns this time.
    if (lane < 0)
      return;
    
    RobotEnemy node = this.obtain();

    if (node == null)
      return;

    node.spawn(1, 0, 0);
    node.active = 0;

    RobotController.resetState(node);

    switch (GameMath.randomInt(3))
    {
      case 0:
        node.setPosition(-50, 200 + GameMath.randomInt(100));
        break;

      case 1:
        node.setPosition(120 + GameMath.randomInt(80), -50);
        break;

      case 2:
        node.setPosition(530, 200 + GameMath.randomInt(100));
    }

    RobotController.placeInSlot(node, lane, 655, 0);
  }
}
