/*
 * Mutable message passed between scale components, carrying a what code plus the source address,
 * device id and optional command text, result code, parsed responses and sent-command count; only
 * what is set by the constructor.
 */
package com.telvevel.scales;

import com.telvevel.scales.scalecore.command.command_parsing.Response;

import java.util.ArrayList;

public class ScaleMessage {

	public static final int CONNECTED = 0;
	public static final int DEVICE_INFO_RETRIEVED = 1;
	public static final int RESPONSE = 2;
	public static final int CAL_RESPONSE = 3;
	public static final int XMIT = 4;

	public int what;
	public int resultCode;
	public int deviceId;
	public String cmdString;
	public String address;
	public ArrayList<Response> responses;
	public int numCommandsSent;

	public ScaleMessage(int what) {
		this.what = what;
	}

}
