/*
 * Base for objects that live in a doubly linked chain through next and previous and are driven by
 * start, update and paint. prototypes holds one shared instance of each concrete kind, and some
 * kinds appear more than once.
 */
package com.MelnoTra.game.TinyRobots;

import com.MelnoTra.game.scene.BossAttack;
import com.MelnoTra.game.scene.EnemySpawner;
import com.MelnoTra.game.scene.PatternSpawner;
import com.MelnoTra.game.scene.PuzzleScreen;
import com.MelnoTra.game.scene.RobotScene;
import com.MelnoTra.game.scene.ScreenRouter;

public abstract class ChainedObject {
    public boolean enabled;
    public ChainedObject next;
    public ChainedObject previous;
    public int posX;
    public int posY;
    public int gridX;
    public int gridY;
    public int frameCount;

    public static final ChainedObject[] prototypes = {
            new RobotScene(),
            new PuzzleScreen(),
            new EnemySpawner(),
            new PatternSpawner(),
            new PatternSpawner(),
            new ScreenRouter(),
            new BossAttack(),
            new PuzzleScreen(),
            new RobotScene()
    };

    public void clearLinks() {
        this.previous = null;
        this.next = null;
    }

    public abstract void start(int command, int arg1, int arg2);

    /**
     * Makes this the successor of node, and a null node is ignored. Neither this.next nor node's
     * former successor is changed, so a node that already had a next loses that link.
     */
    public final void linkAfter(ChainedObject node) {
        if (node != null) {
            this.previous = node;
            node.next = this;
        }
    }

    /**
     * Joins the two neighbours to each other and then clears both links. This works at either end
     * of the chain or for a lone node.
     */
    public final void unlink() {
        if (this.previous != null) {
            this.previous.next = this.next;
        }

        if (this.next != null) {
            this.next.previous = this.previous;
        }

        this.previous = null;
        this.next = null;
    }

    public abstract void update();

    public abstract void paint();
}
