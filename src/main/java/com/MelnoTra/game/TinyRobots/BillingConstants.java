/*
 * Holds the negative request id used when an answer carries none, so sendIfConnected never maps
 * it.
 */
package com.MelnoTra.game.TinyRobots;

class BillingConstants
{
	/**
	 * The request id of an answer that carries none; no response ever matches it.
	 */
	static final long NO_REQUEST_ID = -1;
}
