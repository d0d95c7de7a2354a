/*
 * Both logging methods have empty bodies, so every call here does nothing.
 */
package com.calderel.applockpro;

public final class DebugLog {
	public static void log(String msg) {
	}

	public static void logTagged(String tag, String msg) {
	}
}
