package com.telvevel.core.common;

import java.util.List;

/**
 * There are three indexes used to store, read, and scan the buffer.
 * The buffer-write index is used to write to the address block that has empty data.
 * The buffer-read index points to the first value that will be read out of the buffer.
 * The peek index is used to scan ahead of the read index without consuming data.
 */
public class CircularBuffer_Byte {
	/**
	 * Both status families reuse 0 to 2, so compare a result only against the family its method
	 * returns.
	 */
	public static final int STATUS_BUF_IS_EMPTY = 0;
	public static final int STATUS_BUF_IS_NOT_EMPTY = 1;
	public static final int STATUS_HAS_VALID_DATA = 2;
	public static final int STATUS_FOUND_NO_MATCH = 0;
	public static final int STATUS_FOUND_A_START = 1;
	public static final int STATUS_FOUND_MATCH = 2;
	private int m_writeIndex;	// Index for buffer-write operations.
	private int m_readIndex;	// Index for buffer-read operations.
	private int m_peekIndex;	// Index for a virtual read operation.
	private int m_size; 	// Size of the circular buffer.
	
	/**
	 * Set when a write makes the write index meet the read index. Without it a full buffer would
	 * look empty, because both states have equal indexes.
	 */
	private boolean m_isFull;
	private byte[] m_dataBuf;
	
	public CircularBuffer_Byte(int size, byte fillValue) {
		reset();
		m_size = size;
		m_dataBuf = new byte[size];
		for (int i=0; i<size; i++) {
			m_dataBuf[i] = fillValue;
		}
	}
	
	public void reset() {
		m_peekIndex = 0;
		m_readIndex = 0;
		m_writeIndex = 0;
		m_isFull = false;
	}

	public int getSize() {
		return m_size;
	}
	
	public boolean isEmpty() {
		if (m_writeIndex == m_readIndex && !m_isFull) return true;
		else return false;
	}
	
	public void set_readIndex_eq_peekIndex() {
		m_readIndex = m_peekIndex;
	}

	/**
	 * Consumes len bytes and drops any scan in progress by moving peek together with read.
	 */
	public void advance_readindex(int len) {
		int newIndex = m_readIndex + len;
		// Wraps only once, so len must not exceed m_size; e.g. size 8, read 6, len 5 gives 3.
		if (newIndex >= m_size) newIndex = newIndex - m_size;
		m_readIndex = newIndex;
		m_peekIndex = newIndex;
		m_isFull = false;
	}

	/**
	 * When the buffer is full the byte is dropped. Returns true once the buffer is full, including
	 * when this byte filled it.
	 */
	public boolean write_byte(byte data) {
		if (!m_isFull) {
			m_dataBuf[m_writeIndex] = data;
			m_writeIndex++;
			if (m_writeIndex>=m_size) m_writeIndex = 0;
			if (m_writeIndex == m_readIndex) m_isFull = true;
		}
		return m_isFull;
	}
	
	public int write_bytes_to_circular_buf(byte[] bufSrc, int n) {
		int wrn = 0;
		byte ch = 0;
		for (wrn=0; wrn<n; wrn++) {
			if (!m_isFull) {
				ch = bufSrc[wrn];
				m_dataBuf[m_writeIndex] = ch;
				m_writeIndex++;
				if (m_writeIndex >= m_size) m_writeIndex = 0;
				if (m_writeIndex == m_readIndex) m_isFull = true;
			} else {
				// Full: the rest is dropped, and only the bytes stored are counted.
				break;
			}
		}
		return wrn;
	}

	/**
	 * Copies up to n bytes in order, returns how many, and stops early once the buffer is empty.
	 * Peek is reset so later scans start at unread data.
	 */
	public int read_bytes_from_circular_buf(byte[] bufDest, int n) {
		int rn = 0;
		for (rn=0; rn<n; rn++) {
			if (m_writeIndex==m_readIndex && !m_isFull) break;
			bufDest[rn] = m_dataBuf[m_readIndex++];
			if (m_readIndex >= m_size) m_readIndex = 0;
			m_isFull = false;
		}
		m_peekIndex = m_readIndex;
		return rn;
	}

	// Extracts every complete '{'...'}' packet from the buffer into cmds.
	public void retrieveCmds(List<String> cmds) {
		BufScanResult res;
		// scan_left_side discards every byte before the next '{', so stray data between packets is
		// lost.
		while(scan_left_side((byte)0x7B)) {
			res = scan_right_side_byte_circular_buf((byte)0x7D, (byte)0x7B);
			
			if (res.status == STATUS_FOUND_MATCH) {
				byte[] buffer = new byte[res.length];
				// The read index sits on the '{', so the packet read includes both braces.
				read_bytes_from_circular_buf(buffer, res.length);
				// Decoded with the platform default charset.
				cmds.add(new String(buffer));
			}
			
			// Peek returns to the read index; without a match the partial packet stays buffered
			// for a later call.
			rewind_peekindex();
			if (res.status != STATUS_FOUND_MATCH) {
				break;
			}
		}
	}
	
