/*
 * Stand-in for a scale controller (the Sendit receiver or the Transend transmitter): not a
 * device, only enough of one for the program's wizards to run here. It plays one device over its
 * standard input and output; socat puts it on a pseudo-terminal, e.g.
 *   socat pty,raw,echo=0,link=/dev/ttyS90 exec:"java stubs/scale-device/ScaleDevice.java stubs/scale-device/receiver.txt receiver-adc.txt"
 * Arguments: the data file with its starting fields, and the file its ADC count is read from.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScaleDevice {

	/** Command id (upper-case hex) to its rows of fields. */
	private final Map<String, List<String[]>> rows = new LinkedHashMap<>();
	private final Path countFile;
	private final PrintStream out = new PrintStream(System.out, false, StandardCharsets.US_ASCII);

	ScaleDevice(Path dataFile, Path countFile) throws IOException {
		this.countFile = countFile;
		for (String line : Files.readAllLines(dataFile)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] cmdAndFields = line.split("\\s+", 2);
			rows.computeIfAbsent(cmdAndFields[0].toUpperCase(), k -> new ArrayList<>()).add(cmdAndFields[1].split(";", -1));
		}
	}

	public static void main(String[] args) throws IOException {
		new ScaleDevice(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "adc.txt")).run(System.in);
	}

	void run(InputStream in) throws IOException {
		StringBuilder frame = null;
		int b;
		while ((b = in.read()) != -1) {
			if (b == '{')
				frame = new StringBuilder();
			else if (b == '}' && frame != null) {
				answer(frame.toString());
				frame = null;
			} else if (frame != null)
				frame.append((char) b);
		}
	}

	private String id() {
		return String.format("%02x", Integer.parseInt(rows.get("03").get(0)[0]));
	}

	/** A frame body "99DDCCt..." from host 99 to device DD, command CC, type '?' or '='. */
	private void answer(String body) {
		System.err.println("in  {" + body + "}");
		if (body.length() < 7 || !body.startsWith("99"))
			return;
		String dst = body.substring(2, 4);
		if (!dst.equalsIgnoreCase(id()) && !dst.equalsIgnoreCase("ff"))
			return;
		String cmd = body.substring(4, 6).toUpperCase();
		char type = body.charAt(6);
		String arg = body.substring(7);
		if (type == '?') {
			String[] row = row(cmd, arg, false);
			if (row != null)
				send(id(), cmd, String.join(";", row));
		} else if (type == '=' && cmd.equals("45")) {
			send(id(), cmd, arg.split(";")[0] + ";" + adcCount());
		} else if (type == '=') {
			String oldId = id();
			String[] fields = arg.split(";", -1);
			String[] row = row(cmd, fields[0], true);
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].isEmpty())
					continue;
				if (i >= row.length)
					row = grow(cmd, row, i + 1);
				row[i] = fields[i];
			}
			if (cmd.equals("31") && (fields[1].equals("8") || fields[1].equals("9"))) {
				String[] dac = row("30", fields[0], true);
				dac[fields[1].equals("8") ? 5 : 6] = String.valueOf(adcCount());
			}
			send(oldId, "00", Integer.parseInt(cmd, 16) + ";0");
		}
	}

	/**
	 * The row of a command: its only row, or with several the one whose field 0 is the key. A row
	 * not found is added when create is set, else null.
	 */
	private String[] row(String cmd, String key, boolean create) {
		List<String[]> list = rows.computeIfAbsent(cmd, k -> new ArrayList<>());
		if (list.size() == 1)
			return list.get(0);
		for (String[] row : list)
			if (row[0].equals(key))
				return row;
		if (!create)
			return null;
		String[] row = { key };
		list.add(row);
		return row;
	}

	private String[] grow(String cmd, String[] row, int length) {
		List<String[]> list = rows.get(cmd);
		String[] longer = Arrays.copyOf(row, length);
		Arrays.fill(longer, row.length, length, "");
		list.set(list.indexOf(row), longer);
		return longer;
	}

	private int adcCount() {
		try {
			return Integer.parseInt(Files.readString(countFile).trim());
		} catch (IOException | NumberFormatException e) {
			return 0;
		}
	}

	private void send(String from, String cmd, String fields) {
		String frame = "{" + from + "99" + cmd + "!" + fields + "}";
		System.err.println("out " + frame);
		out.print(frame);
		out.flush();
	}
}
