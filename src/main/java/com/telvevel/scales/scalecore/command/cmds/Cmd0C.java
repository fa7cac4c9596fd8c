/*
 * Builds the "0C" command for a scale core, which carries a sensor id, a unit, a capacity and a
 * temperature zone. Each setter stores its field and records it in values under a fixed index.
 * parseOutput runs a reply through those setters, copies the fields that were set into the scale's
 * calibration, and registers the response keyed by sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd0C extends Command {

	private final static int NUM_FIELDS = 4;

	private int sensorId;		// 0
	private int unit;			// 1
	private double capacity;	// 2
	private int tmpZone;  		// 3

	public Cmd0C(String address, int scId) {
		super(address, scId, "0C");
	}

	public void updateDevice(ScaleCore si)
	{
		// The index checked here is the same values key that the matching setter writes, so only
		// fields set on this instance reach the calibration.
		if(modified(0)) si.calibration.sensorId = sensorId;
		if(modified(1)) si.calibration.unit = unit;
		if(modified(2)) si.calibration.capacity = capacity;
		if(modified(3)) si.calibration.tmpZone = tmpZone;
	}

	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params) {
		// Empty fields are skipped. A field that fails to parse, or a list shorter than four, ends
		// parsing here and leaves the later fields unset, but the update below still runs.
		try
		{
			if(!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setUnit(Integer.parseInt(params.get(1)));
			if(!params.get(2).equals("")) setCapacity(Double.parseDouble(params.get(2)));
			if(!params.get(3).equals("")) setTmpZone(Integer.parseInt(params.get(3)));
		} catch (Exception e) {
		}

		// The scale id is held as hex text, so "0A" becomes 10 for the lookup.
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	@Override
	public int getIndex() {
		return sensorId;
	}

	public Cmd0C setSensorId(int sensorId) {
		this.sensorId = sensorId;
		values.put(0, sensorId);
		return this;
	}
	public Cmd0C setUnit(int unit) {
		this.unit = unit;
		values.put(1, unit);
		return this;
	}
	public Cmd0C setCapacity(double capacity) {
		this.capacity = capacity;
		values.put(2, capacity);
		return this;
	}
	public Cmd0C setTmpZone(int tmpZone) {
		this.tmpZone = tmpZone;
		values.put(3, tmpZone);
		return this;
	}

}
