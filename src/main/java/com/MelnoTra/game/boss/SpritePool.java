/*
 * Keeps up to 10 RobotEnemy sprites from GameState, each spawned at a source point and sent in a
 * straight line to a target, flashing as it appears. reset clears the slots and is the only place
 * that sets active, so it must run before spawnSprite for updating and drawing to happen.
 * updateSprites moves each sprite by its state, hands dead ones back to GameState and turns the
 * pool inactive once a pass finds none alive.
 */
package com.MelnoTra.game.boss;

import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.DropMotion;
import com.MelnoTra.game.TinyRobots.JumpMotion;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.TinyRobots.SpriteMotion;
import com.MelnoTra.game.motion.BounceMotion;
import com.MelnoTra.game.motion.GravityMotion;
import com.MelnoTra.game.motion.VelocityMotion;

public class SpritePool 
{
	final RobotEnemy [] sprites = new RobotEnemy[10];
	final boolean[] flashing = new boolean[10];
	final float[] flashTimers = new float[10];
	final short[] offsetX = new short[10], offsetY = new short[10];
	final int[] counters = new int[10];
	
	boolean active;
	
	SpritePool()
	{
		this.reset();
		this.active = false;
	}
	
	void reset()
	{
		this.active = true;
		
		for(int i = 0; i < 10; i++)
		{
			this.sprites[i] = null;
			this.flashing[i] = false;
			this.flashTimers[i] = 0;
			this.offsetX[i] = 0;
			this.offsetY[i] = 0;
		}
		
		for(int i = 0; i < this.counters.length; i++) this.counters[i] = 0;
	}
	
	/**
	 * index must be 0..9. When GameState has no sprite to give, the slot stays null and nothing
	 * spawns. Source and target are shifted by the sprite's own offsets, and the target is stored
	 * as a short, so it must fit in -32768..32767.
	 */
	void spawnSprite(int index, int type, int state, int sourceX, int sourceY, int targetX, int targetY)
	{
		this.sprites[index] = GameState.obtainSprite();
		
		if(this.sprites[index] == null) return;
		
		this.sprites[index].spawn(type,0,state);
		this.sprites[index].setPosition(sourceX-this.sprites[index].offsetX,sourceY-this.sprites[index].offsetY);
		
		this.flashing[index] = true;  // Start flashing effect
		this.flashTimers[index] = 0.0f;  // Initialize flash timer
		
		this.offsetX[index] = (short)(targetX - this.sprites[index].offsetX);
		this.offsetY[index] = (short)(targetY - this.sprites[index].offsetY);
		
		MotionControl.stop(this.sprites[index]);
		
		MotionControl.setLinearMotion(this.sprites[index], 
		   this.offsetX[index],this.offsetY[index],70000); 
	}
	
	void updateSprites()
	{
		if(!this.active) return;
		
		int i, count = 0;
		
		for(i = 0; i < 10; i++)
		{
			if(this.sprites[i] == null) continue;
			
			// A sprite killed from outside (GameStage.resetLevel) goes back to the free list here.
			if(!this.sprites[i].alive)
			{
				GameState.recycleSprite(this.sprites[i]);
				
				this.sprites[i] = null;
				continue;
			}
			
			// count includes sprites that die later in this pass, so the pool turns inactive one
			// pass after the last sprite dies.
			count++;
			
			if(this.flashing[i]) 
			{
            // Adding 0.1 per pass ends the flash after about ten passes; renderSprites draws
            // partially while it runs.
            this.flashTimers[i] += 0.1f;

            if (this.flashTimers[i] >= 1.0f) {
                this.flashTimers[i] = 0.0f;
                this.flashing[i] = false;  // End flashing effect after one cycle
            }
			}
			
			switch(this.sprites[i].state)
			{
				case 1:
					MotionControl.updateMotion(this.sprites[i]);
					break;
					
				case 2:
					DropMotion.updateDrop(this.sprites[i]);
					break;
					
				case 3:
					JumpMotion.updateJump(this.sprites[i]);
					break;
					
				case 6:
					PhysicsUtil.moveWithinBounds(this.sprites[i]);
					break;
					
				case 7:
					Motion.advance(this.sprites[i]);
					break;
					
				case 8:
					SpriteMotion.oscillate(this.sprites[i]);
					break;
					
				case 9:
					VelocityMotion.advance(this.sprites[i]);
					break;
					
				case 10:
					GravityMotion.applyGravity(this.sprites[i]);
					break;
					
				case 11:
					BounceMotion.applyBounce(this.sprites[i]);
					break;
			}
			
	      this.sprites[i].update();
	      
			// Checked again because update may have killed the sprite during this pass.
			if(!this.sprites[i].alive)
			{
				GameState.recycleSprite(this.sprites[i]);
				
				this.sprites[i] = null;
			}
		}
		
		if(count == 0) this.active = false;
	}
	
	void renderSprites()
	{
		if(!this.active) return;
		
		for(int i = 0; i < 10; i++)
		{
			if(this.sprites[i] == null || !this.sprites[i].alive) continue;
			
	      if (this.flashing[i]) {
              // Partial rendering while the flash timer runs
              this.sprites[i].renderPartial(this.flashTimers[i]);
          } else {
              // Render the sprite normally
              this.sprites[i].draw();
          }
		}
	}
}
