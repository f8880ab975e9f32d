/*
 * Keeps the nonces of outstanding purchase-information requests in one static set; every method
 * locks the class, so calls from different threads are serialized.
 */
package com.MelnoTra.game.TinyRobots;

import java.security.SecureRandom;
import java.util.HashSet;

/**
 * Nonces sent with requests whose answer is a purchase state; an answer is accepted only with a
 * nonce that is still known.
 */
class NonceManager
{
	private static final SecureRandom random = new SecureRandom();
	private static final HashSet<Long> knownNonces = new HashSet<Long>();
	
	static synchronized long generateNonce()
	{
		// Random 64-bit values; a repeat would merge into one entry of the set.
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}
	
	static synchronized void removeNonce(long nonce)
	{
		knownNonces.remove(nonce);
	}
	
	static synchronized boolean isNonceKnown(long nonce)
	{
		return knownNonces.contains(nonce);
	}
}
