/*
 * Runs the RF Pairing wizard against stub transmitter and receiver ports: the first device gets a
 * channel and network, the second is chosen on the next screen, and both are then reconnected to
 * read back what they now hold. The read-back uses both the screen fields and the ScaleCore that
 * the program keeps in ScaleMap for each port.
 */
package com.telvevel.truckcal.operations;

import static com.telvevel.truckcal.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.scale_data.Communications;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.truckcal.TestSupport;
import com.telvevel.truckcal.main.MainFrame;

import org.junit.Test;

/**
 * The RF Pairing wizard against a transmitter and a receiver stand-in.
 */
public class PairingTest {

	private static final String PORT = "Select the COM port";
	private static final String CHANNEL = "Enter the RF channel and network ID";
	private static final String SECOND = "Disconnect the serial cable";

	private static MainFrame connect(String port) throws Exception {
		return TestSupport.connect("RF Pairing", PORT, port);
	}

	@Test
	public void pairsBothDevicesOnOneChannelAndNetwork() throws Exception {
		MainFrame f = connect(PAIR_TRANSMITTER);
		waitForStep(CHANNEL);
		// The channel step comes filled with 12 and 100 before any input.
		assertEquals("12", f.txtUserInputTop.getText());
		assertEquals("100", f.txtUserInputBottom.getText());
		type(f.txtUserInputTop, "23");
		// 23 and 65535 are the highest values the step accepts.
		type(f.txtUserInputBottom, "65535");
		click(button("btnNext"));
		waitForStep(SECOND);
		choose(PAIR_RECEIVER);
		assertEquals("Setup complete! Cycle power on both devices to finish pairing.", closeMessage());

		// each device now answers with its new id, the channel, the network and the RF flags
		assertPaired(PAIR_TRANSMITTER, 0, 0);
		assertPaired(PAIR_RECEIVER, 4, 1);
	}

	/**
	 * Reconnecting reads the device again, so the fields and the scale record show what it now
	 * holds; the transmitter must report id 0 and request read 0, the receiver id 4 and request
	 * read 1.
	 */
	private static void assertPaired(String port, int deviceId, int requestRead) throws Exception {
		MainFrame f = connect(port);
		waitForStep(CHANNEL);
		assertEquals("23", f.txtUserInputTop.getText());
		assertEquals("65535", f.txtUserInputBottom.getText());
		ScaleCore scale = ScaleMap.getInstance().getScale(port);
		assertEquals(deviceId, scale.getDeviceId());
		Communications rf = scale.communications;
		assertEquals("enabled, installed, request set, request read", "1, 1, 1, " + requestRead,
				rf.enabled + ", " + rf.installed + ", " + rf.reqSet + ", " + rf.reqRead);
	}

	@Test
	public void refusesBadInputTheSameDeviceAndSilence() throws Exception {
		MainFrame f = connect(TRANSMITTER);
		waitForStep(CHANNEL);
		type(f.txtUserInputTop, "30");
		click(button("btnNext"));
		assertEquals("Invalid input.", closeMessage());
		waitForStep(CHANNEL);
		type(f.txtUserInputTop, "12");
		// Channel 30 was refused above; network 70000 lies past 65535 and is refused too.
		type(f.txtUserInputBottom, "70000");
		click(button("btnNext"));
		assertEquals("Invalid input.", closeMessage());
		waitForStep(CHANNEL);
		type(f.txtUserInputBottom, "100");
		click(button("btnNext"));
		waitForStep(SECOND);
		// Choosing the same port for the second device is refused.
		choose(TRANSMITTER);
		assertEquals("Same device connected. Select the second device before clicking next.", closeMessage());
		// A port whose process never answers fails when the device info is read.
		connect(NO_DEVICE);
		assertEquals("Failed to retrieve device info.", closeMessage());
	}
}
