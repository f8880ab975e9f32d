/*
 * Spawns waves of RobotEnemy sprites from the static tables and from bit fields packed into int
 * arguments, then tracks whether the sprite layer they went to is still enabled. start records the
 * mode in posY and the param in posX, clears gridX and gridY, and dispatches to one spawn routine.
 * The spawn routines give each sprite a kind, position, delay and motion, push it onto
 * GameState.spriteList, and keep that list as sceneLayer after enabling it. update then counts
 * calls in gridY and, for every mode except 2, copies sceneLayer.enabled into this spawner's own
 * enabled flag, so the spawner turns itself off once the layer does.
 */
package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.GameMath;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.JumpMotion;
import com.MelnoTra.game.TinyRobots.ManagerBase;
import com.MelnoTra.game.TinyRobots.Motion;
import com.MelnoTra.game.TinyRobots.MotionControl;
import com.MelnoTra.game.TinyRobots.PhysicsUtil;
import com.MelnoTra.game.TinyRobots.RobotEnemy;
import com.MelnoTra.game.motion.GravityMotion;
import com.MelnoTra.game.motion.RobotBehavior;
import com.MelnoTra.game.motion.ShardBurst;
import com.MelnoTra.game.motion.SparkBurst;
import com.MelnoTra.game.motion.VelocityMotion;

/**
 * Spawner object chained into the game loop; a single instance can be restarted with start for
 * each new wave.
 */
public class EnemySpawner extends ChainedObject {

    // Package-visible spawn tables.
    static final int[] offsetX     = new int[]{-50,  0,   50, -25,  25,   0};
    /**
     * offsetX, offsetY and jumpDelay are indexed by a sprite's place in a six-sprite row in
     * spawnRow; for example, i=5 is placed at (0,-110) relative to the row origin and gets a jump
     * delay of 10.
     */
    static final int[] offsetY     = new int[]{  0,  0,    0, -55, -55, -110};
    static final int[] jumpDelay   = new int[]{  0,  0,    0,  5,    5,    10};
    /**
     * One row per kind argument of spawnRow, giving the spawn kind of each of the six sprites, so
     * that kind must be 0 to 3.
     */
    static final int[][] rowKinds  = new int[][]{
            {0,0,0,0,0,0},
            {0,3,0,0,0,3},
            {3,0,3,3,3,0},
            {3,3,3,3,3,3},
    };
    /**
     * Columns are count, interval and delay; group 0 makes six sprites whose last createSprite
     * argument steps by 150 from frameCount, that is frameCount, +150, ..., +750.
     */
    static final int[][] groupSpec       = new int[][]{{6,150,0},{3,300,0}};
    /**
     * Selected by enemyType in spawnSequence and read for count entries; rows hold 7 or 20 kinds.
     */
    static final int[][] sequenceKinds   = new int[][]{
            {0,0,0,0,0,0,0},
            {1,0,1,0,1,0,1},
            {3,0,3,1,3,0,3},
            {3,0,3,0,3,0,3},
            {3,3,3,3,3,3,3},
            {6,3,3,7,3,3,6},
            {7,7,7,7,7,7,7},
            {10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10},
            {13,12,13,12,13,12,13,12,13,12,13,12,13,12,13,12,13,12,13,12},
    };
    /**
     * Rows are chosen by the absolute value of the sequence number, and every row asks for seven
     * sprites.
     */
    static final int[][] sequenceSpec    = new int[][]{
            {7,0,100,0x8CCC,0},
            {7,0,75,0x6666,1},
            {7,1,50,0x6666,2},
            {7,-1,75,0x6666,1},
            {7,-1,50,0x6666,2},
            {7,-1,50,0x7333,1},
            {7,0,50,0x7D70,3},
            {7,0,50,0x7D70,3},
            {7,-1,70,0x947A,0},
    };
    /**
     * Entry 0 is the default sprite count for spawnFormation, and entries 1 onward are the spawn
     * type of each slot; a type of -1 leaves that slot empty. Row 4 has count 17 and 17 types.
     */
    static final int[][] rowTypes        = new int[][]{
            {5,0,0,0,0,0},
            {5,3,3,3,3,3},
            {5,0,1,0,1,0},
            {5,3,3,3,3,3},
            {17,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5,5},
            {5,0,3,0,3,0},
            {5,3,0,3,0,3},
            {5,0,0,-1,0,0},
            {5,6,6,6,6,6},
            {5,7,6,7,6,7},
            {5,6,7,6,7,6},
            {5,9,9,9,9,9},
            {5,4,4,4,4,4},
            {5,9,9,-1,9,9},
            {5,11,11,11,11,11},
            {5,15,15,15,15,15},
            {5,15,10,7,10,15},
    };
    /**
     * Entry 0 is the start point shared by every sprite of the formation, and entry i+1 is sprite
     * i's eased destination; yOff is added to all y values. Formation 4 has 18 points for up to 17
     * sprites.
     */
    static final int[][][] formationPositions = new int[][][]{
            {{330,150},{60,80},{110,120},{160,160},{210,200},{260,240}},
            {{-50,150},{60,240},{110,200},{160,160},{210,120},{260,80}},
            {{-50,0},{60,40},{110,40},{160,40},{210,40},{260,40}},
            {{330,0},{260,40},{210,40},{160,40},{110,40},{60,40}},
            {{160,-50},{160,100},{143,115},{175,115},{127,131},{191,131},{111,147},{207,147},{127,163},{191,163},{143,179},{175,179},{127,195},{160,195},{191,195},{143,228},{175,228},{160,259}},
            {{56,-50},{56,0},{56,60},{56,120},{56,180},{56,240}},
            {{136,-50},{136,0},{136,60},{136,120},{136,180},{136,240}},
            {{216,-50},{216,0},{216,60},{216,120},{216,180},{216,240}},
            {{-64,0},{40,40},{100,40},{160,40},{220,40},{280,40}},
            {{340,0},{280,40},{220,40},{160,40},{100,40},{40,40}},
    };
    /**
     * Per-sprite types for spawnColumn when its count is nonzero; rows are picked by base, so base
     * must be 0 to 3 and count at most 6 there.
     */
    static final int[][] slotTypes       = new int[][]{
            {4,4,4,4,4,4},
            {3,3,3,3,3,3},
            {3,0,3,0,3,0},
            {0,0,0,0,0,0},
    };
    static final int[] fallSpeeds        = new int[]{0x4CCC,0x6666,0x8000,0x9999};

