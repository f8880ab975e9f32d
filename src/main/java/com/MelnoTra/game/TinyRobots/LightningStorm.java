/*
 * Runs a timed lightning-storm effect that start() arms and update() drives for about 150 ticks.
 * While it runs, RobotEnemy.enemyShots.disabled is held true and PlayerShip.bullets.acquire(13, 0,
 * 0, 0, 0) is called each tick. Twenty-five slow bolts and ten fast sparks slide diagonally in
 * 16.16 fixed point and wrap back to their start. A six-slot EffectPool emits five animated bursts
 * every 15 ticks, and a rain column shows on one animation frame of three. draw() renders bolts,
 * then particles, then rain, and does nothing while inactive.
 */
package com.MelnoTra.game.TinyRobots;

public class LightningStorm {

    static final int[] boltFrames = {
        R.drawable.act_lightningstorm200,
        R.drawable.act_lightningstorm201,
        R.drawable.act_lightningstorm202,
        R.drawable.act_lightningstorm203
    };
    /**
     * 0.5236 rad is about 30 degrees and 262144 is 4 px in 16.16. Each bolt step is therefore
     * about 3.46 px left (dx about -227023) and 2 px down (dy 131072).
     */
    static final int shortDx = -((int) (Math.cos(0.5235999822616577) * 262144.0));
    static final int shortDy = (int) (Math.sin(0.5235999822616577) * 262144.0);
    /**
     * Same angle at 9 px (589824), so sparks move about 7.79 px left and 4.5 px down per tick.
     */
    static final int longDx = -((int) (Math.cos(0.5235999822616577) * 589824.0));
    static final int longDy = (int) (Math.sin(0.5235999822616577) * 589824.0);
    
    boolean active;
    int timer;
    final Bolt[] bolts = new Bolt[25];
    final Bolt[] sparks = new Bolt[10];
    final EffectPool particles = new EffectPool(6);
    int spawnTimer;
    int tick;
    int frameTick;
    int frameIndex;

    LightningStorm() {
        for (int i = 0; i < 25; i++) {
            bolts[i] = new Bolt();
        }
        for (int i = 0; i < 10; i++) {
            sparks[i] = new Bolt();
        }
        reset();
    }

    void reset() {
        active = false;
        timer = 0;
        tick = 0;
        // Keeps RobotEnemy.enemyShots.disabled in step with active.
        RobotEnemy.enemyShots.disabled = false;
    }

    void start() {
        active = true;
        timer = 0;
        initBolts();
        resetSpawn();
        resetFrame();
        RobotEnemy.enemyShots.disabled = true;
    }

    /**
     * Writes active into enemyShots.disabled on every call. After the storm ends, the flag stays
     * true until the next call.
     */
    void update() {
        if (!active) {
            RobotEnemy.enemyShots.disabled = false;
            return;
        }
        RobotEnemy.enemyShots.disabled = true;
        timer += 1;
        // The storm expires on the tick where timer reaches 151, and a negative timer also ends
        // it. The rest of this update still runs, so the ending tick still moves bolts and spawns
        // bursts.
        if (timer > 150 || timer < 0) {
            active = false;
            timer = 0;
        }
        PlayerShip.bullets.acquire(13, 0, 0, 0, 0);
        advanceFrame();
        moveBolts();
        spawnBolts();
    }

    void draw() {
        if (!active) {
            return;
        }
        drawBolts();
        drawParticles();
        drawRain();
    }

    /**
     * Lays out five waves of five bolts at x 330, spaced 128 px apart vertically, from a row start
     * that drops 20 px per wave (-128, -108, ...). The waves get delays 0, 30, 60, 90 and 120
     * ticks. startY keeps the row y without the randomInt(40) offset, so a wrapped bolt comes back
     * unjittered. Sparks follow the same scheme: two waves of five at x 340 from y -100, with
     * randomInt(12) jitter and delays 0 and 20.
     */
    final void initBolts() {
        int i = 0;
        int baseY = -128;
        int delayBase = 0;
        while (i < 25) {
            int x = 330;
            int y = baseY;
            for (int col = 0; col < 5; col++) {
                if (i >= 25) {
                    break;
                }
                bolts[i].setPosition(x, y + GameMath.randomInt(40));
                bolts[i].startX = bolts[i].posX;
                bolts[i].startY = y;
                bolts[i].velX = shortDx;
                bolts[i].velY = shortDy;
                bolts[i].delay = delayBase;
                i += 1;
                y += 128;
            }
            delayBase += 30;
            baseY += 20;
        }
        int j = 0;
        int spawnY = -100;
        int wait = 0;
        while (j < 10) {
            int sx = 340;
            int sy = spawnY;
            for (int idx = 0; idx < 5; idx++) {
                if (j >= 10) {
                    break;
                }
                sparks[j].setPosition(sx, sy + GameMath.randomInt(12));
                sparks[j].startX = sparks[j].posX;
                sparks[j].startY = sy;
                sparks[j].velX = longDx;
                sparks[j].velY = longDy;
                sparks[j].delay = wait;
                j += 1;
                sy += 128;
            }
            wait += 20;
            spawnY += 20;
        }
    }

