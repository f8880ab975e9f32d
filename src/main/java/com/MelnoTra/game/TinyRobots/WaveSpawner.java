/*
 * Runs one wave of up to 15 RobotEnemy sprites taken from the GameState free list. start() resets,
 * records the pattern and builds the wave, then update() and draw() dispatch on pattern each
 * frame. Sprites enter from alternating sides with staggered delays and bounce between y 30 and
 * 420 minus height. At the side edges they either turn back (edgeMode 1) or are returned to the
 * free list. enabled drops to false once no sprite is alive, which stops both update and draw.
 */
package com.MelnoTra.game.TinyRobots;

public class WaveSpawner extends ManagerBase {

    public int edgeMode;
    public int timer;
    public int pattern;
    public int patternParam;
    public final RobotEnemy[] sprites = new RobotEnemy[15];
    public int spriteLimit = 0;
    public int aliveCount = 0;

    /**
     * Slots start null and are filled only by acquireSprites.
     */
    WaveSpawner() {
        enabled = false;
        for (int i = 0; i < 15; i++) {
            sprites[i] = null;
        }
        reset();
    }

    public void reset() {
        enabled = false;
        spriteLimit = 0;
        aliveCount = 0;
        edgeMode = 0;
    }

    /**
     * Pops up to min(count, 15) sprites off the free list linked by nextNode and writes the
     * remaining head back. spriteLimit ends lower than requested if the list runs short. Each
     * sprite is spawned with default arguments and left at active 0; the pattern methods respawn
     * and activate them.
     */
    public void acquireSprites(int count) {
        int target = count > 15 ? 15 : count;
        spriteLimit = 0;
        RobotEnemy s = GameState.freeSprite;
        for (int i = 0; i < target && s != null; i++) {
            spriteLimit += 1;
            sprites[i] = s;
            s = s.nextNode;
            sprites[i].spawn(2, 0, 0);
            sprites[i].active = 0;
        }
        aliveCount = spriteLimit;
        GameState.freeSprite = s;
    }

    void spawnPatternA(int waveSettings, int spriteSettings) {
        // waveSettings bits 8-15 give the delay step (0 means 200), bits 4-7 the sprites added to 5,
        // and bits 0-3 the edgeMode. Any bit in spriteSettings bits 4-7 sets itemType 255 on every sprite.
        // Example: 0x0A31 gives delay 10, 8 sprites and edgeMode 1.
        int delay = (65280 & waveSettings) >> 8;
        int jokerDrop = ((spriteSettings & 240) >> 4) > 0 ? 1 : 0;
        if (delay == 0) {
            delay = 200;
        }
        enabled = true;
        edgeMode = waveSettings & 15;
        // Used only when edgeMode is 1. After 3000 updates edgeMode falls to 0, and sprites are recycled
        // when they leave instead of turning back.
        timer = 3000;
        // The requested count is 5 plus bits 4-7, so 5 to 20, and acquireSprites caps it at 15.
        acquireSprites(5 + ((waveSettings & 240) >> 4));
        for (int i = 0; i < spriteLimit; i++) {
            if (sprites[i] != null) {
                // The low four bits of spriteSettings are passed as the third spawn argument.
                sprites[i].spawn(2, 0, spriteSettings & 15);
                // Even slots enter from the left at x -width-20. Odd slots are mirrored to 340
                // plus width and fly left; for example, width 32 gives -52 and 372.
                sprites[i].facing = (i & 1);
                sprites[i].setPosition(-sprites[i].width - 20, GameMath.randomInt(100) + 30);
                // In 16.16, 55705 is about 0.85 px per tick and 32768 is half a pixel. 9830, about
                // 0.15 px, is subtracted to center velY around 0.
                sprites[i].velX = 55705 + GameMath.randomInt(32768);
                sprites[i].velY = GameMath.randomInt(19660) - 9830;
                if (sprites[i].facing == 1) {
                    sprites[i].setPosition(320 - sprites[i].posX, sprites[i].posY);
                    sprites[i].velX = -sprites[i].velX;
                }
                // Slot i starts moving after i * delay ticks; for example, delay 10 gives 0, 10,
                // 20 and so on.
                sprites[i].delay = i * delay;
                sprites[i].active = 1;
                if (jokerDrop != 0) {
                    sprites[i].itemType = 255;
                }
            }
        }
    }

