/*
 * Checks how CircularBuffer_Byte turns written bytes into brace-delimited frames: each write call
 * stores a string, then drains every complete frame through retrieveCmds. A test uses one 16-byte
 * buffer for all its steps, so earlier writes leave part frames or a moved position that later
 * writes depend on.
 */
package com.telvevel.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CircularBuffer_ByteTest {

	/**
	 * JUnit 4 makes a new test-class instance for each test method, so each test starts with an
	 * empty buffer.
	 */
	private final CircularBuffer_Byte buffer = new CircularBuffer_Byte(16, (byte) 0);

	/**
	 * Passes the string's length as the byte count, which matches only because every test string
	 * is single-byte text.
	 */
	private List<String> write(String data) {
		buffer.write_bytes_to_circular_buf(data.getBytes(), data.length());
		List<String> cmds = new ArrayList<>();
		buffer.retrieveCmds(cmds);
		return cmds;
	}

	@Test
	public void takesWholeFramesAndDropsWhatLiesBetween() {
		assertEquals(Arrays.asList("{a}", "{b}"), write("xx{a}y{b}"));
	}

	@Test
	public void keepsAPartFrameUntilItsEndArrives() {
		assertEquals(Arrays.asList(), write("{0199"));
		assertEquals(Arrays.asList("{019900!}"), write("00!}"));
	}

	@Test
	public void dropsAFrameCutShortByANewStart() {
		// The empty second write lets the buffer give up anything it held back; the cut-short {abc
		// must still never appear.
		List<String> cmds = write("{abc{def}");
		cmds.addAll(write(""));
		assertEquals(Arrays.asList("{def}"), cmds);
	}

	@Test(timeout = 5000)
	public void aFullBufferCountsWhatItTookAndGivesUpAFrameFillingIt() {
		String frame = "{0123456789abcd}";
		// The 16 bytes fill the buffer exactly, so it takes all 16 and then takes none of the {x}.
		assertEquals(16, buffer.write_bytes_to_circular_buf(frame.getBytes(), 16));
		assertFalse(buffer.isEmpty());
		assertEquals(0, buffer.write_bytes_to_circular_buf("{x}".getBytes(), 3));
		assertEquals(Arrays.asList(frame), write(""));
	}

	@Test
	public void readsAFrameThatWrapsAroundTheBuffer() {
		// The first 12-byte frame moves the position to 12, so the second 12-byte frame runs past
		// byte 16 and wraps to the start.
		assertEquals(Arrays.asList("{0123456789}"), write("{0123456789}"));
		assertEquals(Arrays.asList("{abcdefghij}"), write("{abcdefghij}"));
	}
}
