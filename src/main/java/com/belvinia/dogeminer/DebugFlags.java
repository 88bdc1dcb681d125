package com.belvinia.dogeminer;

/**
 * Stores the global debugging flags
 */
public final class DebugFlags {
	/**
	 * Global switch for debug-only behaviour; false during normal play.
	 */
	public static final boolean DEBUG = false;
}
