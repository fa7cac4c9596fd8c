/*
 * Declares two byte-scanning operations, each taking a marker byte.
 */
package com.telvevel.core.common;

public interface DataScanner {
	public int scan_right_side(byte ch, byte unexpectedCh);
	public boolean scan_left_side(byte ch);
}
