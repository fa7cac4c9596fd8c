/*
 * Builds the "13" command, which pairs a load cell id with its Rcal on value. parseOutput parses
 * both, sets the Rcal value on that sensor of the scale, and registers the response keyed by load
 * cell id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd13 extends Command {

	private final static int NUM_FIELDS = 2;
	
	private int loadcellId;
	private int Rcal_on;
	
	public Cmd13(String address, int scId) {
		super(address, scId, "13");
	}
	
	public void updateDevice(ScaleCore si)
	{
		// Both fields are needed: the id selects the sensor through getSensor and the second value
		// is what gets written, so a reply missing either changes nothing.
		if(modified(0) && modified(1))
		{
			si.getSensor(loadcellId).setRcal_on(Rcal_on);
		}
	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		try {
			if(!params.get(0).equals("")) setLoadcellId(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setRcal_on(Integer.parseInt(params.get(1)));
		} catch (Exception e) {
			
		}
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	@Override
	public int getIndex() {
		return loadcellId;
	}
	
	public Cmd13 setLoadcellId(int loadcellId) {
		this.loadcellId = loadcellId;
		values.put(0, loadcellId);
		return this;
	}

	public Cmd13 setRcal_on(int Rcal_on){
		this.Rcal_on = Rcal_on;
		values.put(1, Rcal_on);
		return this;
	}

}
