/*
 * Maps a stored ordinal to PurchaseState; any index outside 0..2 yields CANCELED.
 */
package com.MelnoTra.game.TinyRobots;

public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseState fromIndex(int index) {
        PurchaseState[] values = values();
        return index >= 0 && index < values.length?values[index]:CANCELED;
    }
}
