/*
 * Stand-in for the javax.comm API, which no package registry serves: only the members the
 * program calls, handing the real work on to jSerialComm.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open serial port.
 */
public class SerialPort {

	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;
	public static final int FLOWCONTROL_NONE = com.fazecast.jSerialComm.SerialPort.FLOW_CONTROL_DISABLED;

	private final com.fazecast.jSerialComm.SerialPort port;
	private boolean receiveThreshold;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new UnsupportedCommOperationException();
	}

	public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
		if (!port.setFlowControl(flowControl))
			throw new UnsupportedCommOperationException();
	}

	/**
	 * Reads then block until at least one byte has arrived; only a threshold of 1 is supported.
	 */
	public void enableReceiveThreshold(int threshold) throws UnsupportedCommOperationException {
		if (threshold != 1 || !port.setComPortTimeouts(
				com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0))
			throw new UnsupportedCommOperationException();
		receiveThreshold = true;
	}

	public boolean isReceiveThresholdEnabled() {
		return receiveThreshold;
	}

	public void setInputBufferSize(int size) {
		// jSerialComm sizes its own buffers
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return port.getOutputStream();
	}

	public void removeEventListener() {
		port.removeDataListener();
	}

	public void close() {
		port.closePort();
	}
}
