package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.Sprites;

public class RobotScene extends Sprite
{
  private static final int MAX_PARTICLES = 3;
  private static final int MAX_STACK_SIZE = 20;
  private static final int E_BOOM = 4;
  private static final int E_FIREWORK = 8;
  private static final int MAX_TIMERS = 10;
  private static final int LEVEL_WIDTH = 72;
  private static final int LEVEL_HEIGHT = 60;
  private static final int CODE_SET_DELAY = 1;
  private static final int CODE_JUMP_IN = 4;
  private static final int CODE_JUMP_OUT = 5;
  private static final int CODE_JUMP_CENTER = 6;
  private static final int CODE_BOUNCE = 9;
  private static final int CODE_ANIMATE = 10;
  private static final int CODE_COUNTDOWN = 11;
  private static final int CODE_BIG_BOOM = 12;
  private static final int CODE_FLY_LEFT = 13;
  private static final int CODE_FLY_TOP = 14;
  private static final int CODE_FLY_RIGHT = 15;
  private static final int CODE_FLY_BOTTOM = 16;
  private static final int ANIM_NONE = 0;
  private static final int ANIM_FLASH_ONCE = 1;
  private static final int ANIM_DYING = 2;
  private static final int FRAMES_PER_HIT_FLASH = 3;
  private static final int TIMES_HIT_FLASHES = 2;

  int animCycle;
  int animFrame;
  int animState;
  int cycleIndex;
  int delayTicks;
  final EffectPool effects = new EffectPool(MAX_PARTICLES);
  int energy;
  int flashState;
  int animTick;
  // Script commands: the low 16 bits hold the command code, the high 16 bits its argument.
  static final int[][] scripts = {
    {10, 6553601, 10, 16, 10, 26214401, 11, 15, 10, 6553601, 12, 14, 10, 26214401, 11, 13, 10},
    {10, 6553601, 12, 14, 10, 26214401, 11, 13, 10, 6553601, 10, 16, 10, 26214401, 11, 15, 10}};
  int phase;
  int level;
  final int[] stack = new int[MAX_STACK_SIZE];
  int stackTop;
  int scriptIndex;
  int[] timers = new int[MAX_TIMERS];
  int deathState;
  int[] counters = new int[MAX_TIMERS];
  float[] floats = new float[5];
  public boolean active;

  public RobotScene()
  {
    // This fully initialises the scene, then leaves it inactive until startLevel is called.
    startLevel(0, 0);
    active = false;
  }


  /**
   * Counts down the finale timer and, once it runs out, fires the final shot and effect.
   */
  void tickFinale()
  {
    int xo, yo;
    if (animState == CODE_BIG_BOOM)
    {
      counters[0]--;
      if (counters[0] <= 0)
      {
        // Shift binds looser than + and -, so the whole sum is shifted into 16.16 form. With posX
        // 124 this is (124 + 36 - 2) << 16 = 158 << 16.
        xo = posX + (LEVEL_WIDTH / 2) - 2 << 16;
        yo = posY + (LEVEL_HEIGHT / 2) + 20 << 16;
        RobotEnemy.enemyShots.acquire(E_BOOM, xo, yo, 0, 1);
        effects.spawn(Sprites.boss02FireFrames, -3, LEVEL_WIDTH / 2, 8, 0, 1, 1);
        animState = ANIM_NONE;
      }
    }
  }


  /**
   * Stops all behaviour and starts the death sequence.
   */
  void startDeath()
  {
    deathState = 0;
    resetAnim();
    this.state = 0;
    // Drops the top script entry and parks the script in phase 1 with a 1000-frame delay.
    // spawnExplosions clears active after about 70 frames, well before that delay ends.
    this.popStack();
    this.phase = 0;
    this.phase = 1;
    this.setDelay(1000);
    timers[0] = 0;
    timers[1] = 0;
  }


