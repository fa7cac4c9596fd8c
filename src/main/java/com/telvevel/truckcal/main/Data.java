package com.telvevel.truckcal.main;

/*
 * Contains all data needed for the application
 */
public class Data {
	//General setup data
	public static final String APP_NAME = "MSI mV Scale Calibration";
	public static final String PROGRAM_VERSION = "1.3";
	public static final boolean DUMMY_OPS = false;
	
	//Set the setup types
	public static int setupType = 0;
	public static final int SETUP_CAL = 0;
	public static final int SETUP_PAIRING = 1;
		
	//Set the MainPanels View State
	public static int viewState = 0;
	public static final int STATE_SETUP_TYPE = 0;
	public static final int STATE_CONNECT = 1;
	
	//Calibration Data
	public static final CalData calData = new CalData();
	
	//Pairing Data
	public static final PairingData pairData = new PairingData();
	
	//Miscellaneous Data
	public static String address = null;
	public static int deviceId = 0;
	public static boolean firstDeviceRemote = false;
	
	/*
	 * Class for holding calibration data. Enum-like structure used for operation IDs.
	 */
	public static class CalData {
		/**
		 * The value is in nanoseconds, so 1000000000 is one second.
		 */
		public static final long TIMEOUT = 1000000000;//Timeout of calibration operations in nanoseconds
		public static final int OP_ABORT = 0;
		public static final int OP_CAPACITY = 6;
		public static final int OP_SPAN = 7;
		public static final int OP_SENSOR_MIN = 8;
		public static final int OP_SENSOR_MAX = 9;
		public static final int OP_LOWER_RANGE = 10;
		public static final int OP_UPPER_RANGE = 11;
		public static final int OP_SAVE_EXIT = 12;
		public static final int VALUE_TYPE = 0x86;
		
		public double capacity;
		public double span;
		public int percentRangeLower = 1;
		public int percentRangeUpper = 4;
		
		/**
		 * This is the index into the scale's DAC array that is read for the sensor min/max
		 * display.
		 */
		public final int dacChannel = 0;
	}
	
	/*
	 * Class for holding RF pairing data
	 */
	public static class PairingData {
		public int channel;
		public int network;
	}
}
