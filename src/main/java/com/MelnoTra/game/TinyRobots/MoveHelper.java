/*
 * Moves a sprite in a zigzag stored in params: phase 0 runs sideways to a bound, phase 1 drops by
 * params[6] in 16.16 and reverses, and near the bottom phase 2 runs off past the side before
 * setDirection restarts at the top. params[2] and [3] are left and top, [4] and [5] the ranges
 * added to them, and [7] the y where a drop began. resetMotion must run before step.
 */
package com.MelnoTra.game.TinyRobots;

public class MoveHelper {
	
	static final void resetMotion(Sprite m) {
		m.state = 0;
		m.fixedX = m.posX << 16;
		m.fixedY = m.posY << 16;
		m.params[0] = 0;
		m.params[1] = 0;
		m.params[2] = 0;
		m.params[3] = 30;
		m.params[4] = 320 - m.width;
		m.params[5] = 300;
		// 3145728 is 48 pixels in 16.16.
		m.params[6] = 3145728;
	}
	
	static final void setDirection(Sprite m, int dir) {
		m.posY = m.params[3];
		m.fixedY = m.posY << 16;
		
		m.params[0] = 0;
		if (dir == 0) {
			if (m.velX < 0) m.velX = -m.velX;
		} else if (dir == 1) {
			if (m.velX > 0) m.velX = -m.velX;
		} else {
			m.velX = -m.velX;
		}
	}
	
	static final void setBounds(Sprite m, int minX, int minY, int maxX, int maxY) {
		m.params[2] = minX;
		m.params[3] = minY;
		m.params[4] = maxX - m.width;
		m.params[5] = maxY - m.height;
	}
	
	static final void step(Sprite m) {
		int[] p = m.params;
		int phase = p[0];
		
		if (phase == 0) {
			m.fixedX += m.velX;
			m.posX = m.fixedX >> 16;
			
			if (m.velX > 0 && m.posX >= p[2] + p[4]) {
				m.posX = p[2] + p[4];
				m.fixedX = m.posX << 16;
				phase = 1;
			} else if (m.velX < 0 && m.posX < p[2]) {
				m.posX = p[2];
				m.fixedX = m.posX << 16;
				phase = 1;
			}
			
			if (phase == 1) {
				m.velX = -m.velX;
				p[7] = m.fixedY;
			}
		} else if (phase == 1) {
			m.fixedY += m.velY;
			
			if (m.fixedY >= p[7] + p[6]) {
				m.fixedY = p[7] + p[6];
				// If the sprite was already within one drop of the bottom, it leaves the zigzag.
				if (m.posY >= p[3] + p[5] - (m.params[6] >> 16)) {
					phase = 2;
				} else {
					phase = 0;
				}
			}
			
			m.posY = m.fixedY >> 16;
			if (m.posY >= p[3] + p[5]) {
				m.posY = p[3] + p[5];
				m.fixedY = m.posY << 16;
				phase = 2;
			}
		} else {
			m.fixedX += m.velX;
			m.posX = m.fixedX >> 16;
			
			if (m.velX > 0 && m.posX >= p[2] + p[4] + m.width + m.width) {
				phase = 0;
			} else if (m.velX < 0 && m.posX < p[2] - m.width) {
				phase = 0;
			}
			
			if (phase == 0) {
				setDirection(m, -1);
			}
		}
		p[0] = phase;
	}
}