  /**
   * Spawns a series of explosions after death.
   * Once complete, the scene deactivates itself.
   */
  void spawnExplosions()
  {
    int xo, yo;
    // A pair of explosions spawns every 7 frames. Nine pairs are spawned, and on the tenth tick
    // the scene deactivates.
    timers[0]++;
    if (timers[0] > 6)
    {
      timers[0] = 0;
      timers[1]++;
      if (timers[1] < 10)
      {
        xo = posX + GameMath.randomInt((LEVEL_WIDTH / 2));
        yo = posY + GameMath.randomInt(LEVEL_HEIGHT);
        RobotEnemy.particles.spawn(Sprites.boomFrames, xo, yo, 3, 0, 8, 1);
        xo = posX + (LEVEL_WIDTH / 2) + GameMath.randomInt((LEVEL_WIDTH / 2));
        yo = posY + GameMath.randomInt(LEVEL_HEIGHT);
        RobotEnemy.particles.spawn(Sprites.boomFrames, xo, yo, 3, 0, 8, 1);
        SoundPlayer.playEffect(R.raw.a_gboom);
      }
      else
      {
        active = false;
      }
    }
  }


  /**
   * The main update step for the robot boss scene:
   * counters are updated first, then the scene logic runs,
   * and finally particle effects are advanced.
   */
  public void advance()
  {
    tickCounters();
    step();
    effects.advance();
  }


  /**
   * Pushes a value onto the scene's internal stack.
   * If the stack is not full, the value is added at the current top position.
   */
  final void pushStack(int value)
  {
    if (stackTop < (MAX_STACK_SIZE - 1))
    {
      stackTop++;
      stack[stackTop] = value;
    }
  }


  /**
   * Starts an eased motion from the current position toward a target point.
   */
  void easeTo(int x, int y, int speed)
  {
    // Seed the fixed-point position from the integer position so the new motion starts where the
    // sprite is drawn.
    fixedX = posX << 16;
    fixedY = posY << 16;
    MotionControl.stop(this);
    MotionControl.setEasedMotion(this, x, y, speed, 0);
  }


  /**
   * Applies damage from player bullets to the scene.
   * If energy reaches zero, triggers death logic.
   */
  final void applyDamage(SpritePool bullet)
  {
    int hit;
    if (energy > 0)
    {
      hit = bullet.collideRect(posX, posY, LEVEL_WIDTH, LEVEL_HEIGHT);
      if (hit > 0)
      {
        flashState = ANIM_FLASH_ONCE;
      }
      energy -= hit;
      if (energy <= 0)
      {
        flashState = ANIM_DYING;
        RobotEnemy.particles.spawn(Sprites.boomFrames, posX + (LEVEL_WIDTH / 2), posY + (LEVEL_HEIGHT / 2), 3, 0, 8, 1);
        GameState.player.addScore(E_FIREWORK, posX + (LEVEL_WIDTH / 2), posY + (LEVEL_HEIGHT / 2));
        startDeath();
      }
    }
  }


  /**
   * Draws the scene.
   */
  public void draw()
  {
    drawTarget();
    effects.drawAt(posX + (LEVEL_WIDTH / 2), posY + (LEVEL_HEIGHT / 2));
  }


  /**
   * Sets the delay before the next script command executes.
   */
  void setDelay(int delay)
  {
    this.delayTicks = delay;
  }


  /**
   * Starts the boss scene at a given level.
   * Resets state, position, collision size, health and script execution.
   */
  public void startLevel(int startIndex, int levelNo)
  {
    this.active = true;
    this.level = levelNo;
    effects.reset();
    animState = ANIM_NONE;
    deathState = -1;
    super.reset();
    for (int idx = 0; idx < timers.length; idx++)
    {
      timers[idx] = 0;
    }
    for (int idx = 0; idx < counters.length; idx++)
    {
      counters[idx] = 0;
    }
    for (int idx = 0; idx < floats.length; idx++)
    {
      floats[idx] = 0;
    }
    for (int idx = 0; idx < params.length; idx++)
    {
      params[idx] = 0;
    }
    for (int idx = 0; idx < phases.length; idx++)
    {
      phases[idx] = 0;
    }
    RobotEnemy.enemyShots.reset();
    // The scene starts at the same y of -124 that jumpOut returns to.
    this.setPosition(124, -124);
    this.width = LEVEL_WIDTH;
    this.height = LEVEL_HEIGHT;
    // Starting energy is 100 << 16. applyDamage subtracts whatever collideRect returns.
    energy = 6553600;
    scriptIndex = 0;
    scriptIndex = startIndex;
    clearStack();
    // The stack was just cleared, so this is 0 and the first runScript loads the script at
    // startIndex.
    phase = peekStack();
    flashState = 0;
    animFrame = 0;
    animCycle = 0;
    animTick = 0;
    cycleIndex = 0;
  }


