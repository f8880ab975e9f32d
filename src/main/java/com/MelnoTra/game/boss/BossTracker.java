/*
 * Holds no state; reset returns at once without doing anything.
 */
package com.MelnoTra.game.boss;

/**
 * Boss keeps one and resets it on every start; nothing feeds or reads it between starts.
 */
final class BossTracker {
   void reset() {
   }
}
