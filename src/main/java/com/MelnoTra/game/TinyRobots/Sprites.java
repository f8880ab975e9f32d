/*
 * Holds the game's sprite animations as static arrays of Android drawable resource IDs from the
 * generated R class, one array per animation, plus a few two-dimensional tables whose rows are
 * picked by index. Nothing here runs as code; the only derived value is userMachine02Count, set
 * once when the class initializes. Each array lists its frames in sequence, so repeating an ID
 * keeps that picture up for more than one step, and mirroring a run plays it forward and then
 * back. Fields with no modifier are visible only inside this package, while the boss and boom
 * tables are public.
 */
package com.MelnoTra.game.TinyRobots;

/**
 * Every field is static final, but final fixes only the array reference, so the elements stay
 * writable and any change one caller makes is seen by every other user of that table.
 */
public class Sprites {
	// user's machine
	static final int[] userMachine00Frames = { 
		R.drawable.act_usermachine00, 
		R.drawable.act_usermachine01,
		R.drawable.act_usermachine02 
	};
	/**
	 * Seven frames, act_02usermachine00 through 06, in straight order with no repeats, kept apart
	 * from the looping userMachine02Cycle that follows.
	 */
	static final int[] userMachine02Frames = {
		R.drawable.act_02usermachine00,
		R.drawable.act_02usermachine01,
		R.drawable.act_02usermachine02,
		R.drawable.act_02usermachine03,
		R.drawable.act_02usermachine04,
		R.drawable.act_02usermachine05,
		R.drawable.act_02usermachine06
	};
	/**
	 * Alternates two drawables, 07 and 08, in runs that get shorter: three and three, then two and
	 * two, then single steps, for 14 entries in all. If stepped one entry at a time, the switching
	 * speeds up toward the end.
	 */
	static final int[] userMachine02Cycle = {
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine08,
		R.drawable.act_02usermachine07,
		R.drawable.act_02usermachine08
	};
	/**
	 * Computed from the cycle's length when the class initializes, so it is 14 now and follows any
	 * entries added to or removed from userMachine02Cycle without a second edit.
	 */
	static final int userMachine02Count = userMachine02Cycle.length;
	/**
	 * Six frames, act_usermachine03 through 08, continuing the numbering after the three in
	 * userMachine00Frames.
	 */
	static final int[] userMachine03Frames = { 
		R.drawable.act_usermachine03, 
		R.drawable.act_usermachine04,
		R.drawable.act_usermachine05,
		R.drawable.act_usermachine06,
		R.drawable.act_usermachine07,
		R.drawable.act_usermachine08
	};
	/**
	 * Five frames whose names run on in hex after 08: 09, 0a, 0b, 0c, 0d.
	 */
	static final int[] userMachine09Frames = {
		R.drawable.act_usermachine09,
		R.drawable.act_usermachine0a,
		R.drawable.act_usermachine0b,
		R.drawable.act_usermachine0c,
		R.drawable.act_usermachine0d
	};
	
	
	/* bullets */
	static final int[] userBullet01Frames = {R.drawable.act_userbullet01};
	/**
	 * Four frames, act_userbullet02 through 05, from the unprefixed drawables rather than the
	 * act_02 set used by userBullet02Pairs and userBullet02LateFrames.
	 */
	static final int[] userBullet02Frames = {
		R.drawable.act_userbullet02,
		R.drawable.act_userbullet03,
		R.drawable.act_userbullet04,
		R.drawable.act_userbullet05
	};
	/**
	 * Two frames of the act_01 bullet set; 01b and 01c continue the same numbering, so 00 to 0c
	 * are split across the three arrays without overlap.
	 */
	static final int[] userBullet01aFrames = {
		R.drawable.act_01userbullet00,
		R.drawable.act_01userbullet01
	};
	/**
	 * Frames 02 to 05 of the act_01 set, in straight order.
	 */
	static final int[] userBullet01bFrames = {
		R.drawable.act_01userbullet02,
		R.drawable.act_01userbullet03,
		R.drawable.act_01userbullet04,
		R.drawable.act_01userbullet05
	};
	/**
	 * Thirteen entries: 06 appears once, then each of 07 through 0c appears twice, so after the
	 * first picture every frame is held for two steps (1 + 6 × 2 = 13).
	 */
	static final int[] userBullet01cFrames = {
		R.drawable.act_01userbullet06,
		R.drawable.act_01userbullet07,
		R.drawable.act_01userbullet07,
		R.drawable.act_01userbullet08,
		R.drawable.act_01userbullet08,
		R.drawable.act_01userbullet09,
		R.drawable.act_01userbullet09,
		R.drawable.act_01userbullet0a,
		R.drawable.act_01userbullet0a,
		R.drawable.act_01userbullet0b,
		R.drawable.act_01userbullet0b,
		R.drawable.act_01userbullet0c,
		R.drawable.act_01userbullet0c
	};
	/**
	 * Five frames, 0e through 12 in hex, of the act_02 bullet set, in straight order.
	 */
	static final int[] userBullet02LateFrames = {
		R.drawable.act_02userbullet0e,
		R.drawable.act_02userbullet0f,
		R.drawable.act_02userbullet10,
		R.drawable.act_02userbullet11,
		R.drawable.act_02userbullet12
	};
	/**
	 * Twenty-one rows labelled 0 to 14 in hex, each holding two drawables: rows 0 to a use 00/01,
	 * rows b to f use 02/03, and rows 10 to 14 use 04/05. The labels are hex, so row a is index 10
	 * and row 14 is index 20; any index above 20 throws ArrayIndexOutOfBoundsException.
	 */
	static final int[][] userBullet02Pairs = {
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 0
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 1
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 2
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 3
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 4
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 5
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 6
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 7
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 8
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // 9
		{R.drawable.act_02userbullet00, R.drawable.act_02userbullet01}, // a
		{R.drawable.act_02userbullet02, R.drawable.act_02userbullet03}, // b
		{R.drawable.act_02userbullet02, R.drawable.act_02userbullet03}, // c
		{R.drawable.act_02userbullet02, R.drawable.act_02userbullet03}, // d
		{R.drawable.act_02userbullet02, R.drawable.act_02userbullet03}, // e
		{R.drawable.act_02userbullet02, R.drawable.act_02userbullet03}, // f
		{R.drawable.act_02userbullet04, R.drawable.act_02userbullet05}, // 10
		{R.drawable.act_02userbullet04, R.drawable.act_02userbullet05}, // 11
		{R.drawable.act_02userbullet04, R.drawable.act_02userbullet05}, // 12
		{R.drawable.act_02userbullet04, R.drawable.act_02userbullet05}, // 13
		{R.drawable.act_02userbullet04, R.drawable.act_02userbullet05}, // 14
	};
	/**
	 * Lines up row for row with userBullet02Pairs: it has the same 21 hex labels, and the number
	 * pair changes exactly where the drawable pair changes, {10, 20} for rows 0 to a, {24, 28} for
	 * b to f and {28, 32} for 10 to 14. In every row the first number is smaller than the second;
	 * for example, index 12 (label c) gives {24, 28}, beside drawables 02/03 in the other table.
	 */
	static final int[][] userBullet02Ranges = {
		{10, 20}, // 0
		{10, 20}, // 1
		{10, 20}, // 2
		{10, 20}, // 3
		{10, 20}, // 4
		{10, 20}, // 5
		{10, 20}, // 6
		{10, 20}, // 7
		{10, 20}, // 8
		{10, 20}, // 9
		{10, 20}, // a
		{24, 28}, // b
		{24, 28}, // c
		{24, 28}, // d
		{24, 28}, // e
		{24, 28}, // f
		{28, 32}, // 10
		{28, 32}, // 11
		{28, 32}, // 12
		{28, 32}, // 13
		{28, 32}, // 14
	};
	/**
	 * Twenty-one entries: the 20 drawables 00 through 13 in hex, in order, with 13 listed a second
	 * time at the end so the last picture lasts two steps.
	 */
	static final int[] userBullet021Frames = {
		R.drawable.act_02_1userbullet00,
		R.drawable.act_02_1userbullet01,
		R.drawable.act_02_1userbullet02,
		R.drawable.act_02_1userbullet03,
		R.drawable.act_02_1userbullet04,
		R.drawable.act_02_1userbullet05,
		R.drawable.act_02_1userbullet06,
		R.drawable.act_02_1userbullet07,
		R.drawable.act_02_1userbullet08,
		R.drawable.act_02_1userbullet09,
		R.drawable.act_02_1userbullet0a,
		R.drawable.act_02_1userbullet0b,
		R.drawable.act_02_1userbullet0c,
		R.drawable.act_02_1userbullet0d,
		R.drawable.act_02_1userbullet0e,
		R.drawable.act_02_1userbullet0f,
		R.drawable.act_02_1userbullet10,
		R.drawable.act_02_1userbullet11,
		R.drawable.act_02_1userbullet12,
		R.drawable.act_02_1userbullet13,
		R.drawable.act_02_1userbullet13,
	};
	