  /**
   * Starts a linear motion to place the sprite at a given position.
   */
  void moveLinear(int x, int y, int speed)
  {
    fixedX = posX << 16;
    fixedY = posY << 16;
    MotionControl.stop(this);
    MotionControl.setLinearMotion(this, x, y, speed);
  }


  public final void checkCollision(SpritePool bullet)
  {
    // Clamp so energy is never left negative after the killing hit. applyDamage only acts while
    // energy > 0, so the death sequence starts once.
    if (energy < 0)
    {
      energy = 0;
    }
    if (this.active)
    {
      applyDamage(bullet);
    }
  }


  /**
   * Clears the internal stack.
   */
  final void clearStack()
  {
    stackTop = -1;
  }


  /**
   * Removes the top value from the stack.
   */
  final void popStack()
  {
    stackTop--;
  }


  /**
   * Returns the current top value of the stack without removing it, or 0 if it is empty.
   */
  final int peekStack()
  {
    return stackTop < 0 ? 0 : stack[stackTop];
  }


  /**
   * Updates animation counters and effect timers.
   */
  public final void tickCounters()
  {
    // cycleIndex steps through 0..5 every 3 frames and indexes Sprites.bossMid01Frames, so that array
    // needs at least 6 entries.
    animTick++;
    if (animTick >= FRAMES_PER_HIT_FLASH)
    {
      animTick = 0;
      cycleIndex++;
    }
    if (cycleIndex >= 6)
    {
      cycleIndex = 0;
    }
    // A hit flash lasts 3 × 2 = 6 frames. drawTarget highlights while animCycle is even, which
    // covers the first 3 of them.
    if (flashState == ANIM_FLASH_ONCE)
    {
      animFrame++;
      if (animFrame >= FRAMES_PER_HIT_FLASH)
      {
        animFrame = 0;
        animCycle++;
      }
      if (animCycle >= TIMES_HIT_FLASHES)
      {
        animCycle = 0;
        flashState = ANIM_NONE;
      }
    }
    else if (flashState == ANIM_DYING)
    {
      // While dying, animCycle wraps instead of ending the flash, so the highlight blinks every 3
      // frames until the scene deactivates.
      animFrame++;
      if (animFrame >= FRAMES_PER_HIT_FLASH)
      {
        animFrame = 0;
        animCycle++;
      }
      if (animCycle >= TIMES_HIT_FLASHES)
      {
        animCycle = 0;
      }
      spawnExplosions();
    }
  }


  /**
   * Draws the main boss sprite with optional damage flash.
   */
  public final void drawTarget()
  {
    int hit;
    if (this.active)
    {
      hit = GameMath.core.getSceneManager().drawSprite(Sprites.bossMid01Frames[cycleIndex], posX + (LEVEL_WIDTH / 2), posY + (LEVEL_HEIGHT / 2), 1);
      if (flashState >= ANIM_FLASH_ONCE)
      {
        // Highlight only on even cycles to make the blink, and skip it when drawSprite returned
        // -1.
        if ((animCycle & 1) == 0)
        {
          if (hit != -1)
          {
            GameMath.core.getSceneManager().setEffect(hit, 1);
          }
        }
      }
    }
  }


