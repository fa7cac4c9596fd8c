package com.telvevel.truckcal;

import static org.junit.Assert.assertTrue;

import com.telvevel.logging.CommLogDialog;
import com.telvevel.truckcal.main.MainFrame;
import com.telvevel.truckcal.viewutils.MSIDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * The program's main window, shared by the tests of one JVM, and the device stand-ins it talks to:
 * each one stubs/scale-device/ScaleDevice.java on a pseudo-terminal linked at /dev/ttySnn (root is
 * needed). They start before the first port probe, since SerialPortsManager probes only once.
 */
public final class TestSupport {

	public static final String RECEIVER = "/dev/ttyS90";
	public static final String TRANSMITTER = "/dev/ttyS91";
	public static final String PAIR_RECEIVER = "/dev/ttyS92";
	public static final String PAIR_TRANSMITTER = "/dev/ttyS93";
	public static final String OLD_RECEIVER = "/dev/ttyS100";
	public static final String NO_DEVICE = "/dev/ttyS89";
	public static final String NO_NUMBER = "/dev/ttySX";
	/** Misses the first frame sent to it, as a receiver set to the other baud would. */
	public static final String LATE_RECEIVER = "/dev/ttyS94";
	public static final String BETA_RECEIVER = "/dev/ttyS95";

	private static final Map<String, Path> countFiles = new HashMap<>();
	private static final List<Process> processes = new ArrayList<>();
	private static MainFrame frame;

	private TestSupport() {
	}

	public static synchronized MainFrame frame() throws Exception {
		if (frame == null) {
			startDevices();
			AtomicReference<MainFrame> created = new AtomicReference<>();
			EventQueue.invokeAndWait(() -> {
				created.set(new MainFrame());
				created.get().setVisible(true);
			});
			frame = created.get();
		}
		return frame;
	}

