/*
 * Base for a device command addressed by connection address, two-digit hex device id and command
 * id, building text frames of the form open brace, host id, device id, command, then ? or = and a
 * payload, then close brace. sendCommand first registers the expected reply with the matching
 * scale in ScaleMap, then writes a query or assignment frame to that address's stream. Subclasses
 * fill values and parse replies; equality covers address, device id, command id and index.
 */
package com.telvevel.scales.scalecore.command;

import com.telvevel.scales.ScaleMap;
import com.telvevel.utils.Log;
import com.telvevel.utils.ProgramSettings;
import com.telvevel.utils.SparseArray;

import java.util.List;

public abstract class Command {

	public static final int MAX_NUM_CMDS = 75;

	public static final int CMD_TYPE_QUERY = 0;
	public static final int CMD_TYPE_ASSIGN = 1;

	protected String cmd;
	protected String address;
	protected String hostId;
	protected String scIdHex;
	private int cmd_type = -1;
	protected boolean canQuery;
	protected boolean canAssign;
	protected boolean needsFramWrite;
	protected SparseArray<Object> values = new SparseArray<Object>();

	protected Command(String address, int scId, String cmd) {

		this.cmd = cmd;
		this.address = address;
		this.hostId = ProgramSettings.getHostId();
		// Ids below 16 are padded to two hex digits, e.g. 5 becomes "05" and 26 becomes "1a"; ids
		// of 256 or more give three or more digits.
		this.scIdHex = Integer.toHexString(scId);

		if (scIdHex.length() == 1) {
			scIdHex = "0" + scIdHex;
		}

		this.canQuery = true;
		this.canAssign = true;
	}

	@Override
	public boolean equals(Object o) {

		if (!(o instanceof Command)) {
			return false;
		}

		if (this == o) {
			return true;
		}

		Command cmd = (Command) o;

		if (!this.address.equals(cmd.address)) {
			return false;
		}

		if (!this.scIdHex.equals(cmd.scIdHex)) {
			return false;
		}

		if (!this.cmd.equals(cmd.cmd)) {
			return false;
		}

		// Including the index lets commands with the same id but different indexed fields compare
		// unequal.
		if (this.getIndex() != cmd.getIndex()) {
			return false;
		}

		return true;
	}

	public void sendCommand(int type) {
		// keep track of what was queried or assigned
		try {
			// The padded hex id is parsed back to an int, e.g. "1a" to 26, to find the scale; a
			// missing scale throws, is ignored, and the frame is still sent.
			ScaleMap.getInstance()
					.getScale(address, Integer.parseInt(scIdHex, 16))
					.cmdResponse.addExpectedReply(cmd, getIndex());
		} catch (Exception e) {
			// if there is no scale currently in the list, continue so the
			// message can be sent
		}

		// Any type other than the two constants sends nothing.
		if (type == CMD_TYPE_QUERY) {
			query();
		}

		if (type == CMD_TYPE_ASSIGN) {
			assign();
		}
	}

	protected void assign() throws UnsupportedOperationException {
		try {
			// When no stream exists, getIoStream returns null and the resulting
			// NullPointerException is logged rather than thrown.
			ScaleMap.getInstance().getIoStream(address)
					.sendString(buildAssignment());
		} catch (NullPointerException e) {
			Log.e("Cmd" + cmd, e.getMessage());
		}
	}

	protected void query() throws UnsupportedOperationException {
		try {
			ScaleMap.getInstance().getIoStream(address).sendString(buildQuery());
		} catch (NullPointerException e) {
			Log.e("Cmd" + cmd, e.getMessage());
		}
	}

	public abstract void parseOutput(List<String> lines);

	public String buildAssignment() {

		String c = "{" + hostId + scIdHex + cmd + "=";

		if (values.size() > 0) {
			// Fields run from 0 to the largest key, so unset fields leave empty slots between
			// separators; e.g. values at 0 = "a" and 2 = "c" give "a;;c".
			int length = values.largestKey() + 1;

			for (int i = 0; i < length; i++) {

				if (modified(i)) {
					// Separators and braces are stripped from each value so it cannot split the
					// field list or end the frame early.
					c = c.concat(values.get(i).toString().replace(";", "")
							.replace("{", "").replace("}", ""));
				}

				if (i < length - 1) {
					c = c.concat(";");
				}
			}
		}

		return c.concat("}");
	}

	protected String buildQuery() {

		String c = "{" + hostId + scIdHex + cmd + "?";

		// The index is appended only when values holds something, e.g. with the default index 0
		// the frame ends "?0}".
		if (values.size() > 0) {
			c = c + getIndex();
		}

		return c.concat("}");
	}

	/**
	 * A field counts as set whenever values holds a non-null entry at that key.
	 */
	protected final boolean modified(int field) {

		if (values.get(field) != null) {
			return true;
		}

		return false;
	}

	public String getCmdId() {
		return cmd;
	}

	public int getIndex() {
		return 0;
	}

	public boolean queriable() {
		return canQuery;
	}

	public boolean assignable() {
		return canAssign;
	}

	public int getCommandType() {
		return cmd_type;
	}

	public boolean needsFramWrite() {
		return needsFramWrite;
	}

	public Command setCommandType(int type) {
		this.cmd_type = type;
		return this;
	}

	public int getDeviceId() {
		// Reverses the hex padding, e.g. "05" gives 5 and "1a" gives 26.
		return Integer.parseInt(scIdHex, 16);
	}

	public void setDestinationId(int id) {
		this.scIdHex = Integer.toHexString(id);

		if (scIdHex.length() == 1) {
			scIdHex = "0" + scIdHex;
		}
	}

	@Override
	public String toString() {

		String s = "Command " + cmd;

		if (cmd_type == Command.CMD_TYPE_QUERY) {
			s += " query";
		} else if (cmd_type == Command.CMD_TYPE_ASSIGN) {
			s += " assignment";
		}

		s += " at index " + getIndex();

		return s;
	}
}