    /**
     * reset() has already cleared enabled, so a type other than 0 or 1 leaves the spawner idle,
     * and update/draw do nothing for it.
     */
    public void start(int type, int waveSettings, int spriteSettings) {
        reset();
        pattern = type;
        patternParam = spriteSettings;
        switch (type) {
            case 0:
                spawnPatternA(waveSettings, spriteSettings);
                break;
            case 1:
                spawnPatternB(waveSettings, spriteSettings);
                break;
        }
    }

    /**
     * Only pattern 0 is affected. With edgeMode 0, sprites are recycled at the screen edge instead of
     * turning back.
     */
    public void stop() {
        if (pattern == 0) {
            edgeMode = 0;
        }
    }

    /**
     * Uses the same layout and bit fields as spawnPatternA, with three differences. Sprites use
     * spawn type 14 and fly level (velY 0) at a base of about 1.85 px per tick (121241). In
     * updatePatternB they turn back or leave only once 64 px outside the screen.
     */
    void spawnPatternB(int waveSettings, int spriteSettings) {
        int delay = (65280 & waveSettings) >> 8;
        int jokerDrop = ((spriteSettings & 240) >> 4) > 0 ? 1 : 0;
        if (delay == 0) {
            delay = 200;
        }
        enabled = true;
        edgeMode = waveSettings & 15;
        timer = 3000;
        acquireSprites(5 + ((waveSettings & 240) >> 4));
        for (int i = 0; i < spriteLimit; i++) {
            if (sprites[i] != null) {
                sprites[i].spawn(14, 0, spriteSettings & 15);
                sprites[i].facing = (i & 1);
                sprites[i].setPosition(-sprites[i].width - 20, GameMath.randomInt(100) + 30);
                sprites[i].velX = 121241 + GameMath.randomInt(32768);
                sprites[i].velY = 0;
                if (sprites[i].facing == 1) {
                    sprites[i].setPosition(320 - sprites[i].posX, sprites[i].posY);
                    sprites[i].velX = -sprites[i].velX;
                }
                sprites[i].delay = i * delay;
                sprites[i].active = 1;
                if (jokerDrop != 0) {
                    sprites[i].itemType = 255;
                }
            }
        }
    }

    /**
     * Each pass recycles sprites that died since the last pass and counts the rest. A sprite
     * recycled at an edge during this pass is still counted, so enabled clears on the pass after
     * the last sprite is gone.
     */
    void updatePatternA() {
        if (!enabled) return;

        if (edgeMode == 1) {
            if (timer > 0) {
                timer -= 1;
            } else {
                edgeMode = 0;
            }
        }

        aliveCount = 0;
        for (int i = 0; i < spriteLimit; i++) {
            if (sprites[i] != null) {
                RobotEnemy s = sprites[i];
                if (!s.alive) {
                    s.alive = false;
                    GameState.recycleSprite(s);
                    sprites[i] = null;
                } else {
                    aliveCount += 1;
                    s.update();
                    // Sprites still waiting on delay get update() but neither move nor bounce.
                    if (s.delay <= 0) {
                        s.move();
                        // The velocity must point outward, so a sprite that just turned back does
                        // not trigger again. With edgeMode 1 it reverses and waits 30+ ticks before
                        // moving again.
                        if (s.posX >= 320 && s.velX >= 0) {
                            if (edgeMode == 1) {
                                s.velX = -s.velX;
                                s.velY = -s.velY;
                                s.facing = (s.facing + 1) & 1;
                                s.delay = GameMath.randomInt(100) + 30;
                                sprites[i].active = 1;
                            } else {
                                s.alive = false;
                                GameState.recycleSprite(s);
                                sprites[i] = null;
                            }
                        } else if (s.posX + s.width <= 0 && s.velX <= 0) {
                            if (edgeMode == 1) {
                                s.velX = -s.velX;
                                s.velY = -s.velY;
                                s.facing = (s.facing + 1) & 1;
                                s.delay = GameMath.randomInt(100) + 30;
                                sprites[i].active = 1;
                            } else {
                                s.alive = false;
                                GameState.recycleSprite(s);
                                sprites[i] = null;
                            }
                        }
                        // The vertical bounce also needs velocity pointing at the wall, so a
                        // sprite that has just reversed is not flipped back on the next tick.
                        int wallBottom = 420 - s.height;
                        int wallTop = 30;
                        if (s.posY >= wallBottom && s.velY >= 0) {
                            s.velY = -s.velY;
                        } else if (s.posY <= wallTop && s.velY <= 0) {
                            s.velY = -s.velY;
                        }
                    }
                }
            }
        }
        if (aliveCount == 0) {
            enabled = false;
        }
    }