	/**
	 * Five frames, act_userprotect00 through 04, in straight order.
	 */
	static final int[] userProtectFrames = {
		R.drawable.act_userprotect00,
		R.drawable.act_userprotect01,
		R.drawable.act_userprotect02,
		R.drawable.act_userprotect03,
		R.drawable.act_userprotect04,
	};
	

	// boss
	public static final int[] boss01Frames = {
		R.drawable.act_01boss00,
		R.drawable.act_01boss01,
		R.drawable.act_01boss02,
		R.drawable.act_01boss03,
		R.drawable.act_01boss04,
		R.drawable.act_01boss05,
	};
	/**
	 * Frames 06 through 0b of the act_01 boss set. Together with boss01Frames (00 to 05) and
	 * boss01cFrames (0c to 11), it splits eighteen consecutive drawables into three six-frame
	 * arrays of equal length.
	 */
	public static final int[] boss01bFrames = {
		R.drawable.act_01boss06,
		R.drawable.act_01boss07,
		R.drawable.act_01boss08,
		R.drawable.act_01boss09,
		R.drawable.act_01boss0a,
		R.drawable.act_01boss0b,
	};
	/**
	 * The last block of six, 0c through 11 in hex.
	 */
	public static final int[] boss01cFrames = {
		R.drawable.act_01boss0c,
		R.drawable.act_01boss0d,
		R.drawable.act_01boss0e,
		R.drawable.act_01boss0f,
		R.drawable.act_01boss10,
		R.drawable.act_01boss11,
	};
	/**
	 * Smoke frames 00 through 05 in forward order.
	 */
	public static final int[] boss01SmokeFrames = {
		R.drawable.act_boss01smoke00,
		R.drawable.act_boss01smoke01,
		R.drawable.act_boss01smoke02,
		R.drawable.act_boss01smoke03,
		R.drawable.act_boss01smoke04,
		R.drawable.act_boss01smoke05,
	};
	/**
	 * Not a plain reversal: it plays smoke 08, 07, 06 and then 0b, 0a, 09, two descending runs of
	 * three taken from drawables 06 to 0b, none of which appear in boss01SmokeFrames.
	 */
	public static final int[] boss01SmokeReverseFrames = {
		R.drawable.act_boss01smoke08,
		R.drawable.act_boss01smoke07,
		R.drawable.act_boss01smoke06,
		R.drawable.act_boss01smoke0b,
		R.drawable.act_boss01smoke0a,
		R.drawable.act_boss01smoke09,
	};
	