    /**
     * An object first waits out its delay, then advances. Once posX drops below -10, setPosition
     * returns it to startX/startY and also reseeds fixedX/fixedY. From x 330 at about 3.46 px per
     * tick a bolt wraps after roughly 98 ticks, and a spark from 340 at about 7.79 px after
     * roughly 45.
     */
    final void moveBolts() {
        for (int i = 0; i < 25; i++) {
            if (bolts[i].delay > 0) {
                bolts[i].delay -= 1;
            } else {
                bolts[i].fixedX += bolts[i].velX;
                bolts[i].fixedY += bolts[i].velY;
                bolts[i].posX = bolts[i].fixedX >> 16;
                bolts[i].posY = bolts[i].fixedY >> 16;
                if (bolts[i].posX < -10) {
                    bolts[i].setPosition(bolts[i].startX, bolts[i].startY);
                }
            }
        }
        for (int j = 0; j < 10; j++) {
            if (sparks[j].delay > 0) {
                sparks[j].delay -= 1;
            } else {
                sparks[j].fixedX += sparks[j].velX;
                sparks[j].fixedY += sparks[j].velY;
                sparks[j].posX = sparks[j].fixedX >> 16;
                sparks[j].posY = sparks[j].fixedY >> 16;
                if (sparks[j].posX < -10) {
                    sparks[j].setPosition(sparks[j].startX, sparks[j].startY);
                }
            }
        }
    }

    /**
     * Only objects whose delay has run out are drawn. Waiting sparks also count their delay down
     * here, on top of moveBolts, so each draw call shortens their wait by one more.
     */
    final void drawBolts() {
        for (int i = 0; i < 25; i++) {
            if (bolts[i].delay <= 0) {
                GameMath.core.getSceneManager().drawSprite(
                    R.drawable.act_lightningstorm04,
                    bolts[i].posX,
                    bolts[i].posY,
                    0
                );
            }
        }
        for (int j = 0; j < 10; j++) {
            if (sparks[j].delay <= 0) {
                GameMath.core.getSceneManager().drawSprite(
                    R.drawable.act_lightningstorm05,
                    sparks[j].posX,
                    sparks[j].posY,
                    2
                );
            } else {
                sparks[j].delay -= 1;
            }
        }
    }

    final void resetSpawn() {
        particles.reset();
        spawnTimer = 0;
        tick = 0;
    }

    /**
     * spawnTimer is 0 after resetSpawn, so the first call emits at once and then every 15th call
     * does. Bursts land in two upper cells (x from 40 and 160, y from 50) and three lower cells (x
     * from 40, 120 and 200, y from 280).
     */
    final void spawnBolts() {
        particles.advance();
        spawnTimer -= 1;
        if (spawnTimer <= 0) {
            spawnTimer = 15;
            particles.spawn(
                boltFrames,
                GameMath.randomInt(120) + 40,
                GameMath.randomInt(150) + 50,
                2,
                0 - GameMath.randomInt(4),
                4,
                3
            );
            particles.spawn(
                boltFrames,
                GameMath.randomInt(120) + 160,
                GameMath.randomInt(150) + 50,
                2,
                0 - GameMath.randomInt(4),
                4,
                3
            );
            particles.spawn(
                boltFrames,
                GameMath.randomInt(80) + 40,
                GameMath.randomInt(150) + 280,
                2,
                0 - GameMath.randomInt(4),
                4,
                3
            );
            particles.spawn(
                boltFrames,
                GameMath.randomInt(80) + 120,
                GameMath.randomInt(150) + 280,
                2,
                0 - GameMath.randomInt(4),
                4,
                3
            );
            particles.spawn(
                boltFrames,
                GameMath.randomInt(80) + 200,
                GameMath.randomInt(150) + 280,
                2,
                0 - GameMath.randomInt(4),
                4,
                3
            );
        }
        // tick runs 0 to 60 and then wraps, so the lightning sound plays on the first call and
        // every 61 calls after.
        if (tick == 0) {
            SoundPlayer.playEffect(R.raw.a_lightning);
        }
        tick += 1;
        if (tick > 60) {
            tick = 0;
        }
    }

    final void drawParticles() {
        particles.drawAll();
    }

    final void resetFrame() {
        frameTick = 0;
        frameIndex = 0;
    }

    /**
     * frameIndex steps on every second call and cycles 0, 1, 2, giving a 6-update cycle.
     */
    final void advanceFrame() {
        frameTick += 1;
        if (frameTick > 1) {
            frameTick = 0;
            frameIndex += 1;
        }
        if (frameIndex >= 3) {
            frameIndex = 0;
        }
    }

    /**
     * Draws only while frameIndex is 0, which is 2 of every 6 updates. It stacks 19 tiles 32 px
     * apart at x 160, from y -48 down to y 528.
     */
    final void drawRain() {
        if (frameIndex == 0) {
            int y = -48;
            for (int i = 0; i < 19; i++) {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_lightningstorm300, 160, y, 3);
                y += 32;
            }
        }
    }
}
