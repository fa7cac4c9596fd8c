/*
 * Sends batches of commands to one device at one address and reads their replies from that scale's
 * cmdResponse store in ScaleMap. Each batch is split into assignments and queries. Assignments are
 * sent one at a time, with a wait for each reply. Queries are sent in groups and re-sent in rounds
 * until each is answered. All three senders hold LOCK, so batches on one engine do not interleave,
 * and the store is cleared first so stale replies cannot satisfy a wait. The retry and timeout
 * settings are static and shared by every engine.
 */
package com.telvevel.scales.scalecore.command.command_list;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.command.cmds.Cmd03;
import com.telvevel.scales.scalecore.command.cmds.Cmd07;
import com.telvevel.scales.scalecore.command.command_parsing.Response;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.Handler;
import com.telvevel.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandEngine {
	private final Object LOCK = new Object();
	private final String TAG = this.getClass().getName();
	/**
	 * Total number of query rounds in sendQueries; each round re-sends only the queries still
	 * unanswered.
	 */
	protected static int NUM_RETRIES;
	protected static int CMDS_BETWEEN_VERIFICATIONS;
	/**
	 * Compared against System.nanoTime differences, so it is in nanoseconds; 2000000000 is two
	 * seconds.
	 */
	private static long RESPONSE_TIMEOUT;
	private int deviceId;
	private String address;
	/**
	 * Copy-on-write so listeners can be added or cleared while a batch iterates its snapshot.
	 */
	private List<Handler<ScaleMessage>> handlers = new CopyOnWriteArrayList<Handler<ScaleMessage>>();
	
	protected CommandEngine(String address, int deviceId) {
		this.address = address;
		this.deviceId = deviceId;
		// Because the settings are static, constructing any engine resets every engine to level 3.
		setCommandVerification(3);
	}
	
	/**
	 * Returns at once and runs the batch on a new thread; the outcome is posted through
	 * handlerCallback unless the batch was interrupted or threw.
	 */
	protected final void sendCommands(final Command... cmds) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Command> cmdsForAssign = new ArrayList<Command>();
				ArrayList<Command> cmdsForQuery = new ArrayList<Command>();
				ArrayList<Response> responses = new ArrayList<Response>();
				List<Handler<ScaleMessage>> handlersCopy = new ArrayList<Handler<ScaleMessage>>(handlers);
				int cmdsSent = 0;
				for (Command cd : cmds) {
					// A command can land in both lists: assignable and typed ASSIGN puts it in
					// one, and queriable or typed QUERY puts it in the other, so it is counted
					// twice in cmdsSent.
					if (cd.assignable() && cd.getCommandType() == Command.CMD_TYPE_ASSIGN) {
						cmdsForAssign.add(cd);
						cmdsSent++;
					}
					if (cd.queriable() || cd.getCommandType() == Command.CMD_TYPE_QUERY) {
						cmdsForQuery.add(cd);
						cmdsSent++;
					}
				}
				synchronized (LOCK) {
					try {
						ScaleMap.getInstance().getScale(address, deviceId).cmdResponse.clear();
						int result = sendAssignments(cmdsForAssign, responses);
						int queryResult = 0;
						// The || short-circuits, so queries are not sent once an assignment was
						// interrupted. The callback gets the assignment code, or the query code
						// when every assignment succeeded.
						if (result == AppEngine.RESULT_THREAD_INTERRUPTED
								|| (queryResult = sendQueries(cmdsForQuery, responses))
										== AppEngine.RESULT_THREAD_INTERRUPTED) {
							// interrupted: no callback
						} else {
							// Example: assignments give RESULT_CMD_ERROR and queries give
							// RESULT_OK, so the message carries RESULT_CMD_ERROR.
							handlerCallback(handlersCopy, responses, cmdsSent, result == AppEngine.RESULT_OK ? queryResult : result);
						}
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}
		});
		t.start();
	}
	
	/**
	 * Runs on the caller's thread and returns the code instead of posting it; after an assignment
	 * error the query result is returned in its place.
	 */
	protected int sendCommandsNoThreadNoCallback(List<Command> cmds) {
		List<Command> cmdsForAssign = new ArrayList<Command>();
		List<Command> cmdsForQuery = new ArrayList<Command>();
		List<Response> responses = new ArrayList<Response>();
		boolean needsFramWrite = false;
		for (Command cd : cmds) {
			if (cd.assignable() && cd.getCommandType() == Command.CMD_TYPE_ASSIGN) {
				cmdsForAssign.add(cd);
				if (cd.needsFramWrite()) {
					needsFramWrite = true;
				}
			}
			if (cd.queriable() || cd.getCommandType() == Command.CMD_TYPE_QUERY) {
				cmdsForQuery.add(cd);
			}
		}
		// The mode 1 command goes first and the mode 21 command last, so every assignment in the
		// batch sits between them.
		if (needsFramWrite) {
			// Tell the microchip to write to the FRAM
			cmdsForAssign.add(0, new Cmd07(address, deviceId).setSystemRunningMode(1)
					.setCommandType(Command.CMD_TYPE_ASSIGN));
			cmdsForAssign.add(new Cmd07(address, deviceId).setSystemRunningMode(21)
					.setCommandType(Command.CMD_TYPE_ASSIGN));
		}
		synchronized (LOCK) {
			try {
				ScaleMap.getInstance().getScale(address, deviceId).cmdResponse.clear();
				int retCode = sendAssignments(cmdsForAssign, responses);
				if (retCode == AppEngine.RESULT_THREAD_INTERRUPTED) {
					return AppEngine.RESULT_THREAD_INTERRUPTED;
				}
				return sendQueries(cmdsForQuery, responses);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(),e);
			}
		}
		// Reached only after an exception, which callers see as the same code as an interrupt.
		return AppEngine.RESULT_THREAD_INTERRUPTED;
	}
	
	/**
	 * Blocks the caller. The current handlers are registered on the command list for newId before
	 * the reassignment is sent, so that list has the same listeners.
	 */
	protected void reassignDeviceId(int newId) {
		ArrayList<Command> cmdsForAssign = new ArrayList<Command>();
		ArrayList<Response> responses = new ArrayList<Response>();
		List<Handler<ScaleMessage>> handlersCopy = new ArrayList<Handler<ScaleMessage>>(this.handlers);
		cmdsForAssign.add(new Cmd03(address, deviceId).setDeviceId(newId).setCommandType(Command.CMD_TYPE_ASSIGN));
		for (Handler<ScaleMessage> h : handlersCopy) {
			SCCommandFactory.getInstance(address, newId).registerListener(h);
		}
		synchronized (LOCK) {
			try {
				ScaleMap.getInstance().getScale(address, deviceId).cmdResponse.clear();
				sendAssignments(cmdsForAssign, responses);
				ScaleMap.getInstance().getIoStream(address).sendString("{99ff01?}");
				// Polls every 50 ms for up to two seconds for the device to appear in ScaleMap
				// under newId.
				long time = System.nanoTime();
				while (ScaleMap.getInstance().getScale(address, newId) == null
						&& System.nanoTime() - time < 2000000000) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// ignore
					}
				}
				/*
				 * Don't change the System Running Mode of the device until
				 * its query is complete.
				 */
				while (!ScaleMap.getInstance().getScale(address, newId).query.isQueryComplete()) {
					Log.d(TAG, "Waiting for query to finish");
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {}
				}
				cmdsForAssign.clear();
				cmdsForAssign.add(new Cmd07(address, newId).setSystemRunningMode(1)
						.setCommandType(Command.CMD_TYPE_ASSIGN));
				cmdsForAssign.add(new Cmd07(address, newId).setSystemRunningMode(21)
						.setCommandType(Command.CMD_TYPE_ASSIGN));
				sendAssignments(cmdsForAssign, responses);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns RESULT_OK when no reply carried an error, even if some replies timed out; -1 is only
	 * an internal marker. Thread.interrupted clears the flag as it reads it.
	 */
	private int sendAssignments(List<Command> cmdsForAssign, List<Response> responses) {
		int retCode = -1;
		for (Command cmd : cmdsForAssign) {
			if (Thread.interrupted() || ScaleMap.getInstance().getScale(address, deviceId).query.isInterrupted()) {
				return AppEngine.RESULT_THREAD_INTERRUPTED;
			}
			cmd.sendCommand(Command.CMD_TYPE_ASSIGN);
			waitForSingleResponse(cmd);
			Response r = ScaleMap.getInstance().getScale(address, cmd.getDeviceId()).cmdResponse
					.getResponse(cmd.getCmdId(), cmd.getIndex());
			// The first error response stops the batch with RESULT_CMD_ERROR. A missing response
			// (timeout) does not stop it.
			if (r != null && r.getErrorCode() != 0) {
				retCode = AppEngine.RESULT_CMD_ERROR;
				break;
			}
		}
		// Drops each answered command from the caller's list and adds its response to responses;
		// timed-out commands stay in the list.
		cmdsForAssign.removeAll(verifyResponses(cmdsForAssign, responses));
		// A command in both lists has the same id and index for both phases, so without this clear
		// its assignment reply would satisfy its query wait.
		ScaleMap.getInstance().getScale(address, deviceId).cmdResponse.clear();
		return retCode == -1 ? AppEngine.RESULT_OK : retCode;
	}
	
	private List<Command> verifyResponses(List<Command> cmd, List<Response> responses) {
		List<Command> respondedCommands = new ArrayList<Command>();
		for (Command c : cmd) {
			String cmdId = c.getCmdId();
			int index = c.getIndex();
			Response r = ScaleMap.getInstance().getScale(address, c.getDeviceId()).cmdResponse.getResponse(cmdId, index);
			if (r != null) {
				respondedCommands.add(c);
				if (!responses.contains(r)) {
					responses.add(r);
				}
			}
		}
		return respondedCommands;
	}
	
	/**
	 * Busy-waits with Thread.yield rather than sleeping, for at most RESPONSE_TIMEOUT. An
	 * exception from the lookup ends the wait with the last value read.
	 */
	private boolean waitForSingleResponse(Command cmd) {
		boolean receivedResponse = false;
		long time = System.nanoTime();
		try {
			do {
				receivedResponse = ScaleMap.getInstance().getScale(address, cmd.getDeviceId()).cmdResponse
						.containsResponse(cmd.getCmdId(), cmd.getIndex());
				if (!receivedResponse) {
					Thread.yield();
				}
			} while (!receivedResponse && System.nanoTime() - time < RESPONSE_TIMEOUT);
			return receivedResponse;
		} catch (Exception e) {
			return receivedResponse;
		}
	}
	
	private int sendQueries(List<Command> cmds, List<Response> responses) {
		int retryNumber = 0;
		// Because of the post-increment, NUM_RETRIES counts every round: level 3 makes one pass
		// with no retry. An empty list skips the loop and returns RESULT_OK.
		while (cmds.size() > 0 && retryNumber++ < NUM_RETRIES) {
			int cmdNumber = 0;
			for (Command cmd : cmds) {
				if (Thread.interrupted() || ScaleMap.getInstance().getScale(address, deviceId) == null
						|| ScaleMap.getInstance().getScale(address, deviceId).query.isInterrupted()) {
					return AppEngine.RESULT_THREAD_INTERRUPTED;
				}
				cmd.sendCommand(Command.CMD_TYPE_QUERY);
				/*
				 * Batch commands together when sending them, and only wait for a
				 * response every CMDS_BETWEEN_VERIFICATIONS commands and after the
				 * last one before attempting verification of these responses
				 */
				cmdNumber++;
				// Example: 12 queries with CMDS_BETWEEN_VERIFICATIONS 5 wait only after the 5th,
				// 10th and 12th; the others are checked by verifyQueries without a wait.
				if (cmdNumber % CMDS_BETWEEN_VERIFICATIONS != 0 && cmdNumber != cmds.size()) {
					continue;
				}
				waitForSingleResponse(cmd);
			}
			List<Command> verifiedCmds = verifyQueries(cmds, responses);
			if (verifiedCmds == null) {
				return AppEngine.RESULT_THREAD_INTERRUPTED;
			}
			// Whatever remains after the last round makes the method return RESULT_COMM_ERROR.
			cmds.removeAll(verifiedCmds);
		}
		if (cmds.size() == 0) {
			Log.d(TAG, address + " deviceID: " + deviceId + " - All queries verified");
			return AppEngine.RESULT_OK;
		} else {
			return AppEngine.RESULT_COMM_ERROR;
		}
	}
	
	private List<Command> verifyQueries(List<Command> cmds, List<Response> responses) {
		List<Command> queries = new ArrayList<Command>();
		for (Command cmd : cmds) {
			if (Thread.interrupted() || ScaleMap.getInstance().getScale(address, deviceId).query.isInterrupted()) {
				// Null tells sendQueries to return RESULT_THREAD_INTERRUPTED.
				return null;
			}
			if (ScaleMap.getInstance().getScale(address, cmd.getDeviceId()).cmdResponse.containsResponse(cmd.getCmdId(), cmd.getIndex())) {
				queries.add(cmd);
				responses.add(ScaleMap.getInstance().getScale(address, cmd.getDeviceId()).cmdResponse.getResponse(cmd.getCmdId(), cmd.getIndex()));
			} else {
				Log.e(TAG, address + " - " + cmd.toString() + " was not verified.");
			}
		}
		return queries;
	}

	/**
	 * Builds one COMMAND_RESPONSE message with the address, device, responses, command count and
	 * result, and hands it to AppEngine.scaleMessager.sendAsync.
	 */
	private void handlerCallback(List<Handler<ScaleMessage>> handlerList, ArrayList<Response> responses, int numCmdsSent, int result) {
		ScaleMessage msg = new ScaleMessage(AppEngine.COMMAND_RESPONSE);
		msg.address = address;
		msg.deviceId = deviceId;
		msg.responses = responses;
		msg.numCommandsSent = numCmdsSent;
		msg.resultCode = result;
		AppEngine.scaleMessager.sendAsync(msg);
	}
	
	protected void registerListener(Handler<ScaleMessage> h) {
		handlers.add(h);
	}

	protected void unregisterAllListeners() {
		handlers.clear();
	}
	
	/**
	 * Any level other than 0 to 3 leaves the current settings unchanged. Higher levels wait more
	 * often: level 0 waits once per 15 queries and level 3 after each one.
	 */
	public static void setCommandVerification(int level) {
		switch (level) {
		case 0:
			NUM_RETRIES = 2;
			CMDS_BETWEEN_VERIFICATIONS = 15;
			RESPONSE_TIMEOUT = 2000000000;
			break;
		case 1:
			NUM_RETRIES = 3;
			CMDS_BETWEEN_VERIFICATIONS = 10;
			RESPONSE_TIMEOUT = 2000000000;
			break;
		case 2:
			NUM_RETRIES = 5;
			CMDS_BETWEEN_VERIFICATIONS = 5;
			RESPONSE_TIMEOUT = AppEngine.ONE_SECOND;
			break;
		case 3:
			NUM_RETRIES = 1;
			CMDS_BETWEEN_VERIFICATIONS = 1;
			RESPONSE_TIMEOUT = AppEngine.ONE_SECOND;
			break;
		}
	}
}
