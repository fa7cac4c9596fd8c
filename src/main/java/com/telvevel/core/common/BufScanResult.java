/*
 * Mutable holder for one scan outcome: status, length, byte and value.
 */
package com.telvevel.core.common;

public class BufScanResult {
	public int status;
	public int length;
	public byte ch;
	public int value;
}
