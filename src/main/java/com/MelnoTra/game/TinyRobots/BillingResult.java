/*
 * Maps a numeric result code to BillingResult by ordinal: fromIndex(1) gives RESULT_USER_CANCELED,
 * and any index outside 0..6 gives RESULT_ERROR.
 */
package com.MelnoTra.game.TinyRobots;

public enum BillingResult {
    RESULT_OK,
    RESULT_USER_CANCELED,
    RESULT_SERVICE_UNAVAILABLE,
    RESULT_BILLING_UNAVAILABLE,
    RESULT_ITEM_UNAVAILABLE,
    RESULT_DEVELOPER_ERROR,
    RESULT_ERROR;

    public static BillingResult fromIndex(int index) {
        BillingResult[] values = values();
        return index >= 0 && index < values.length?values[index]:RESULT_ERROR;
    }
}
