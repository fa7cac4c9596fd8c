/*
 * Checks that SerialConnection describes its settings as a comm: string of semicolon-separated
 * key=value pairs and that parseString reads such strings back into its SerialPortSetting.
 */
package com.telvevel.model.comm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SerialConnectionTest {

	@Test
	public void describesItsSettingsAndReadsThemBack() {
		SerialConnection a = new SerialConnection("/dev/ttyS1", 38400);
		// Only port and baud are given, yet databits 8 and stopbits 1 appear, while parity and
		// flowcontrol are left out.
		assertEquals("comm:/dev/ttyS1;baudrate=38400;databits=8;stopbits=1", a.getDescription());
		SerialConnection b = new SerialConnection("/dev/ttyS2");
		b.parseString(a.getDescription());
		assertEquals(a.getDescription(), b.getDescription());
	}

	@Test
	public void parsesEveryKnownKeyAndIgnoresTheRest() {
		SerialConnection c = new SerialConnection("/dev/ttyS1");
		c.parseString("comm:/dev/ttyUSB0;baudrate=19200;databits=7;stopbits=2;parity=2;flowcontrol=1;speed=5");
		// s is the connection's own setting object, so it shows each later parseString.
		SerialPortSetting s = c.getSetting();
		assertEquals("/dev/ttyUSB0 19200 7 2 2 1", s.comportName + " " + s.baudRate + " " + s.dataBits + " "
				+ s.stopBits + " " + s.parity + " " + s.flowControl);
		c.parseString("comm:/dev/ttyS4");
		assertEquals("/dev/ttyS4 19200", s.comportName + " " + s.baudRate);
		// A string without the comm: prefix changes nothing.
		c.parseString("/dev/ttyS5;baudrate=9600");
		assertEquals("/dev/ttyS4 19200", s.comportName + " " + s.baudRate);
	}
}
