/*
 * Runs a boss that is 80 by 85 pixels, centered at (posX + 40, posY + 42), by a small command
 * stack. step calls tickTimers, then updateState. updateState runs the firing mode, moves the body
 * by its motion state and takes damage from player bullets. It then lets runScript start the top
 * command and polls that command until it pops itself. An empty stack makes runScript push the
 * whole script again, so the pattern loops. When health reaches 0, startDeath halts the script and
 * tickTimers spawns explosions until active turns false.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.SpritePool;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.PlayerShip;
import com.MelnoTra.game.TinyRobots.R;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.Sprites;
import com.MelnoTra.game.TinyRobots.Sprite;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.TinyRobots.EffectPool;

public class BombEnemy extends Sprite
{
	// Command stack entries: the low 16 bits select the command, the high 16 bits carry its argument
	static final int[][] script = 
	{
	   { 0xA, (300 << 16) | 0x1, 0x9, 0xB, 0xA }
	};
	
	/**
	 * command is the command being polled, 0 when none; commandTop is the top index of stack, -1
	 * when empty.
	 */
	int health,
		level,command,commandTop,scriptIndex,
		waitTimer, fireMode, deathState, 
		hitState, blinkDelay,blinkCount,
		frameDelay,frameIndex;
	
	final EffectPool effects = new EffectPool(3);
	
	final int[] stack = new int[20];
	int[] timers = new int[10];
	int[] fireCounts = new int[10];
	
	float [] floatTimers = new float[5];
	
   public boolean active;
	
	public BombEnemy()
	{
		// start marks the boss active, so active is cleared afterwards; another start call is
		// needed before the boss updates or draws.
		this.start(0);
	 	this.active = false;
	}
	
	/**
	 * Called every frame while dying. Every seventh call bumps timers[1] and spawns two
	 * explosions, one at a random point in the body and one along its bottom edge. timers[1]
	 * reaches 10 on the 70th call, after nine bursts, and the boss turns inactive.
	 */
	void spawnExplosions() 
	{
		timers[0]++;
		
		if(timers[0] > 6) 
		{
			timers[0] = 0;
			timers[1]++;
			
			if(timers[1] < 10) 
			{
				int x = posX + GameMath.randomInt(40),
					y = posY + GameMath.randomInt(85);
				
				RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
				
				x = posX + 40 + GameMath.randomInt(40);
		      y = posY + 85;
		      
		      RobotEnemy.particles.spawn(Sprites.boomFrames, x, y, 3, 0, 8, 1);
		      
		      SoundPlayer.playEffect(R.raw.a_gboom);
			}
			else this.active = false;
		}
	}
	
	public void step()
	{
		this.tickTimers();
		this.updateState();
		this.effects.advance();
	}
	
	/**
	 * The early return makes the death branch run only once. collideRect's result is subtracted
	 * straight from the scaled health. Any hit sets hitState 1 for the blink, and the drop to 0 or
	 * below sets hitState 2, adds score and calls startDeath.
	 */
	final void applyDamage(SpritePool bullets) 
	{
	   if(this.health <= 0) return;
		
		int damage = bullets.collideRect(this.posX, this.posY, 80, 85);
      
      if(damage > 0) hitState = 1;
      
      this.health -= damage;
      
      if(this.health <= 0) 
		{ 
			hitState = 2;
			
			RobotEnemy.particles.spawn(Sprites.boomFrames, this.posX + 40, this.posY + 42, 3, 0, 8, 1);
			
			GameState.player.addScore(8, this.posX+40, this.posY+42);
			
			startDeath();
		}
	}
	
	
	/**
	 * Level 1 selects more health and longer bursts; any other level gets the level-0 values. It
	 * also resets the shared RobotEnemy.enemyShots pool, not just this boss's shots.
	 */
	public void start(int difficulty)
	{
		this.active = true;
		this.level = difficulty;
		
		this.effects.reset();
		
		this.fireMode = 0;
		this.deathState = -1;
		
		super.reset();
		
		for(int i = 0; i < this.timers.length; i++)
			this.timers[i] = 0;

		for(int i = 0; i < this.fireCounts.length; i++)
			this.fireCounts[i] = 0;

		for(int i = 0; i < this.floatTimers.length; i++)
			this.floatTimers[i] = 0;
		
		for(int i = 0; i < this.params.length; i++) 
		{
		    this.params[i] = 0;
		}
		
		for(int i = 0; i < this.phases.length; i++) 
		{
		    this.phases[i] = 0;
		}
		
		RobotEnemy.enemyShots.reset();
		
		this.setPosition(120, -149);
		
		this.width = 80;
		
		this.height = 85;
		
		switch(level)
		{
			case 1:
				// Health is scaled by 64 << 10 = 65536: level 1 starts at 200 × 65536 =
				// 13,107,200, level 0 at 150 × 65536 = 9,830,400.
				this.health = 200*(64 << 10);
				break;
				
			case 0:
			default:
				this.health = 150*(64 << 10);
				break;
		}
		
		this.scriptIndex = 0;
		
		this.clearStack();
		
		// The stack was just cleared, so command is 0 and the pushed 0x6 runs first. moveToCenter
		// then moves the boss from (120, -149) to (120, 158).
		command = peekCommand();
		pushCommand(0x6);
		
		hitState = 0;
		blinkDelay = 0;
		blinkCount = 0;
		
		frameDelay = 0;
		frameIndex = 0;
	}
	
	/**
	 * Seeds the fixed-point position from the pixel position so the new motion starts where the
	 * boss is, and stops any running motion first; moveLinear does the same for a linear motion.
	 */
	void easeTo(int atX, int atY, int speed)
   {
      this.fixedX = this.posX << 16;
      this.fixedY = this.posY << 16;

      MotionControl.stop(this);
      MotionControl.setEasedMotion(this, atX, atY, speed, 0);
   }
	
	public void render()
	{
		this.drawBody();
		
		this.effects.drawAt(this.posX + 40,this.posY+42);
	}
	
	/**
	 * Clamping a negative health to 0 keeps applyDamage's early return in force, so a dead boss
	 * takes no more damage.
	 */
	public final void collide(SpritePool bullets)
	{
		if(this.health < 0) this.health = 0;
		
		if(this.active) this.applyDamage(bullets);
	}
	
	/**
	 * commandTop stays within 0..19, the last index of stack; a push onto a full stack is dropped
	 * silently.
	 */
	final void pushCommand(int n) 
	{
		if(this.commandTop >= 19) return; 
		
		this.commandTop++;
		
		this.stack[this.commandTop] = n;
	}
	
	void moveLinear(int atX, int atY, int speed) 
	{
		this.fixedX = this.posX << 16;
		this.fixedY = this.posY << 16;

		MotionControl.stop(this);
		MotionControl.setLinearMotion(this, atX, atY, speed);
	}
	
	final void clearStack()
	{
		this.commandTop = -1;
	}
	
	void setWait(int n)
	{
		this.waitTimer = n;
	}
	
	/**
	 * commandTop can go below -1 here; peekCommand treats any negative top as an empty stack.
	 */
	final void popCommand()
	{
		this.commandTop--;
	}
	
	final int peekCommand()
	{
		return this.commandTop < 0 ? 0 : this.stack[this.commandTop];
	}
	
	/**
	 * frameIndex cycles 0 to 5, one step every 3 calls, an 18-call loop. blinkCount also steps
	 * every 3 calls. In hitState 1 the blink ends when blinkCount reaches 2, 6 calls after the
	 * hit. In hitState 2 it wraps between 0 and 1, so the blink continues while explosions spawn.
	 */
	public final void tickTimers()
	{
		this.frameDelay++;
		
		if(this.frameDelay >= 3) 
		{
			this.frameDelay = 0;
			this.frameIndex++;
		}
		
		if(this.frameIndex >= 6) this.frameIndex = 0;
		
      if(this.hitState == 1)
		{
			this.blinkDelay++;
			
			if(this.blinkDelay >= 3)
			{
				this.blinkDelay = 0;
				this.blinkCount++;
			}
			
			if(this.blinkCount >= 2)
			{
				this.blinkCount = 0;
				this.hitState = 0;
			}
		}
		else if(this.hitState == 2)
		{
			this.blinkDelay++;
			
			if(this.blinkDelay >= 3)
			{
				this.blinkDelay = 0;
				this.blinkCount++;
			}
			
			if(this.blinkCount >= 2)
				this.blinkCount = 0;
			
			this.spawnExplosions();
		}
	}

	public final void drawBody() 
	{
	   if(!this.active) return;
	   
		int hit = GameMath.core.getSceneManager().drawSprite(Sprites.bossMid00Frames[this.frameIndex],posX + 40, posY + 42, 1);
	   
	   // The effect shows while blinkCount is even, so in each blink the first 3 calls show it and
	   // the next 3 do not; a result of -1 is skipped.
	   if(this.hitState >= 1 && (this.blinkCount & 1) == 0 && hit != -1)
	   	GameMath.core.getSceneManager().setEffect(hit, 1);
	}
	
	/**
	 * Starts a command only when none is running. Cases 1, 4, 5, 6 and 9 start something that
	 * updateState then polls; 10, 11 and 12 finish at once by popping themselves. Case 0 comes
	 * from an empty stack or a 0 entry: it pushes the script and leaves command at 0, so the first
	 * entry starts on the next frame.
	 */
	void runScript()
	{
		if(this.command != 0) return;
		
		this.scriptIndex = 0;
		
		int k, entry = peekCommand();
		this.command = (entry & 0x0FFFF);
		
		switch(this.command)
		{
			case 0:
				int s = this.scriptIndex;
				for(k = 0; k < this.script[s].length; k++)
				{
					this.pushCommand(this.script[s][k]);
				}
				break;
				
			case 1:
				// The argument is the high 16 bits, so (300 << 16) | 0x1 sets a wait of 300.
				this.setWait((entry >> 16) & 0x0FFFF);
				break;
				
			case 4:
				this.moveDown();
				break;
				
			case 5:
				this.moveUp();
				break;
				
			case 6:
				this.moveToCenter();
				break;
				
			case 9:
				this.flyIn();
				break;
				
			case 10:
				this.resetMode();
				this.popCommand();
				this.command = 0;
				break;
				
			case 11:
				this.startFire();
				this.popCommand();
				this.command = 0;
				break;
				
			case 12:
				this.popCommand();
				this.command = 0;
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * runScript runs before the command switch, so a command it starts is polled on the same
	 * frame.
	 */
	public void updateState() 
	{
	   if(!this.active) return;
		
		this.runMode();
		this.updateMotion();
		
		this.collide(PlayerShip.bullets);
		
		this.runScript();
		
		switch(this.command)
		{
			case 0:
			default:
				break;
				
			case 1:
				this.waitStep();
				break;
				
			case 2:
				this.waitMoveDone();
				break;
				
			case 3:
				this.waitMotionDone();
				break;
				
			case 4:
				this.waitMoveDownDone();
				break;
				
			case 5:
				this.waitMoveUpDone();
				break;
				
			case 6:
				this.waitCenterMoveDone();
				break;
		}
	}
	
	/**
	 * Dispatches on the inherited state; the wait methods take state 0 as the end of a motion.
	 */
	void updateMotion()
	{
		switch(this.state) 
		{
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
				break;
				
			case 0:
			default:
				break;
		}
	}
	
	void resetMode()
	{
		this.fireMode = 0;
	}
	
	void runMode()
	{
		switch(this.fireMode)
		{
			default:
			case 0:
				break;
				
			case 11:
				this.fireBurst();
				break;
		}
	}
	
	/**
	 * The pop comes on the update after the counter reaches 0, so a wait of n takes n + 1 updates.
	 */
	void waitStep()
	{
		if(this.waitTimer > 0) 
			this.waitTimer--;
		else
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	void waitMoveDone()
	{
		if(this.state == 0)
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	void waitMotionDone()
	{
		if(this.state == 0)
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	void moveDown() {
		// 45875 is 0.7 × 65536 rounded down; moveUp and moveToCenter use the same speed.
		this.moveLinear(posX, 240, 45875); 
	}
	
	void waitMoveDownDone()
	{
		if(this.state == 0)
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	void moveUp() {
		this.moveLinear(posX, -149, 45875);
	}
	
	void waitMoveUpDone()
	{
		if(this.state == 0)
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	void moveToCenter() {
		this.moveLinear(120, 158, 45875);
	}
	
	void waitCenterMoveDone()
	{
		if(this.state == 0)
		{
			this.popCommand();
			this.command = 0;
		}
	}
	
	/**
	 * Runs twice per script pass. Away from y = 108, it eases there and sets velY to ±0.75 × 65536
	 * = ±49152, keeping the sign. It then pushes command 2 over the 0x9, so updateState waits for
	 * the motion to end. When runScript reads 0x9 again with posY at 108, the oscillation starts,
	 * the 0x9 is popped and a random wait is pushed.
	 */
	void flyIn() {
		if(this.posY != 108) {
			this.easeTo(this.posX, 108, 1);
			
			this.velX = 0;
			
			if(this.velY > 0) this.velY = (int)(0.75f * (64 << 10));
			else
				this.velY = (int)(-0.75f * (64 << 10));
			
			this.pushCommand(0x2);
			
			this.command = peekCommand();
		} else {
			SpriteMotion.initMotion(this, 160, this.posY, 
				 160, 20, (int)(1.3f * (64 << 10)),0.06F); 
			
			if(GameMath.randomInt(2) == 0) this.velX = -velX;
			
			this.popCommand();
			this.command = 0;
			
			// randomInt(200) goes in the high bits as the wait length, with command 1 in the low
			// bits.
			this.pushCommand((GameMath.randomInt(200) << 16) + 0x1); 
		}
	}
	
	/**
	 * fireCounts[0] counts shots, [1] is the frames until the next shot (15 before the first), [2]
	 * the shots per burst: 18 on level 1, 15 otherwise.
	 */
	void startFire()
	{
		this.fireMode = 11;
		this.fireCounts[0] = 0;
		this.fireCounts[1] = 15;
		
		switch(this.level)
		{
			case 1:
				this.fireCounts[2] = 18;
				break;
				
			default:
			case 0:
				this.fireCounts[2] = 15;
				break;
		}
	}
	
	/**
	 * Runs each update through runMode while fireMode is 11. Shots start 51 pixels below the body
	 * center in 16.16 coordinates; randomInt(3) == 0 picks the first argument order for acquire.
	 */
	void fireBurst()
	{
		if(this.fireMode == 11)
		{
			if(this.fireCounts[1] > 0)
				this.fireCounts[1]--;
			else
			{
				this.fireCounts[0]++;
				
				if(GameMath.randomInt(3) == 0) {
					RobotEnemy.enemyShots.acquire(0x2,(this.posX + 40) << 16, 
						(this.posY + 42 + 51) << 16, 1, 0);
				}
				else {
					RobotEnemy.enemyShots.acquire(0x2,(this.posX + 40) << 16, 
						(this.posY + 42 + 51) << 16, 0,1);
				}
				
				// The shared cooldown is set to 2 after playing; while it is nonzero the sound is
				// skipped, but the shot still fires.
				if(SoundPlayer.effectCooldown == 0)
				{
					SoundPlayer.playEffect(R.raw.a_gfire);
					SoundPlayer.effectCooldown = 2;
				}
				
				this.fireCounts[1] = GameMath.randomInt(6)+10;
				
				// Once the shot count is reached, the burst ends and fireMode returns to 0.
				if(this.fireCounts[0] >= this.fireCounts[2])
				{
					this.fireCounts[0] = 0;
					
					this.fireMode = 0;
				}
			}
		}
	}
	
	/**
	 * fireMode 0 stops bursts and state 0 stops updateMotion. Command 1 with a 1000-frame wait
	 * keeps runScript from starting anything, since it acts only while command is 0. Zeroing
	 * timers lets spawnExplosions clear active after 70 frames, before the wait ends.
	 */
	void startDeath() {
	   deathState = 0;
		
		this.resetMode();
		this.state = 0;
		
		this.popCommand();
		this.command = 0;
		
		this.command = 1;
		this.setWait(1000);
		
		this.timers[0] = 0;
		this.timers[1] = 0;
	}	
}
