/*
 * Builds command 46, which sends one load cell number and sets needsFramWrite. It cannot be
 * queried, and its empty updateDevice and parseOutput leave ScaleCore untouched.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd46 extends Command {

	private final static int NUM_FIELDS = 1;

	private int loadcell;

	public Cmd46(final String address, final int scId) {
		super(address, scId, "46");
		canQuery = false;
		needsFramWrite = true;
	}

	@Override
	public void query() {
		throw new UnsupportedOperationException("This command cannot be queried.");
	}

	public void updateDevice(final ScaleCore si) {
	}

	@Override
	public void parseOutput(final List<String> params) {
	}

	@Override
	public int getIndex() {
		return loadcell;
	}

	/**
	 * Field 0 of values and getIndex both use the load cell number.
	 */
	public Cmd46 setLoadcell(final int loadcell) {
		this.loadcell = loadcell;
		values.put(0, loadcell);
		return this;
	}
}
