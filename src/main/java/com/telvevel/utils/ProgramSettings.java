/*
 * Exposes the host id constant from AppEngine through a static getter.
 */
package com.telvevel.utils;

public final class ProgramSettings {

	public static String getHostId() {
		return AppEngine.HOST_ID;
	}
}
