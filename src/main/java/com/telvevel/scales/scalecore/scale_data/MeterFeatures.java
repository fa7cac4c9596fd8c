/*
 * Holds a meter's summing, summing focus and reroute modes, coded by the constants here, plus
 * sensor counts and a three-entry scan list of remote device and sensor ids.
 */
package com.telvevel.scales.scalecore.scale_data;

public class MeterFeatures {
	
	//Set/Get Summing Mode
	public static final int SUMMING_MODE_OFF = 0;
	public static final int SUMMING_MODE_ALL = 1;
	public static final int SUMMING_MODE_PAIRS = 2;
	public static final int SUMMING_MODE_BOTH = 3;
	
	//Set/Get Summing Mode Focus
	public static final int SUMMING_MODE_FOCUS_NONE = 0;
	public static final int SUMMING_MODE_FOCUS_ALL = 1;
	public static final int SUMMING_MODE_FOCUS_PAIR01 = 2;
	public static final int SUMMING_MODE_FOCUS_PAIR23 = 3;
	
	//Set/Get Reroute Mode
	public static final int REROUTE_MODE_DISABLED = 0;
	public static final int REROUTE_MODE_ENABLED = 1;
	
	public int reRouteMode;
	public int summingMode;
	public int summingModeFocus;
	public int maxNumSensors;
	public int focusSensor;
	public final ScanList[] scanList;

	{
		// The array reference is final and all three ScanList entries are created here, so callers
		// can set their fields without null checks; the length stays 3.
		scanList = new ScanList[3];
		for(int i = 0; i < 3; i++) {
			scanList[i] = new ScanList();
		}
	}
	
	public class ScanList {
		public int remoteDeviceId;
		public int remoteSensorId;
	}
}
