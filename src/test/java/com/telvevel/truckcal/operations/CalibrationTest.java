/*
 * Runs the Calibration wizard through the program's serial path against the stub devices that
 * TestSupport starts: each run connects through the setup type and port screens, answers the steps
 * and reads the outcome from message dialogs and the Communications Log. Steps are recognised by
 * their instruction text, held in the constants. The receiver's ADC count is set through setCount,
 * so the readings shown in advanced mode can be checked.
 */
package com.telvevel.truckcal.operations;

import static com.telvevel.truckcal.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvevel.truckcal.TestSupport;
import com.telvevel.truckcal.main.MainFrame;

import java.awt.EventQueue;

import org.junit.Test;

/**
 * The Calibration wizard against the receiver stand-in, through the program's serial path.
 */
public class CalibrationTest {

	private static final String CAPACITY = "Enter the total capacity";
	private static final String ZERO = "Remove all weight and stabilize the scale";
	private static final String LOAD = "Load the scale with the test weight";

	/**
	 * Each run starts from Setup Type and waits for the receiver's port screen before choosing the
	 * port.
	 */
	private static MainFrame connect(String port) throws Exception {
		return TestSupport.connect("Calibration", "Select the COM port of the Transend Receiver", port);
	}

	@Test
	public void calibrates() throws Exception {
		MainFrame f = connect(RECEIVER);
		waitForStep(CAPACITY);
		type(f.txtUserInputBottom, "0");
		click(button("btnNext"));
		// A capacity of 0 is refused with a dialog, and the wizard stays on the capacity step.
		assertEquals("Invalid input.", closeMessage());
		waitForStep(CAPACITY);
		type(f.txtUserInputBottom, "5000");
		click(button("btnNext"));
		waitForStep(ZERO);
		click(button("btnNext"));
		waitForStep(LOAD);
		click(button("btnNext"));
		assertEquals("Calibration complete!", closeMessage());
		waitFor(() -> f.lblSpinner.getText().equals("Setup Type"), 5000);
		String log = logText();
		// Frames that must appear in the log, matched as substrings of all it holds, so lines from
		// earlier tests also count; a missing frame is named in the assertion message.
		for (String frame : new String[] { "{99ff01?}", "{019901!10;1;7001-r5", "{990131=0;0;0}",
				"{990130=0;192;0;;134;0.0;0.0}", "{990131=0;6;5000.0}", "{990131=0;8;0}", "{990131=0;7;5000.0}",
				"{990131=0;9;0}", "{990131=0;10;1}", "{990131=0;11;4}", "{990131=0;12;0}", "{990107=21}", "{019900!49;0}" })
			assertTrue(frame, log.contains(frame));
	}

	@Test
	public void advancedModeShowsTheDeviceReadings() throws Exception {
		MainFrame f = frame();
		click(f.chckbxAdvancedMode);
		EventQueue.invokeAndWait(() -> {
			// The plain run uses the defaults, upper index 4 and lower index 1, and logs 10;1 and
			// 11;4; here lower 2 and upper 5 must appear as 10;2 and 11;5.
			f.comboBoxRangeUpper.setSelectedIndex(5);
			f.comboBoxRangeLower.setSelectedIndex(2);
		});
		try {
			// The count is set before connecting, so the first reading on the capacity step shows
			// 1200.
			setCount(RECEIVER, 1200);
			connect(RECEIVER);
			waitForStep(CAPACITY);
			waitFor(() -> f.adcVal.isVisible() && f.adcVal.getText().equals("1200"), 5000);
			type(f.txtUserInputBottom, "5000");
			click(button("btnNext"));
			waitForStep(ZERO);
			click(button("btnNext"));
			waitForStep(LOAD);
			setCount(RECEIVER, 52000);
			waitFor(() -> f.adcVal.getText().equals("52000"), 5000);
			click(button("btnNext"));
			closeMessage();
			// sensorMin and sensorMax must end at the zero reading 1200 and the loaded reading
			// 52000.
			waitFor(() -> f.sensorMin.getText().equals("1200") && f.sensorMax.getText().equals("52000"), 5000);
			String log = logText();
			assertTrue(log.contains("{990131=0;10;2}"));
			assertTrue(log.contains("{990131=0;11;5}"));
		} finally {
			// Restores the default ranges and turns advanced mode off even when an assertion
			// fails, since the frame is shared.
			EventQueue.invokeAndWait(() -> {
				f.comboBoxRangeUpper.setSelectedIndex(4);
				f.comboBoxRangeLower.setSelectedIndex(1);
			});
			click(f.chckbxAdvancedMode);
		}
	}

	@Test
	public void refusesOtherDevicesAndSilence() throws Exception {
		// The transmitter, the receivers set to report r3 and beta, and a port whose process never
		// answers are each refused with their own message.
		connect(TRANSMITTER);
		assertEquals("Wrong device connected. Please connect to your Sendit receiver.", closeMessage());
		connect(OLD_RECEIVER);
		assertTrue(closeMessage().startsWith("Software needs to be updated before calibration."));
		connect(BETA_RECEIVER);
		assertTrue(closeMessage().startsWith("There was an issue with this step - "));
		connect(NO_DEVICE);
		assertEquals("Failed to retrieve device info.", closeMessage());
		// the buttons come back, and Next tries again
		waitForStep("Select the COM port of the Transend Receiver");
		choose(RECEIVER);
		waitForStep(CAPACITY);
	}

	@Test
	public void connectsWhenOnlyTheRetryAtTheOtherBaudIsAnswered() throws Exception {
		// The 9 bytes dropped before this port's device starts swallow the program's first frame,
		// so connecting depends on the retry.
		connect(LATE_RECEIVER);
		waitForStep(CAPACITY);
	}
}