	/**
	 * Ping-pong over four drawables, 00 up to 03 and back down to 01, in six entries. Leaving out
	 * a second 00 and a second 03 means that wrapping from the last entry to the first never shows
	 * the same frame twice in a row.
	 */
	public static final int[] boss0200Frames = {
		R.drawable.act_boss0200,
		R.drawable.act_boss0201,
		R.drawable.act_boss0202,
		R.drawable.act_boss0203,
		R.drawable.act_boss0202,
		R.drawable.act_boss0201,
	};
	/**
	 * Same six-entry ping-pong shape as boss0200Frames, over drawables 04 to 07.
	 */
	public static final int[] boss0204Frames = {
		R.drawable.act_boss0204,
		R.drawable.act_boss0205,
		R.drawable.act_boss0206,
		R.drawable.act_boss0207,
		R.drawable.act_boss0206,
		R.drawable.act_boss0205,
	};
	/**
	 * Three frames, 08, 09 and 0a, in straight order with no return leg.
	 */
	public static final int[] boss0208Frames = {
		R.drawable.act_boss0208,
		R.drawable.act_boss0209,
		R.drawable.act_boss020a,
	};
	
	/**
	 * A one-entry array, so any frame index other than 0 is out of bounds.
	 */
	public static final int[] boss02FireFrames = {
		R.drawable.act_boss02fire00, 
	};
	/**
	 * Seven bullet frames, 00 through 06, in order.
	 */
	public static final int[] boss02BulletFrames = {
		R.drawable.act_boss02bullet00,
		R.drawable.act_boss02bullet01,
		R.drawable.act_boss02bullet02,
		R.drawable.act_boss02bullet03,
		R.drawable.act_boss02bullet04, 
		R.drawable.act_boss02bullet05,
		R.drawable.act_boss02bullet06,
	};
	/**
	 * Four frames, boom00 through 03, for the boss02 bullet, kept separate from the shared
	 * boomFrames table.
	 */
	public static final int[] boss02BulletBoomFrames = {
		R.drawable.act_boss02bulletboom00,
		R.drawable.act_boss02bulletboom01,
		R.drawable.act_boss02bulletboom02,
		R.drawable.act_boss02bulletboom03,
	};