	public void rewind_peekindex() {
		m_peekIndex = m_readIndex;
	}

	// Return true if the start marker is found.
	public boolean scan_left_side(byte match) {
		boolean status = false;
		int peekIndex = m_peekIndex;
		// m_isFull keeps the loop running when peek equals write because the buffer is full, not
		// empty.
		while ((m_writeIndex != peekIndex) || m_isFull){
			byte ch = m_dataBuf[peekIndex++];
			if (peekIndex >= m_size) peekIndex = 0;
			m_peekIndex = peekIndex;
			if (ch ==  match) {
				status = true;
				break;
			}
			// Advance the read index ONLY WHEN not finding a match.
			m_readIndex = peekIndex;
			m_isFull = false;
		}
		return status;
	}

	// Use for the purpose of scanning a valid packet.
	public BufScanResult scan_right_side_byte_circular_buf(byte match, byte startCh) {
		BufScanResult scanResult = new BufScanResult();
		scanResult.status = STATUS_FOUND_NO_MATCH;
		byte ch = 0;
		int peekIndex = m_peekIndex;
		// Scan the buffer till either writeIndex has caught up
		// or the matching character is found or an unexpected start character
		// or buffer is full.
		while ((m_writeIndex != peekIndex) || m_isFull){
			ch = m_dataBuf[peekIndex];
			int readIndex = peekIndex;
			peekIndex++;
			if (peekIndex >= m_size) peekIndex = 0;
			m_peekIndex = peekIndex;
			if (ch == match) {
				// Found a match.
				scanResult.status = STATUS_FOUND_MATCH;
				break;
			} else if (ch == startCh) {
				// The earlier unterminated packet is dropped; the next scan restarts at this start
				// byte.
				scanResult.status = STATUS_FOUND_A_START;
				// Advance the read index up to an unexpected start character only.
				m_readIndex = readIndex;
				m_isFull = false;
				break;
			} else {
				// No match has ever been found.
				if (m_writeIndex == m_peekIndex) {
					// The walk has reached the write-index.
					scanResult.status = STATUS_FOUND_NO_MATCH;
					break;
				}
			}
		}

		// Compute the length of the matching sequence.
		int length = m_readIndex;
		// Length runs from the read index to just past the last byte scanned, wrapping when
		// needed: size 16, read 14, peek 2 gives 4, and a packet filling the whole buffer (peek back
		// at read) gives 16. Callers here use it only on FOUND_MATCH.
		if (peekIndex <= length) {
			length = (length - peekIndex);
			length = m_size - length;
		} else {
			length = peekIndex - length;
		}
		
		scanResult.length = length;
		return scanResult;
	}

	/**
	 * Reads one byte at the peek index without consuming it. On empty, status is BUF_IS_EMPTY and
	 * ch stays 0.
	 */
	public BufScanResult peek_a_byte() {
		BufScanResult result = new BufScanResult();
		result.status = STATUS_BUF_IS_NOT_EMPTY;
		if ((m_writeIndex == m_peekIndex) && !m_isFull){
			// The walk has reached the write-index.
			result.status = STATUS_BUF_IS_EMPTY;
		} else {
			result.ch = m_dataBuf[m_peekIndex];
			m_peekIndex++;
			if (m_peekIndex >= m_size) m_peekIndex = 0;
		}
		return result;
	}

	/**
	 * Parses two hex digits, high nibble first: '3','F' gives 0x3F in result.ch. Returns false on
	 * a non-hex byte and leaves a partial value. An empty buffer yields ch 0, which also fails.
	 * Peek stays advanced either way.
	 */
	public boolean scan_byte_hex(BufScanResult result) {
		byte bV = 0;
		boolean status = true;
		for (int i=0; i<2; i++) {
			BufScanResult aResult = peek_a_byte();
			byte ch = hex_char_to_nibble(aResult.ch);
			if ((byte) 0xFF == ch) {
				// Found an unexpected character.
				status = false;
				break;
			}
			bV <<= 4;
			bV |= ch;
		}
		result.ch = bV;
		return status;
	}

	/**
	 * Maps ASCII hex digits of either case to 0 to 15, e.g. 'B' (0x42) minus 0x37 gives 11;
	 * anything else gives 0xFF.
	 */
	public byte hex_char_to_nibble(byte ch) {
		byte b = 0;
		if ((ch >= 0x30) && (ch <= 0x39)) {
			b = (byte) (ch - 0x30);
		} else if ((ch >= 0x41) && (ch <= 0x46)) {
			b = (byte) (ch - 0x37);
		} else if ((ch >= 0x61) && (ch <= 0x66)) {
			b = (byte) (ch - 0x57);
		} else {
			// Value is out of range.
			b = (byte) 0xFF;
		}
		return b;
	}

}