    @Override
    public void update() {
        switch (pattern) {
            case 0:
                updatePatternA();
                break;
            case 1:
                updatePatternB();
                break;
        }
    }

    @Override
    public void draw() {
        switch (pattern) {
            case 0:
                drawPatternA();
                break;
            case 1:
                drawPatternB();
                break;
        }
    }

    /**
     * Draws nothing once the wave has ended, and null slots have already gone back to the free
     * list.
     */
    void drawPatternA() {
        if (enabled) {
            for (int i = 0; i < spriteLimit; i++) {
                if (sprites[i] != null) {
                    sprites[i].draw();
                }
            }
        }
    }

    /**
     * Mirrors updatePatternA except for the side limits: x 384 on the right, and a right edge at
     * -64 on the left.
     */
    void updatePatternB() {
        if (!enabled) return;

        if (edgeMode == 1) {
            if (timer > 0) {
                timer -= 1;
            } else {
                edgeMode = 0;
            }
        }

        aliveCount = 0;
        for (int i = 0; i < spriteLimit; i++) {
            if (sprites[i] != null) {
                RobotEnemy s = sprites[i];
                if (!s.alive) {
                    s.alive = false;
                    GameState.recycleSprite(s);
                    sprites[i] = null;
                } else {
                    aliveCount += 1;
                    s.update();
                    if (s.delay <= 0) {
                        s.move();
                        if (s.posX >= 384 && s.velX >= 0) {
                            if (edgeMode == 1) {
                                s.velX = -s.velX;
                                s.velY = -s.velY;
                                s.facing = (s.facing + 1) & 1;
                                s.delay = GameMath.randomInt(100) + 30;
                                sprites[i].active = 1;
                            } else {
                                s.alive = false;
                                GameState.recycleSprite(s);
                                sprites[i] = null;
                            }
                        } else if (s.posX + s.width <= -64 && s.velX <= 0) {
                            if (edgeMode == 1) {
                                s.velX = -s.velX;
                                s.velY = -s.velY;
                                s.facing = (s.facing + 1) & 1;
                                s.delay = GameMath.randomInt(100) + 30;
                                sprites[i].active = 1;
                            } else {
                                s.alive = false;
                                GameState.recycleSprite(s);
                                sprites[i] = null;
                            }
                        }
                        int wallBottom = 420 - s.height;
                        int wallTop = 30;
                        if (s.posY >= wallBottom && s.velY >= 0) {
                            s.velY = -s.velY;
                        } else if (s.posY <= wallTop && s.velY <= 0) {
                            s.velY = -s.velY;
                        }
                    }
                }
            }
        }
        if (aliveCount == 0) {
            enabled = false;
        }
    }

    void drawPatternB() {
        if (enabled) {
            for (int i = 0; i < spriteLimit; i++) {
                if (sprites[i] != null) {
                    sprites[i].draw();
                }
            }
        }
    }
}
