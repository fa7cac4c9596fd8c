package com.telvevel.truckcal.operations;

import com.telvevel.core.comm.IoStream;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.command_list.SCCommandFactory;
import com.telvevel.scales.scalecore.command.command_list.ScaleCoreCommandList;
import com.telvevel.scales.scalecore.command.command_parsing.Response;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;
import com.telvevel.truckcal.main.Data;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.ProgramSettings;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import net.engio.mbassy.listener.Handler;

/**
 * Calibration steps, run off the UI thread. The step codes start at 2 so they never match OP_CAL
 * (0) or OP_PAIR (1), which share the operation field.
 */
public class CalOps extends StateOperations{

	public static final int CAPACITY = 2;
	public static final int ZERO = 3;
	public static final int SPAN = 4;
	public static final int CAL_DONE = 5;
	
	public CalOps() {
		super();
		AppEngine.scaleMessager.subscribe(this);
		
		adcQueryThread.setName("ADC Query Thread");
		adcQueryThread.start();
	}
	
	private final Thread adcQueryThread = new Thread(new Runnable() {
		private IoStream io;
		@Override
		public void run() {
			// The loop has no other exit. An interrupt during either sleep ends the thread.
			while (!Thread.interrupted()) {
				try {
					// No query while the flag is clear: before a receiver is connected, and while a
					// step's commands run.
					if (!queryAdc.get()) {
						Thread.sleep(50);
						continue;
					}
				} catch (InterruptedException e) {
					break;
				}
				// The stream is looked up again on every pass because openConnection replaces it
				// in ScaleMap. A null or closed stream skips this send.
				io = ScaleMap.getInstance().getIoStream(Data.address);
				if (io!=null && io.isConnected())
					io.sendString("{" + ProgramSettings.getHostId()+ "ff45=0;" + Data.CalData.VALUE_TYPE + "}");
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	});
	
	private OperationsMessage opsMsg;
	private AtomicBoolean queryAdc = new AtomicBoolean(false);
	
	@Override
	public Callable<OperationsMessage> getOpsTask(final OperationsMessage msg) {
		
		return new Callable<OperationsMessage>() {

			@Override
			public OperationsMessage call() throws Exception {
				opsMsg = msg;
				
				switch (opsMsg.operation) {
				
				case OperationsMessage.OP_PAIR:
					queryAdc.set(false);
					openConnection(opsMsg);
					if (opsMsg.success) {
						waitForInfoRetrieved(opsMsg);
						if (!opsMsg.success) {
							// Retry once at the other rate. Any baud other than 9600 switches to
							// 9600.
							opsMsg.baud = (opsMsg.baud == 9600) ? 38400 : 9600;
							opsMsg.success = true;
							openConnection(opsMsg);
							waitForInfoRetrieved(opsMsg);
							if (!opsMsg.success)
								break;
						}
						
						// check if connected device is a remote. If its not, don't let user continue
						boolean isRemote = ScaleMap.getInstance().getScale(opsMsg.address).getSensor(0).settings.type == ScaleCoreSensor.SensorSettings.SNSR_REMOTE;
						if (!isRemote) {
							opsMsg.success = false;
							opsMsg.message = "Wrong device connected. Please connect to your Sendit receiver.";
						}
						// ensure device has a valid software version
						if (!parseSoftVersionQuery(ScaleMap.getInstance().getScale(opsMsg.address).productInfo.softwareVersion, opsMsg))
							opsMsg.success = false;
						queryAdc.set(opsMsg.success);
					}
					break;
				case CAPACITY:
					double capacity;
					try {
						// Commas are stripped, so "1,000" parses as 1000. Zero is rejected the
						// same way as unparsable text.
						capacity = Double.parseDouble(opsMsg.txtBoxLower.replace(",", ""));
						if (capacity == 0)
							throw new NumberFormatException();
					} catch (NumberFormatException e) {
						opsMsg.success = false;
						opsMsg.message = "Invalid input.";
						// This break leaves the switch, so no command is sent.
						break;
					}
					
					// Reset before sending so that a completion from an earlier step is not taken
					// as this one's.
					infoRetrieved = false;
					queryAdc.set(false);
					SCCommandFactory.getInstance(Data.address, Data.deviceId).dac.initializeDac(
							Data.calData.dacChannel, 0, Data.CalData.VALUE_TYPE, 0, 0, capacity);
					
					waitForInfoRetrieved(opsMsg);
					queryAdc.set(true);
					break;
					
				case ZERO:
					infoRetrieved = false;
					queryAdc.set(false);
					SCCommandFactory.getInstance(Data.address, Data.deviceId).dac.calDac(Data.calData.dacChannel, Data.CalData.OP_SENSOR_MIN, 0);
					waitForInfoRetrieved(opsMsg);
					queryAdc.set(true);
					break;
					
				case SPAN:
					double span;
					try {
						span = Double.parseDouble(opsMsg.txtBoxLower.replace(",", ""));
						if (span == 0)
							throw new NumberFormatException();
					} catch (NumberFormatException e) {
						opsMsg.success = false;
						opsMsg.message = "Invalid input.";
						break;
					}
					
					infoRetrieved = false;
					queryAdc.set(false);
					// The percent range comes from the last percentRangeUpdated call.
					SCCommandFactory.getInstance(Data.address, Data.deviceId).dac.finishDacCal(
							Data.calData.dacChannel, span, 
							Data.calData.percentRangeLower, 
							Data.calData.percentRangeUpper);
					
					waitForInfoRetrieved(opsMsg);
					queryAdc.set(true);
					break;
				}
				return opsMsg;
			}
		};
	}	
	
	/**
	 * Only the last "-" field counts, and only its digits are kept. For example, "2.1-r5a" gives
	 * "5", which is 5 and passes. If that field has no digits, parseInt throws and the exception
	 * leaves the task, which the presenter then shows as a failed step.
	 */
	private boolean parseSoftVersionQuery(String softwareVersion, OperationsMessage msg) {
		String[] split = softwareVersion.split("-");
		int version = Integer.parseInt(split[split.length-1].replaceAll("[^0-9]", ""));
		if (version < 4) {
			msg.message = "Software needs to be updated before calibration.\n" +
					"Current version: "+ version + "\n" +
					"Minimum version: 4";
			return false;
		}
		return true;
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
			// A response count short of the sent count is accepted only when a "03" command was
			// answered or the result code is RESULT_CMD_ERROR.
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

	/**
	 * Stored for the next SPAN step.
	 */
	public static void percentRangeUpdated(int lower, int upper) {
		Data.calData.percentRangeLower = lower;
		Data.calData.percentRangeUpper = upper;
	}
}
