/*
 * A callback contract for showing text, with one method each for message, warning, error, info and
 * debug.
 */
package com.MelnoTra.game.TinyRobots;

public interface MessageHandler {

    void showMessage(String message);

    void showWarning(String message);

    void showError(String message);

    void showInfo(String message);

    void showDebug(String message);
}