	/**
	 * Six-entry ping-pong over drawables 0000 to 0003, the same shape as boss0200Frames.
	 */
	public static final int[] bossMid00Frames = {
		R.drawable.act_bossmid0000,
		R.drawable.act_bossmid0001,
		R.drawable.act_bossmid0002,
		R.drawable.act_bossmid0003, 
		R.drawable.act_bossmid0002,
		R.drawable.act_bossmid0001,
	};
	/**
	 * Same ping-pong over 0100 to 0103; both bossMid tables have six entries.
	 */
	public static final int[] bossMid01Frames = {
		R.drawable.act_bossmid0100,
		R.drawable.act_bossmid0101,
		R.drawable.act_bossmid0102,
		R.drawable.act_bossmid0103, 
		R.drawable.act_bossmid0102,
		R.drawable.act_bossmid0101,
	};
	

	/**
	 * Four-entry ping-pong: 00, 01, 02, then 01 before wrapping back to 00.
	 */
	public static final int[] boss0300Frames = {
		R.drawable.act_boss0300, 
		R.drawable.act_boss0301,
		R.drawable.act_boss0302,
		R.drawable.act_boss0301,
	};
	/**
	 * Five frames, 08 through 0c in hex, in straight order.
	 */
	public static final int[] boss0308Frames = {
		R.drawable.act_boss0308,
		R.drawable.act_boss0309,
		R.drawable.act_boss030a,
		R.drawable.act_boss030b,
		R.drawable.act_boss030c,
	};
	/**
	 * Four-entry ping-pong over egg 00 to 02.
	 */
	public static final int[] bossEgg00Frames = {
		R.drawable.act_bossegg00,
		R.drawable.act_bossegg01,
		R.drawable.act_bossegg02,
		R.drawable.act_bossegg01,
	};
	/**
	 * Same shape over egg 06 to 08; bossEgg03Frames below covers the 03 to 05 range between them.
	 */
	public static final int[] bossEgg06Frames = {
		R.drawable.act_bossegg06,
		R.drawable.act_bossegg07,
		R.drawable.act_bossegg08,
		R.drawable.act_bossegg07,
	};
	/**
	 * Three frames, 03 to 05, played straight.
	 */
	public static final int[] bossEgg03Frames = {
		R.drawable.act_bossegg03,
		R.drawable.act_bossegg04,
		R.drawable.act_bossegg05,
	};
	/**
	 * Twelve entries: a six-step ping-pong over dragon 04 to 07 (04, 05, 06, 07, 06, 05) with
	 * every entry doubled, so each picture is held for two steps.
	 */
	public static final int[] bossDragon04Frames = {
		R.drawable.act_bossdragon04,
		R.drawable.act_bossdragon04,
		R.drawable.act_bossdragon05,
		R.drawable.act_bossdragon05,
		R.drawable.act_bossdragon06,
		R.drawable.act_bossdragon06,
		R.drawable.act_bossdragon07,
		R.drawable.act_bossdragon07,
		R.drawable.act_bossdragon06,
		R.drawable.act_bossdragon06,
		R.drawable.act_bossdragon05,
		R.drawable.act_bossdragon05,
	};
	/**
	 * Also twelve entries, the same count as bossDragon04Frames and bossDragon08Frames, but
	 * reached by running the undoubled ping-pong 00 to 03 and back to 01 twice instead of holding
	 * frames, so it moves through its pictures twice as fast per entry.
	 */
	public static final int[] bossDragon00Frames = {
		R.drawable.act_bossdragon00,
		R.drawable.act_bossdragon01,
		R.drawable.act_bossdragon02,
		R.drawable.act_bossdragon03,
		R.drawable.act_bossdragon02,
		R.drawable.act_bossdragon01,
		R.drawable.act_bossdragon00,
		R.drawable.act_bossdragon01,
		R.drawable.act_bossdragon02,
		R.drawable.act_bossdragon03,
		R.drawable.act_bossdragon02,
		R.drawable.act_bossdragon01,
	};
	/**
	 * Same doubled ping-pong as bossDragon04Frames, over dragon 08 to 0b in hex.
	 */
	public static final int[] bossDragon08Frames = {
		R.drawable.act_bossdragon08,
		R.drawable.act_bossdragon08,
		R.drawable.act_bossdragon09,
		R.drawable.act_bossdragon09,
		R.drawable.act_bossdragon0a,
		R.drawable.act_bossdragon0a,
		R.drawable.act_bossdragon0b,
		R.drawable.act_bossdragon0b,
		R.drawable.act_bossdragon0a,
		R.drawable.act_bossdragon0a,
		R.drawable.act_bossdragon09,
		R.drawable.act_bossdragon09,
	};
	/**
	 * Four-entry ping-pong over fire 04 to 06.
	 */
	public static final int[] bossDragonFire04Frames = {
		R.drawable.act_bossdragonfire04,
		R.drawable.act_bossdragonfire05,
		R.drawable.act_bossdragonfire06,
		R.drawable.act_bossdragonfire05,
	};
	/**
	 * Four-entry ping-pong over fire 07 to 09.
	 */
	public static final int[] bossDragonFire07Frames = {
		R.drawable.act_bossdragonfire07,
		R.drawable.act_bossdragonfire08,
		R.drawable.act_bossdragonfire09,
		R.drawable.act_bossdragonfire08,
	};
	/**
	 * Fire 00 to 03 in straight order with no return leg, unlike the two fire tables above.
	 */
	public static final int[] bossDragonFire00Frames = {
		R.drawable.act_bossdragonfire00,
		R.drawable.act_bossdragonfire01,
		R.drawable.act_bossdragonfire02,
		R.drawable.act_bossdragonfire03,
	};
	

