/*
 * Holds the settings for one print or stream output: printer interface, control mode, intervals,
 * destination, sensor and the composite string to print. Only the listener id is fixed at
 * construction; every other field is public and mutable.
 */
package com.telvevel.scales.scalecore.scale_data;

public class PrintStringSettings {
	//Printer Interfaces
	public static final int UART = 0;
	public static final int UART_1 = 1;
	public static final int UART_2 = 2;
	public static final int RF_BLUETOOTH = 3;
	public static final int SPI = 4;
	
	//Print Structs Control Mode
	public static final int DISABLED = 0;
	public static final int COMMAND = 1;
	public static final int INTERVAL = 2;
	public static final int STABLE_LOAD = 2;
	public static final int CONTINUOUS = 3;
	
	private final int listenerId;
	
	public int streamType;
	public int streamInterval;
	public int printControlMode;
	public int printModeInterval;
	public int destId;
	public int outputMode;
	public int sensorId;
	public String printComposite;

	public PrintStringSettings(int listenerId) {
		this.listenerId = listenerId;
	}
}
