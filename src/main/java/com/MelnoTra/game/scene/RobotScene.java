package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.EnemySpawner;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class RobotScene extends ChainedObject {

    static final int patterns[][] = new int[][]{{
        0,0,0,0,0,0,0,0,0,0,
        0,0,0,0,0,0,0,0,0,0
    },{
        1,0,1,0,1,0,1,0,1,0
    },{
        3,1,3,1,3,1,3,1,3,1
    },{
        3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,
    },{
        0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1
    },{
        0,3,0,3,0,3,0,3,0,3,0,3,0,3,0,3,0,3,0,3
    },{
        4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4,4
    },{
        4,0,4,0,4,0,4,0,4,0,4,0,4,0,4,0,4,0,4,0
    },{
        3,7,3,7,3,7,3,7,3,7,3,7,3,7,3,7,3,7,3,7
    },{
        9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9,9
    },{
        10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10
    },{
        1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1
    },{
        11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11,11
    },{
        12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12
    },{
        13,13,13,13,13,13,13,13,13,13,13,13,13,13,13,13,13,13,13,13
    },{
        15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15,15
    }};
    // 16.16 fixed-point speeds
    static final int speeds[] = new int[]{
        (int)(0.95*65536),
        (int)(1.15*65536),
        (int)(1.25*65536),
        (int)(1.35*65536),
        (int)(1.45*65536),
        (int)(1.55*65536),
        (int)(1.65*65536),
        (int)(1.75*65536),
        (int)(1.85*65536),
        (int)(1.95*65536),
    };

    EnemySpawner robots[] = new EnemySpawner[4];

    /**
     * Takes the first idle spawner of the two shared in GameState and returns null when both are
     * enabled. pattern must have at least count entries, since each member i reads
     * pattern[i].
     */
    final EnemySpawner spawnRobotRow(int pattern[], int pools, int mode, int x, int y, int pitch, int speed, int aiMode)
    {
        EnemySpawner list = null;
        if (!GameState.enemySpawner1.enabled){
            list = GameState.enemySpawner1;
        }
        else if (!GameState.enemySpawner2.enabled){
            list = GameState.enemySpawner2;
        }
        else{
            return null;
        }
        // A start x below 160 lines the row up to the left of x and moves it right; otherwise it
        // lines up to the right and moves left.
        int dir = 0;
        if (x < 160) dir = 0;
        else dir = 1;
        list.reset();
        list.loadPool(pools);
        
        RobotEnemy r[] = list.slots;
        int pl = list.count;
        for (int i = 0; i < pl; i++)
        {
            if (r[i] == null) continue;
            r[i].spawn(pattern[i], 0, 0);
            r[i].alive = true;
            if (dir == 0){
                // Each robot is one pitch further out, so x=-4 with pitch 48 gives -52, -100, -148
                // and so on.
                r[i].posX = x - (i + 1) * pitch;
            }else{
                r[i].posX = x + (i + 1) * pitch;
            }
            r[i].posY = y;
            
            if (dir == 0){
                r[i].velX = speed;
            }
            else{
                r[i].velX = -speed;
            }
            // Vertical speed always equals the horizontal magnitude and is positive in both
            // directions.
            r[i].velY = speed;
        }
        list.enabled = true;
        list.recycle();
        return list;
    }
    
    void loadLayoutA(int a, int b)
    {
        // a: bit 24 side, bit 25 pitch, bits 16-23 y, bits 8-15 pool, bits 0-7 pattern
        // b: nibbles difficulty, mode, speed index, pattern setting
        int id1 = (a & 0x1000000) > 0 ? 324 : -4;
        int id2 = ((a & 0xff0000) >> 16) + 30;
        int a4 = (a & 0x2000000) > 0 ? 96 : 48;
        int id3 = (a & 0xff00) >> 8;
        int id4 = (a & 0xff);
        int b1 = (b & 0xf0) >> 4;
        int b2 = (b & 0xf00) >> 8;
        int b3 = (b & 0xf000) >> 12;
        int b4 = (b & 0xf);

        // id4 must be below 16 and b2 below 10 to index patterns and speeds. The low nibble b4
        // serves as both the aiMode and the difficulty.
        robots[0] = spawnRobotRow(patterns[id4],
            id3, 0, id1, id2, a4, this.speeds[b2], b4);
        if (b1 > 0 && robots[0] != null){
            robots[0].setMode(b1);
        }
        if (b3 > 0 && robots[0] != null){
            robots[0].setPattern(b3);
        }
        // The scene stays enabled only if a spawner was free, which lets the end checks read
        // robots[0] without a null test.
        this.enabled = true;
        if (robots[0] == null){
            this.enabled = false;
            return;
        }
        robots[0].setDifficulty(b4);
    }
    
    void loadLayoutB(int a, int b)
    {
        int id1 = (a & 0x1000000) > 0 ? 324 : -4;
        int id2 = ((a & 0xff0000) >> 16) + 30;
        int a4 = (a & 0x2000000) > 0 ? 96 : 48;
        int id3 = (a & 0xff00) >> 8;
        int id4 = (a & 0xff);
        int b1 = (b & 0xf0) >> 4;
        int b2 = (b & 0xf00) >> 8;
        int b3 = (b & 0xf000) >> 12;
        int b4 = (b & 0xf);
        
        robots[0] = spawnRobotRow(patterns[id4],
            id3, 0, id1, id2, a4, speeds[b2], b4);
        if (robots[0] != null){
            robots[0].drawAll(-96, 30, 464, 300);
        }
        if (b1 > 0 && robots[0] != null){
            robots[0].setMode(b1);
        }
        if (b3 > 0 && robots[0] != null){
            robots[0].setPattern(b3);
        }
        this.enabled = true;
        if (robots[0] == null){
            this.enabled = false;
            return;
        }
        robots[0].setDifficulty(b4);
    }
    
    @Override
    public void draw(int a, int b, int c)
    {
        for (int i = 0; i < 4; i ++){
            robots[i] = null;
        }
        this.gridX = 0;
        this.gridY = 0;
        // posY keeps the layout selector for update, and posX keeps the raw b word.
        this.posY = a;
        this.posX = c;

        switch (a)
        {
        case 0:
            loadLayoutA(b, c);
            break;
        case 1:
            loadLayoutB(b, c);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void update()
    {
        if (!enabled) return;
        this.gridY ++;

        // While frameCount is positive, robots are neither end-checked nor updated, but gridY
        // still counts every enabled frame.
        if (frameCount > 0){
            frameCount --;
            return;
        }
        switch (this.posY)
        {
        case 0:
            checkLayoutAEnd();
            break;
        case 1:
            checkLayoutBEnd();
            break;
        default:
            break;
        }
        
        for (int i = 0; i < 4; i ++){
            if (robots[i] != null)
                robots[i].update();
        }
    }
    
    @Override
    public void paint()
    {
        for (int i = 0; i < 4; i ++){
            if (robots[i] != null)
                robots[i].draw();
        }
    }
    
    void checkLayoutAEnd(){
        if (!this.enabled)
            return;
        if (robots[0].enabled == false)
            this.enabled = false;
    }
    
    void checkLayoutBEnd(){
        if (!this.enabled)
            return;
        if (robots[0].enabled == false)
            this.enabled = false;
    }
}