  /**
   * Executes the script command on top of the stack when no command is running.
   * Each command is handled based on its type, such as delays or movement.
   */
  void runScript()
  {
    int commandId;
    int scriptData;
    int i;
    if (this.phase == 0)
    {
      commandId = peekStack();
      this.phase = commandId & 0xFFFF;
      switch (this.phase)
      {
        // An empty stack peeks as 0, so reaching this case means the script has finished and it is
        // reloaded, making the pattern loop. Phase stays 0, so the first command starts on the
        // next frame.
        case 0:
          scriptData = scriptIndex;
          // The script is pushed first to last, so its last entry sits on top and runs first;
          // scripts run from the end toward the start. The stack holds 20 entries, and pushStack
          // silently drops any push past that.
          for (i = 0; i < scripts[scriptData].length; i++)
          {
            this.pushStack(scripts[scriptData][i]);
          }
          break;
        // Jump commands stay on the stack. Their code doubles as the phase that step maps to a
        // wait handler, which pops them when state returns to 0.
        case CODE_JUMP_IN:
          jumpIn();
          break;
        case CODE_FLY_LEFT:
          // Fly commands replace themselves with a plain wait marker 2, which waitMoveDone pops once
          // state returns to 0.
          popStack();
          easeTo(44, 150, 2184);
          pushStack(2);
          this.phase = 2;
          break;
        case CODE_FLY_TOP:
          popStack();
          easeTo(124, 70, 2184);
          pushStack(2);
          this.phase = 2;
          break;
        case CODE_FLY_RIGHT:
          popStack();
          easeTo(204, 150, 2184);
          pushStack(2);
          this.phase = 2;
          break;
        case CODE_FLY_BOTTOM:
          popStack();
          easeTo(124, 230, 2184);
          pushStack(2);
          this.phase = 2;
          break;
        case CODE_JUMP_OUT:
          jumpOut();
          break;
        case CODE_JUMP_CENTER:
          jumpToCenter();
          break;
        case CODE_SET_DELAY:
          // For example, 6553601 is (100 << 16) + 1: code 1 with a delay of 100. 26214401 gives
          // 400. The command stays on the stack until updateDelay pops it.
          commandId = commandId >> 16 & 0xFFFF;
          setDelay(commandId);
          break;
        case CODE_BOUNCE:
          bounceBack();
          break;
        case CODE_ANIMATE:
          // Single-frame commands pop themselves and return to phase 0, so the next command starts
          // on the next frame.
          resetAnim();
          popStack();
          this.phase = 0;
          break;
        case CODE_COUNTDOWN:
          startCountdown();
          popStack();
          this.phase = 0;
          break;
        case CODE_BIG_BOOM:
          startFinale();
          popStack();
          this.phase = 0;
          break;
      }
    }
  }


  /**
   * Runs all active behaviors, updates the script,
   * and advances based on the current phase.
   */
  public void step()
  {
    if (this.active)
    {
      runAnimation();
      runBehavior();
      checkCollision(PlayerShip.bullets);
      runScript();
      // runScript runs before this switch, so a command started this frame gets its first wait
      // check in the same frame.
      switch (phase)
      {
        case CODE_SET_DELAY:
          updateDelay();
          break;
        case 2:
          waitMoveDone();
          break;
        case 3:
          waitMotionDone();
          break;
        case CODE_JUMP_IN:
          waitJumpInDone();
          break;
        case CODE_JUMP_OUT:
          waitJumpOutDone();
          break;
        case CODE_JUMP_CENTER:
          waitCenterJumpDone();
          break;
      }
    }
  }

  private static final int S_LINEAR = 1;
  private static final int S_WITHIN_BOUNDS = 6;
  private static final int S_FLY = 7;
  private static final int S_WAVE = 8;

  /**
   * Runs the movement or motion behavior based on the current state.
   */
  void runBehavior()
  {
    switch (state)
    {
      case S_LINEAR:
        MotionControl.updateMotion(this);
        break;
      case S_WITHIN_BOUNDS:
        PhysicsUtil.moveWithinBounds(this);
        break;
      case S_FLY:
        Motion.advance(this);
        break;
      case S_WAVE:
        SpriteMotion.oscillate(this);
        break;
    }
  }


  /**
   * Resets the animation state to none.
   */
  void resetAnim()
  {
    animState = ANIM_NONE;
  }


  /**
   * Processes the current animation state.
   */
  void runAnimation()
  {
    switch (animState)
    {
      case CODE_COUNTDOWN:
        spawnFireworks();
        break;
      case CODE_BIG_BOOM:
        tickFinale();
        break;
    }
  }


