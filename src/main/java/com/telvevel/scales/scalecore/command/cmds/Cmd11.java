/*
 * Builds the "11" command, which holds just a sensor id. query throws because canQuery is false,
 * and updateDevice and parseOutput do nothing, so no reply changes the scale or registers a
 * response.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Not query-able.
 */
@SuppressWarnings("static-access")
public class Cmd11 extends Command {

	private final static int NUM_FIELDS = 1;

	private int sensorId; // 0

	public Cmd11(String address, int scId) {
		super(address, scId, "11");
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

	public Cmd11 setSensorId(int sensorId) {
		this.sensorId = sensorId;
		// Key 0 holds the sensor id, which getIndex also returns.
		values.put(0, sensorId);
		return this;
	}
}