	private static void startDevices() throws IOException, InterruptedException {
		Path dir = Files.createTempDirectory("devices");
		Path oldReceiver = dir.resolve("old-receiver.txt");
		Files.writeString(oldReceiver, Files.readString(Path.of("stubs/scale-device/receiver.txt"))
				.replace("7001-r5", "7001-r3"));
		startDevice(RECEIVER, "stubs/scale-device/receiver.txt", dir);
		startDevice(TRANSMITTER, "stubs/scale-device/transmitter.txt", dir);
		startDevice(PAIR_RECEIVER, "stubs/scale-device/receiver.txt", dir);
		startDevice(PAIR_TRANSMITTER, "stubs/scale-device/transmitter.txt", dir);
		startDevice(OLD_RECEIVER, oldReceiver.toString(), dir);
		Path betaReceiver = dir.resolve("beta-receiver.txt");
		Files.writeString(betaReceiver, Files.readString(oldReceiver).replace("7001-r3", "7001-beta"));
		startDevice(BETA_RECEIVER, betaReceiver.toString(), dir);
		startDevice(LATE_RECEIVER, "stubs/scale-device/receiver.txt", dir, "system:dd bs=1 count=9 of=/dev/null 2>/dev/null; exec ");
		start(NO_DEVICE, "exec:sleep 3600");
		start(NO_NUMBER, "exec:sleep 3600");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> processes.forEach(Process::destroy)));
		for (String port : new String[] { RECEIVER, TRANSMITTER, PAIR_RECEIVER, PAIR_TRANSMITTER, OLD_RECEIVER, NO_DEVICE,
				NO_NUMBER, LATE_RECEIVER, BETA_RECEIVER })
			waitFor(() -> new File(port).exists(), 10000);
		// the stand-ins compile their source before they answer
		Thread.sleep(4000);
	}

	private static void startDevice(String port, String dataFile, Path dir) throws IOException {
		startDevice(port, dataFile, dir, "exec:");
	}

	/** launch: the socat address that runs the stand-in's java command. */
	private static void startDevice(String port, String dataFile, Path dir, String launch) throws IOException {
		Path count = dir.resolve(port.substring(5) + "-adc.txt");
		countFiles.put(port, count);
		start(port, launch + "java stubs/scale-device/ScaleDevice.java " + dataFile + " " + count);
	}

	private static void start(String port, String device) throws IOException {
		Files.deleteIfExists(Path.of(port));
		processes.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, device)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start());
	}

	/** What the stand-in at the port reads as its ADC count from now on. */
	public static void setCount(String port, int count) throws IOException {
		Files.writeString(countFiles.get(port), String.valueOf(count));
	}

	public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && match.test((T) c))
				return (T) c;
			if (c instanceof Container) {
				T found = find(c instanceof JMenu ? ((JMenu) c).getPopupMenu() : (Container) c, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static Component named(Container root, String name) {
		return find(root, Component.class, c -> name.equals(c.getName()));
	}

	/** Clicks the button on the event thread, without waiting for what it starts. */
	public static void click(AbstractButton button) {
		EventQueue.invokeLater(button::doClick);
	}

	public static <T extends Window> T window(Class<T> type, Predicate<T> match) throws InterruptedException {
		AtomicReference<T> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isVisible() && match.test(type.cast(w)))
					found.set(type.cast(w));
			return found.get() != null;
		}, 15000);
		return found.get();
	}

	/** Waits for the program's message dialog, closes it with OK and returns its text. */
	public static String closeMessage() throws Exception {
		MSIDialog dialog = window(MSIDialog.class, d -> true);
		String text = find(dialog.getContentPane(), JTextPane.class, t -> true).getText();
		click(find(dialog.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())));
		waitFor(() -> !dialog.isVisible(), 5000);
		return text;
	}

	/** A button of the main window, found by its name once frame() has made it. */
	public static AbstractButton button(String name) {
		return (AbstractButton) named(frame.contentPane, name);
	}

	/** Restart, then waits for the Setup Type screen. */
	public static void restart() throws Exception {
		MainFrame f = frame();
		waitFor(() -> button("btnCancel").isEnabled(), 15000);
		click(button("btnCancel"));
		// the click queues the redraw: let both run before the screen is read
		EventQueue.invokeAndWait(() -> {
		});
		EventQueue.invokeAndWait(() -> {
		});
		waitFor(() -> f.lblSpinner.getText().equals("Setup Type") && f.comboBox.getItemCount() == 2, 5000);
	}

	/** Picks the combo's item (a setup type or a port), then clicks Next. */
	public static void choose(String item) throws Exception {
		MainFrame f = frame();
		EventQueue.invokeAndWait(() -> f.comboBox.setSelectedItem(item));
		click(button("btnNext"));
	}

	/** From the start: picks the setup type, waits for its Port screen, then picks the port. */
	public static MainFrame connect(String setupType, String portScreen, String port) throws Exception {
		MainFrame f = frame();
		restart();
		choose(setupType);
		waitForStep(portScreen);
		choose(port);
		return f;
	}

	/** Waits until the wizard shows the step with these instructions and Next works again. */
	public static void waitForStep(String instructions) throws Exception {
		MainFrame f = frame();
		waitFor(() -> f.txtpnInstructions.getText().equals(instructions) && button("btnNext").isEnabled(), 15000);
	}

	public static void type(JTextField field, String text) throws Exception {
		EventQueue.invokeAndWait(() -> field.setText(text));
	}

	/** The Communications Log as Options → Show Log opens it. */
	public static CommLogDialog showLog() throws Exception {
		click(find(frame().contentPane, AbstractButton.class, b -> "Show Log".equals(b.getText())));
		return window(CommLogDialog.class, d -> true);
	}

	/** All the Communications Log holds. */
	public static String logText() throws Exception {
		CommLogDialog log = showLog();
		return log.logDocument.getText(0, log.logDocument.getLength());
	}
}