    /**
     * Layer the last spawn went to; the check methods read its enabled flag.
     */
    ManagerBase sceneLayer;
    public int phase;
    public int stepIndex;
    public int burstIndex;
    public final RobotEnemy[] slots = new RobotEnemy[15];

    /**
     * reset leaves the spawner disabled until start enables it through a spawn mode.
     */
    public EnemySpawner() {
        super();
        reset();
    }

    /**
     * Places up to six inactive sprites as a triangle, each jumping in direction dir after its own
     * delay; if the sprite pool runs out the row stays partial.
     */
    static final void spawnRow(int x, int y, int kind, int type, int delay, int dir) {
        for (int i=0;i<6;i++) {
            RobotEnemy s=GameState.obtainSprite();
            if(s==null)return;
            s.spawn(rowKinds[kind][i],0,0);
            s.setPosition(x+offsetX[i],y+offsetY[i]);
            s.active=0;
            s.delay=delay;
            JumpMotion.startJump(s,dir);
            JumpMotion.setJumpDelay(s,jumpDelay[i]);
            GameState.spriteList.push(s);
        }
    }
    /**
     * Row origin is x-24 at y -48, so sprites span x-74 to x+26 and the top one starts at y -158.
     */
    void startSequence(int kind, int x) {
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;
        spawnRow(x-24,-48,kind,x,this.frameCount,1);
    }

    // Dispatches to the spawn routine selected by mode.
    @Override
    public void start(int mode, int arg, int param) {
        // gridY restarts from zero so update counts frames since this start. Modes 2 and those
        // with no case spawn nothing.
        gridX = 0;
        gridY = 0;
        posY = mode;
        posX = param;
        switch(mode){
            case 0:startSequence(arg,param);break;
            case 1:spawnGroup(arg,param);break;
            case 3:spawnSequence(arg,param);break;
            case 4:spawnFormation(arg,param);break;
            case 5:spawnAt(arg,param);break;
            case 6:spawnColumn(arg,param);break;
            case 7:spawnEffect(arg,param);break;
            case 8:preview(arg,param);break;
            default:break;
        }
    }
    /**
     * Each sprite enters from x -60 or x 380 at random, at a random y from randomInt(300), with an
     * x speed sign pointing inward. The speed magnitudes add randomInt(32768) to 52428 and to
     * 104857.
     */
    void spawnGroup(int kind, int groupIndex) {
        sceneLayer=GameState.spriteList;
        int count=groupSpec[groupIndex][0], interval=groupSpec[groupIndex][1], delay=groupSpec[groupIndex][2];
        sceneLayer.enabled=true;
        this.enabled=true;
        for (int i=0;i<count;i++) {
            RobotEnemy s;
            if(GameMath.randomInt(2)==0)
            {
                s=PhysicsUtil.createSprite(-60,GameMath.randomInt(300),52428+GameMath.randomInt(32768),104857+GameMath.randomInt(32768),kind,delay,this.frameCount+i*interval);
            }else{
                s=PhysicsUtil.createSprite(320+60,GameMath.randomInt(300),-(52428+GameMath.randomInt(32768)),104857+GameMath.randomInt(32768),kind,delay,this.frameCount+i*interval);
            }
            // Only kind 7 gets a spark burst attached.
            if(kind==7)
                SparkBurst.arm(s);
            GameState.spriteList.push(s);
        }
    }