  /**
   * Updates the delay timer until it reaches zero.
   * Once complete, the current phase ends.
   */
  void updateDelay()
  {
    // A delay of N counts down for N frames and pops on the frame after, so it lasts N + 1 frames.
    if (delayTicks > 0)
    {
      delayTicks--;
    }
    else
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Waits for the motion to finish, then moves the script to the next command.
   */
  void waitMoveDone()
  {
    if (state == 0)
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Waits for the motion to finish, then moves the script to the next command.
   */
  void waitMotionDone()
  {
    if (state == 0)
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Moves the sprite straight down to y 240.
   */
  void jumpIn()
  {
    moveLinear(posX, 240, 45875);
  }


  /**
   * Waits for the motion to finish, then moves the script to the next command.
   */
  void waitJumpInDone()
  {
    if (state == 0)
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Moves the sprite straight up to y -124.
   */
  void jumpOut()
  {
    moveLinear(posX, -124, 45875);
  }


  /**
   * Waits for the motion to finish, then moves the script to the next command.
   */
  void waitJumpOutDone()
  {
    if (state == 0)
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Moves the sprite to the point (124, 170).
   */
  void jumpToCenter()
  {
    moveLinear(124, 170, 45875);
  }


  /**
   * Waits until the sprite is done moving.
   */
  void waitCenterJumpDone()
  {
    if (state == 0)
    {
      popStack();
      phase = 0;
    }
  }


  /**
   * Moves the sprite to y 120 first; once there, starts an oscillating motion
   * with a random horizontal direction and queues a random delay.
   */
  void bounceBack()
  {
    // This is a two-pass command. The first pass pushes wait marker 2 above the bounce command.
    // Once that wait ends, the bounce command is on top again and this method runs again, taking
    // the other branch only if posY is exactly 120.
    if (this.posY != 120)
    {
      easeTo(this.posX, 120, 1);
      this.velX = 0;
      if (this.velY > 0)
      {
        this.velY = 49152;
      }
      else
      {
        this.velY = -49152;
      }
      pushStack(2);
      this.phase = peekStack();
    }
    else
    {
      SpriteMotion.initMotion(this, 160, this.posY, 160, 20, 85196, 0.06f);
      if (GameMath.randomInt(2) == 0)
      {
        this.velX = -this.velX;
      }
      // The bounce command is replaced by a delay command (code 1, argument from randomInt(200)),
      // so the oscillation runs until that delay ends.
      popStack();
      this.phase = 0;
      pushStack((GameMath.randomInt(200) << 16) + 1);
    }
  }


  /**
   * Kicks off a countdown sequence for the scene.
   */
  void startCountdown()
  {
    animState = CODE_COUNTDOWN;
    counters[0] = 0;
    counters[1] = 100;
    // The first volley comes after 50 frames, then one every 100 frames, since counters[0]
    // restarts at 0.
    counters[0] = counters[1] >> 1;
  }


  /**
   * While counting down, periodically fires three shots in random directions
   * and plays the fire sound if it is not on cooldown.
   */
  void spawnFireworks()
  {
    if (animState == CODE_COUNTDOWN)
    {
      counters[0]++;
      if (counters[0] >= counters[1])
      {
        counters[0] = 0;
        if (GameMath.randomInt(2) == 0)
        {
          // Each of the three muzzles picks one of the two direction flag pairs, (1, 0) or (0, 1),
          // at random.
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) + 0 << 16,
            posY + (LEVEL_HEIGHT / 2) - 23 << 16, 1, 0);
        }
        else
        {
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) + 0 << 16,
            posY + (LEVEL_HEIGHT / 2) - 23 << 16, 0, 1);
        }
        if (GameMath.randomInt(2) == 0)
        {
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) - 30 << 16,
            posY + (LEVEL_HEIGHT / 2) + 8 << 16, 1, 0);
        }
        else
        {
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) - 30 << 16,
            posY + (LEVEL_HEIGHT / 2) + 8 << 16, 0, 1);
        }
        if (GameMath.randomInt(2) == 0)
        {
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) + 30 << 16,
            posY + (LEVEL_HEIGHT / 2) + 8 << 16, 1, 0);
        }
        else
        {
          RobotEnemy.enemyShots.acquire(1,
            posX + (LEVEL_WIDTH / 2) + 30 << 16,
            posY + (LEVEL_HEIGHT / 2) + 8 << 16, 0, 1);
        }
        // The sound only plays when the shared cooldown is 0, and then claims the cooldown for 2.
        if (SoundPlayer.effectCooldown == 0)
        {
          SoundPlayer.playEffect(R.raw.a_gfire);
          SoundPlayer.effectCooldown = 2;
        }
      }
    }
  }


  /**
   * Starts the finale timer.
   */
  void startFinale()
  {
    animState = CODE_BIG_BOOM;
    // The finale fires once after 20 frames, and then tickFinale clears animState.
    counters[0] = 20;
  }
}
