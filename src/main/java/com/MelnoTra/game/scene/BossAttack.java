/*
 * Runs one boss attack chosen by command. Commands 0 and 3 drive the shared
 * GameState.waveSpawner1, started with command 0 or 1. Command 1 drops a row of shots at once and
 * stays enabled for a countdown. Command 2 sweeps shots across the top, one every 5 updates. gridX
 * and gridY hold per-command state.
 */
package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

/**
 * posY holds the command passed to start. update and paint dispatch on the same value, so all three
 * must agree on the numbering.
 */
public class BossAttack extends ChainedObject
{
	@Override
	public void start(int command, int variant, int direction) 
	{
	   this.gridX = 0;
	   this.gridY = 0;
	   
	   this.posY = command;
	   this.posX = direction;
	   
	   switch (posY) 
	   {
	      case 0:
	         this.beginAttack(variant, direction);
	         break;
	         
	      case 1:
	         this.spawnBurst(variant, direction);
	         break;
	         
	      case 2:
	         this.setupRise(direction, variant);
	         break;
	         
	      case 3:
	         this.beginDefend(variant, direction);
	         break;
	         
	      default:
	         break;
	   }
	}
	/**
	 * variant packs the start x in bits 16-23, the shot count in bits 8-15 and the spacing in bits
	 * 0-7, and the start moves 40 left. For 0x640A28: x = 100 - 40 = 60, count 10, spacing 40; the
	 * x < 320 test stops after 60, 100, ..., 300, so 7 shots fall from y = -30. direction 1 picks
	 * shot kind 4 instead of 3.
	 */
	void spawnBurst(int variant, int direction) 
	{
		this.enabled = true;
		
		// countDown raises gridY from -frameCount, so this attack stays enabled for frameCount + 1
		// updates.
		this.gridY = -this.frameCount;
	
		int i = 0, count = (variant & 0x0FF00) >> 8, 
		   x = (variant & 0xFF0000) >> 16, 
		   spacing = (variant & 0x0FF);
		
		x -= 40;
		
		int kind = 3;
		
		if(direction == 1) kind = 4;
		
		while(x < 320 && count > i)
		{
			RobotEnemy.enemyShots.acquire(kind,x << 16, (-30) << 16,0, 1);
			
			x += spacing;
			i++;
		}
	}
	
	@Override
	public void update() 
	{
		switch (posY) 
		{
		   case 0:
		      this.tickAttack();
		      break;
		   case 1:
		      this.countDown();
		      break;
		   case 2:
		      this.tickRise();
		      break;
		   case 3:
		      this.tickDefend();
		      break;
		   default:
		      break;
		}
	}
	/**
	 * direction 1 starts at x = 360 moving left, anything else at -40 moving right; variant is not
	 * read.
	 */
	void setupRise(int direction, int variant) 
	{
		this.enabled = true;
		this.gridY = 0;
		this.gridX = 0;
		
		if(direction == 1) this.gridY = 1;
		
		if(this.gridY == 1)
		   this.gridX = 360;
		else
		   this.gridX = -40;
	}
	@Override
	public void paint() 
	{
		switch (posY) 
		{
		   case 0:
		      this.renderAttack();
		      break;
		   case 3:
		      this.renderDefend();
		      break;
		   default:
		      break;
		}
	}
	void beginDefend(int variant, int direction)
	{
		GameState.waveSpawner1.start(1,variant,direction);
		GameState.waveSpawner1.enabled = true; 
		
		this.enabled = true;
	}
	void beginAttack(int variant, int direction)
	{
		GameState.waveSpawner1.start(0,variant,direction);
		GameState.waveSpawner1.enabled = true;
		
		this.enabled = true;
	}
	
	/**
	 * Waits out frameCount, then drives the attacker each update until the attacker clears its
	 * enabled flag.
	 */
	void tickAttack()
	{
	   if(!this.enabled) return;
	   
	   if(this.frameCount > 0) 
	      this.frameCount--;
	   else
	   {
	      GameState.waveSpawner1.update();
	      
	      if(!GameState.waveSpawner1.enabled)
	         this.enabled = false;
	   }
	}
	void renderAttack()
	{
		GameState.waveSpawner1.draw();
	}
	void countDown()
	{
		this.gridY++;
		
		if(this.gridY > 0) this.enabled = false;
	}
	/**
	 * Each step moves 40 pixels, fires at the new x and then waits 5 updates. From -40 the shots
	 * land at 0, 40, ..., 320, nine in all; the step that reaches the far edge still fires before
	 * enabled turns false.
	 */
	void tickRise()
	{
		this.frameCount--;
		
		if(this.frameCount <= 0) 
		{
			if(this.gridY == 1)
		   {
				this.gridX -= 40;
				
				if(this.gridX <= 0) this.enabled = false;
		   }
		   else
		   {
		   	this.gridX += 40;
		   	
		   	if(this.gridX >= 320) this.enabled = false;
		   }
			
			RobotEnemy.enemyShots.acquire(3, this.gridX << 16, -30 << 16, 0, 1); 
			
			this.frameCount = 5;
		}
	}
	void tickDefend()
	{
	   if(!this.enabled) return;
	   
	   if(this.frameCount > 0) 
	      this.frameCount--;
	   else
	   {
	      GameState.waveSpawner1.update();
	      
	      if(!GameState.waveSpawner1.enabled) 
	         this.enabled = false;
	   }
	}
	void renderDefend()
	{
		GameState.waveSpawner1.draw();
	}
}