	// boom
	public static final int[] boomFrames = { 
		R.drawable.act_boom00, 
		R.drawable.act_boom01,
		R.drawable.act_boom02, 
		R.drawable.act_boom03, 
		R.drawable.act_boom04,
		R.drawable.act_boom05, 
		R.drawable.act_boom06, 
		R.drawable.act_boom07 
	};
	
	
	// ghost
	static final int[][] ghostBulletPairs = {
		{R.drawable.act_ghostbullet100,
		R.drawable.act_ghostbullet101},
		{R.drawable.act_ghostbullet106,
		R.drawable.act_ghostbullet107},
	};
	/**
	 * Two rows of four, matching the two rows of ghostBulletPairs: row 0 here holds 102 to 105,
	 * following that table's 100/101, and row 1 holds 108 to 10b, following 106/107. Row 0 of the
	 * two tables together therefore covers 100 to 105, and row 1 covers 106 to 10b.
	 */
	static final int[][] ghostBulletQuads = {
		{R.drawable.act_ghostbullet102,
		R.drawable.act_ghostbullet103,
		R.drawable.act_ghostbullet104,
		R.drawable.act_ghostbullet105},
		
		{R.drawable.act_ghostbullet108,
		R.drawable.act_ghostbullet109,
		R.drawable.act_ghostbullet10a,
		R.drawable.act_ghostbullet10b},
	};
	
	
	/**
	 * Three frames, 00 to 02, in straight order.
	 */
	static final int[] ufoLightFrames = {
		R.drawable.act_ufolight00,
		R.drawable.act_ufolight01,
		R.drawable.act_ufolight02,
	};
	/**
	 * Two frames out of numeric order: 09 first, then 04.
	 */
	static final int[] ghostFish09Frames = {
		R.drawable.act_ghostfish09,
		R.drawable.act_ghostfish04,
	};
	/**
	 * Twelve entries made of two six-entry ping-pongs: 05 up to 08 and back to 06, then 00 up to
	 * 03 and back to 01. A full cycle passes through both picture sets before wrapping to 05.
	 */
	static final int[] ghostFishFrames = { 
		R.drawable.act_ghostfish05, 
		R.drawable.act_ghostfish06,
		R.drawable.act_ghostfish07, 
		R.drawable.act_ghostfish08, 
		R.drawable.act_ghostfish07,
		R.drawable.act_ghostfish06, 
		
		R.drawable.act_ghostfish00, 
		R.drawable.act_ghostfish01, 
		R.drawable.act_ghostfish02, 
		R.drawable.act_ghostfish03, 
		R.drawable.act_ghostfish02,
		R.drawable.act_ghostfish01
	};
	/**
	 * Four frames out of numeric order: 03, 04, 00, 01. Drawables 02 and 05 to 07 appear in the
	 * two small tortoise tables below.
	 */
	static final int[] ghostTortoiseFrames = { 
		R.drawable.act_ghosttortoise03, 
		R.drawable.act_ghosttortoise04,
		R.drawable.act_ghosttortoise00, 
		R.drawable.act_ghosttortoise01 
	};
	/**
	 * Two frames, 05 then 02.
	 */
	static final int[] ghostTortoise05Frames = {
		R.drawable.act_ghosttortoise05,
		R.drawable.act_ghosttortoise02,
	};
	/**
	 * Two frames, 06 then 07.
	 */
	static final int[] ghostTortoise06Frames = {
		R.drawable.act_ghosttortoise06,
		R.drawable.act_ghosttortoise07,
	};
	/**
	 * Four-entry ping-pong over bat 00 to 02.
	 */
	static final int[] ghostBatFrames = { 
		R.drawable.act_ghostbat00, 
		R.drawable.act_ghostbat01, 
		R.drawable.act_ghostbat02,
		R.drawable.act_ghostbat01
	};
	/**
	 * Ten entries: small starfish 00 up to 05 and back down to 01, so wrapping to 00 never repeats
	 * an end frame.
	 */
	static final int[] ghostStarfishSmallFrames = { 
		R.drawable.act_ghoststarfishsmall00, 
		R.drawable.act_ghoststarfishsmall01,
		R.drawable.act_ghoststarfishsmall02, 
		R.drawable.act_ghoststarfishsmall03,
		R.drawable.act_ghoststarfishsmall04,
		R.drawable.act_ghoststarfishsmall05,
		R.drawable.act_ghoststarfishsmall04,
		R.drawable.act_ghoststarfishsmall03,
		R.drawable.act_ghoststarfishsmall02,
		R.drawable.act_ghoststarfishsmall01,		
	};
	/**
	 * Six frames, 00 to 05, in straight order; unlike the small starfish, it has no return leg.
	 */
	static final int[] ghostStarfishBigFrames = { 
		R.drawable.act_ghoststarfishbig00, 
		R.drawable.act_ghoststarfishbig01,
		R.drawable.act_ghoststarfishbig02, 
		R.drawable.act_ghoststarfishbig03,
		R.drawable.act_ghoststarfishbig04,
		R.drawable.act_ghoststarfishbig05,
	};
	/**
	 * Six-entry ping-pong over jelly 00 to 03. The crab, penguin, shark, octopus, ghost02, ghost03
	 * and ghost01 tables below use the same shape.
	 */
	static final int[] ghostJellyFrames = { 
		R.drawable.act_ghostjelly00, 
		R.drawable.act_ghostjelly01,
		R.drawable.act_ghostjelly02, 
		R.drawable.act_ghostjelly03, 
		R.drawable.act_ghostjelly02,
		R.drawable.act_ghostjelly01
	};
	static final int[] ghostCrabFrames = { 
		R.drawable.act_ghostcrab00, 
		R.drawable.act_ghostcrab01,
		R.drawable.act_ghostcrab02, 
		R.drawable.act_ghostcrab03, 
		R.drawable.act_ghostcrab02,
		R.drawable.act_ghostcrab01
	};
	static final int[] ghostPenguinFrames = { 
		R.drawable.act_ghostpenguin00, 
		R.drawable.act_ghostpenguin01,
		R.drawable.act_ghostpenguin02, 
		R.drawable.act_ghostpenguin03, 
		R.drawable.act_ghostpenguin02,
		R.drawable.act_ghostpenguin01
	};
	/**
	 * Five helicopter frames, 00 to 04, in straight order with no return leg.
	 */
	static final int[] ghostHelicopterFrames = { 
		R.drawable.act_ghosthelicopter00, 
		R.drawable.act_ghosthelicopter01,
		R.drawable.act_ghosthelicopter02, 
		R.drawable.act_ghosthelicopter03, 
		R.drawable.act_ghosthelicopter04
	};
	static final int[] ghostSharkFrames = { 
		R.drawable.act_ghostshark00, 
		R.drawable.act_ghostshark01,
		R.drawable.act_ghostshark02, 
		R.drawable.act_ghostshark03, 
		R.drawable.act_ghostshark02,
		R.drawable.act_ghostshark01
	};
	static final int[] ghostOctopusFrames = { 
		R.drawable.act_ghostoctopus00, 
		R.drawable.act_ghostoctopus01,
		R.drawable.act_ghostoctopus02, 
		R.drawable.act_ghostoctopus03,
		R.drawable.act_ghostoctopus02, 
		R.drawable.act_ghostoctopus01
	};
	static final int[] ghost02Frames = { 
		R.drawable.act_02ghost00, 
		R.drawable.act_02ghost01,
		R.drawable.act_02ghost02, 
		R.drawable.act_02ghost03,
		R.drawable.act_02ghost02, 
		R.drawable.act_02ghost01
	};
	/**
	 * Four frames, 04 up to 07.
	 */
	static final int[] ghost02UpFrames = { 
		R.drawable.act_02ghost04, 
		R.drawable.act_02ghost05,
		R.drawable.act_02ghost06, 
		R.drawable.act_02ghost07
	};
	/**
	 * Exactly ghost02UpFrames in reverse, 07 down to 04; editing one table without the other
	 * breaks the mirror.
	 */
	static final int[] ghost02DownFrames = { 
		R.drawable.act_02ghost07,
		R.drawable.act_02ghost06, 
		R.drawable.act_02ghost05, 
		R.drawable.act_02ghost04
	};
	/**
	 * Four-entry ping-pong over 08, 09 and 0a.
	 */
	static final int[] ghost02BlinkFrames = { 
		R.drawable.act_02ghost08, 
		R.drawable.act_02ghost09,
		R.drawable.act_02ghost0a,
		R.drawable.act_02ghost09
	};
	/**
	 * Four-entry ping-pong over 06ghost 00 to 02.
	 */
	static final int[] ghost06Frames = { 
		R.drawable.act_06ghost00, 
		R.drawable.act_06ghost01,
		R.drawable.act_06ghost02, 
		R.drawable.act_06ghost01
	};
	static final int[] ghost03Frames = { 
		R.drawable.act_03ghost00, 
		R.drawable.act_03ghost01,
		R.drawable.act_03ghost02, 
		R.drawable.act_03ghost03,
		R.drawable.act_03ghost02, 
		R.drawable.act_03ghost01
	};

