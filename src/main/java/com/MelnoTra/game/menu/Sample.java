package com.MelnoTra.game.menu;

class Sample
{
	int value;
	int position;
	int time;
}
