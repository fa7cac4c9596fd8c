/*
 * Drives the shared main window from TestSupport through the jobs of the window itself rather than
 * a wizard: the start screen, the port list, advanced mode, the About and Communications Log
 * dialogs, dragging, minimizing and leaving the program. Clicks are queued on the event thread
 * without waiting, so each step after a click polls with waitFor until the screen shows the
 * expected state. The tests share one frame and may run in any order, so each one either restarts
 * the wizard first or undoes what it changes.
 */
package com.telvevel.truckcal.main;

import static com.telvevel.truckcal.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvevel.logging.CommLogDialog;
import com.telvevel.model.comm.SerialPortsManager;
import com.telvevel.truckcal.view.AboutDialog;
import com.telvevel.truckcal.viewutils.MSIDialog;
import com.telvevel.truckcal.viewutils.WindowButtonHack;

import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import res.Res;

public class WindowJobsTest {

	@Test
	public void startShowsTheSetupTypeScreen() throws Exception {
		MainFrame f = frame();
		// restart brings the wizard back to Setup Type, whatever an earlier test left on the
		// frame.
		restart();
		assertEquals("Northwind mV Scale Calibration", f.getTitle());
		assertEquals(600, f.getWidth());
		assertEquals(420, f.getHeight());
		assertTrue(f.isUndecorated());
		assertTrue(f.txtpnInstructions.getText().startsWith("Welcome to "));
		assertEquals("Calibration", f.comboBox.getItemAt(0));
		assertEquals("RF Pairing", f.comboBox.getItemAt(1));
		assertTrue(f.chckbxAdvancedMode.isVisible());
		assertEquals("Next", button("btnNext").getText());
		assertEquals("Restart", button("btnCancel").getText());
	}