    @Override
    public void update() {
        gridY++;
        // sceneLayer is set only by a spawning mode, so update must follow such a start. The
        // spawner stays enabled only while that layer does.
        switch(posY){
            case 1:checkReady();break;
            case 2:break;
            case 3:checkFinished();break;
            default:checkDone();break;
        }
    }
    // A negative sequence selects its shifted variant.
    void spawnSequence(int enemyType, int sequence) {
        boolean flip=false;
        if(sequence<0){sequence=-sequence;flip=true;}

        int idx=sequence;
        // Indexes past the table reuse its last row. The columns are count, difficulty, gap, speed
        // and mode.
        if(idx>=sequenceSpec.length)idx=sequenceSpec.length-1;
        // kinds comes from enemyType and not from the clamped sequence index.
        int[] kinds=sequenceKinds[enemyType];
        int difficulty=sequenceSpec[idx][1], count=sequenceSpec[idx][0], gap=sequenceSpec[idx][2], mode=sequenceSpec[idx][4], speed=sequenceSpec[idx][3];
        // A negative difficulty spawns with difficulty 0 and leaves every sprite inactive.
        boolean inactive=difficulty<0;
        int spawnDifficulty=inactive?0:difficulty;
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;
        for (int i=0;i<count;i++) {
            RobotEnemy s;
            if(flip)
            {
                // The shifted variant passes i+1 instead of i. kinds needs at least count
                // entries.
                s=Motion.create(mode,kinds[i],spawnDifficulty,0x88,-64-i*10,0x8C,i+1,speed,gap*i);
            }else{
                s=Motion.create(mode,kinds[i],spawnDifficulty,0x88,-64-i*10,0x8C,i,speed,gap*i);
            }
            if(inactive)s.active=0;
            GameState.spriteList.push(s);
        }
    }

