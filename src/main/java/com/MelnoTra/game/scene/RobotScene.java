/*
 * Runs one scripted wave of robot enemies. start clears the scene's four spawner references,
 * stores the wave type, and passes the packed layout and settings words to one of two loaders.
 * Each loader decodes those words and claims one of the two spawners shared through GameState. It
 * fills that spawner with a row of robots that starts past the left or right edge, then applies
 * the optional dive, acceleration and difficulty settings. Each frame, update first waits out
 * frameCount, then ends the scene once its spawner is disabled, and then updates every non-null
 * spawner; paint draws them.
 */
package com.MelnoTra.game.scene;

import com.MelnoTra.game.TinyRobots.ChainedObject;
import com.MelnoTra.game.TinyRobots.EnemySpawner;
import com.MelnoTra.game.TinyRobots.GameState;
import com.MelnoTra.game.TinyRobots.RobotEnemy;

public class RobotScene extends ChainedObject {

    /**
     * Each row is one pattern; entry i is passed to spawn for row member i, so a row's length
     * limits how many members a pool can fill from it.
     */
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

    /**
     * Four slots are reserved, but the loaders here fill only slot 0; update and paint skip null
     * slots.
     */
    EnemySpawner robots[] = new EnemySpawner[4];

    /**
     * Takes the first idle spawner of the two shared in GameState and returns null when both are
     * enabled. pattern must have at least count entries, since each member i reads
     * pattern[i].
     */
    final EnemySpawner spawnRobotRow(int pattern[], int poolSize, int mode, int x, int y, int pitch, int speed, int aiMode)
    {
        // Taking a spawner marks it enabled below, so a third wave started while both are busy
        // gets null and disables its scene.
        EnemySpawner spawner = null;
        if (!GameState.enemySpawner1.enabled){
            spawner = GameState.enemySpawner1;
        }
        else if (!GameState.enemySpawner2.enabled){
            spawner = GameState.enemySpawner2;
        }
        else{
            return null;
        }
        int dir = 0;
        // A start at x 160 or more counts as the right side. With x 324, pitch 48, members sit at
        // 372, 420, 468 and so on and move left.
        if (x < 160) dir = 0;
        else dir = 1;
        // slots and count are read only after reset and loadPool have run.
        spawner.reset();
        spawner.loadPool(poolSize);
        
        RobotEnemy slots[] = spawner.slots;
        int memberCount = spawner.count;
        for (int i = 0; i < memberCount; i++)
        {
            if (slots[i] == null) continue;
            slots[i].spawn(pattern[i], 0, 0);
            slots[i].alive = true;
            // Members are placed one pitch apart, going further off screen in the direction they
            // came from, so they enter in index order.
            if (dir == 0){
                slots[i].posX = x - (i + 1) * pitch;
            }else{
                slots[i].posX = x + (i + 1) * pitch;
            }
            slots[i].posY = y;
            
            if (dir == 0){
                slots[i].velX = speed;
            }
            else{
                slots[i].velX = -speed;
            }
            // velY takes the same 16.16 speed as velX in both directions.
            slots[i].velY = speed;
        }
        // The spawner is enabled before resetMotion, and it stays enabled until its own logic
        // clears the flag that checkLayoutAEnd polls.
        spawner.enabled = true;
        spawner.resetMotion();
        return spawner;
    }
    
    void loadLayoutA(int layout, int settings)
    {
        // layout: bit 24 side, bit 25 pitch, bits 16-23 y, bits 8-15 pool, bits 0-7 pattern
        // settings: nibbles difficulty, mode, speed index, pattern setting
        int startX = (layout & 0x1000000) > 0 ? 324 : -4;
        // The 30 is added after the shift, so y byte 5 gives 35.
        int startY = ((layout & 0xff0000) >> 16) + 30;
        int pitch = (layout & 0x2000000) > 0 ? 96 : 48;
        int poolSize = (layout & 0xff00) >> 8;
        int patternIndex = (layout & 0xff);
        int modeSetting = (settings & 0xf0) >> 4;
        // Example settings 0x2310 gives difficulty 0, mode 1, speed index 3, which is
        // (int)(1.35*65536) = 88473, and pattern setting 2.
        int speedIndex = (settings & 0xf00) >> 8;
        int patternSetting = (settings & 0xf000) >> 12;
        int difficulty = (settings & 0xf);

        // patternIndex must be below 16 and speedIndex below 10 to index patterns and speeds. The
        // low nibble serves as both the aiMode and the difficulty.
        robots[0] = spawnRobotRow(patterns[patternIndex],
            poolSize, 0, startX, startY, pitch, this.speeds[speedIndex], difficulty);
        if (modeSetting > 0 && robots[0] != null){
            robots[0].setDiveMode(modeSetting);
        }
        if (patternSetting > 0 && robots[0] != null){
            robots[0].setAccelPattern(patternSetting);
        }
        // The scene is marked enabled and then turned off again when no spawner was free.
        this.enabled = true;
        if (robots[0] == null){
            this.enabled = false;
            return;
        }
        robots[0].setDifficulty(difficulty);
    }
    
    void loadLayoutB(int layout, int settings)
    {
        // Decodes the same fields as loadLayoutA. Example layout 0x01051403 gives startX 324,
        // pitch 48, y 35, pool 20 and pattern 3.
        int startX = (layout & 0x1000000) > 0 ? 324 : -4;
        int startY = ((layout & 0xff0000) >> 16) + 30;
        int pitch = (layout & 0x2000000) > 0 ? 96 : 48;
        int poolSize = (layout & 0xff00) >> 8;
        int patternIndex = (layout & 0xff);
        int modeSetting = (settings & 0xf0) >> 4;
        int speedIndex = (settings & 0xf00) >> 8;
        int patternSetting = (settings & 0xf000) >> 12;
        int difficulty = (settings & 0xf);
        
        robots[0] = spawnRobotRow(patterns[patternIndex],
            poolSize, 0, startX, startY, pitch, speeds[speedIndex], difficulty);
        if (robots[0] != null){
            // setBounds is the only step loadLayoutB has beyond loadLayoutA, and it runs before
            // the dive and acceleration settings.
            robots[0].setBounds(-96, 30, 464, 300);
        }
        if (modeSetting > 0 && robots[0] != null){
            robots[0].setDiveMode(modeSetting);
        }
        if (patternSetting > 0 && robots[0] != null){
            robots[0].setAccelPattern(patternSetting);
        }
        this.enabled = true;
        if (robots[0] == null){
            this.enabled = false;
            return;
        }
        robots[0].setDifficulty(difficulty);
    }
    
    @Override
    public void start(int type, int layout, int settings)
    {
        for (int i = 0; i < 4; i ++){
            // Clearing all four references stops update and paint from using spawners held by an
            // earlier wave.
            robots[i] = null;
        }
        // gridY counts enabled frames from zero.
        this.gridX = 0;
        this.gridY = 0;
        // posY keeps the layout selector for update, and posX keeps the raw settings word.
        this.posY = type;
        this.posX = settings;

        // A type other than 0 or 1 loads nothing and leaves the enabled flag as it was.
        switch (type)
        {
        case 0:
            loadLayoutA(layout, settings);
            break;
        case 1:
            loadLayoutB(layout, settings);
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

        // While frameCount is positive, only gridY advances; no end check or robot update runs.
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
        // robots[0] cannot be null here, because the loader sets enabled only after finding it
        // non-null.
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
