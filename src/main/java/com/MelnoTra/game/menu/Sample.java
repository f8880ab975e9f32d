/*
 * One recorded touch point: screen x and y plus the tick it was taken.
 */
package com.MelnoTra.game.menu;

class Sample
{
	int y;
	int x;
	int time;
}
