package com.telvevel.scales.scalecore.command.command_parsing;

import com.telvevel.scales.Scale;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.command_list.SCCommandFactory;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.Log;

/**
 * Parses command strings received from the devices at one address.
 * The parsing of the string may modify the data on the matching scale object.
 */
public class DeviceCommandParser {
	protected static final String TAG = DeviceCommandParser.class.getName();

	protected String address;
	
	private int deviceId;

	public DeviceCommandParser(String address) {
		this.address = address;
	}
	
	/**
	 * parseCmd
	 * 
	 * Parses off a command and hands its parameters to the matching command class, located by reflection.
	 * @param cmd the raw command string
	 * @return the command id, or "NOP" if nothing is to be reported
	 */
	public String parseCmd(String cmd) {
		// A malformed string, a non-hex field or an unknown command ends in the catch below and
		// returns "NOP".
		try {
			final CommandMapper cw = new CommandMapper(address);
			parseString(cmd, cw);
			
			Log.v(TAG, "Command from " + address + " - " + cmd);
			
			// ignore queries, assignments and messages not addressed to 0x99
			if (cw.messageType == '?' || cw.messageType == '=' || Integer.parseInt(AppEngine.HOST_ID, 16) != cw.dst) {
				return "NOP";
			}
			deviceId = cw.src;
			
			// Registers the scale first, so the getScale call below finds an entry.
			this.addDevice(cw);
			cw.parseCmd();
			
			Scale si = ScaleMap.getInstance().getScale(address, cw.src);
			si.timeLastResponded = System.nanoTime();
			si.recentlyResponded = true;
			
			// commands 44 and 45 are not reported back
			if (cw.cmd.equals("44") || cw.cmd.equals("45")) {
				return "NOP";
			}
			
			return cw.cmd;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			return "NOP";
		}
	}
	
	public CommandMapper simpleParse(String s) {
		CommandMapper cw = new CommandMapper(address);
		parseString(s, cw);
		return cw;
	}
	
	/**
	 * parseString
	 * 
	 * This parses the initial fields: src, dst, cmd, messageType, and params.
	 * @param s the raw command string
	 * @param cw the mapper that receives the parsed fields
	 */
	protected void parseString(String s, CommandMapper cw) {
		// Example: "{019910!5;7}" gives src 1, dst 153, cmd "10", type '!' and params ["5", "7"].
		// The first character is skipped, and the field positions are fixed.
		String[] sp = s.split(";");
		cw.src = Integer.parseInt(sp[0].substring(1, 3), 16);
		cw.dst = Integer.parseInt(sp[0].substring(3, 5), 16);
		cw.cmd = sp[0].substring(5, 7);
		cw.messageType = sp[0].charAt(7);
		
		StringBuilder sb = new StringBuilder();
		for (int i = 8; i < sp[0].length(); i++) {
			if (sp[0].charAt(i) != ';' && sp[0].charAt(i) != '}') {
				sb.append(sp[0].charAt(i));
			}
		}
		cw.params.add(sb.toString());
		for (int i = 1; i < sp.length - 1; i++) {
			cw.params.add(sp[i]);
		}
		// With one parameter or none, sp[0] is the header and its parameter is already added.
		if (sp.length > 1)
			cw.params.add(sp[sp.length - 1].replace("}", ""));
		
		// we don't care about this value, we are only checking that it is a hex value
		Integer.parseInt(cw.cmd, 16);
	}


	private void addDevice(final CommandMapper cw) {
		// we need to get their device information, and add it to our system
		if (!ScaleMap.getInstance().containsDevice(address, cw.src) || 
				(ScaleMap.getInstance().containsDevice(address, cw.src) && 
						ScaleMap.getInstance().getScale(address, cw.src).query.needsQuery())) {
			String reason;
			
			if (ScaleMap.getInstance().containsDevice(address, cw.src)) {
				Scale si = ScaleMap.getInstance().getScale(address, cw.src);
				si.query.clearQueryFlag();
				reason = "needs ";
				
				if (si.query.queryType() == Scale.Query.QUERY_TYPE_SHORT) {
					reason += "short";
				}
				else if (si.query.queryType() == Scale.Query.QUERY_TYPE_LONG) {
					reason += "long";
				}
				else if (si.query.queryType() == Scale.Query.QUERY_TYPE_FULL) {
					reason += "full";
				}
				reason += " query";
			}
			else {
				reason = "new scale";
				
				ScaleCore si = new ScaleCore(address, cw.src);
				ScaleMap.getInstance().addScale(si);
				Log.d(TAG, "Added new scale @" + address + ":(" + cw.src + ")");
				// start a new scale with a short query
				ScaleMap.getInstance().getScale(address, cw.src).query.shortQuery();
				ScaleMap.getInstance().getScale(address, cw.src).query.clearQueryFlag();
			}

			// send the "query start" handler code
			handlerCallback(AppEngine.RETRIEVING_DEVICE_INFO, cw.src, -1);
			
			Log.d(TAG, "Querying " + address + ":(" + cw.src + ") due to " + reason);
			// The device query runs on its own thread, so parsing returns without waiting for it.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int result = SCCommandFactory.getInstance(address, cw.src).queryDeviceInfo();
					
					// send the "query end" handler code
					handlerCallback(AppEngine.DEVICE_INFO_RETRIEVED, cw.src, result);
				}
			}).start();
		}
	}
	


	private void handlerCallback(int messageType, int deviceId, int resultCode) {
		ScaleMessage msg = new ScaleMessage(messageType);
		msg.address = address;
		msg.deviceId = deviceId;
		msg.resultCode = resultCode;
		
		AppEngine.scaleMessager.sendAsync(msg);
	}
	
	
	public int getDeviceId() {
		return deviceId;
	}
}
