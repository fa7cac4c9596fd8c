/*
 * Holds the whole client-side model of one networked scale controller, identified by address plus
 * device ID, and owns every sub-record: sensors, setpoints, DAC channels, print strings and
 * settings. The constructor builds all of them up front, so the getters never return null for a
 * valid index. getLoadcells decides which sensor numbers exist from the product ID, and
 * getSensorNames, getSensorsToQuery and buildQueryList all build on its result. Static code tables
 * turn numeric codes into display text for this class and for ScaleCoreSensor, SetPoint's sibling
 * classes and StandardMode. Two static helpers convert between an integer count-by with decimal
 * places and a double.
 */
package com.telvevel.scales.scalecore.scale_data;

import com.telvevel.scales.Scale;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.command_parsing.CmdResponse;
import com.telvevel.utils.ProgramSettings;
import com.telvevel.utils.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class ScaleCore extends Scale {

	public Communications communications;

	public ProductInfo productInfo;

	public StandardMode standardMode;

	public PanelSettings panelSettings;

	public Calibration calibration;

	public MeterFeatures meterFeatures;

	/**
	 * Always MAX_SETPOINTS long, independent of NUM_SETPOINTS below.
	 */
	public SetPoint[] setPoints;

	/**
	 * Indexes 0 to NUM_LOADCELLS-1 hold loadcells and the following indexes hold math channels, so
	 * math channel 0 sits at index 4.
	 */
	private ScaleCoreSensor[] sensors;

	public Formatters formatters;

	public DAC[] dac;

	public PrintStringSettings[] printStringSettings;

	public BarGraph barGraph = new BarGraph();

	public int focusSensorNum;
	public int focusSetpointNum;
	public int focusDacChannelNum;
	public int focusRcalNumber;
	public int focusListenerNum;

	public CmdResponse cmdResponse = new CmdResponse();
	public boolean[] displayedSensors;

	/**
	 * Instance fields, not constants: getLoadcells overwrites NUM_WEIGHT_SENSORS on every call
	 * according to the product ID.
	 */
	public int NUM_SETPOINTS = 3;
	public int NUM_WEIGHT_SENSORS = 5;

	// Other constants defined in ScaleCore class
	public static final int PANEL_SETUP_VALS = 0;
	public static final int SENSORS_VALS = 1;
	public static final int SETPOINTS_VALS = 2;
	public static final int DAC_VALS = 3;
	public static final int PRINT_STRINGS_VALS = 4;
	public static final int COMMUNICATIONS_VALS = 5;
	public static final int PRODUCT_INFO_VALS = 6;
	public static final int STANDARD_MODE_VALS = 7;
	public static final int CALIBRATION_VALS = 8;
	

	public static final int MAX_SETPOINTS = 8; // Maximum possible # of setpoints
	public static final int NUM_LOADCELLS = 4; // Number of loadcell record
												// structures
	public static final int NUM_LISTENERS = 3;
	public static final int NUM_FORMATTERS = 7; // Number of Formatter record
												// structures
	public static final int NUM_DAC_CHANNELS = 1;
	public static final int NUM_SENSORS = 15;
	public static final int NUM_MATH_CHANNELS = 1;
	public static final int NUM_SCANLISTS = 3;
	public static final int ALL_DEVICES = 0xFF; // Constant for class
												// command/response
	public static final int MAX_WEIGHT_SENSORS = 5;

	/**
	 * Sparse lookup tables from device codes to display text; keys need not be contiguous, so
	 * lookups pass a fallback string for gaps.
	 */
	protected static final SparseArray<String> modelCodes = new SparseArray<String>();
	protected static final SparseArray<String> productNames = new SparseArray<String>();
	protected static final SparseArray<String> standardModes = new SparseArray<String>();
	protected static final SparseArray<String> sensorTypes = new SparseArray<String>();
	protected static final SparseArray<String> convSpeeds = new SparseArray<String>();
	protected static final SparseArray<String> valueTypes = new SparseArray<String>();

	static {
		modelCodes.put(0, "ATP");
		modelCodes.put(1, "CHI107");
		modelCodes.put(2, "CHI234");
		modelCodes.put(3, "Generic AC");
		modelCodes.put(4, "Generic DC");
		modelCodes.put(203, "Battery 3 C-cells");
		modelCodes.put(212, "Battery 12V");
		modelCodes.put(206, "Battery 6V");
		modelCodes.put(204, "Battery 6 D-cells");
		modelCodes.put(110, "AC");

		productNames.put(1, "Challenger 3");
		productNames.put(2, "DynaLink II");
		productNames.put(3, "DSC");
		productNames.put(4, "Helicopter Display");
		productNames.put(5, "Heli Load Indicator");
		productNames.put(6, "IDSC");
		productNames.put(7, "Remote Display");
		productNames.put(8, "PortaWeigh 2");
		productNames.put(9, "Transend 7000");
		productNames.put(10, "Transend 7001");
		productNames.put(11, "Meter 8000");

		standardModes.put(0, "Industry");
		standardModes.put(1, "NTEP");
		standardModes.put(2, "OIML");
		standardModes.put(3, "One Unit");

		sensorTypes.put(0, "Loadcell");
		sensorTypes.put(1, "Voltage");
		sensorTypes.put(2, "Current");
		sensorTypes.put(3, "Temperature");
		sensorTypes.put(4, "Light");
		sensorTypes.put(5, "Remote");
		sensorTypes.put(6, "Math");
		sensorTypes.put(7, "RCAL");

		convSpeeds.put(1, "3.52 KHz");
		convSpeeds.put(2, "1.76 KHz");
		convSpeeds.put(3, "880.0 Hz");
		convSpeeds.put(4, "440.0 Hz");
		convSpeeds.put(5, "220.0 Hz");
		convSpeeds.put(6, "110.0 Hz");
		convSpeeds.put(7, "55.0 Hz");
		convSpeeds.put(8, "27.5 Hz");
		convSpeeds.put(9, "13.75 Hz");
		convSpeeds.put(15, "6.875 Hz");

		valueTypes.put(0, "Gross");
		valueTypes.put(1, "Net");
		valueTypes.put(2, "Total");
		valueTypes.put(3, "Tare");
		valueTypes.put(4, "Zero");
		valueTypes.put(5, "Peak");
		valueTypes.put(6, "ADC");
		valueTypes.put(7, "Current Mode");
		valueTypes.put(8, "Total Count");

		valueTypes.put(0x40, "Cal Bar Graph");
		valueTypes.put(0x80, "Non-Filtered");
		// Key 63 sits between the plain codes 0 to 8 and the 0x40 and 0x80 entries.
		valueTypes.put(ScaleCoreSensor.VALUE_TYPE_UNIT_CURRENT_MODE, "Unit Current Mode"); // 63
	}

	public ScaleCore(String address, int deviceId) {
		super(address, deviceId);

		// Five slots: four loadcells followed by one math channel.
		this.sensors = new ScaleCoreSensor[NUM_LOADCELLS + NUM_MATH_CHANNELS];

		displayedSensors = new boolean[NUM_LOADCELLS];
		// Only the first loadcell is shown by default.
		displayedSensors[0] = true;
		timeLastResponded = System.nanoTime();

		// create loadcell sensor objects
		for (int i = 0; i < NUM_LOADCELLS; i++) {
			sensors[i] = new LoadcellSensor(i);
		}

		// create math channel sensor objects
		for (int i = NUM_LOADCELLS; i < NUM_LOADCELLS + NUM_MATH_CHANNELS; i++) {
			sensors[i] = new MathChannel(i);
		}

		standardMode = new StandardMode();
		productInfo = new ProductInfo();
		calibration = new Calibration();
		// Built after productInfo because PanelSettings receives that object.
		panelSettings = new PanelSettings(productInfo);

		setPoints = new SetPoint[MAX_SETPOINTS];
		for (int i = 0; i < MAX_SETPOINTS; i++) {
			// Each setpoint keeps a back-reference to this scale so it can read its sensor's live
			// weights.
			setPoints[i] = new SetPoint(this, i);
		}

		printStringSettings = new PrintStringSettings[ScaleCore.NUM_LISTENERS];
		for (int i = 0; i < ScaleCore.NUM_LISTENERS; i++) {
			printStringSettings[i] = new PrintStringSettings(i);
		}

		dac = new DAC[NUM_DAC_CHANNELS];
		for (int i = 0; i < NUM_DAC_CHANNELS; i++) {
			dac[i] = new DAC();
		}

		formatters = new Formatters();
		communications = new Communications();
		meterFeatures = new MeterFeatures();
	}

	@Override
	public boolean equals(Object o) {
		// The type check comes first so null and other classes return false; two instances are
		// equal when address and device ID match, regardless of any other state.
		if (!(o instanceof ScaleCore))
			return false;

		if (this == o)
			return true; // optimization only

		ScaleCore si = (ScaleCore) o;
		if (this.getAddress().equals(si.getAddress()) && this.deviceId == si.deviceId) {
			return true;
		}
		return false;
	}
	
	@Override
	public void sendString(String str) {
		// Routes through the ScaleMap singleton's stream registered for this address, so a stream
		// must exist for it before sending.
		ScaleMap.getInstance().getIoStream(this.getAddress()).sendString(str);
	}

	// GETTERS AND SETTERS
	@Override
	public int getDeviceId() {
		return deviceId;
	}

	@Override
	public String getDeviceIdString() {
		// Pads to two hex digits, e.g. device ID 10 gives "0a" and 255 gives "ff".
		String dev = Integer.toHexString(deviceId);
		if (dev.length() == 1) {
			dev = "0" + dev;
		}
		return dev;
	}

	public boolean isNonMeteringDevice() {
		// Decided solely by the type of sensor 0.
		if (this.sensors[0].settings.type == ScaleCoreSensor.SensorSettings.SNSR_REMOTE) {
			return true;
		}
		return false;
	}

	public SparseArray<Integer> getLoadcells(boolean includeMathSensor) {
		// hashtable containing the loadcell sensor numbers available
		SparseArray<Integer> sa = new SparseArray<Integer>();

		// Keys and values are both sensor numbers. The single-loadcell product IDs get only sensor
		// 0; the two four-channel IDs and any unknown ID get sensors 0 to 3.
		switch (this.productInfo.productId) {

			case ProductInfo.CHALLENGER3:
				NUM_WEIGHT_SENSORS = 1;
				sa.put(0, 0);
				break;

			case ProductInfo.DYNALINK2:
				NUM_WEIGHT_SENSORS = 1;
				sa.put(0, 0);
				break;

			case ProductInfo.PORTA_WEIGH_2:
				NUM_WEIGHT_SENSORS = 1;
				sa.put(0, 0);
				break;

			case ProductInfo.TRANSEND_7000:
				NUM_WEIGHT_SENSORS = 5;
				sa.put(0, 0);
				sa.put(1, 1);
				sa.put(2, 2);
				sa.put(3, 3);
				break;

			case ProductInfo.TRANSEND_7001:
				NUM_WEIGHT_SENSORS = 1;
				sa.put(0, 0);
				break;

			case ProductInfo.METER_8000:
				NUM_WEIGHT_SENSORS = 5;
				sa.put(0, 0);
				sa.put(1, 1);
				sa.put(2, 2);
				sa.put(3, 3);
				break;

			// Default controllers will have 5
			default:
				NUM_WEIGHT_SENSORS = 5;
				sa.put(0, 0);
				sa.put(1, 1);
				sa.put(2, 2);
				sa.put(3, 3);
				break;
		}

		// The math channel (index 4) is added only when asked for and only when there are several
		// loadcells to combine, so single-channel products never get it.
		if ((sa.size() > 1) && includeMathSensor) {
			sa.put(4, 4);
		}

		return sa;
	}

	public String[] getSensorNames(boolean includeMathSensor) {
		List<String> lcList = new ArrayList<String>();

		SparseArray<Integer> availableLoadcells = this.getLoadcells(includeMathSensor);

		for (int i = 0; i < availableLoadcells.size(); i++) {
			// add names to list
			ScaleCoreSensor scs = this.getSensor(availableLoadcells.get(i));
			String name = scs.name;
			// A sensor still carrying the default name gets its number appended, e.g. "Loadcell
			// 2", so unnamed channels stay distinct.
			if (name.equals(ScaleCoreSensor.DEFAULT_NAME)) {
				lcList.add(name + " " + availableLoadcells.get(i));
			} else {
				lcList.add(name);
			}
		}

		// convert Loadcell Status list to a list of Strings to pass to the GUI
		String sensorList[] = new String[lcList.size()];
		for (int i = 0; i < lcList.size(); i++) {
			sensorList[i] = lcList.get(i);
		}

		return sensorList;
	}

	public List<String> getSensorNames(List<Integer> sensors, boolean includeMathSensor) {
		String[] allNames = getSensorNames(includeMathSensor);
		List<String> names = new ArrayList<String>();

		for (int i = 0; i < sensors.size(); i++) {
			// Each requested sensor number indexes the full name array directly, so it must be
			// below that array's length.
			names.add(allNames[sensors.get(i)]);
		}

		return names;
	}

	/**
	 * For every sensor flagged by getSensorsToQuery, adds, in this order: a peak query when peak
	 * hold is on, total and total-count queries when totalling is on, then a status query. Each
	 * command is wrapped in braces and starts with this host's ID. For example a sensor with peak
	 * hold and totalling disabled yields two commands.
	 */
	public List<String> buildQueryList() {
		boolean[] sensors = this.getSensorsToQuery();
		String deviceName = ProgramSettings.getHostId();

		List<String> cmds = new ArrayList<String>();

		boolean needPeak;
		boolean needTotal;

		for (int i = 0; i < sensors.length; i++) {
			if (sensors[i]) {
				// if the sensor is needed, we should check if we need peak and
				// total for it
				needPeak = this.getSensor(i).peakHoldEn;

				// A totalMode of 0 is Total.DISABLED; any higher mode needs totals.
				needTotal = this.getSensor(i).total.totalMode > 0;

				if (needPeak) {
					cmds.add("{" + deviceName + "ff05=" + i + ";" + ScaleCoreSensor.VALUE_TYPE_PEAK + "}");
				}

				if (needTotal) {
					cmds.add("{" + deviceName + "ff05=" + i + ";" + ScaleCoreSensor.VALUE_TYPE_TOTAL + "}");
					cmds.add("{" + deviceName + "ff05=" + i + ";" + ScaleCoreSensor.VALUE_TYPE_TOTAL_COUNT + "}");
				}

				// should normally query status for all sensors
				// although an argument should be made for only querying it for
				// used numbers
				cmds.add("{" + deviceName + "ff43=" + i + "}");

			}
		}

		return cmds;
	}

	public String getProductUserName() {
		return this.productInfo.getName();
	}

	public String getProductString() {
		return this.productInfo.getProductString();
	}

	public int getSetpointSensorId(int setpoint) {
		// Throws if setpoint is outside 0 to MAX_SETPOINTS-1.
		return this.setPoints[setpoint].sensorId;
	}

	private boolean[] getSensorsToQuery() {
		// Sized MAX_WEIGHT_SENSORS (5), enough for loadcells 0 to 3 plus math channel 4 from
		// getLoadcells(true).
		boolean[] bool = new boolean[MAX_WEIGHT_SENSORS];
		SparseArray<Integer> sa = this.getLoadcells(true);

		if (!this.isNonMeteringDevice()) {
			for (int i = 0; i < sa.size(); i++) {
				bool[sa.get(i)] = true;
			}
			return bool;
		}

		// A non-metering device only reports sensor 0.
		bool[0] = true;
		return bool;
	}

	public static String getValueType(int t) {
		return valueTypes.get(t, "Unknown");
	}

	// get ScaleCoreSensor from backing array
	public ScaleCoreSensor getSensor(int id) {
		return sensors[id];
	}

	public MathChannel getMathSensor(int id) {
		// Math channel IDs are offset past the loadcells, e.g. id 0 reads sensors[4].
		return (MathChannel) sensors[NUM_LOADCELLS + id];
	}

	// This function called to get the count-by
	// based on the integer count-by and decimal point
	public static double getCountby(int iCby, int decPt) {
		double cby;

		cby = iCby;
		// Moves the decimal point abs(decPt) places: positive decPt divides, negative multiplies,
		// e.g. (5, 2) gives 0.05 and (1, -1) gives 10.
		for (int i = 0; i < Math.abs(decPt); i++) {
			if (decPt < 0) {
				cby *= 10;
			} else {
				cby /= 10;
			}
		}

		return cby;
	}

	// This function called to get the count-by numerator
	// and denominator based on the count-by
	public static Countby getCountby(double cBy) {

		Countby pCB = new Countby(cBy);

		// Zero or negative input falls back to a count-by of 1 with no decimals.
		if (pCB.fValue <= 0.0) {
			pCB.iValue = 1;
			pCB.decPt = 0;
			return pCB;
		}

		// Scales up by tens until an integer digit appears, counting decimals; the cap of about 20
		// steps stops the loop for values too tiny to reach 1.
		while (pCB.iValue == 0) {
			pCB.fValue *= 10;
			pCB.iValue = (int) (pCB.fValue);
			pCB.decPt++;

			if (pCB.decPt > 20) {
				break;
			}
		}

		// Scales large values down to a single leading digit, letting decPt go negative.
		while (pCB.iValue >= 10) {
			pCB.fValue /= 10.0;
			pCB.iValue /= 10;
			pCB.decPt--;
		}

		// Rounds the leading digit up to the nearest 1, 2 or 5 step. Above 5 it jumps to 1 of the
		// next decade: e.g. 7 with decPt 0 becomes 1 with decPt -1, which getCountby(1, -1) turns
		// back into 10; 3 becomes 5 and 1.5 becomes 2.
		if (pCB.fValue > 5) {
			pCB.iValue = 1;
			pCB.decPt--;
		} else if (pCB.fValue > 2) {
			pCB.iValue = 5;
		} else if (pCB.fValue > 1) {
			pCB.iValue = 2;
		} else {
			pCB.iValue = 1;
		}

		return pCB;
	}
}
