/*
 * Builds the "18" command, which sets a sensor's viewing unit. parseOutput reads the sensor id and
 * unit from a reply, stores the unit in that sensor's viewing settings, and registers the response
 * keyed by sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd18 extends Command {

	private final static int NUM_FIELDS = 2;

	private int sensorId;
	private int viewingUnit;

	public Cmd18(String address, int scId) {
		super(address, scId, "18");
		needsFramWrite = true;
	}
	
	public void updateDevice(ScaleCore si)
	{
		// The sensor comes from sensorId as it stands, 0 by default, so set the id together with
		// the unit.
		if(modified(1)) si.getSensor(sensorId).viewing.viewingUnit = viewingUnit;
	}

	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params) {
		try {
			if(!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setUnit(Integer.parseInt(params.get(1)));

		} catch (Exception e) {}

		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	@Override
	public int getIndex() {
		return sensorId;
	}

	public Cmd18 setSensorId(int sensorId) {
		this.sensorId = sensorId;
		values.put(0, sensorId);
		return this;
	}

	/**
	 * Writes the viewingUnit field and records it under key 1, the key updateDevice checks.
	 */
	public Cmd18 setUnit(int unit) {
		this.viewingUnit = unit;
		values.put(1, unit);
		return this;
	}
}
