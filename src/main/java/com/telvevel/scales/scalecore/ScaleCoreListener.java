/*
 * Connection listener for one address that turns incoming text into commands and posts them, with
 * the device id the parser reports, as asynchronous messages to AppEngine.scaleMessager. Received
 * text is appended to a 1024-byte circular buffer, which yields complete commands to parse;
 * transmitted text and connect or disconnect events are posted as well, and on connect a query
 * string is first sent back to the device.
 */
package com.telvevel.scales.scalecore;

import com.telvevel.core.comm.ConnectionListener;
import com.telvevel.core.common.CircularBuffer_Byte;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.command_parsing.CommandMapper;
import com.telvevel.scales.scalecore.command.command_parsing.DeviceCommandParser;
import com.telvevel.utils.AppEngine;

import java.util.ArrayList;
import java.util.List;

public class ScaleCoreListener implements ConnectionListener {

	private final String address;
	private final CircularBuffer_Byte buffer = new CircularBuffer_Byte(1024,
			(byte) 0);
	private final DeviceCommandParser cmdParser;

	public ScaleCoreListener(String addr) {
		address = addr;
		cmdParser = new DeviceCommandParser(addr);
	}

	@Override
	public void onReceivedData(byte[] data, int length) {
		// not used
	}

	@Override
	public void onReceivedData(String data) {

		List<String> cmds = new ArrayList<String>();

		// The length passed is the String's char count, which equals the byte count only while
		// every character encodes to one byte in the default charset.
		buffer.write_bytes_to_circular_buf(data.getBytes(), data.length());
		// cmds receives whatever complete commands the buffer yields; if it yields none, nothing
		// is posted.
		buffer.retrieveCmds(cmds);

		for (String cmd : cmds) {
			String cmdId = cmdParser.parseCmd(cmd);

			// commands the parser reports as "NOP" are not forwarded
			if (!cmdId.equals("NOP")) {
				ScaleMessage msg = new ScaleMessage(AppEngine.CMD_MSG);
				msg.address = address;
				// Read after parseCmd, so the id is the parser's state after this command.
				msg.deviceId = cmdParser.getDeviceId();
				msg.cmdString = cmd;

				AppEngine.scaleMessager.sendAsync(msg);
			}
		}
	}

	@Override
	public void onXmitData(String data) {
		try {
			// Transmitted commands whose parsed id is 45 are not posted; if parsing throws, the
			// text is posted anyway.
			CommandMapper cm = cmdParser.simpleParse(data);
			if (cm.cmd.equals("45")) {
				return;
			}
		} catch (Exception e) {
			// no-op
		}
		ScaleMessage msg = new ScaleMessage(AppEngine.CMD_MSG);
		msg.address = address;
		msg.deviceId = cmdParser.getDeviceId();
		msg.cmdString = data;

		AppEngine.scaleMessager.sendAsync(msg);
	}

	@Override
	public void onErrMsg(String msg) {
	}

	@Override
	public void onStateChange(String state) {
		try {
			if (state.equals("Connected")) {
				// If no stream is registered for this address the call throws, and the catch below
				// skips the connected message.
				ScaleMap.getInstance().getIoStream(address).sendString("{99ff01?}");
				ScaleMessage msg = new ScaleMessage(AppEngine.DEVICE_CONNECTED);
				msg.address = address;
				msg.deviceId = cmdParser.getDeviceId();
				msg.cmdString = state;
				
				AppEngine.scaleMessager.sendAsync(msg);
			}
			if (state.equals("Disconnected")) {
				ScaleMessage msg = new ScaleMessage(AppEngine.DEVICE_DISCONNECTED);
				msg.address = address;
				msg.deviceId = cmdParser.getDeviceId();
				msg.cmdString = state;
				
				AppEngine.scaleMessager.sendAsync(msg);
			}
		} catch (Exception e) {
			// no-op
		}
	}
}
