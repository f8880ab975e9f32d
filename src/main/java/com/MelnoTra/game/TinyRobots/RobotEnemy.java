/*
 * Models one enemy sprite whose kind number, behaviorType from 0 to 15, routes the switches in
 * explode, update, draw, renderPartial and fire to per-kind methods. Only spawn sets alive, so it
 * must run first: it resets the Sprite and calls a setupTypeN that copies one stats row and
 * derives firing delays from a difficulty. Each update counts down delay, applies damage from
 * PlayerShip.bullets, calls the player's hitTest below a y limit, runs the fire timer and advances
 * animation and hit-flash timers that draw reads. Death goes through explode; a kill by damage
 * also scores. enemyShots, particles and itemDrops are static pools shared by every instance.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.motion.GravityMotion;
import com.MelnoTra.game.motion.RobotBehavior;
import com.MelnoTra.game.motion.ShardBurst;
import com.MelnoTra.game.motion.SparkBurst;

/**
 * Which fields matter depends on behaviorType; for example phaseTimer drives kind_ghost2's
 * vulnerability cycle but is a per-update subFrame counter for kind_fish in state 2.
 */
public class RobotEnemy extends Sprite
{
    /**
     * Kind N uses statsTypeN, setupTypeN, updateTypeN, drawTypeN and fireTypeN with the same
     * number, and spawn turns any number outside 0 to 15 into kind_goomba through its default
     * case.
     */
    public static final int kind_goomba = 0;
    public static final int kind_fish = 1;
    public static final int kind_mushroom = 2;
    public static final int kind_ghost = 3;
    public static final int kind_ghost2 = 4;
    public static final int kind_ghost3 = 5;
    public static final int kind_ghost4 = 6;
    public static final int kind_ghost_eye = 7;
    public static final int kind_ghost_bomb = 8;
    public static final int kind_turtle = 9;
    public static final int kind_turtle2 = 10;
    public static final int kind_turtle3 = 11;
    public static final int kind_koopa = 12;
    public static final int kind_koopa2 = 13;
    public static final int kind_goomba2 = 14;
    public static final int kind_fish_bones = 15;
    /**
     * Layout of each row: width, height, offsetX, offsetY, health, hitWidth, hitHeight, scoreIndex.
     * Health is 16.16 fixed point, so 6*65536 is six whole points, and the 0x10000 step in
     * checkOffscreen is one point. posX+offsetX, posY+offsetY is the point the hit box is centred
     * on, and draws and explosions are placed there too. scoreIndex goes to addScore when
     * collideWithMap kills the enemy.
     */
    public static final int[] statsType0 = { 44, 44, 22, 22, 6*65536, 30, 30, 0x01 };
    /**
     * statsType1 differs from statsType0 only in health, 8 points against 6, and scoreIndex, so
     * this kind needs 8*65536 of total damage from collideRect results before it dies.
     */
    public static final int[] statsType1 = { 44, 44, 22, 22, 8*65536, 30, 30, 0x02 };
    /**
     * Here the hit box is as large as the sprite, 70 by 60, centred 35 and 32 pixels in, so at
     * posX 0, posY 0 it spans x 0..70 and y 2..62.
     */
    public static final int[] statsType2 = { 70, 60, 35, 32, 14*65536, 70, 60, 0x05 };
    public static final int[] statsType3 = { 44, 44, 22, 22, 9*65536,  30, 30, 0x03 };
    /**
     * The hit box is taller than wide, 30 by 40; at posX 0, posY 0 it spans x 7..37 and y 2..42.
     */
    public static final int[] statsType4 = { 44, 44, 22, 22, 13*65536, 30, 40, 0x05 };
    /**
     * The centre sits 8 pixels in from the top-left of a 24-pixel sprite, so at posX 100 the
     * 20-wide hit box spans x 98..118.
     */
    public static final int[] statsType5 = { 24, 24, 8,  8,  3*65536,  20, 20, 0x00 };
    public static final int[] statsType6 = { 44, 44, 22, 22, 13*65536, 32, 40, 0x04 };
    public static final int[] statsType7 = { 44, 44, 22, 22, 6*65536,  20, 20, 0x03 };
    /**
     * With centre 8 pixels in and an 8-pixel hit box, an enemy at posX 100 is hittable only across
     * x 104..112.
     */
    public static final int[] statsType8 = { 16, 16, 8,  8,  3*65536,  8,  8,  0x00 };
    /**
     * Offsets of 24 put the centre two pixels right of and below the middle of a 44-pixel sprite;
     * at posX 0 the 30-wide box spans x 9..39.
     */
    public static final int[] statsType9 = { 44, 44, 24, 24, 9*65536, 30, 30, 0x02 };
    public static final int[] statsType10 = { 44, 44, 24, 24, 10*65536,  30, 30, 0x04 };
    public static final int[] statsType11 = { 44, 44, 24, 24, 7*65536, 30, 30, 0x02 };
    public static final int[] statsType12 = { 44, 44, 24, 24, 10*65536,  30, 30, 0x03 };
    public static final int[] statsType13 = { 44, 44, 24, 24, 8*65536,  30, 30, 0x03 };
    /**
     * The hit box covers the full 64 by 40 sprite around a centre 35 and 20 pixels in, so at posX
     * 0, posY 0 it spans x 3..67 and y 0..40.
     */
    public static final int[] statsType14 = { 64, 40, 35, 20, 12*65536,  64, 40, 0x05 };
    /**
     * A 24-pixel hit box around a centre 24 pixels in spans x 12..36 at posX 0.
     */
    public static final int[] statsType15 = { 44, 44, 24, 24, 8*65536, 24, 24, 0x02};
    /**
     * Every RobotEnemy acquires its shots from this one pool, always giving coordinates in 16.16
     * fixed point through a left shift by 16.
     */
    public static final SpritePool enemyShots = new SpritePool(30);
    /**
     * explode spawns one to three boom effects from this pool depending on kind.
     */
    public static final EffectPool particles = new EffectPool(12);
    /**
     * explode passes this pool the dying enemy's behaviorType and hit-box centre for its drop
     * roll.
     */
    public static final ItemPool itemDrops = new ItemPool();
    /**
     * Neighbours in a doubly linked chain; unlink patches them, and a new or unlinked enemy has
     * both set to null.
     */
    public RobotEnemy prevNode, nextNode;
    /**
     * Set only by spawn and cleared by explode; while false, update only counts down delay, and
     * draw, renderPartial, collideWithMap and checkOffscreen return at once.
     */
    public boolean alive;
    /**
     * The kind constant chosen by setupTypeN, which every per-kind switch reads.
     */
    public int behaviorType;
    /**
     * Per-kind animation state. drawTypeN draws a body only in state 0, plus 3, 4 and 5 for
     * kind_ghost2 and 2 for kind_fish, and tryFire fires only in state 0.
     */
    public int state2;
    /**
     * Counts updates until frameIndex advances; each updateTypeN has its own step length and frame
     * count.
     */
    public int frameTick2;
    public int frameIndex;
    /**
     * Light frame index for kind_fish in state 2, cycling 0, 1, 2.
     */
    public int subFrame;
    /**
     * Divisor for the shot roll in fireTypeN; spawn sets 3, and 0xFF switches the roll off.
     */
    public int itemType;
    /**
     * Passed to addScore when a kill by damage happens.
     */
    public int scoreIndex;
    /**
     * Countdown for tickPhase in kind_ghost2; kind_fish in state 2 reuses it as a per-update
     * counter for subFrame.
     */
    public int phaseTimer;
    /**
     * 1 while the hit-flash overlay runs; set by a positive hit and cleared by the flash timer in
     * updateTypeN.
     */
    public int flashing;
    /**
     * flashTick counts updates up to 3 per flashCount step, and flashCount's low bit decides
     * whether draw shows the overlay.
     */
    public int flashTick;
    public int flashCount;
    /**
     * tryFire waits minDelay + GameMath.randomInt(maxDelay) updates between shots, so maxDelay is
     * a spread, not a bound; fireType14 also uses maxDelay as a burst counter.
     */
    public int minDelay;
    public int maxDelay;
    /**
     * Updates left before the next shot window; tryFire counts it down and acts when it is 0.
     */
    public int fireCountdown;
    /**
     * Counts tryFire calls; a shot resets it to 0 once it has passed 3.
     */
    int fireTick;
    /**
     * True only on the update on which fire() ran.
     */
    public boolean fired;
    /**
     * Remaining health in 16.16 fixed point; at or below 0 the enemy dies.
     */
    public int health;
    public int spareCounter;
    /**
     * Kinds 2 and 14 pick mirrored frames by it, fireType2 and fireType14 pass or use it for
     * shots, and 1 marks a child made by spawnChild.
     */
    public int facing;
    public int offsetX, offsetY;
    public int hitWidth, hitHeight;
    /**
     * spawn sets 1; 0 stops tryFire from firing, which spawnChild uses for its children.
     */
    public int active;
    /**
     * Copies of spawn's two arguments; the second one is also the difficulty handed to setupTypeN.
     */
    public int spawnX, spawnY;
    /**
     * Starts unlinked and not alive, so update and draw do nothing until spawn.
     */
    RobotEnemy()
    {
        prevNode = null;
        nextNode = null;
        alive = false;
    }
    /**
     * Splices node out by pointing each neighbour at the other, then clears both links so the node
     * can be chained again; unlinking B from A-B-C leaves A-C. A head or tail node just skips its
     * null side, and a list head held elsewhere is not changed here.
     */
    public static final void unlink(RobotEnemy node)
    {
        if(node.prevNode!=null)
            node.prevNode.nextNode = node.nextNode;
        if(node.nextNode!=null)
            node.nextNode.prevNode = node.prevNode;
        node.prevNode = null;
        node.nextNode = null;
    }
    /**
     * Restarts the current animation at its first frame, so counters from an earlier spawn do not
     * carry into the new one.
     */
    public void resetAnimation()
    {
        frameTick2=0;
        frameIndex=0;
    }
    /**
     * Revives this enemy as kind type. For example spawn(kind_ghost, 40, 2) keeps 40 and 2 as
     * spawnX and spawnY and sends difficulty 2 to setupType3, giving minDelay 50 and maxDelay 280.
     */
    public void spawn(int type, int arg0, int arg1)
    {
        // Runs before the field resets so that the assignments below, and those in setupTypeN, win
        // over anything Sprite.reset sets.
        super.reset();
        alive = true;
        delay = 0;
        flashing = 0;
        facing = 0;
        spawnX = arg0;
        spawnY = arg1;
        // Replaced by the stats row's health in every setupTypeN, so no spawned enemy keeps health
        // from a previous life.
        health = 0;
        active = 1;
        // fireTypeN methods that roll pick the alternate shot when GameMath.randomInt(itemType)
        // returns 0, so this value sets that roll for every new spawn.
        itemType = 3;
        switch(type)
        {
            // default shares the kind_goomba case, so an unknown type runs setupType0 and the
            // enemy becomes kind 0.
            default:
            case kind_goomba:
                setupType0(arg1);
                break;
            case kind_fish:
                setupType1(arg1);
                break;
            case kind_mushroom:
                setupType2(arg1);
                break;
            case kind_ghost:
                setupType3(arg1);
                break;
            case kind_ghost2:
                setupType4(arg1);
                break;
            case kind_ghost3:
                setupType5(arg1);
                break;
            case kind_ghost4:
                setupType6(arg1);
                break;
            case kind_ghost_eye:
                setupType7(arg1);
                break;
            case kind_ghost_bomb:
                setupType8(arg1);
                break;
            case kind_turtle:
                setupType9(arg1);
                break;
            case kind_turtle2:
                setupType10(arg1);
                break;
            case kind_turtle3:
                setupType11(arg1);
                break;
            case kind_koopa:
                setupType12(arg1);
                break;
            case kind_koopa2:
                setupType13(arg1);
                break;
            case kind_goomba2:
                setupType14(arg1);
                break;
            case kind_fish_bones:
                setupType15(arg1);
                break;
        }
    }
    /**
     * Kills the enemy without scoring: it spawns a boom at the hit-box centre, plays the explosion
     * sound and lets itemDrops roll a drop for this kind, then adds per-kind extras such as more
     * booms, two shots, a shard or spark burst, or a child enemy. collideWithMap and onUpdate call
     * it.
     */
    public final void explode()
    {
        // Cleared first, so from the next call update, draw and renderPartial skip this enemy and
        // collideWithMap cannot kill and score it again.
        alive = false;
        particles.spawn(Sprites.boomFrames, posX+offsetX, posY+offsetY, 3, 0, 8, 1);
        SoundPlayer.playEffect(R.raw.a_gboom);
        itemDrops.tryDropItem(behaviorType, posX+offsetX, posY+offsetY);
        switch(behaviorType)
        {
            default:
            case kind_goomba:
                break;
            case kind_fish:
                break;
            case kind_mushroom:
            case kind_goomba2:
                // For kind_mushroom, width 70 gives randomInt((70>>1)-20) = randomInt(15) and
                // height 60 gives randomInt(40), added to posX+20 and posY+20; the second boom
                // starts from posX+offsetX, 35, instead. kind_goomba2, width 64 and height 40,
                // uses randomInt(12) and randomInt(20).
                particles.spawn(Sprites.boomFrames, (posX+20)+GameMath.randomInt((width>>1)-20), (posY+20)+GameMath.randomInt(height-20), 3, 0x0, 8, 1);
                particles.spawn(Sprites.boomFrames, (posX+offsetX)+GameMath.randomInt((width>>1)-20), (posY+20)+GameMath.randomInt(height-20), 3, 0x0, 8, 1);
                break;
            case kind_ghost:
                break;
            case kind_ghost2:
                break;
            case kind_ghost3:
                break;
            case kind_ghost4:
                // Here the whole width is used: width and height 44 give randomInt(24) on both
                // axes, offset 20 pixels in from posX and posY.
                particles.spawn(Sprites.boomFrames, (posX+20)+GameMath.randomInt(width-20), (posY+20)+GameMath.randomInt(height-20), 3, 0, 8, 1);
                break;
            case kind_ghost_eye:
                // The burst chosen here depends on the inherited mode field.
                triggerEffect();
                break;
            case kind_ghost_bomb:
                break;
            case kind_turtle:
                break;
            case kind_turtle2:
                // Two extra enemy shots leave from the centre as this kind dies.
                spawnSecondaryShots();
                break;
            case kind_turtle3:
                break;
            case kind_koopa:
                break;
            case kind_koopa2:
                break;
            case kind_fish_bones:
                // spawnChild returns when facing is 1, which it gives each child it makes, so
                // children do not spawn further children.
                spawnChild();
                break;
        }
    }
    /**
     * The hit box is hitWidth by hitHeight, centred on posX+offsetX, posY+offsetY. For kind_goomba
     * at (100,50) the centre is (122,72), so the box spans x 107..137 and y 57..87. The result of
     * collideRect is subtracted from health as it is, in the same 16.16 units.
     */
    public final void collideWithMap(SpritePool pool)
    {
        // A dead enemy takes no damage, which also keeps one death from being scored twice.
        if(!alive) return;
        // collideRect takes the top-left corner, so half of hitWidth and hitHeight is subtracted
        // from the centre; for hitWidth 30 the box starts 15 left of it.
        int dmg = pool.collideRect((posX+offsetX)-(hitWidth>>1),(posY+offsetY)-(hitHeight>>1),hitWidth,hitHeight);
        //invulnerable while not in state 0 or 5
        if(behaviorType == kind_ghost2)
            if(state2 != 0 && state2 != 5)
                dmg = 0;
        // Only a positive hit starts the flash, so a kind_ghost2 hit zeroed above shows no flash.
        if(dmg>0)
            flashing = 1;
        // A large hit can push health below zero; any value at or under 0 counts as a kill. A
        // kind_goomba hit six times for 0x10000 each reaches 0 on the sixth hit.
        health -= dmg;
        // A kill both explodes the enemy and calls addScore with scoreIndex. explode on its own
        // does not call addScore.
        if(health<=0)
        {
            explode();
            GameState.player.addScore(scoreIndex, posX+offsetX, posY+offsetY);
        }
    }
    final void checkStatus()
    {
    }
    final void preUpdateType7()
    {
    }
    @Override
    public void onUpdate()
    {
        // This Sprite hook destroys the enemy outright, with explosion, sound and item roll. It
        // gives no addScore award, unlike a kill in collideWithMap.
        explode();
    }
    /**
     * Spawns this kind's shot pattern; tryFire is its caller and has already checked state2,
     * active and the screen bounds. An unknown behaviorType fires nothing.
     */
    public final void fire()
    {
        switch(behaviorType)
        {
            case kind_goomba:
                fireType0();
                break;
            case kind_fish:
                fireType1();
                break;
            case kind_mushroom:
                fireType2();
                break;
            case kind_ghost:
                fireType3();
                break;
            case kind_ghost2:
                fireType4();
                break;
            case kind_ghost3:
                fireType5();
                break;
            case kind_ghost4:
                fireType6();
                break;
            case kind_ghost_eye:
                fireType7();
                break;
            case kind_ghost_bomb:
                fireType8();
                break;
            case kind_turtle:
                fireType9();
                break;
            case kind_turtle2:
                fireType10();
                break;
            case kind_turtle3:
                fireType11();
                break;
            case kind_koopa:
                fireType12();
                break;
            case kind_koopa2:
                fireType13();
                break;
            case kind_goomba2:
                fireType14();
                break;
            case kind_fish_bones:
                fireType15();
                break;
            default:
                break;
        }
    }
    /**
     * One game step in a fixed order: damage first, so checkOffscreen returns at once if that
     * damage killed the enemy, then the contact check and firing. The per-kind updateTypeN runs
     * last and moves animation and flash timers, plus kind_ghost2's tickPhase and kind_ghost4's
     * notifyListener.
     */
    public void update()
    {
        // delay counts down even while the enemy is dead; for a live enemy with delay 3 the first
        // two calls return at 2 and 1 and the third, reaching 0, runs the whole step.
        if(delay>0) delay--;
        if(!alive) return;
        if(delay!=0) return;
        // This is the step where player bullets from PlayerShip.bullets hurt the enemy.
        collideWithMap(PlayerShip.bullets);
        checkOffscreen();
        tryFire();
        switch(behaviorType)
        {
            case kind_goomba:
                updateType0();
                break;
            case kind_fish:
                updateType1();
                break;
            case kind_mushroom:
                updateType2();
                break;
            case kind_ghost:
                updateType3();
                break;
            case kind_ghost2:
                updateType4();
                break;
            case kind_ghost3:
                updateType5();
                break;
            case kind_ghost4:
                updateType6();
                break;
            case kind_ghost_eye:
                updateType7();
                break;
            case kind_ghost_bomb:
                updateType8();
                break;
            case kind_turtle:
                updateType9();
                break;
            case kind_turtle2:
                updateType10();
                break;
            case kind_turtle3:
                updateType11();
                break;
            case kind_koopa:
                updateType12();
                break;
            case kind_koopa2:
                updateType13();
                break;
            case kind_goomba2:
                updateType14();
                break;
            case kind_fish_bones:
                updateType15();
                break;
            default:
                break;
        }
    }
    /**
     * Draws nothing while dead or while delay is non-zero, matching update, so a delayed enemy is
     * neither seen nor active; draw never changes delay itself.
     */
    public void draw()
    {
        if(!alive) return;
        if(delay!=0) return;
        switch(behaviorType)
        {
            case kind_goomba:
                drawType0();
                break;
            case kind_fish:
                drawType1();
                break;
            case kind_mushroom:
                drawType2();
                break;
            case kind_ghost:
                drawType3();
                break;
            case kind_ghost2:
                drawType4();
                break;
            case kind_ghost3:
                drawType5();
                break;
            case kind_ghost4:
                drawType6();
                break;
            case kind_ghost_eye:
                drawType7();
                break;
            case kind_ghost_bomb:
                drawType8();
                break;
            case kind_turtle:
                drawType9();
                break;
            case kind_turtle2:
                drawType10();
                break;
            case kind_turtle3:
                drawType11();
                break;
            case kind_koopa:
                drawType12();
                break;
            case kind_koopa2:
                drawType13();
                break;
            case kind_goomba2:
                drawType14();
                break;
            case kind_fish_bones:
                drawType15();
                break;
            default:
                break;
        }
    }
    /**
     * Drives kind_ghost2's cycle from updateType4. phaseTimer spans two states: set on entering 3
     * it runs through 3 and 4 and flips 4 to 5 when it expires; set on entering 5 it runs through
     * 5 and 0 and flips 0 to 3. updateType4 makes the 3 to 4 and 5 to 0 steps when each four-frame
     * turn ends.
     */
    final void tickPhase()
    {
        phaseTimer--;
        // If the timer runs out during state 3 or 5 nothing changes and it keeps falling, so the
        // flip happens on the first call after the turn reaches state 4 or 0.
        if(phaseTimer<=0)
        {
            switch(state2)
            {
                default:
                    break;
                case 0: //vulnerable to damage
                    state2 = 3;
                    // Frame counters restart so the turn animation begins at its first frame.
                    frameTick2=0;
                    frameIndex=0;
                    // The next flip comes 60 plus GameMath.randomInt(400) calls later, counted
                    // across this turn and the state that follows it.
                    phaseTimer = GameMath.randomInt(400)+60;
                    break;
                case 3: //turning invulnerable
                    break;
                case 4: //invulnerable
                    state2 = 5;
                    frameTick2=0;
                    frameIndex=0;
                    phaseTimer = GameMath.randomInt(400)+60;
                    break;
                case 5: //turning vulnerable
                    break;
            }
        }
    }
    /**
     * Draws one fixed image when facing is 1, the marker spawnChild sets on its children, and
     * otherwise ghostBatFrames 0..3, the range updateType15 keeps frameIndex in.
     */
    final void drawType15()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                if(facing==1)
                {
                    GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostbat03,posX+offsetX,posY+offsetY,1);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostBatFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                }
                break;
        }
        // The overlay is drawn on top of the body while flashCount is even; the flash timer holds
        // it at 0 for three updates and 1 for three more, so it shows in the first half of a hit
        // flash.
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostbat04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Facing 0 draws ghostTortoiseFrames 2..3 and any other facing draws 0..1, since updateType14
     * wraps frameIndex at 2; the flash image follows the same facing test.
     */
    final void drawType14()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostTortoiseFrames[frameIndex+2],posX+offsetX,posY+offsetY,1);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostTortoiseFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                }
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostTortoise05Frames[1],posX+offsetX,posY+offsetY,1);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostTortoise05Frames[0],posX+offsetX,posY+offsetY,1);
                }
            }
        }
    }
    /**
     * Uses ghostJellyFrames 0..5, the range updateType13 keeps frameIndex in; outside state 0 only
     * the flash overlay can appear.
     */
    final void drawType13()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostJellyFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostjelly04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostSharkFrames 0..5, the range updateType12 keeps frameIndex in.
     */
    final void drawType12()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostSharkFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostshark04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostPenguinFrames 0..5, the range updateType11 keeps frameIndex in.
     */
    final void drawType11()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostPenguinFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostpenguin04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostHelicopterFrames 0..4, since updateType10 wraps frameIndex at 5.
     */
    final void drawType10()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostHelicopterFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghosthelicopter05,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostCrabFrames 0..5, the range updateType9 keeps frameIndex in.
     */
    final void drawType9()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostCrabFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostcrab04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostStarfishSmallFrames 0..9, since updateType8 wraps frameIndex at 10.
     */
    final void drawType8()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostStarfishSmallFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghoststarfishsmall06,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostStarfishBigFrames 0..5, the range updateType7 keeps frameIndex in.
     */
    final void drawType7()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostStarfishBigFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghoststarfishbig06,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghostOctopusFrames 0..5, the range updateType6 keeps frameIndex in.
     */
    final void drawType6()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostOctopusFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostoctopus04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghost06Frames 0..3, since updateType5 wraps frameIndex at 4.
     */
    final void drawType5()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost06Frames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_06ghost03,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Each state has its own set: 0 draws ghost02Frames 0..5 and 3, 4 and 5 draw frames 0..3 of
     * the up, blink and down sets. The overlay ignores state2, so a flash begun in state 0 or 5
     * can still show after a flip to 3.
     */
    final void drawType4()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02Frames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
            case 3:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02UpFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
            case 4:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02BlinkFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
            case 5:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02DownFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_02ghost0b,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghost03Frames 0..5, the range updateType3 keeps frameIndex in.
     */
    final void drawType3()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost03Frames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_03ghost04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Facing 0 draws ghostFishFrames 6..11 and any other facing 0..5, since updateType2 wraps
     * frameIndex at 6; the flash uses ghostFish09Frames entry 1 or 0 by the same test.
     */
    final void drawType2()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFishFrames[frameIndex+6],posX+offsetX,posY+offsetY,1);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFishFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                }
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFish09Frames[1],posX+offsetX,posY+offsetY,1);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFish09Frames[0],posX+offsetX,posY+offsetY,1);
                }
            }
        }
    }
    /**
     * State 0 draws ghost07Frames 0..7. State 2 first draws the light 4 pixels above the bottom
     * edge, posY+40 for height 44, with ufoLightFrames 0..2, and then the two-frame tail,
     * ghost07TailFrames 0..1.
     */
    final void drawType1()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost07Frames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
            case 2:
                GameMath.core.getSceneManager().drawSprite(Sprites.ufoLightFrames[subFrame],posX+offsetX,(posY+height)-4,1);
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost07TailFrames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_07ghost0a,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Uses ghost01Frames 0..5, the range updateType0 keeps frameIndex in.
     */
    final void drawType0()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost01Frames[frameIndex],posX+offsetX,posY+offsetY,1);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_01ghost04,posX+offsetX,posY+offsetY,1);
            }
        }
    }
    /**
     * Same frame choice as drawType8, with 0.0f and fraction as extra drawSprite arguments;
     * renderPartial is the only caller.
     */
    final void drawScaledType8(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostStarfishSmallFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghoststarfishsmall06,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    final void drawScaledType7(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostStarfishBigFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghoststarfishbig06,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    /**
     * Same frames as drawType6, each passed the extra 0.0f and fraction arguments.
     */
    final void drawScaledType6(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghostOctopusFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_ghostoctopus04,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    final void drawScaledType5(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost06Frames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_06ghost03,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    /**
     * Same four-state choice as drawType4, including the flash that ignores state2, with fraction
     * passed on each call.
     */
    final void drawScaledType4(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02Frames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
            case 3:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02UpFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
            case 4:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02BlinkFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
            case 5:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost02DownFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_02ghost0b,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    final void drawScaledType3(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost03Frames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_03ghost04,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    /**
     * Same facing test as drawType2, so facing 0 still adds 6 to frameIndex.
     */
    final void drawScaledType2(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFishFrames[frameIndex+6],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFishFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                }
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                if(facing==0)
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFish09Frames[1],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                }
                else
                {
                    GameMath.core.getSceneManager().drawSprite(Sprites.ghostFish09Frames[0],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                }
            }
        }
    }
    /**
     * Same state 0 and state 2 layout as drawType1, the light still drawn first at posY+height-4.
     */
    final void drawScaledType1(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost07Frames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
            case 2:
                GameMath.core.getSceneManager().drawSprite(Sprites.ufoLightFrames[subFrame],posX+offsetX,(posY+height)-4,1,0.0f,fraction);
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost07TailFrames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_07ghost0a,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    /**
     * Same frames as drawType0, ghost01Frames 0..5, with fraction passed on.
     */
    final void drawScaledType0(float fraction)
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                GameMath.core.getSceneManager().drawSprite(Sprites.ghost01Frames[frameIndex],posX+offsetX,posY+offsetY,1,0.0f,fraction);
                break;
        }
        if(flashing==1)
        {
            if((flashCount&1)==0)
            {
                GameMath.core.getSceneManager().drawSprite(R.drawable.act_01ghost04,posX+offsetX,posY+offsetY,1,0.0f,fraction);
            }
        }
    }
    /**
     * Draws with a fraction passed to every drawSprite call for kinds 0 to 8; kinds 9 to 15 reach
     * the default and draw nothing here. Like draw it skips dead or delayed enemies.
     */
    public void renderPartial(float fraction)
    {
        if(!alive) return;
        if(delay!=0) return;
        switch(behaviorType)
        {
            case kind_goomba:
                drawScaledType0(fraction);
                break;
            case kind_fish:
                drawScaledType1(fraction);
                break;
            case kind_mushroom:
                drawScaledType2(fraction);
                break;
            case kind_ghost:
                drawScaledType3(fraction);
                break;
            case kind_ghost2:
                drawScaledType4(fraction);
                break;
            case kind_ghost3:
                drawScaledType5(fraction);
                break;
            case kind_ghost4:
                drawScaledType6(fraction);
                break;
            case kind_ghost_eye:
                drawScaledType7(fraction);
                break;
            case kind_ghost_bomb:
                drawScaledType8(fraction);
                break;
            default:
                break;
        }
    }
    /**
     * frameIndex advances every second update and wraps at 6, a 12-update loop. The flash block
     * counts flashTick to 3 per flashCount step and ends at flashCount 2: after a hit, flashCount
     * is 0 for three updates and 1 for three, and flashing drops to 0 on the sixth.
     */
    final void updateType0()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        // A further hit while flashing leaves flashTick and flashCount running, so it does not
        // lengthen the flash; each updateTypeN repeats this same timer.
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * State 0 loops eight frames at four updates each, 32 updates a loop. State 2 runs two clocks:
     * subFrame steps every update through 0, 1, 2, and frameIndex flips between 0 and 1 every four
     * updates.
     */
    final void updateType1()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=8)
                {
                    frameIndex=0;
                }
                break;
            case 2:
                // phaseTimer reaches 1 and is zeroed on the same call, so subFrame advances on
                // every update.
                phaseTimer++;
                if(phaseTimer>=1)
                {
                    phaseTimer=0;
                    subFrame++;
                }
                if(subFrame>=3)
                {
                    subFrame=0;
                }
                frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=2)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at two updates each, a 12-update loop; drawType2 adds 6 to frameIndex when facing
     * is 0.
     */
    final void updateType2()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Same pace as kind 0: six frames, two updates each.
     */
    final void updateType3()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * tickPhase runs first, so a timed flip from 0 to 3 or 4 to 5 takes effect before this call's
     * animation step.
     */
    final void updateType4()
    {
        tickPhase();
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
            case 3: //turning invulnerable
                frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                // Four frames of four updates, 16 updates, end the turn; frameTick2 is already 0
                // here because frameIndex only grows as it resets.
                if(frameIndex>=4)
                {
                    state2 = 4;
                    frameIndex=0;
                }
                break;
            case 5: //turning vulnerable
                frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=4)
                {
                    // Back in state 0 tryFire may fire again, and the rest of the phaseTimer set
                    // on entering 5 now counts down state 0.
                    state2 = 0;
                    frameIndex=0;
                }
                break;
            // State 4 loops its four blink frames every two updates until tickPhase moves it to 5.
            case 4:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=4)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Four frames at two updates each, an 8-update loop.
     */
    final void updateType5()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=4)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * notifyListener hands this enemy to RobotBehavior.runState when the inherited kind field is
     * 1, before the six-frame, 12-update animation step.
     */
    final void updateType6()
    {
        notifyListener();
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at four updates each, a 24-update loop.
     */
    final void updateType7()
    {
        preUpdateType7();
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Ten frames at four updates each, a 40-update loop.
     */
    final void updateType8()
    {
        checkStatus();
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=10)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at four updates each, a 24-update loop.
     */
    final void updateType9()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Five frames at three updates each, a 15-update loop.
     */
    final void updateType10()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=3)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=5)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at four updates each, a 24-update loop.
     */
    final void updateType11()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at four updates each, a 24-update loop.
     */
    final void updateType12()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Six frames at four updates each, a 24-update loop.
     */
    final void updateType13()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=4)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=6)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Two frames at two updates each, a 4-update loop; drawType14 adds 2 for facing 0.
     */
    final void updateType14()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
            	frameTick2++;
                if(frameTick2>=2)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=2)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Four frames at three updates each, a 12-update loop; it also runs for a facing-1 child,
     * though drawType15 then shows a fixed image.
     */
    final void updateType15()
    {
        switch(state2)
        {
            default:
                break;
            case 0:
                frameTick2++;
                if(frameTick2>=3)
                {
                    frameTick2=0;
                    frameIndex++;
                }
                if(frameIndex>=4)
                {
                    frameIndex=0;
                }
                break;
        }
        if(flashing==1)
        {
            flashTick++;
            if(flashTick>=3)
            {
                flashTick=0;
                flashCount++;
            }
            if(flashCount>=2)
            {
                flashCount=0;
                flashing=0;
            }
        }
    }
    /**
     * Copies statsType0 into the instance and derives the fire timer: minDelay = 60 - 5*difficulty
     * and maxDelay = 300 - 10*difficulty, each floored at 10. At difficulty 4 that is 40 and 260,
     * so the first shot waits 40 + randomInt(260) updates; minDelay stays 10 from difficulty 10
     * and maxDelay from 29.
     */
    final void setupType0(int difficulty)
    {
        behaviorType = kind_goomba;
        resetAnimation();
        state2 = 0;
        width = statsType0[0];
        height = statsType0[1];
        offsetX = statsType0[2];
        offsetY = statsType0[3];
        health = statsType0[4];
        hitWidth = statsType0[5];
        hitHeight = statsType0[6];
        scoreIndex = statsType0[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        // maxDelay is the spread added to minDelay, not an upper bound; tryFire re-arms with the
        // same sum after each shot window.
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay formula as kind 0 over statsType1.
     */
    final void setupType1(int difficulty)
    {
        behaviorType = kind_fish;
        resetAnimation();
        state2 = 0;
        width = statsType1[0];
        height = statsType1[1];
        offsetX = statsType1[2];
        offsetY = statsType1[3];
        health = statsType1[4];
        hitWidth = statsType1[5];
        hitHeight = statsType1[6];
        scoreIndex = statsType1[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Only difficulties 0, 1 and 2 set delays, giving 200 + randomInt(60), 120 + randomInt(60) and
     * 100 + randomInt(40); any other difficulty leaves minDelay and maxDelay as they were, and
     * only the floors of 10 below act on them.
     */
    final void setupType2(int difficulty)
    {
        behaviorType = kind_mushroom;
        resetAnimation();
        state2 = 0;
        width = statsType2[0];
        height = statsType2[1];
        offsetX = statsType2[2];
        offsetY = statsType2[3];
        health = statsType2[4];
        hitWidth = statsType2[5];
        hitHeight = statsType2[6];
        scoreIndex = statsType2[7];
        switch(difficulty)
        {
            case 0:
                minDelay = 200;
                maxDelay = 60;
                break;
            case 1:
                minDelay = 120;
                maxDelay = 60;
                break;
            case 2:
                minDelay = 100;
                maxDelay = 40;
                break;
        }
        if(minDelay<10) minDelay = 10;
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay formula as kind 0 over statsType3.
     */
    final void setupType3(int difficulty)
    {
        behaviorType = kind_ghost;
        resetAnimation();
        state2 = 0;
        width = statsType3[0];
        height = statsType3[1];
        offsetX = statsType3[2];
        offsetY = statsType3[3];
        health = statsType3[4];
        hitWidth = statsType3[5];
        hitHeight = statsType3[6];
        scoreIndex = statsType3[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Starts in state 4 with phaseTimer 0, so the first updateType4 call lowers phaseTimer to -1
     * and tickPhase moves straight to state 5. The first update's damage check still sees state 4,
     * so hits count from the second update on.
     */
    final void setupType4(int difficulty)
    {
        behaviorType = kind_ghost2;
        resetAnimation();
        state2 = 4; //invulnerable
        width = statsType4[0];
        height = statsType4[1];
        offsetX = statsType4[2];
        offsetY = statsType4[3];
        health = statsType4[4];
        hitWidth = statsType4[5];
        hitHeight = statsType4[6];
        scoreIndex = statsType4[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
        facing = 0;
        phaseTimer = 0;
        subFrame = 0;
    }
    /**
     * Same delay formula as kind 0 over the small statsType5 row.
     */
    final void setupType5(int difficulty)
    {
        behaviorType = kind_ghost3;
        resetAnimation();
        state2 = 0;
        width = statsType5[0];
        height = statsType5[1];
        offsetX = statsType5[2];
        offsetY = statsType5[3];
        health = statsType5[4];
        hitWidth = statsType5[5];
        hitHeight = statsType5[6];
        scoreIndex = statsType5[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Uses a shorter timer, minDelay 40 - 5*difficulty and maxDelay 200 - 10*difficulty floored at
     * 10, so difficulty 2 gives 30 + randomInt(180).
     */
    final void setupType6(int difficulty)
    {
        behaviorType = kind_ghost4;
        resetAnimation();
        state2 = 0;
        width = statsType6[0];
        height = statsType6[1];
        offsetX = statsType6[2];
        offsetY = statsType6[3];
        health = statsType6[4];
        hitWidth = statsType6[5];
        hitHeight = statsType6[6];
        scoreIndex = statsType6[7];
        minDelay = 40-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 200-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay formula as kind 0; ShardBurst.arm gets the enemy only after every field is set.
     */
    final void setupType7(int difficulty)
    {
        behaviorType = kind_ghost_eye;
        resetAnimation();
        state2 = 0;
        width = statsType7[0];
        height = statsType7[1];
        offsetX = statsType7[2];
        offsetY = statsType7[3];
        health = statsType7[4];
        hitWidth = statsType7[5];
        hitHeight = statsType7[6];
        scoreIndex = statsType7[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
        ShardBurst.arm(this);
    }
    /**
     * Same delay formula as kind 0 over the 16-pixel statsType8 row.
     */
    final void setupType8(int difficulty)
    {
        behaviorType = kind_ghost_bomb;
        resetAnimation();
        state2 = 0;
        width = statsType8[0];
        height = statsType8[1];
        offsetX = statsType8[2];
        offsetY = statsType8[3];
        health = statsType8[4];
        hitWidth = statsType8[5];
        hitHeight = statsType8[6];
        scoreIndex = statsType8[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay formula as kind 0 over statsType9.
     */
    final void setupType9(int difficulty)
    {
        behaviorType = kind_turtle;
        resetAnimation();
        state2 = 0;
        width = statsType9[0];
        height = statsType9[1];
        offsetX = statsType9[2];
        offsetY = statsType9[3];
        health = statsType9[4];
        hitWidth = statsType9[5];
        hitHeight = statsType9[6];
        scoreIndex = statsType9[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay formula as kind 0; explode adds two shots for this kind.
     */
    final void setupType10(int difficulty)
    {
        behaviorType = kind_turtle2;
        resetAnimation();
        state2 = 0;
        width = statsType10[0];
        height = statsType10[1];
        offsetX = statsType10[2];
        offsetY = statsType10[3];
        health = statsType10[4];
        hitWidth = statsType10[5];
        hitHeight = statsType10[6];
        scoreIndex = statsType10[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same shorter timer as kind 6: 40 - 5*difficulty and 200 - 10*difficulty, floored at 10.
     */
    final void setupType11(int difficulty)
    {
        behaviorType = kind_turtle3;
        resetAnimation();
        state2 = 0;
        width = statsType11[0];
        height = statsType11[1];
        offsetX = statsType11[2];
        offsetY = statsType11[3];
        health = statsType11[4];
        hitWidth = statsType11[5];
        hitHeight = statsType11[6];
        scoreIndex = statsType11[7];
        minDelay = 40-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 200-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Steeper scaling, minDelay 60 - 6*difficulty and maxDelay 250 - 12*difficulty: difficulty 5
     * gives 30 + randomInt(190), and minDelay hits the floor of 10 from difficulty 9, where 60 -
     * 54 = 6.
     */
    final void setupType12(int difficulty)
    {
        behaviorType = kind_koopa;
        resetAnimation();
        state2 = 0;
        width = statsType12[0];
        height = statsType12[1];
        offsetX = statsType12[2];
        offsetY = statsType12[3];
        health = statsType12[4];
        hitWidth = statsType12[5];
        hitHeight = statsType12[6];
        scoreIndex = statsType12[7];
        minDelay = 60-(difficulty*6);
        if(minDelay<10) minDelay = 10;
        maxDelay = 250-(difficulty*12);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same steeper scaling as kind 12.
     */
    final void setupType13(int difficulty)
    {
        behaviorType = kind_koopa2;
        resetAnimation();
        state2 = 0;
        width = statsType13[0];
        height = statsType13[1];
        offsetX = statsType13[2];
        offsetY = statsType13[3];
        health = statsType13[4];
        hitWidth = statsType13[5];
        hitHeight = statsType13[6];
        scoreIndex = statsType13[7];
        minDelay = 60-(difficulty*6);
        if(minDelay<10) minDelay = 10;
        maxDelay = 250-(difficulty*12);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Same delay table as kind_mushroom; this maxDelay only shapes the first wait, since
     * fireType14 then uses maxDelay as its burst counter.
     */
    final void setupType14(int difficulty)
    {
        behaviorType = kind_goomba2;
        resetAnimation();
        state2 = 0;
        width = statsType14[0];
        height = statsType14[1];
        offsetX = statsType14[2];
        offsetY = statsType14[3];
        health = statsType14[4];
        hitWidth = statsType14[5];
        hitHeight = statsType14[6];
        scoreIndex = statsType14[7];
        switch(difficulty)
        {
            case 0:
                minDelay = 200;
                maxDelay = 60;
                break;
            case 1:
                minDelay = 120;
                maxDelay = 60;
                break;
            case 2:
                minDelay = 100;
                maxDelay = 40;
                break;
        }
        if(minDelay<10) minDelay = 10;
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * spawnChild reaches this through spawn with difficulty 0, so children get minDelay 60 and
     * maxDelay 300, though their active of 0 stops them firing.
     */
    final void setupType15(int difficulty)
    {
        behaviorType = kind_fish_bones;
        resetAnimation();
        state2 = 0;
        width = statsType15[0];
        height = statsType15[1];
        offsetX = statsType15[2];
        offsetY = statsType15[3];
        health = statsType15[4];
        hitWidth = statsType15[5];
        hitHeight = statsType15[6];
        scoreIndex = statsType15[7];
        minDelay = 60-(difficulty*5);
        if(minDelay<10) minDelay = 10;
        maxDelay = 300-(difficulty*10);
        if(maxDelay<10) maxDelay = 10;
        fireCountdown = minDelay+GameMath.randomInt(maxDelay);
    }
    /**
     * Once posY passes 300, each update hands this enemy's hit box to GameState.player.hitTest
     * with true as the last argument; at posY 301 a kind_goomba box starts at y 301+22-15 = 308.
     */
    public final void checkOffscreen()
    {
        if(!alive) return;
        if(posY>300)
        {
            GameState.player.hitTest((posX+offsetX)-(hitWidth>>1), (posY+offsetY)-(hitHeight>>1), hitWidth, hitHeight, true);
        }
        boolean shouldDamage = false;
        if(shouldDamage)
        {
            health -= 0x10000;
            if(health<=0)
            {
                explode();
                GameState.player.addScore(scoreIndex, posX+offsetX, posY+offsetY);
            }
        }
    }
    /**
     * Only kind 1 hands control to RobotBehavior.runState. Any other kind does nothing
     * here.
     */
    final void notifyListener()
    {
        switch(kind)
        {
            case 1:
                RobotBehavior.runState(this);
                break;
        }
    }
    /**
     * On the update fireCountdown is found at 0 with state2 0, it re-arms to minDelay +
     * randomInt(maxDelay) and fires only if active is not 0 and the centre lies within x 0..320
     * with y at most 290. A blocked window still re-arms, so that shot is lost, not delayed.
     */
    public final void tryFire()
    {
        fired = false;
        fireTick++;
        // A negative count matches neither branch, so such an enemy never fires.
        if(fireCountdown>0)
        {
            fireCountdown--;
        }
        else if(fireCountdown==0)
        {
            // Outside state 0 fireCountdown stays at 0, so the shot waits; kind_ghost2 fires on
            // its first tryFire call in state 0.
            if(state2==0)
            {
                // Re-armed before fire(), so fireType14 can overwrite it with its own 15-count
                // burst gap.
                fireCountdown = (minDelay+GameMath.randomInt(maxDelay));
                boolean can = true;
                if(active==0) can = false;
                // The centre is tested, not the sprite edge: a kind_goomba at posX -30 has centre
                // x -8 and cannot fire.
                if((posX+offsetX)<0) can = false;
                if((posX+offsetX)>320) can = false;
                if((posY+offsetY)>290) can = false;
                if(can)
                {
                    fire();
                    fired = true;
                    if(fireTick>3) fireTick = 0;
                }
            }
        }
    }
    /**
     * + binds tighter than <<, so posX+offsetX<<16 is the centre in 16.16; a centre x of 122 gives
     * 122<<16 = 7995392.
     */
    final void spawnSecondaryShots()
    {
        enemyShots.acquire(2, posX+offsetX<<16, posY+offsetY<<16, 0, 1);
        enemyShots.acquire(2, posX+offsetX<<16, posY+offsetY<<16, 0, 1);
    }
    /**
     * Inherited mode 1 spawns shards, mode 2 sparks, and any other mode nothing.
     */
    final void triggerEffect()
    {
        switch(mode)
        {
            case 1:
                ShardBurst.spawnShards(this);
                break;
            case 2:
            	SparkBurst.spawnSparks(this);
                break;
        }
    }
    /**
     * Spawns a kind_fish_bones child at this enemy's position, starts it moving through
     * GravityMotion.launch and pushes it onto GameState.spriteList.
     */
    public final void spawnChild()
    {
        if(facing==1) return;
        // When obtainSprite returns null no child is made and the parent's death goes on without
        // it.
        RobotEnemy child = GameState.obtainSprite();
        if(child != null)
        {
            child.spawn(kind_fish_bones, 0, 0);
            // Set after spawn, which resets active to 1 and facing to 0; active 0 keeps the child
            // from firing, and facing 1 picks its fixed image in drawType15 and stops a further
            // child when it explodes.
            child.active = 0;
            child.facing = 1;
            // The child starts at the parent's top-left corner, not its hit-box centre.
            child.setPosition(posX,posY);
            GravityMotion.launch(child, 0, 0, 6553);
            GameState.spriteList.push(child);
            // The list is enabled on each push, so a child added to an idle list is still
            // processed.
            GameState.spriteList.enabled = true;
        }
    }
    /**
     * Fires one type-1 shot from the horizontal centre at the bottom edge; the fourth argument is
     * 1 when GameMath.randomInt(itemType) returns 0, else 0. With itemType 0xFF the && skips the
     * roll and the argument is 0.
     */
    final void fireType0()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            // A kind_goomba at (100,50) fires from x 122<<16 and y (50+44)<<16, that is y 94.
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 0);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 0);
        }

    }
    /**
     * Same roll and origin as fireType0.
     */
    final void fireType1()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 0);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 0);
        }
    }
    /**
     * No roll here: any itemType other than 0xFF gives shot type 3, 0xFF gives type 4; facing is
     * the fourth argument and the origin is 10 pixels below the bottom edge, posY+70 for height
     * 60.
     */
    final void fireType2()
    {
        if(itemType!=0xFF)
        {
            enemyShots.acquire(3, (posX+offsetX)<<16, ((posY+height+10))<<16, facing, 0);
        }
        else
        {
            enemyShots.acquire(4, (posX+offsetX)<<16, ((posY+height+10))<<16, facing, 0);
        }
    }
    /**
     * A type-2 shot with 1 as the last argument, unlike the 0 in fireType0.
     */
    final void fireType3()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Same roll as fireType0 with a type-1 shot and last argument 1; tryFire only reaches it in
     * state 0.
     */
    final void fireType4()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Same roll and shot as fireType4, from the bottom edge of the 24-pixel sprite.
     */
    final void fireType5()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * No roll: every shot is type 2 with fourth argument 1.
     */
    final void fireType6()
    {
        enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
    }
    /**
     * Same roll as fireType0 with last argument 1.
     */
    final void fireType7()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Same roll with last argument 1; for the 16-pixel sprite the origin is posY+16.
     */
    final void fireType8()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * A type-2 shot after the usual roll.
     */
    final void fireType9()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Type-1 shot after the usual roll; explode adds two more type-2 shots for this kind.
     */
    final void fireType10()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Type-1 shot after the usual roll, last argument 1.
     */
    final void fireType11()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Fires two shots, each with its own roll, from 10 pixels above the bottom edge, posY+34 for
     * height 44.
     */
    final void fireType12()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height-10))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height-10))<<16, 0, 1);
        }
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height-10))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height-10))<<16, 0, 1);
        }
    }
    /**
     * Type-2 shot after the usual roll.
     */
    final void fireType13()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(2, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
    /**
     * Fires one type-8 shot per call and runs six-shot bursts through maxDelay, with 16 updates
     * between shots in a burst.
     */
    final void fireType14()
    {
        // Shifts the origin 10 pixels toward the facing side: with offsetX 35 it is posX+25 for
        // facing 0 and posX+45 otherwise, at y posY+48.
        int lx = facing == 0 ? -10 : 10;
        if(itemType!=0xFF)
        {
            enemyShots.acquire(8, ((posX+offsetX)+lx)<<16, ((posY+height+8))<<16, facing, 0);
        }
        else
        {
            enemyShots.acquire(8, ((posX+offsetX)+lx)<<16, ((posY+height+8))<<16, facing, 0);
        }
        //maxDelay doubles as the shot counter of a burst
        if(maxDelay<=5)
        {
            // Values 1 to 5 mean a burst is under way; this shot moves the count on.
            maxDelay++;
            if(maxDelay>5)
            {
                // The sixth shot ends the burst: maxDelay jumps to 50 and fireCountdown keeps
                // tryFire's minDelay + randomInt(5), so the pause before the next burst is
                // minDelay plus that roll.
                maxDelay = 50;
            }
            else
            {
                // Shots two to five re-arm to 15, overriding tryFire's roll, so the next shot
                // fires 16 updates later.
                fireCountdown = 15;
            }
        }
        else
        {
            // A value above 5, such as setupType14's 60 or 40 or the 50 above, starts a burst with
            // this shot as the first.
            maxDelay = 1;
            fireCountdown = 15;
        }
    }
    /**
     * Type-1 shot after the usual roll; a child from spawnChild never gets here, since tryFire
     * blocks it through active 0.
     */
    final void fireType15()
    {
        if(itemType!=0xFF && GameMath.randomInt(itemType)==0)
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 1, 1);
        }
        else
        {
            enemyShots.acquire(1, (posX+offsetX)<<16, ((posY+height))<<16, 0, 1);
        }
    }
}
