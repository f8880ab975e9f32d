/*
 * Runs a scripted boss made of a centre body and two hands, each with its own hit points,
 * hit-flash state and death explosions. think() drives one tick: the timed drop attack, the
 * current firing phase, movement, animation, collision with player bullets, then the command
 * script and whichever command is waiting. Commands live on a small int stack. When the stack is
 * empty, peek() returns 0, which reloads the script, so the attack cycle repeats until the centre
 * dies. The vars array is shared scratch state for the firing phases, the entry drop and the final
 * explosion, so only one of them should be using it at a time.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.HitBox;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.EffectPool;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.EnemySprite;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.motion.GravityMotion;
import com.MelnoTra.game.motion.ShardBurst;

public class Boss extends Sprite {
   int waitTicks;
   int pulse;
   int hitFlash;
   int hitTimer;
   int leftHp;
   int attackEnabled;
   int attackDelay;
   int rightHp;
   int centerHp;
   /**
    * Command stack holding 20 entries. stackTop is -1 when it is empty and points at the top entry
    * otherwise.
    */
   final int[] stack;
   int phase;
   final BossTracker tracker;
   int command;
   int stackTop;
   int centerState;
   int lastMode;
   int centerFrame;
   int centerCycle;
   int animTick;
   int frameCycle;
   int leftState;
   int leftFrame;
   int leftCycle;
   int leftTimer;
   int leftShotCount;
   int rightState;
   int rightFrame;
   int rightCycle;
   int rightTimer;
   int rightShotCount;
   /**
    * Shared counters. fireBurst, spraySpread, startDrop and updateCenterBursts each read and write
    * the low slots, which is why startDeath calls resetPhase before reusing vars[0] and vars[1].
    */
   int[] vars;
   int[] scratch;
   float[] floats;
   /**
    * Holds six slots of hand explosion effects. They are spawned at hitbox-relative coordinates
    * and drawn offset by the boss position, so they move with the body.
    */
   EffectPool leftSpray;
   EffectPool rightSpray;
   public boolean active;
   int scriptIndex;
   int attackPattern;
   // Script entries: low 16 bits are the command, high 16 bits its argument
   static final int[][] scripts = new int[][]{{13107208, 17, 2, 983048, 14, 3932168, 13, 19660808, 6, 9, 15}};
   /**
    * Offsets from posX/posY: index 0 is the left hand, 1 the right hand and 2 the centre body, as
    * used by the collide and explosion code.
    */
   static final HitBox[] hitboxes = new HitBox[]{new HitBox(-69, -21, 40, 48), new HitBox(26, -21, 40, 48), new HitBox(-39, -70, 80, 96)};

   /**
    * initialize() sets active to true, but the constructor clears it right after, so a new boss
    * stays dormant until initialize() is called again.
    */
   public Boss() {
      this.tracker = new BossTracker();
      this.leftSpray = new EffectPool(6);
      this.rightSpray = new EffectPool(6);
      this.stack = new int[20];
      this.vars = new int[10];
      this.scratch = new int[10];
      this.floats = new float[5];
      this.initialize();
      this.active = false;
   }

   void clearAttack() {
      this.attackEnabled = 0;
      this.attackDelay = 0;
   }

   /**
    * Drops one falling enemy at the player's horizontal centre once attackDelay reaches zero. It
    * then picks a new delay from attackPattern, which rises by one each time a hand is destroyed.
    * With pattern 0 the delay is randomInt(130) plus 130, which shortens to randomInt(80) plus 80
    * once both hands are gone. If no sprite can be obtained, the delay stays at zero and the drop
    * is retried on the next tick.
    */
   void updateAttack() {
      if (this.attackEnabled != 0) {
         if (this.attackDelay > 0) {
            --this.attackDelay;
         } else {
            RobotEnemy spr = GameState.obtainSprite();
            if (spr != null) {
               int x = GameState.player.x + GameState.player.halfWidth;
               int type;
               switch(this.attackPattern) {
               // Any pattern above 2 is folded back to 0 and falls through into case 0's timing.
               default:
                  this.attackPattern = 0;
               case 0:
                  this.attackDelay = GameMath.randomInt(130) + 130;
                  type = 11;
                  break;
               case 1:
                  this.attackDelay = GameMath.randomInt(90) + 90;
                  type = 11;
                  break;
               case 2:
                  // Only with both hands gone can type 7 appear, when randomInt(3) returns 0, and
                  // that sprite also gets ShardBurst armed.
                  type = GameMath.randomInt(3) == 0 ? 7 : 11;
                  this.attackDelay = GameMath.randomInt(80) + 80;
                  break;
               }

               spr.spawn(type, 0, 0);
               if (type == 7) {
                  ShardBurst.arm(spr);
               }

               spr.active = 0;
               // Subtracting the sprite offsets places its anchor at x and at y = -64, before
               // GravityMotion starts it falling.
               spr.setPosition(x - spr.offsetX, -64 - spr.offsetY);
               GravityMotion.launch(spr, 0, 0, 3276);
               GameState.spriteList.push(spr);
            }
         }
      }

   }

   void spawnRobot() {
      GameState.spawnManager.spawn(GameMath.randomInt(3), 0);
   }

   /**
    * Stops firing and movement, drops the top stack entry and parks the script on a wait of 1000
    * ticks so no new commands run. vars[0] and vars[1] are then reused as counters by
    * updateCenterBursts, which turns the boss inactive long before that wait ends.
    */
   void startDeath() {
      this.resetPhase();
      this.state = 0;
      this.pop();
      this.command = 0;
      this.command = 8;
      this.setWait(1000);
      this.vars[0] = 0;
      this.vars[1] = 0;
   }

   /**
    * Every 7th tick it places a double explosion at a random point inside the body hitbox, in
    * world coordinates. The 10th count clears active, so think() and render() stop and the boss is
    * gone after about 70 ticks.
    */
   void updateCenterBursts() {
      ++this.vars[0];
      if (this.vars[0] > 6) {
         this.vars[0] = 0;
         ++this.vars[1];
         if (this.vars[1] < 10) {
            int x = this.posX + hitboxes[2].x + GameMath.randomInt(hitboxes[2].width);
            int y = this.posY + hitboxes[2].y + GameMath.randomInt(hitboxes[2].height);
            RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
            RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
            SoundPlayer.playEffect(R.raw.a_gboom);
         } else {
            this.active = false;
         }
      }

   }

   void beginLeftDeath() {
      this.leftTimer = 0;
      this.leftShotCount = 0;
      // Hit points are set to 1 during the dying animation so render still draws the hand and
      // spraySpread still counts it as alive. collideLeft skips it because leftState is 2.
      this.leftHp = 1;
      this.leftState = 2;
      int x = this.posX + hitboxes[0].x + (hitboxes[0].width >> 1);
      int y = this.posY + hitboxes[0].y;
      RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
      SoundPlayer.playEffect(R.raw.a_gboom);
   }

   /**
    * Same timing as the centre bursts: nine bursts, one every 7 ticks, then the hand goes back to
    * state 0 with zero hit points and is no longer drawn.
    */
   void updateLeftDeath() {
      this.leftSpray.advance();
      this.leftTimer++;
      if (this.leftTimer > 6) {
         this.leftTimer = 0;
         this.leftShotCount++;
         if (this.leftShotCount < 10) {
            // Coordinates here are relative to the boss, unlike beginLeftDeath, because leftSpray
            // is drawn with the boss position added.
            int x = hitboxes[0].x + GameMath.randomInt(hitboxes[0].width);
            int y = hitboxes[0].y + GameMath.randomInt(hitboxes[0].height);
            this.leftSpray.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
            SoundPlayer.playEffect(R.raw.a_gboom);
         } else {
            this.leftState = 0;
            this.leftHp = 0;
         }
      }

   }

   void beginRightDeath() {
      this.rightTimer = 0;
      this.rightShotCount = 0;
      this.rightHp = 1;
      this.rightState = 2;
      int x = this.posX + hitboxes[1].x + (hitboxes[1].width >> 1);
      int y = this.posY + hitboxes[1].y;
      RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
      SoundPlayer.playEffect(R.raw.a_gboom);
   }

   void updateRightDeath() {
      this.rightSpray.advance();
      this.rightTimer++;
      if (this.rightTimer > 6) {
         this.rightTimer = 0;
         this.rightShotCount++;
         if (this.rightShotCount < 10) {
            int x = hitboxes[1].x + GameMath.randomInt(hitboxes[1].width);
            int y = hitboxes[1].y + GameMath.randomInt(hitboxes[1].height);
            this.rightSpray.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
            SoundPlayer.playEffect(R.raw.a_gboom);
         } else {
            this.rightState = 0;
            this.rightHp = 0;
         }
      }

   }

   /**
    * Resets every per-fight value and places the boss at (160, -192).
    */
   public void initialize() {
      this.active = true;
      this.phase = 0;
      this.lastMode = -1;
      this.tracker.reset();
      super.reset();

      int i;
      for(i = 0; i < this.vars.length; ++i) {
         this.vars[i] = 0;
      }

      for(i = 0; i < this.scratch.length; ++i) {
         this.scratch[i] = 0;
      }

      for(i = 0; i < this.floats.length; ++i) {
         this.floats[i] = 0.0F;
      }

      for(i = 0; i < this.params.length; ++i) {
         this.params[i] = 0;
      }

      for(i = 0; i < this.phases.length; ++i) {
         this.phases[i] = 0.0F;
      }

      RobotEnemy.enemyShots.reset();
      this.setPosition(160, -192);
      this.rightHp = 6553600;
      this.leftHp = 6553600;
      this.centerHp = 19660800;
      this.scriptIndex = 0;
      // The stack is emptied and 1 is pushed, so the first command runScript reads is the entry
      // drop. Only after the drop pops it does the empty stack make peek return 0 and load the
      // script.
      this.clearStack();
      this.command = this.peek();
      this.push(1);
      this.centerState = 0;
      this.centerFrame = 0;
      this.centerCycle = 0;
      this.pulse = 0;
      this.hitFlash = 0;
      this.hitTimer = 0;
      this.leftSpray.reset();
      this.leftState = 0;
      this.leftFrame = 0;
      this.leftCycle = 0;
      this.rightSpray.reset();
      this.rightState = 0;
      this.rightFrame = 0;
      this.rightCycle = 0;
      this.animTick = 0;
      this.frameCycle = 0;
      this.attackEnabled = 0;
      this.attackDelay = 0;
      this.attackPattern = 0;
   }

   /**
    * A push onto a full stack is dropped silently. The bound of 19 keeps ++stackTop inside the
    * 20-slot array.
    */
   final void push(int value) {
      if (this.stackTop < 19) {
         this.stack[++this.stackTop] = value;
      }

   }

   /**
    * Copies the integer position into the 16.16 fixed-point fields first, so the eased motion
    * starts from where the boss is drawn now.
    */
   void moveTo(int targetX, int targetY, int mode) {
      this.fixedX = this.posX << 16;
      this.fixedY = this.posY << 16;
      MotionControl.stop(this);
      MotionControl.setEasedMotion(this, targetX, targetY, mode, 0);
   }

   /**
    * Damage comes from the bullet pool's collision count against the left-hand box. Any hit starts
    * the flash state, and dropping to zero or below starts the dying sequence and scores at the
    * hand's centre.
    */
   final void collideLeft(SpritePool bullets) {
      if (this.leftHp > 0 && this.leftState != 2) {
         int damage = bullets.collideBox(hitboxes[0], this.posX, this.posY);
         if (damage > 0) {
            this.leftState = 1;
         }

         this.leftHp -= damage;
         if (this.leftHp <= 0) {
            this.beginLeftDeath();
            GameState.player.addScore(8, this.posX + hitboxes[0].x + (hitboxes[0].width >> 1), this.posY + hitboxes[0].y + (hitboxes[0].height >> 1));
            // Each destroyed hand moves updateAttack to a faster drop pattern.
            ++this.attackPattern;
         }
      }

   }

   final void clearStack() {
      this.stackTop = -1;
   }

   void setWait(int ticks) {
      this.waitTicks = ticks;
   }

   final void collideRight(SpritePool bullets) {
      if (this.rightHp > 0 && this.rightState != 2) {
         int damage = bullets.collideBox(hitboxes[1], this.posX, this.posY);
         if (damage > 0) {
            this.rightState = 1;
         }

         this.rightHp -= damage;
         if (this.rightHp <= 0) {
            this.beginRightDeath();
            GameState.player.addScore(8, this.posX + hitboxes[1].x + (hitboxes[1].width >> 1), this.posY + hitboxes[1].y + (hitboxes[1].height >> 1));
            ++this.attackPattern;
         }
      }

   }

   final void pop() {
      --this.stackTop;
   }

   /**
    * The centre has no dying-state guard. centerHp > 0 is enough, because centerHp is clamped to 0
    * on the next collideAll.
    */
   final void collideCenter(SpritePool bullets) {
      if (this.centerHp > 0) {
         int damage = 0;
         damage += bullets.collideBox(hitboxes[2], this.posX, this.posY);
         if (damage > 0) {
            this.centerState = 1;
         }

         this.centerHp -= damage;
         if (this.centerHp <= 0) {
            this.centerState = 2;
            int x = this.posX + hitboxes[2].x + (hitboxes[2].width >> 1);
            int startY = this.posY + hitboxes[2].y;
            int endY = this.posY + hitboxes[2].y + hitboxes[2].height;
            int delay = 0;

            // One explosion every 48 pixels down the body box, each with a delay one lower than
            // the last. For the 96-high box starting at -70 that gives two bursts, at posY-70 and
            // posY-22.
            for(int y = startY; y < endY; y += 48) {
               RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, delay, 8, 1);
               --delay;
            }

            GameState.player.addScore(10, this.posX, this.posY);
            this.startDeath();
            // Hands still fully alive are killed with the body and scored. A hand that is already
            // dying keeps its own sequence and scores nothing more.
            if (this.leftHp > 0 && this.leftState != 2) {
               this.leftHp = 0;
               this.beginLeftDeath();
               GameState.player.addScore(8, this.posX + hitboxes[0].x + (hitboxes[0].width >> 1), this.posY + hitboxes[0].y + (hitboxes[0].height >> 1));
            }

            if (this.rightHp > 0 && this.rightState != 2) {
               this.rightHp = 0;
               this.beginRightDeath();
               GameState.player.addScore(8, this.posX + hitboxes[1].x + (hitboxes[1].width >> 1), this.posY + hitboxes[1].y + (hitboxes[1].height >> 1));
            }
         }
      }

   }

   /**
    * The clamps undo any overshoot below zero from last tick's damage, so later checks such as
    * leftHp + rightHp > 0 in spraySpread see no negative values.
    */
   public final void collideAll(SpritePool bullets) {
      if (this.leftHp < 0) {
         this.leftHp = 0;
      }

      if (this.rightHp < 0) {
         this.rightHp = 0;
      }

      if (this.centerHp < 0) {
         this.centerHp = 0;
      }

      if (this.active) {
         this.collideLeft(bullets);
         this.collideRight(bullets);
         this.collideCenter(bullets);
      }

   }

   final int peek() {
      return this.stackTop < 0 ? 0 : this.stack[this.stackTop];
   }

   /**
    * Fetches a new command only while none is running, and the op's low 16 bits pick the action.
    * Instant actions pop themselves and reset command to 0, so the next entry is read on the
    * following tick. Commands 1, 6 and 8 leave command set, so think() keeps calling their update
    * method until it pops the entry.
    */
   void runScript() {
      if (this.command == 0) {
         this.scriptIndex = 0;
         int op = this.peek();
         this.command = op & '\uffff';
         switch(this.command) {
         case 0:
            int script = this.scriptIndex;

            // Entries are pushed in array order, so the last one ends up on top and the script
            // runs back to front: enable attacks, start the spray, bounce, wait 300, stop the
            // phase, wait 60, clear state, wait 15, start firing, spawn a robot, wait 200. When the
            // stack empties, peek gives 0 again and the script is reloaded.
            for(int i = 0; i < scripts[script].length; ++i) {
               this.push(scripts[script][i]);
            }
            break;
         case 1:
            this.startDrop();
            break;
         case 2:
            this.startFiringCommand();
            break;
         case 6:
            this.bounce();
            break;
         case 8:
            // The wait length is the entry's high 16 bits, and countdownWait later pops the entry
            // once it runs out.
            this.setWait(op >> 16 & '\uffff');
            break;
         case 9:
            this.startSpray();
            this.pop();
            this.command = 0;
            break;
         case 13:
            this.resetPhase();
            this.pop();
            this.command = 0;
            break;
         case 14:
            this.state = 0;
            this.pop();
            this.command = 0;
            break;
         case 15:
            this.enableAttack();
            this.pop();
            this.command = 0;
            break;
         case 16:
            this.clearAttack();
            this.pop();
            this.command = 0;
            break;
         case 17:
            this.spawnRobot();
            this.pop();
            this.command = 0;
         }
      }

   }

   /**
    * runScript runs before the command dispatch, so a command chosen this tick also gets its first
    * update this tick.
    */
   public void think() {
      if (this.active) {
         this.updateAttack();
         this.runPhase();
         this.updateMotion();
         this.animate();
         this.collideAll(PlayerShip.bullets);
         this.runScript();
         switch(this.command) {
         case 1:
            this.updateDrop();
            break;
         case 7:
            this.waitMotion();
            break;
         case 8:
            this.countdownWait();
            break;
         case 12:
            this.waitIdle();
         }
      }

   }

   /**
    * The body frame advances every 3 ticks and wraps after 4, giving frameCycle 0 to 3 for
    * boss0300Frames. In hit state 1, each part counts 3 ticks per cycle and returns to state 0
    * after two cycles, so a flash lasts 6 ticks. In dying state 2 the cycle keeps looping and the
    * burst update runs each tick.
    */
   final void animate() {
      ++this.animTick;
      if (this.animTick >= 3) {
         this.animTick = 0;
         ++this.frameCycle;
      }

      if (this.frameCycle >= 4) {
         this.frameCycle = 0;
      }

      if (this.leftState == 1) {
         ++this.leftFrame;
         if (this.leftFrame >= 3) {
            this.leftFrame = 0;
            ++this.leftCycle;
         }

         if (this.leftCycle >= 2) {
            this.leftCycle = 0;
            this.leftState = 0;
         }
      } else if (this.leftState == 2) {
         ++this.leftFrame;
         if (this.leftFrame >= 3) {
            this.leftFrame = 0;
            ++this.leftCycle;
         }

         if (this.leftCycle >= 2) {
            this.leftCycle = 0;
         }

         this.updateLeftDeath();
      }

      if (this.rightState == 1) {
         ++this.rightFrame;
         if (this.rightFrame >= 3) {
            this.rightFrame = 0;
            ++this.rightCycle;
         }

         if (this.rightCycle >= 2) {
            this.rightCycle = 0;
            this.rightState = 0;
         }
      } else if (this.rightState == 2) {
         ++this.rightFrame;
         if (this.rightFrame >= 3) {
            this.rightFrame = 0;
            ++this.rightCycle;
         }

         if (this.rightCycle >= 2) {
            this.rightCycle = 0;
         }

         this.updateRightDeath();
      }

      if (this.centerState == 1) {
         ++this.centerFrame;
         if (this.centerFrame >= 3) {
            this.centerFrame = 0;
            ++this.centerCycle;
         }

         if (this.centerCycle >= 2) {
            this.centerCycle = 0;
            this.centerState = 0;
         }
      } else if (this.centerState == 2) {
         ++this.centerFrame;
         if (this.centerFrame >= 3) {
            this.centerFrame = 0;
            ++this.centerCycle;
         }

         if (this.centerCycle >= 2) {
            this.centerCycle = 0;
         }

         this.updateCenterBursts();
      }

   }

   /**
    * The flash effect is applied only on even cycles and only when drawSprite returned a handle
    * other than -1, so the part blinks during a hit or while dying.
    */
   public final void render() {
      if (this.active) {
         int handle = GameMath.core.getSceneManager().drawSprite(Sprites.boss0300Frames[this.frameCycle], this.posX, this.posY, 1);
         if (this.centerState >= 1 && (this.centerCycle & 1) == 0 && handle != -1) {
            GameMath.core.getSceneManager().setEffect(handle, 1);
         }

         if (this.leftHp > 0) {
            this.drawLeftHand();
         }

         if (this.rightHp > 0) {
            this.drawRightHand();
         }

      }
   }

   final void drawLeftHand() {
      int handle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_boss0303, this.posX, this.posY, 1);
      if (this.leftState >= 1 && (this.leftCycle & 1) == 0 && handle != -1) {
         GameMath.core.getSceneManager().setEffect(handle, 1);
      }

      if (this.leftState == 2) {
         this.leftSpray.drawAt(this.posX, this.posY);
      }

   }

   final void drawRightHand() {
      int handle = GameMath.core.getSceneManager().drawSprite(R.drawable.act_boss0304, this.posX, this.posY, 1);
      if (this.rightState >= 1 && (this.rightCycle & 1) == 0 && handle != -1) {
         GameMath.core.getSceneManager().setEffect(handle, 1);
      }

      if (this.rightState == 2) {
         this.rightSpray.drawAt(this.posX, this.posY);
      }

   }

   void updateMotion() {
      switch(this.state) {
      case 1:
         MotionControl.updateMotion(this);
         break;
      case 6:
         PhysicsUtil.moveWithinBounds(this);
         break;
      case 7:
         Motion.advance(this);
         break;
      case 8:
         SpriteMotion.oscillate(this);
      }

   }

   void resetPhase() {
      this.phase = 0;
   }

   void runPhase() {
      switch(this.phase) {
      case 2:
         this.fireBurst();
         break;
      case 9:
         this.spraySpread();
      }

   }

   void startFiring() {
      this.phase = 2;
      this.vars[0] = 0;
      this.vars[1] = 0;
      this.vars[2] = 0;
      this.vars[3] = 0;
      this.vars[4] = 0;
      this.vars[5] = 0;
   }

   /**
    * vars[2] counts ticks to one shot every 5th tick, vars[1] counts three shots per volley,
    * vars[0] counts volleys, and vars[3] is a 20-tick pause after each volley. After the third
    * volley the pause is counted down in the first branch and the phase ends. For example, that is
    * 15 ticks per volley, plus a pause of about 20 ticks.
    */
   void fireBurst() {
      if (this.phase == 2) {
         if (this.vars[0] >= 3) {
            --this.vars[3];
            if (this.vars[3] == 0) {
               this.phase = 0;
            }

         } else {
            if (this.vars[3] == 0) {
               ++this.vars[2];
            } else {
               --this.vars[3];
            }

            boolean fire = false;
            if (this.vars[2] >= 5) {
               this.vars[2] = 0;
               ++this.vars[1];
               fire = true;
            }

            if (this.vars[1] >= 3) {
               this.vars[1] = 0;
               ++this.vars[0];
               this.vars[3] = 20;
            }

            if (fire) {
               // Because + binds tighter than <<, the shot starts at (posX + 3) and (posY + 2) in
               // 16.16 fixed point.
               EnemySprite shot = RobotEnemy.enemyShots.acquire(2, this.posX + 3 << 16, this.posY + 2 << 16, 1, 3);
               // Only the first shot of a volley keeps its velocity from acquire. The second and
               // third shots, where vars[1] is 2 and then wraps to 0, copy that stored velocity,
               // so a volley flies as a line along one heading.
               if (this.vars[1] == 1) {
                  if (shot != null) {
                     this.vars[4] = shot.velX;
                     this.vars[5] = shot.velY;
                  }
               } else if (shot != null) {
                  shot.velX = this.vars[4];
                  shot.velY = this.vars[5];
               }

               if (SoundPlayer.effectCooldown == 0) {
                  SoundPlayer.playEffect(R.raw.a_gfire);
                  SoundPlayer.effectCooldown = 2;
               }
            }

         }
      }
   }

   void startSpray() {
      this.phase = 9;
      this.vars[0] = 100;
      this.vars[1] = 0;
   }

   /**
    * vars[0] starts at 100, so the first tick fires and later shots come every 101 ticks. vars[1]
    * alternates between the left hand on even turns and the right hand on odd turns.
    */
   void spraySpread() {
      if (this.phase == 9) {
         ++this.vars[0];
         boolean fire = false;
         if (this.vars[0] > 100) {
            this.vars[0] = 0;
            fire = true;
         }

         if (fire) {
            if (SoundPlayer.effectCooldown == 0) {
               SoundPlayer.playEffect(R.raw.a_gfire);
               SoundPlayer.effectCooldown = 2;
            }

            // A dead hand's turn is not skipped. It becomes a single centre shot instead, of type
            // 3 while either hand lives and type 4 once both are gone.
            boolean fireLeft = this.vars[1] == 0 && this.leftHp > 0;
            boolean fireRight = this.vars[1] == 1 && this.rightHp > 0;
            ++this.vars[1];
            if (this.vars[1] > 1) {
               this.vars[1] = 0;
            }

            EnemySprite shot;
            if (fireLeft) {
               shot = RobotEnemy.enemyShots.acquire(1, this.posX - 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  shot.velX = 0;
               }

               shot = RobotEnemy.enemyShots.acquire(1, this.posX - 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  // The three shots from each hand go straight down and out to either side by the
                  // same fixed angle, with velX scaled from the shot's own velY.
                  shot.velX = -((int)(shot.velY * Math.tan(0.69813170599921831D)));
               }

               shot = RobotEnemy.enemyShots.acquire(1, this.posX - 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  shot.velX = (int)(shot.velY * Math.tan(0.69813170599921831D));
               }
            }

            if (fireRight) {
               shot = RobotEnemy.enemyShots.acquire(1, this.posX + 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  shot.velX = 0;
               }

               shot = RobotEnemy.enemyShots.acquire(1, this.posX + 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  shot.velX = -((int)(shot.velY * Math.tan(0.69813170599921831D)));
               }

               shot = RobotEnemy.enemyShots.acquire(1, this.posX + 51 << 16, this.posY + 24 << 16, 0, 1);
               if (shot != null) {
                  shot.velX = (int)(shot.velY * Math.tan(0.69813170599921831D));
               }
            }

            if (!fireLeft && !fireRight) {
               if (this.leftHp + this.rightHp > 0) {
                  RobotEnemy.enemyShots.acquire(3, this.posX << 16, this.posY + 20 << 16, 0, 1);
               } else {
                  RobotEnemy.enemyShots.acquire(4, this.posX << 16, this.posY + 20 << 16, 0, 1);
               }
            }

         }
      }
   }

   /**
    * vars[0] is the start height and vars[1] the distance to y = 240. From the spawn height of
    * -192 that distance is 432.
    */
   void startDrop() {
      this.vars[0] = this.posY;
      this.vars[1] = 240 - this.posY;
      this.phases[0] = 0.0F;
      this.phases[1] = 0.022F;
   }

   void updateDrop() {
      if (this.command == 1) {
         this.phases[0] += this.phases[1];
         // Each tick adds 0.022 to the phase, so reaching 1.57 takes about 72 ticks. The sine
         // gives an ease-out path, with y about -192 + 432 × 0.707, roughly 113, halfway through.
         // At the end y is snapped to exactly 240 and the drop entry is popped.
         if (this.phases[0] >= 1.57) {
            this.pop();
            this.posY = 240;
            this.fixedY = this.posY << 16;
            this.command = 0;
         } else {
            this.posY = this.vars[0] + (int)(this.vars[1] * Math.sin(this.phases[0]));
            this.fixedY = this.posY << 16;
         }

      }
   }

   void startFiringCommand() {
      this.startFiring();
      this.pop();
      this.command = 0;
   }

   /**
    * If the boss is not at y = 150, it eases there and pushes command 7 on top, so waitMotion
    * holds the script until state returns to 0. When 7 is popped, the bounce entry runs again and,
    * once y is exactly 150, starts the oscillation around (160, 150) with a random horizontal
    * direction.
    */
   void bounce() {
      if (posY != 150) {
        moveTo(posX, 150, 1);

        velX = 0;
        velY = velY > 0 ? 49152 : -49152;

        push(7);
        command = peek();
      } else {
        SpriteMotion.initMotion(this, 160, 150, 100, 40, 49152, 0.03F);

        if (GameMath.randomInt(2) == 0) {
          velX = -velX;
        }

        pop();
        command = 0;
      }
   }

   void waitMotion() {
      if (this.state == 0) {
         this.pop();
         this.command = 0;
      }

   }

   void waitIdle() {
      if (this.state == 0) {
         this.pop();
         this.command = 0;
      }

   }

   /**
    * The entry is popped on the tick after waitTicks reaches zero, so a wait of n lasts n + 1
    * ticks.
    */
   void countdownWait() {
      if (this.waitTicks > 0) {
         --this.waitTicks;
      } else {
         this.pop();
         this.command = 0;
      }

   }

   void enableAttack() {
      this.attackEnabled = 1;
      this.attackDelay = 0;
   }
}
