/*
 * Launches a formation of RobotEnemy sprites, held in 25 slots, that each loop through a short
 * list of movement modes from patterns. start with command 0 takes sprites off GameState's free
 * list and loads each with a pattern row and an 8-frame stagger. update then waits out frameCount
 * and advances every live sprite each frame. Each mode pairs a launch method, which places the
 * sprite at an edge and sets its velocity and sine phase, with a move method. The move method
 * steps x linearly and y along a sine and sets kind to 1 when the phase passes its limit, so
 * advanceSprite launches the next mode.
 */
package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class PatternSpawner extends ChainedObject
{
	// { step count, step modes... }: low nibble picks the movement, high nibble the side
	static final int[][] patterns =
	{
	   { 2, 0, 240 },
	   { 2, 240, 0 },
	   { 2, 0, 1 },
	   { 2, 241, 240 },
	   { 2, 0, 241 },
	   { 2, 240, 1 },
	   { 2, 3, 1 },
	   { 2, 243, 241 },
	   { 2, 243, 242 },
	   { 2, 4, 20 },
	   { 2, 20, 4 }
	};
	
	public int spawnCount;
	public int activeCount;
	public int cursor;
	public final RobotEnemy [] slots = new RobotEnemy[25];
	
	public PatternSpawner()
	{
		reset();
	}
	
	/**
	 * Mode 0 mover. params[0] is the phase, compared in whole degrees after >> 16, and params[1]
	 * its step per frame. y is sinFixed(phase) × 418 shifted down 16, less 48. The step ends past
	 * 360 degrees or once y is above -48.
	 */
	static final void slideAcross(RobotEnemy sprite)
	{
		sprite.fixedX += sprite.velX;
		sprite.posX = sprite.fixedX >> 16;
		
		sprite.params[0] += sprite.params[1];
		
		sprite.fixedY = GameMath.sinFixed(sprite.params[0])*418;
		
		sprite.posY = (sprite.fixedY >> 16)-48;
		
		if((sprite.params[0] >> 16) > 360 || sprite.posY < -48) 
			sprite.kind = 1;
	}
	
	/**
	 * Launch for mode 0. An x below 160 starts 50 pixels left of 0; otherwise it starts 50 pixels
	 * right of 320. Either way it heads inward at 2 pixels per frame.
	 */
	static final void launchFromEdge(RobotEnemy sprite, int x)
	{
		sprite.params[0] = 0 << 16;
		// 1.2 × 65536 truncates to 78643; from 0, the phase passes 360 after about 301 frames.
		sprite.params[1] = (int)(1.2F*(1 << 16));
		
		if(x < 160)
		{
			sprite.setPosition(-50-sprite.offsetX,-48);
			sprite.velX = 2 << 16;
		}
		else 
		{
			sprite.setPosition(320 + 50-sprite.offsetX, -48);
			sprite.velX = -2 << 16;	
		}
		
		sprite.velY = 0;
		sprite.kind = 0;
	}
	
	/**
	 * Mode 2 launch: the phase starts at 180 and steps 0.8 per frame. params[2] keeps the row,
	 * which arcDown uses as its base y. The sprite enters 50 pixels off the chosen edge, moving
	 * 3.28 pixels per frame.
	 */
	static final void launchAtRow(RobotEnemy sprite, int x, int row)
	{
		sprite.params[0] = 180 << 16;
		sprite.params[1] = (int)(0.8f*(1 << 16));
		sprite.params[2] = row;
		
		if(x < 160)
		{
			sprite.setPosition(-50-sprite.offsetX,row-sprite.offsetY);
			sprite.velX = (int)(3.28F*(1 << 16));
		}
		else 
		{
			sprite.setPosition(320+50-sprite.offsetX,row-sprite.offsetY);
			sprite.velX = (int)(-3.28F*(1 << 16));
		}
		
		sprite.velY = 0;
		sprite.kind = 0;
	}
	
	/**
	 * Mode 1 mover: the same path as slideAcross, but it ends once the phase passes 180, about 151
	 * frames at 1.2 per frame.
	 */
	static final void slideBack(RobotEnemy sprite)
	{
		sprite.fixedX += sprite.velX;
		sprite.posX = sprite.fixedX >> 16;
		
		sprite.params[0] += sprite.params[1];
		
		sprite.fixedY = GameMath.sinFixed(sprite.params[0])*418;
		
		sprite.posY = (sprite.fixedY >> 16)-48;
		
		if((sprite.params[0] >> 16) > 180) 
			sprite.kind = 1;
	}
	
	/**
	 * Mode 1 launch: starts 50 pixels inside the chosen edge rather than outside it, moving 2
	 * pixels per frame.
	 */
	static final void launchFromEdgeWide(RobotEnemy sprite, int x)
	{
		sprite.params[0] = 0 << 16;
		sprite.params[1] = (int)(1.2F*(1 << 16));
		
		if(x < 160)
		{
			sprite.setPosition(50-sprite.offsetX, -48);
			sprite.velX = 2 << 16;
		}
		else 
		{
			sprite.setPosition(320-50-sprite.offsetX, -48);
			sprite.velX = -2 << 16;	
		}
		
		sprite.velY = 0;
		sprite.kind = 0;
	}
	
	/**
	 * Mode 3 launch: enters 100 pixels off the edge, with velX set for the left side and negated
	 * for the right; advanceSprite passes y = 400 as the base.
	 */
	static final void launchBounce(RobotEnemy sprite, int x, int y)
	{
		sprite.params[0] = 180 << 16;
		sprite.params[1] = (int)(1.4F*(1 << 16));
		sprite.params[2] = y;
		
		sprite.velX = (int)(3.28F*(1 << 16));
		
		if(x < 160)
		{
			sprite.setPosition(-100-sprite.offsetX,y-sprite.offsetY);
		}
		else 
		{
			sprite.setPosition(320+100-sprite.offsetX,y-sprite.offsetY);
			sprite.velX = -sprite.velX;
		}
		
		sprite.velY = 0;
		sprite.kind = 0;
	}
	
	/**
	 * Mode 2 mover: y swings by 100 × sinFixed(phase) >> 16 about params[2]; from 180 at 0.8 per
	 * frame it passes 270 after about 114 frames.
	 */
	static final void arcDown(RobotEnemy sprite)
	{
		sprite.fixedX += sprite.velX;
		sprite.posX = sprite.fixedX >> 16;
		
		sprite.params[0] += sprite.params[1];
		
		sprite.fixedY = GameMath.sinFixed(sprite.params[0])*100;
		
		sprite.posY = (sprite.fixedY >> 16)+sprite.params[2];
		
		if((sprite.params[0] >> 16) > 270) 
			sprite.kind = 1;
	}
	
	/**
	 * Launch for mode 4. Here side picks the edge: 1 means the right edge and any other
	 * value the left. In 16.16, 107216 is about 1.64 per frame.
	 */
	static final void launchVertical(RobotEnemy sprite, int side, int y)
	{
		sprite.params[0] = 90 << 16;
		sprite.params[1] = 107216;
		sprite.params[2] = y;
		
		switch(side)
		{
			case 1:
				sprite.setPosition(320+50-sprite.offsetX,y);
				sprite.velX = -3*(1 << 16);
				break;
				
			case 0:
			default:
				sprite.setPosition(-50-sprite.offsetX,y);
				sprite.velX = 3*(1 << 16);
				break;
		}
		
		sprite.velY = 0;
		sprite.kind = 0;
	}
	
	/**
	 * Mode 3 mover: same swing as arcDown, but it runs from 180 to past 360, about 130 frames at
	 * 1.4 per frame.
	 */
	static final void arcAcross(RobotEnemy sprite)
	{
		sprite.fixedX += sprite.velX;
		sprite.posX = sprite.fixedX >> 16;
		
		sprite.params[0] += sprite.params[1];
		
		sprite.fixedY = GameMath.sinFixed(sprite.params[0])*100;
		
		sprite.posY = (sprite.fixedY >> 16)+sprite.params[2];
		
		if((sprite.params[0] >> 16) > 360) 
			sprite.kind = 1;
	}
	
	/**
	 * Mode 4 mover: a swing of 75 about params[2]; from 90 at 107216 per step it passes 270 after
	 * about 111 frames.
	 */
	static final void arcSlow(RobotEnemy sprite)
	{
		sprite.fixedX += sprite.velX;
		sprite.posX = sprite.fixedX >> 16;
		
		sprite.params[0] += sprite.params[1];
		
		sprite.fixedY = GameMath.sinFixed(sprite.params[0])*75;
		
		sprite.posY = (sprite.fixedY >> 16)+sprite.params[2];
		
		if((sprite.params[0] >> 16) > 270) 
			sprite.kind = 1;
	}
	
	/**
	 * Detaches up to count sprites from the head of GameState's free list by following nextNode,
	 * then makes the first untaken node the new head. spawnCount ends as the number taken, fewer
	 * if the list runs out; count must not exceed the 25 slots.
	 */
	public void acquireSprites(int count)
	{
		spawnCount = 0;
		RobotEnemy sprite = GameState.freeSprite;
		int i;
		
		for(i = 0; i < count && sprite != null; sprite = sprite.nextNode, i++)
		{
			spawnCount++;
			
			slots[i] = sprite;
			
			sprite.spawn(5, 0, 0);
			sprite.active = 0;
		}
		
		activeCount = spawnCount;
		GameState.freeSprite = sprite;
	}
	
	void spawnPattern(int index, int count) 
	{
		this.enabled = true;
		
		acquireSprites(count);
		
		int i, j;
		
		for(i = 0; i < spawnCount; i++)
		{
			if(slots[i] == null) continue;
			
			slots[i].reset();
			slots[i].spawn(5, 0, count);
			slots[i].setPosition(-48,-48);
			
			slots[i].frame = 0;
			// frameTick takes the pattern's step count and trailX its step modes, both copied from
			// patterns[index].
			slots[i].frameTick = patterns[index][0];
			
			for(j = 0; j < slots[i].frameTick; j++)
			{
				slots[i].trailX[j] = patterns[index][j+1];
			}
			
			// frame = frameTick together with kind = 1 makes the first advanceSprite call wrap
			// frame to 0 and launch step 0.
			slots[i].frame = slots[i].frameTick;
			
			// Slot 3 gets a delay of 24; updateSprites moves a sprite, and renderSprites draws it,
			// only once its delay is at most 0.
			slots[i].delay = i*8;
			
			slots[i].active = 0;
			
			slots[i].kind = 1;
		}
	}
	
	@Override
	public void start(int command, int index, int count) 
	{
		// posY holds the command that update and paint dispatch on. Only 0 spawns a pattern, with
		// count sprites.
		posY = command;
		posX = count;
		
		switch (posY) 
		{
		   case 0:
		      this.spawnPattern(index, count);
		      break;
		   default:
		      break;
		}
	}
	
	@Override
	public void update() 
	{
		if(!this.enabled) return;
		
		// frameCount holds back the whole formation before any sprite updates.
		if(this.frameCount > 0) 
			this.frameCount--;
		else
		{
			switch (posY) 
			{
			   case 0:
			      this.updateSprites();
			      break;
			   default:
			      break;
			}
		}
	}
	
	@Override
	public void paint() 
	{
		if(!this.enabled) return;
	
		switch (posY) 
		{
		   case 0:
		      this.renderSprites();
		      break;
		   default:
		      break;
		}
	}
	
	/**
	 * slots are left as they are; spawnCount 0 keeps the loops from reading them.
	 */
	public void reset()
	{
		this.enabled = false;
		this.spawnCount = 0;
		this.activeCount = 0;
		this.cursor = 0;
	}
	
	/**
	 * update runs on every live sprite, delayed or not; advance and move wait until delay is at
	 * most 0. A sprite killed by then goes back to GameState and its slot is cleared, and a pass
	 * with no live sprites disables the spawner.
	 */
	void updateSprites()
	{
		if(!this.enabled) return;
		
		int i;
		activeCount = 0;
		RobotEnemy sprite;
		
		for(i = 0; i < this.spawnCount; i++)
		{
			if(this.slots[i] == null) continue;
			
			sprite = this.slots[i];
			
			if(sprite.alive)
			{
				activeCount++;
				
				sprite.update();
				
				if(sprite.delay <= 0)
				{
					this.advanceSprite(sprite);
					
					this.moveSprite(sprite);
					
					if(!sprite.alive) 
					{
						GameState.recycleSprite(sprite);
						
						this.slots[i] = null;
					}
				}
			}
		}
		
		if(activeCount == 0)
			this.enabled = false;
	}
	
	/**
	 * A finished step (kind not 0) moves to the next mode, and frame wraps to 0 at frameTick, so
	 * each sprite loops its pattern until it dies. For { 2, 241, 240 }: 241 is 0xF1, mode 1 from
	 * the right; 240 is 0xF0, mode 0 from the right; then 241 again.
	 */
	final void advanceSprite(RobotEnemy sprite)
	{
		boolean forward = false;
		
		if(sprite.kind != 0)
		{
			sprite.frame++;
			forward = true;
		}
		
		if(sprite.frame >= sprite.frameTick)
		{
			sprite.frame = 0;
			forward = true;
		}
		
		if(forward)
		{
			sprite.mode = sprite.trailX[sprite.frame];
			
			switch(sprite.mode & 0xF)
			{
				case 0:
					this.launchFromEdge(sprite, (sprite.mode & 0x0F0) >0 ? 320 : 0);
					break;
					
				case 1:
					this.launchFromEdgeWide(sprite, (sprite.mode & 0x0F0) >0 ? 320 : 0);
					break;
					
				case 2:
					this.launchAtRow(sprite, (sprite.mode & 0x0F0) > 0 ? 320 : 0, 160);
					break;
					
				case 3:
					this.launchBounce(sprite, (sprite.mode & 0x0F0) > 0 ? 320 : 0, 400);
					break;
					
				case 4:
					// Mode 4 passes the high nibble itself, so launchVertical uses the right edge
					// only when it is exactly 1; the other modes take any nonzero high nibble as
					// the right.
					this.launchVertical(sprite, (sprite.mode & 0x0F0) >> 4,285);
					break;
			}
		}
	}
	
	void renderSprites() 
	{
		if(!this.enabled) return;
		
		int i;
		
		for(i = 0; i < this.spawnCount; i++)
		{
			if(this.slots[i] != null && this.slots[i].alive && 
			    this.slots[i].delay <= 0)
			{
				this.slots[i].draw();
			}
		}
	}
	
	/**
	 * Each mode here must match the launcher advanceSprite picks for it, since that launcher sets
	 * the phase, step and base y this mover reads.
	 */
	final void moveSprite(RobotEnemy sprite)
	{
		switch(sprite.mode & 0xF)
		{
			case 0:
				this.slideAcross(sprite);
				break;
				
			case 1:
				this.slideBack(sprite);
				break;
				
			case 2:
				this.arcDown(sprite);
				break;
				
			case 3:
				this.arcAcross(sprite);
				break;
			
			case 4:
				this.arcSlow(sprite);
				break;
		}
	}
}