	@Test
	public void nextListsThePortsByNumberAndRestartReturns() throws Exception {
		MainFrame f = frame();
		restart();
		choose("Calibration");
		waitFor(() -> f.lblSpinner.getText().equals("Port"), 5000);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < f.comboBox.getItemCount(); i++)
			shown.add(f.comboBox.getItemAt(i));
		// The combo must list exactly what SerialPortsManager found and in its order: ports sort
		// by number, so ttyS89 comes before ttyS90 and ttyS93 before ttyS100, which plain text
		// order would reverse, and ttySX, with no number, is still listed.
		assertEquals(SerialPortsManager.getInstance().getPortList(), shown);
		assertTrue(shown.indexOf(NO_DEVICE) < shown.indexOf(RECEIVER));
		assertTrue(shown.indexOf(PAIR_TRANSMITTER) < shown.indexOf(OLD_RECEIVER));
		assertTrue(shown.contains(NO_NUMBER));
		// Restart from the Port screen must bring back the combo box.
		restart();
		assertTrue(f.comboBox.isVisible());
	}

	@Test
	public void advancedModeShowsAndHidesTheReadings() throws Exception {
		MainFrame f = frame();
		// Advanced mode starts off, and the test clicks twice so the shared frame ends as it
		// began.
		assertFalse(f.chckbxAdvancedMode.isSelected());
		click(f.chckbxAdvancedMode);
		waitFor(() -> f.comboBoxRangeUpper.isVisible() && f.adcVal.isVisible() && f.sensorMax.isVisible(), 5000);
		// These are the ranges selected when advanced mode is first shown.
		assertEquals("4%", f.comboBoxRangeUpper.getSelectedItem());
		assertEquals("1%", f.comboBoxRangeLower.getSelectedItem());
		click(f.chckbxAdvancedMode);
		waitFor(() -> !f.comboBoxRangeUpper.isVisible() && !f.adcVal.isVisible() && !f.sensorMin.isVisible(), 5000);
	}

	@Test
	public void aboutOpensAndClosesByOkAndCross() throws Exception {
		// The first round closes the dialog by its OK button, the second by the header cross.
		for (boolean byCross : new boolean[] { false, true }) {
			click((AbstractButton) named(frame().contentPane, "menuAbout"));
			AboutDialog about = window(AboutDialog.class, d -> true);
			// The About dialog must carry a label reading v1.3.
			assertTrue(find(about.getContentPane(), JLabel.class, l -> "v1.3".equals(l.getText())) != null);
			click(byCross ? find(about.getContentPane(), WindowButtonHack.class, b -> true)
					: find(about.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())));
			waitFor(() -> !about.isVisible(), 5000);
		}
	}

	@Test
	public void showLogCopiesAndCloses() throws Exception {
		CommLogDialog log = showLog();
		// invokeAndWait returns only after the line is in the log, so it is there before Copy is
		// clicked.
		EventQueue.invokeAndWait(() -> {
			try {
				log.logDocument.insertString(log.logDocument.getLength(), "{019901!copied}\n", null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		click(find(log.getContentPane(), AbstractButton.class, b -> "Copy".equals(b.getText())));
		// Copy runs later on the event thread, so the clipboard is polled until the line shows up.
		waitFor(() -> clipboard().contains("{019901!copied}"), 5000);
		click(find(log.getContentPane(), AbstractButton.class, b -> "Close".equals(b.getText())));
		waitFor(() -> !log.isVisible(), 5000);
		// Reopens the log and closes it this time by the header cross.
		showLog();
		click(find(log.getContentPane(), WindowButtonHack.class, b -> true));
		waitFor(() -> !log.isVisible(), 5000);
	}

	/**
	 * Gives empty text when the clipboard holds no string or cannot be read, so waitFor keeps
	 * polling instead of failing.
	 */
	private static String clipboard() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	public void windowsMoveWhenTheirBackgroundIsDragged() throws Exception {
		MainFrame f = frame();
		drag(f.contentPane);
		click((AbstractButton) named(f.contentPane, "menuAbout"));
		AboutDialog about = window(AboutDialog.class, d -> true);
		drag((javax.swing.JComponent) about.getContentPane());
		click(find(about.getContentPane(), WindowButtonHack.class, b -> true));
		CommLogDialog log = showLog();
		drag((javax.swing.JComponent) log.getContentPane());
		click(find(log.getContentPane(), WindowButtonHack.class, b -> true));
	}

	/**
	 * Dispatches a press at (5,5) and a drag to (45,25) in one event-thread task, so the press is
	 * seen first; the window must then move by the 40 and 20 between them.
	 */
	private static void drag(javax.swing.JComponent background) throws Exception {
		java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(background);
		Point before = w.getLocation();
		EventQueue.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			background.dispatchEvent(new MouseEvent(background, MouseEvent.MOUSE_PRESSED, now, 0, 5, 5, 1, false));
			background.dispatchEvent(new MouseEvent(background, MouseEvent.MOUSE_DRAGGED, now, 0, 45, 25, 1, false));
		});
		waitFor(() -> w.getLocation().equals(new Point(before.x + 40, before.y + 20)), 5000);
	}

	@Test
	public void minimizeIconifiesTheWindow() throws Exception {
		MainFrame f = frame();
		// The minimize button is told from the other header buttons by its neutral icon; the frame
		// is restored afterwards for later tests.
		click(find(f.contentPane, WindowButtonHack.class, b -> b.getIcon() == Res.getInstance().windowMinimizeNeutral));
		waitFor(() -> f.getState() == JFrame.ICONIFIED, 5000);
		EventQueue.invokeAndWait(() -> f.setState(JFrame.NORMAL));
	}

	@Test
	public void crossAndExitEndTheProgramWithCodeZero() throws Exception {
		// Each way runs in a new JVM with this test's class path, since ending the program would
		// end the test run; the child must finish within 30 seconds and with code 0.
		for (String way : new String[] { "cross", "exit" }) {
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), Exit.class.getName(), way).inheritIO().start();
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}
	}

	/** Starts the program as its main does, then leaves it by the header's × or File → Exit. */
	public static class Exit {
		public static void main(String[] args) throws Exception {
			MainFrame.main(args);
			Thread.sleep(2000);
			// Casts the first frame to MainFrame, so the cast fails if main shows another frame
			// first.
			MainFrame f = (MainFrame) java.awt.Frame.getFrames()[0];
			click(args[0].equals("exit") ? (AbstractButton) named(f.contentPane, "menuExit")
					: find(f.contentPane, WindowButtonHack.class, b -> b.getIcon() == Res.getInstance().windowCloseNeutral));
			// If the click has not ended the program after 20 seconds, exit code 3 makes the test
			// fail.
			Thread.sleep(20000);
			System.exit(3);
		}
	}

	@Test
	public void msiDialogPreviewClosesWithOk() throws Exception {
		// MSIDialog.main runs on its own thread so the test can find and close its dialog
		// meanwhile; after OK the thread must end within 5 seconds.
		Thread preview = new Thread(() -> MSIDialog.main(new String[0]));
		preview.start();
		MSIDialog dialog = window(MSIDialog.class, d -> "TEST".equals(d.getTitle()));
		click(find(dialog.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())));
		preview.join(5000);
		assertFalse(preview.isAlive());
		assertFalse(dialog.isVisible());
	}
}
