/*
 * Builds the "0E" command, which carries only a sensor id and cannot be queried: query throws, and
 * a reply is neither parsed nor applied to the scale.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Not query-able.
 */
@SuppressWarnings("static-access")
public class Cmd0E extends Command {

	private final static int NUM_FIELDS = 1;

	private int sensorId; // 0

	public Cmd0E(String address, int scId) {
		super(address, scId, "0E");
		canQuery = false;
	}

	@Override
	public void query() {
		throw new UnsupportedOperationException("This command cannot be queried.");
	}

	public void updateDevice(ScaleCore si) {}

	@Override
	public void parseOutput(List<String> params) {}

	@Override
	public int getIndex() {
		return sensorId;
	}

	public Cmd0E setSensorId(int sensorId) {
		this.sensorId = sensorId;
		// Recorded under key 0 like the other setters, even though this command never builds a
		// query.
		values.put(0, sensorId); //not intended to be queried
		return this;
	}
}
