/*
 * Immutable record of one reply to a command: the command id, the index it answers, whether it
 * answered a query or an assignment, and the device's error code. A static table, filled once when
 * the class loads, turns error codes into readable messages. It serves both the instance lookup
 * and the static one, which fall back to a fixed text for any code the table lacks.
 */
package com.telvevel.scales.scalecore.command.command_parsing;

import com.telvevel.utils.SparseArray;

public class Response {
	/**
	 * CmdResponse records query responses with error code 0, while assignment responses keep the
	 * code from the device's status reply.
	 */
	public static final int RESPONSE_TYPE_QUERY = 0;
	public static final int RESPONSE_TYPE_ASSIGN = 1;
	
	/**
	 * Maps device error codes to messages. Codes absent from the table, such as 0x06, fall through
	 * to the default text in both lookups.
	 */
	private static final SparseArray<String> errorMsgTable;
	
	private String cmd;
	private int errorCode;
	private int index;
	private int responseType;
	
	static {
		errorMsgTable = new SparseArray<String>();
		
		// 0x00 and 0x3C both map to "No error", so the message text alone does not identify the
		// code.
		errorMsgTable.put(0x00, "No error");
		errorMsgTable.put(0x01, "Error Index");
		errorMsgTable.put(0x02, "Error 2nd Index");
		errorMsgTable.put(0x03, "Input out of range");
		errorMsgTable.put(0x04, "Value is read-only");
		errorMsgTable.put(0x05, "Minimum is greater than maximum");
		errorMsgTable.put(0x14, "Cannot update");
		errorMsgTable.put(0x15, "Sensor not calibrated");
		errorMsgTable.put(0x16, "Rcal disabled");
		errorMsgTable.put(0x17, "Invalid countby");
		errorMsgTable.put(0x18, "Sensor not supported");
		errorMsgTable.put(0x19, "Invalid string formatter");
		errorMsgTable.put(0x1A, "Formatter expects digit");
		errorMsgTable.put(0x1B, "Formatter width too big");
		errorMsgTable.put(0x1C, "Generated string is too long");
		errorMsgTable.put(0x1D, "Invalid sensor number");
		errorMsgTable.put(0x1E, "Invalid value type");
		errorMsgTable.put(0x1F, "Feature not supported");
		errorMsgTable.put(0x20, "Zero digit in print string composite");
		errorMsgTable.put(0x21, "Out of space for print strings");
		errorMsgTable.put(0x28, "Command is locked");
		errorMsgTable.put(0x29, "Wrong password");
		errorMsgTable.put(0x2A, "Self test not allowed");
		errorMsgTable.put(0x2B, "Configuration not allowed");
		errorMsgTable.put(0x3C, "No error");
		errorMsgTable.put(0x3D, "Undefined model");
		errorMsgTable.put(0x3E, "Loadcell error");
		errorMsgTable.put(0x3F, "Loadcell disabled");
		errorMsgTable.put(0x40, "In calibration");
		errorMsgTable.put(0x41, "Not calibrated");
		errorMsgTable.put(0x42, "Invalid math expression");
		errorMsgTable.put(0x43, "ADC is busy");
		errorMsgTable.put(0x44, "Sensor over load");
		errorMsgTable.put(0x45, "Sensor over range");
		errorMsgTable.put(0x46, "Sensor under load");
		errorMsgTable.put(0x47, "Sensor under range");
		errorMsgTable.put(0x48, "Under voltage");
		errorMsgTable.put(0x49, "Over temperature");
		errorMsgTable.put(0x4A, "Under temperature");
		errorMsgTable.put(0xD0, "Cannot change capacity");
		errorMsgTable.put(0xD1, "Invalid capacity");
		errorMsgTable.put(0xD2, "Test load too small");
		errorMsgTable.put(0xD3, "Test load greater than capacity");
		errorMsgTable.put(0xDC, "Failed calibration");
		errorMsgTable.put(0xDD, "Need countby");
		errorMsgTable.put(0xDF, "Need unit capacity");
		errorMsgTable.put(0xE0, "Need unit");
		errorMsgTable.put(0xE1, "Cannot change unit");
		errorMsgTable.put(0xE2, "Different value on same load");
		errorMsgTable.put(0xE3, "Less than 4 counts per d");
		errorMsgTable.put(0xE9, "Wrong sensor ID");
		errorMsgTable.put(0xEA, "Invalid calibration info");
		errorMsgTable.put(0xEB, "Wrong cal sequence");
		errorMsgTable.put(0xEC, "Cannot change countby");
		errorMsgTable.put(0xFF, "Calibration not allowed");
	}

	/**
	 * Values are stored without checks. CmdResponse passes an id already normalized to two
	 * uppercase hex digits.
	 */
	public Response(String cmd, int errorCode, int index, int responseType) {
		this.cmd = cmd;
		this.errorCode = errorCode;
		this.index = index;
		this.responseType = responseType;
	}
	
	@Override
	public boolean equals(Object o) {
		// The instanceof test also returns false for null, before any field is read.
		if (!(o instanceof Response)) {
			return false;
		}
		
		if (this == o) {
			return true;
		}
		
		Response r = (Response)o;
		// Two responses are equal only when command id, error code, index and type all match.
		if (cmd.equals(r.cmd) && errorCode == r.errorCode && index == r.index && responseType == r.responseType) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public int getIndex() {
		return index;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMsg() {
		// For any unlisted code the fallback text is returned instead of null.
		return errorMsgTable.get(errorCode, "Error code not found");
	}
	
	public String getCmd() {
		return cmd;
	}
	
	public int getResponseType() {
		return responseType;
	}
	
	/**
	 * Builds a line such as "Cmd 1A - Input out of range" for error code 0x03, or "Cmd 1A - Error
	 * code not found" for a code missing from the table.
	 */
	public static String getErrorString(String cmdId, int errorCode) {
		return "Cmd " + cmdId + " - " + errorMsgTable.get(errorCode, "Error code not found");
	}
}