    @Override
    public void paint() {
    }
    // packed holds layout (bits 0-7), formation (8-15), y offset (16-23) and an optional count (24-31).
    void spawnFormation(int packed, int difficulty) {
        // Example: packed 0x00140203 gives layout 3, formation 2, y offset 20 and, with a zero top
        // byte, count rowTypes[3][0] = 5.
        int layout=packed&0xFF;
        int form=(packed>>8)&0xFF;
        int yOff=(packed>>16)&0xFF;
        int count;
        // The test is on the signed int, so a top byte of 128 or more is negative and falls back
        // to the table count.
        if((packed&0xFF000000)>0)count=(packed>>24)&0xFF;
        else count=rowTypes[layout][0];
        boolean startActive=true;
        // A negative difficulty spawns at its absolute value with every sprite inactive.
        if(difficulty<0){difficulty=-difficulty;startActive=false;}
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;
        // Every sprite starts at the formation's first point and eases to its own slot.
        int x=formationPositions[form][0][0], y=formationPositions[form][0][1]+yOff;
        for (int i=0;i<count;i++)
        {
            RobotEnemy s=GameState.obtainSprite();
            if(s==null)return;
            // For a -1 slot the sprite obtained from the pool is not set up or pushed.
            if(rowTypes[layout][i+1]>=0){
                s.spawn(rowTypes[layout][i+1],0,difficulty);
                s.active=startActive?1:0;
                s.delay=this.frameCount;
                // With more than five sprites, activity alternates by index and overrides the sign
                // of difficulty.
                if(count>5)s.active=i&1;
                s.setPosition(x,y);
                MotionControl.stop(s);
                MotionControl.setEasedMotion(s,formationPositions[form][i+1][0],formationPositions[form][i+1][1]+yOff,1456,1);
                GameState.spriteList.push(s);
            }

        }
    }
    // An x coordinate of 0xFFF stands for the player's position.
    void spawnAt(int start, int target) {
        RobotEnemy s=GameState.obtainSprite();
        if(s==null)return;
        s.spawn(6,0,0);
        // Start x is in start bits 0-11 and start y in bits 12-23. Target x is in target bits 0-11,
        // target y in 12-23, and spareCounter in 24-27. An x of 0xFFF means the player's x.
        int startX=start&0xFFF;if(startX==0xFFF)startX=GameState.player.x;
        // Example: start 0x050123 gives start x 291 and start y 80; the sprite is placed at 291 -
        // offsetX - 64 and y 16.
        int x=startX-s.offsetX-64;
        int y=((start&0xFFF000)>>12)-64;
        int endX=target&0xFFF;if(endX==0xFFF)endX=GameState.player.x;
        int targetX=endX-s.offsetX;
        // The target y is handed to RobotBehavior.reset unshifted, unlike the start y, which loses
        // 64.
        s.spareCounter=(target&0xF000000)>>24;
        s.delay=this.frameCount;
        s.setPosition(x,y);
        RobotBehavior.reset(s,targetX,(target&0xFFF000)>>12);
        GameState.spriteList.push(s);
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
    }
    void checkDone() {
        this.enabled=sceneLayer.enabled;
    }
    void spawnColumn(int packed,int settings) {
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;
        // Fields are base in bits 0-7, x in 8-19, shift in 20-27 and count in 28-31. settings bits 8-15
        // index fallSpeeds, which has four entries.
        int base=packed&0xFF;
        // Example: packed 0x30A05002 gives base 2, x 80, shift 10 and count 3, so types 3, 0 and 3
        // spawn at x 80, 90 and 100. A count field of 8 or more makes the signed shift negative
        // and nothing spawns.
        int x=((0xFFF00&packed)>>8);
        int count=(0xF0000000&packed)>>28;
        int shift=(0xFF00000&packed)>>20;
        int difficulty=settings&0xFF;
        int speedIndex=(0xFF00&settings)>>8;
        boolean single=false;
        // A zero count spawns one sprite whose type is base itself rather than a slotTypes entry.
        if(count==0){count=1;single=true;}
        for (int i=0;i<count;i++)
        {
            RobotEnemy s=GameState.obtainSprite();
            if(s==null)return;
            if(single)
                s.spawn(base,0,difficulty);
            else
                s.spawn(slotTypes[base][i],0,difficulty);
            // Sprites start just above the top edge, with the sprite's own offsets subtracted so
            // its anchor lands on x and y -48.
            s.setPosition(x-s.offsetX,-48-s.offsetY);
            s.delay=this.frameCount;
            VelocityMotion.launch(s,fallSpeeds[speedIndex]);
            GameState.spriteList.push(s);
            x+=shift;
        }

    }
    void checkReady() {
        this.enabled=sceneLayer.enabled;
    }
    void spawnEffect(int packed, int settings) {
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;
        int kind=packed&0xFF;
        // The y field uses bits 20 to 31 with a signed shift, so fields from 0x800 upward give
        // negative coordinates.
        int x=((0xFFF00&packed)>>8)-64;
        int y=((0xFFF00000&packed)>>20)-64;
        int difficulty=settings&0xFF;
        int velX=(settings&0xFF00)>>8;
        int velY=(settings&0xFF00000)>>20;
        // An x field of 0xFFF replaces x with the player's position plus halfWidth, without the
        // 64 shift.
        if((packed&0xFFF00)==0xFFF00){
            x=GameState.player.x+GameState.player.halfWidth;
        }
        // Speeds are scaled by 4096; for example, velX 3 becomes 12288.
        velX<<=12;velY<<=12;
        // Any nonzero bit in settings bits 16 to 19 reverses the horizontal speed.
        if((settings&0xF0000)>0)velX=-velX;
        // Only a top nibble of 1 to 7 flips velY; 8 to 15 makes the masked int negative and leaves
        // it unflipped.
        if((settings&0xF0000000)>0)velY=-velY;
        RobotEnemy s=GameState.obtainSprite();
        if(s!=null){
            // The whole packed value is passed to spawn along with the kind.
            s.spawn(kind, packed, difficulty);
            if(kind==7) ShardBurst.arm(s);
            // A difficulty of 255 spawns the sprite inactive.
            if(difficulty==255)s.active=0;
            s.setPosition(x-s.offsetX,y-s.offsetY);
            s.delay=this.frameCount;
            GravityMotion.launch(s, velX, velY, 6553);
            GameState.spriteList.push(s);
        }
    }
    void checkFinished() {
        this.enabled=sceneLayer.enabled;
    }
    /**
     * Decodes kind and position in the same layout as spawnEffect and enables the layer and this
     * spawner as the other modes do.
     */
    void preview(int packed, int settings) {
        sceneLayer=GameState.spriteList;
        sceneLayer.enabled=true;
        this.enabled=true;

        int kind=packed&0xFF;
        int x=((0xFFF00&packed)>>8)-64;
        int y=((0xFFF00000&packed)>>20)-64;

        RobotEnemy s=GameState.obtainSprite();

        if(s==null)
        {
            return;
        }
    }
    /**
     * Clears only enabled and the three counters; gridX, gridY, posX and posY are set by start
     * instead.
     */
    public void reset() {
        enabled = false;
        phase = 0;
        stepIndex = 0;
        burstIndex = 0;
    }
}
