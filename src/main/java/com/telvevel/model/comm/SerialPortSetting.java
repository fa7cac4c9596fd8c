package com.telvevel.model.comm;

/**
 * Serial port parameters; status is 0 not open, 1 opening, 2 open.
 */
public class SerialPortSetting {
	public String comportName;
	public int baudRate;
	public int dataBits;
	public int stopBits;
	public int parity;
	public int flowControl;
	public int status;
}
