package com.MelnoTra.game.TinyRobots;

/**
 * Doubly linked sprite list with no cap. 'count' must match the number of linked nodes.
 */
public class SpriteList

extends ManagerBase

{
  public RobotEnemy head;
  int count;

  SpriteList()
  {
    this.reset();
  }

  void reset()
  {
    this.head = null;
    this.count = 0;
  }

  /* Push existing sprite onto front of list.
   */
  public final void push(RobotEnemy node)
  {
    // Null is ignored. The node must not already be in a list, since prev and next are overwritten
    // and count rises anyway.
    if (node == null)
      return;

    ++this.count;

    node.prevNode = null;
    node.nextNode = this.head;

    if (this.head != null)
      this.head.prevNode = node;

    this.head = node;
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

  @Override
  public void update()
  {
    RobotEnemy nxt;

    for (RobotEnemy node = this.head; node != null; node = nxt)
    {
      // Read before removal, because remove unlinks and recycles the node.
      nxt = node.nextNode;

        // Only move sprites whose delay has run out.
      if (node.delay == 0)
      {
          // Advance node based on state.
        switch (node.state)
        {
          case 1:
            MotionControl.updateMotion(node);
            break;

          case 2:
            DropMotion.updateDrop(node);
            break;

          case 3:
            JumpMotion.updateJump(node);
            break;

          case 6:
            PhysicsUtil.moveWithinBounds(node);
            break;

          case 7:
            Motion.advance(node);
            break;

          case 8:
            SpriteMotion.oscillate(node);
            break;

          case 9:
            com.MelnoTra.game.motion.VelocityMotion.advance(node);
            break;

          case 10:
        	  com.MelnoTra.game.motion.GravityMotion.applyGravity(node);
            break;

          case 11:
        	  com.MelnoTra.game.motion.BounceMotion.applyBounce(node);
            break;
        }
      }

        // Update sprite.
      node.update();

        // Remove from linked list.
      if (!node.alive)
        this.remove(node);
    }

    // enabled mirrors whether any sprite survived this pass.
    if (this.count <= 0)
      this.enabled = false;
    else
      this.enabled = true;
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
      // Each removal takes the current head, so the list empties in order.
      this.remove(node);
    }

    this.reset();
  }
}
