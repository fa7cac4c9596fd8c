/*
 * Fixed-size byte array; each write fills it from index zero, and getBuffer hands out the array
 * itself.
 */
package com.telvevel.core.common;

public class LinearBuffer_Byte {

	private int m_size;
	private byte[] m_dataBuf;
	
	public LinearBuffer_Byte(int size) {
		m_size = size;
		m_dataBuf = new byte[size];
	}
	
	public int write(byte[] bufSrc, int n) {
		// Input longer than the buffer is cut short: size 8 with n 12 copies 8 bytes and returns
		// 8.
		if (n > m_size) n = m_size;
		int wrn;
		for (wrn=0; wrn<n; wrn++) {
			m_dataBuf[wrn] = bufSrc[wrn];
		}
		return wrn;
	}

	public byte[] getBuffer() {
		return m_dataBuf;
	}

	public int size() {
		return m_size;
	}
}
