/*
 * Runs the pairing steps for two devices on a pool thread: each step opens a serial link, waits
 * for the device to report its info, then sets its RF channel and network id. The first device's
 * remote-or-not type is kept in Data, so the second step can reject a device of the same kind.
 * Answers come back on the message bus, where scaleMsgReceived fills in opsMsg and raises
 * infoRetrieved to end the step's wait.
 */
package com.telvevel.truckcal.operations;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.command_list.SCCommandFactory;
import com.telvevel.scales.scalecore.command.command_parsing.Response;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;
import com.telvevel.truckcal.main.Data;
import com.telvevel.utils.AppEngine;

import java.util.concurrent.Callable;

import net.engio.mbassy.listener.Handler;

public class PairingOps extends StateOperations {

	public static final int DEVICE1 = 2;
	public static final int SWAP_DEVICES = 3;
	public static final int DONE = 4;
	
	private OperationsMessage opsMsg;
	
	public PairingOps() {
		super();
		AppEngine.scaleMessager.subscribe(this);
	}
	
	@Override
	public Callable<OperationsMessage> getOpsTask(final OperationsMessage msg) {
		
		return new Callable<OperationsMessage>() {

			@Override
			public OperationsMessage call() throws Exception {
				// Kept in a field because scaleMsgReceived writes the batch result into it from
				// the bus thread.
				opsMsg = msg;
				
				switch (opsMsg.operation) {
				
				// call open connection and wait for infoRetrieved
				case OperationsMessage.OP_PAIR:
					openConnection(opsMsg);
					if (opsMsg.success) {
						waitForInfoRetrieved(opsMsg);
						if (!opsMsg.success) {
							// A failed info wait is retried once at the other rate: 9600 becomes
							// 38400, and any other baud becomes 9600. Success is reset to true so
							// that the retry alone decides the outcome.
							opsMsg.baud = (opsMsg.baud == 9600) ? 38400 : 9600;
							opsMsg.success = true;
							openConnection(opsMsg);
							waitForInfoRetrieved(opsMsg);
						}
					}
					break;
					
				// connect to the second device, then fall through to pair it
				case SWAP_DEVICES:
					openConnection(opsMsg);
					if (!opsMsg.success)
						break;
					waitForInfoRetrieved(opsMsg);
					if (!opsMsg.success) {
						opsMsg.baud = (opsMsg.baud == 9600) ? 38400 : 9600;
						opsMsg.success = true;
						openConnection(opsMsg);
						waitForInfoRetrieved(opsMsg);
						if (!opsMsg.success)
							break;
					}
					
				// Reached directly for the first device, and by fall-through from SWAP_DEVICES
				// once the second device has answered; a channel outside 12–23 or a network
				// outside 0–65535 fails the step as invalid input.
				case DEVICE1:
					int channel, network;
					try {
						channel = Integer.parseInt(opsMsg.txtBoxUpper.replace(",", ""));
						network = Integer.parseInt(opsMsg.txtBoxLower.replace(",", ""));
						// check channel bounds
						if (channel < 12 || channel > 23)
							throw new NumberFormatException();
						// check network id bounds
						if (network < 0 || network > 65535)
							throw new NumberFormatException();
						
					} catch (NumberFormatException e) {
						opsMsg.success = false;
						opsMsg.message = "Invalid input.";
						break;
					}
					
					infoRetrieved = false;
					
					boolean isRemote = ScaleMap.getInstance().getScale(opsMsg.address).getSensor(0).settings.type == ScaleCoreSensor.SensorSettings.SNSR_REMOTE;
					
					if (opsMsg.operation == DEVICE1) 
						Data.firstDeviceRemote = isRemote;
					else if (isRemote == Data.firstDeviceRemote) {
						opsMsg.success = false;
						opsMsg.message = "Same device connected. Select the second device before clicking next.";
						break;
					}
							
					// Remote devices use device id 4 and others use 0. For example, a remote still
					// reporting id 0 first gets setDeviceId(4) addressed to id 0, and setupRF is
					// then addressed to id 4.
					if (Data.deviceId != (isRemote ? 4 : 0))
						SCCommandFactory.getInstance(opsMsg.address, Data.deviceId).productConfig.setDeviceId(isRemote ? 4 : 0);
					// Cleared again just before setupRF, so any answer that set the flag before
					// this point does not end the wait below.
					infoRetrieved = false;
					SCCommandFactory.getInstance(opsMsg.address, isRemote ? 4 : 0).comms.setupRF(channel, network, isRemote);
					
					waitForInfoRetrieved(opsMsg);
				}
				return opsMsg;
			}
		};
	}
	
	@Handler
	@Override
	public void scaleMsgReceived(ScaleMessage msg) {
		super.scaleMsgReceived(msg);
		
		// all queued commands have completed
		if (msg.what == AppEngine.COMMAND_RESPONSE) {
			boolean containsReassignment = false;
			for (Response r : msg.responses) {
				if (r.getCmd().equals("03"))
					containsReassignment = true;

				if (r.getErrorCode() != 0) {
					opsMsg.message = r.getErrorMsg();
					opsMsg.success = false;
					opsMsg.isScaleCoreError = true;
				}
			}
			
			// A response count short of the sent count fails the step, unless a "03" reply is
			// present or the result code is RESULT_CMD_ERROR.
			if (		msg.numCommandsSent != msg.responses.size()
					  	&& !containsReassignment
						&& msg.resultCode != AppEngine.RESULT_CMD_ERROR) {
				
				opsMsg.message = "Failed to retrieve response.";
				opsMsg.success = false;
			}
			// Set last, so the waiting task sees the result fields of this batch.
			infoRetrieved = true;
		}
	}
}
