/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the
 * program calls, handing the real work on to jSerialComm.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One serial port of this machine, named by its system path (e.g. /dev/ttyS0).
 */
public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	private final com.fazecast.jSerialComm.SerialPort port;

	private CommPortIdentifier(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ids = new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts())
			ids.add(new CommPortIdentifier(p));
		return ids.elements();
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public String getName() {
		return port.getSystemPortPath();
	}

	/**
	 * The timeout is not handed on: jSerialComm's openPort argument is a sleep before opening.
	 */
	public SerialPort open(String owner, int timeout) throws PortInUseException {
		if (!port.openPort(0))
			throw new PortInUseException();
		return new SerialPort(port);
	}
}
