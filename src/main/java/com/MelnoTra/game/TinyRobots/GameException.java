/*
 * Checked exception that carries an optional message, using Exception's own constructors.
 */
package com.MelnoTra.game.TinyRobots;

public class GameException extends Exception {
  public GameException()
  {
  }

  public GameException(String message)
  {
    super(message);
  }

	
}
