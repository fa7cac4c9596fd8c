/*
 * Builds the "17" command, which sets a sensor's viewing countby: the countby integer, decimal
 * point and unit, with the sensor id choosing the sensor. parseOutput parses a reply into the
 * setters, applies the set fields to that sensor's viewing settings, and registers the response
 * keyed by sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.Countby;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd17 extends Command {

	private final static int NUM_FIELDS = 4;

	private int sensorId;	// 0
	private int iCby;         // 1
	private int decPt;	    //2
	private int unit;	    //3

	public Cmd17(String address, int scId) {
		super(address, scId, "17");
		needsFramWrite = true;
	}
	
	public void updateDevice(ScaleCore si)
	{
		if(modified(1)) si.getSensor(sensorId).viewing.iCby = iCby;
		if(modified(2)) si.getSensor(sensorId).viewing.decPt = decPt;
		// The combined countby is rebuilt only when the integer and the decimal point were both
		// set, since ScaleCore.getCountby takes the pair.
		if(modified(1) && modified(2)) si.getSensor(sensorId).viewing.countBy = ScaleCore.getCountby(iCby, decPt);
		if(modified(3)) si.getSensor(sensorId).viewing.countbyUnit = unit;
	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		try {
			if(!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setiCby(Integer.parseInt(params.get(1)));
			if(!params.get(2).equals("")) setDecPt(Integer.parseInt(params.get(2)));
			if(!params.get(3).equals("")) setUnit(Integer.parseInt(params.get(3)));
			
		} catch (Exception e) {
			
		}
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	@Override
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd17 setSensorId(int sensorId) {
		this.sensorId = sensorId;
		values.put(0, sensorId);
		return this;
	}
	/**
	 * Converts a plain countby through ScaleCore.getCountby and calls both part setters, so keys 1
	 * and 2 are both set, which is what updateDevice checks before rebuilding the combined
	 * countby.
	 */
	public Cmd17 setCountby(double countby) {
		Countby cb = ScaleCore.getCountby(countby);
		this.setiCby(cb.getInteger());
		this.setDecPt(cb.getDecPt());
		return this;
	}
	public Cmd17 setiCby(int iCby) {
		this.iCby = iCby;
		values.put(1, iCby);
		return this;
	}
	public Cmd17 setDecPt(int decPt) {
		this.decPt = decPt;
		values.put(2, decPt);
		return this;
	}
	public Cmd17 setUnit(int unit) {
		this.unit = unit;
		values.put(3, unit);
		return this;
	}
}
