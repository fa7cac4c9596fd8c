package com.telvevel.utils;

public final class ProgramSettings {

	/**
	 * Returns the same value as AppEngine.HOST_ID, so change both together.
	 */
	public static String getHostId() {
		return "99";
	}
}