	/**
	 * Ten frames, 00 through 09, in straight order.
	 */
	static final int[] ghost07Frames = {
		R.drawable.act_07ghost00,
		R.drawable.act_07ghost01,
		R.drawable.act_07ghost02,
		R.drawable.act_07ghost03,
		R.drawable.act_07ghost04,
		R.drawable.act_07ghost05,
		R.drawable.act_07ghost06,
		R.drawable.act_07ghost07,
		R.drawable.act_07ghost08,
		R.drawable.act_07ghost09,
	};
	/**
	 * Repeats the last two entries of ghost07Frames, 08 and 09, as a table of their own.
	 */
	static final int[] ghost07TailFrames = {
		R.drawable.act_07ghost08,
		R.drawable.act_07ghost09,
	};


	/**
	 * Six-entry ping-pong over 01ghost 00 to 03.
	 */
	static final int[] ghost01Frames = {
		R.drawable.act_01ghost00, 
		R.drawable.act_01ghost01, 
		R.drawable.act_01ghost02,
		R.drawable.act_01ghost03, 
		R.drawable.act_01ghost02, 
		R.drawable.act_01ghost01
	};
	
	

	// ammo
	static final int[] missileFrames = {
		R.drawable.act_missile00,
		R.drawable.act_missile01,
		R.drawable.act_missile02,
		R.drawable.act_missile03,
		R.drawable.act_missile04,
	};


	// User's laser
	static final int[] infUserLaserFrames = {
		R.drawable.act_inf_userlaser01, 
		R.drawable.act_inf_userlaser02, 
		R.drawable.act_inf_userlaser03
	};
	/**
	 * Laser frames 01 to 03; together with userLaser04Frames and userLaser07Frames, it splits
	 * drawables 01 to 09 into three arrays of three.
	 */
	static final int[] userLaser01Frames = {
		R.drawable.act_userbulletlaser01, 
		R.drawable.act_userbulletlaser02, 
		R.drawable.act_userbulletlaser03
	};
	/**
	 * Frames 04 to 06, the middle laser block.
	 */
	static final int[] userLaser04Frames = { 
		R.drawable.act_userbulletlaser04, 
		R.drawable.act_userbulletlaser05, 
		R.drawable.act_userbulletlaser06
	};
	/**
	 * Frames 07 to 09, the last of the three laser blocks.
	 */
	static final int[] userLaser07Frames = { 
		R.drawable.act_userbulletlaser07, 
		R.drawable.act_userbulletlaser08,
		R.drawable.act_userbulletlaser09
	};
}
