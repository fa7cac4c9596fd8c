/*
 * Builds the "0D" countby command. A query names a sensor and a wanted countby index; the reply
 * also carries the maximum possible countby and the countby's integer and decimal point.
 * parseOutput runs the reply through the setters, writes the set fields into the scale's
 * calibration, and registers the response keyed by the wanted index.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.utils.Pair;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd0D extends Command {

	private final static int NUM_FIELDS = 5;

	private int sensorId;	// 0
	private int wantCbyIndex;			// 1
	private int maxPossibleCby;			// 2
	private int iCby;				// 3
	private int decPt;				// 4

	public Cmd0D(String address, int scId) {
		super(address, scId, "0D");
	}
	
	public void updateDevice(ScaleCore si)
	{
		if (modified(0)) si.calibration.sensorId = sensorId;
		if (modified(1)) si.calibration.wantCbIndex = wantCbyIndex;
		if (modified(2)) si.calibration.maxPossibleCby = maxPossibleCby;
		// A countby list entry is stored under the wanted index only when both its integer and its
		// decimal point were set, so a reply missing either leaves the list as it was.
		if (modified(3) && modified(4)) si.calibration.cbyList.put(wantCbyIndex,  new Pair<>(iCby, decPt));
	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		try 
		{
			// Empty fields are ignored. A number that fails to parse ends parsing, and the scale
			// update below still runs with whatever was set before it.
			if(!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setWantCbyIndex(Integer.parseInt(params.get(1)));
			if(!params.get(2).equals("")) setMaxPossibleCby(Integer.parseInt(params.get(2)));
			if(!params.get(3).equals("")) setiCby(Integer.parseInt(params.get(3)));
			if(!params.get(4).equals("")) setDecPt(Integer.parseInt(params.get(4)));		
			
		} catch (Exception e) {

		}	
		
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	// the query carries the sensor id and the wanted countby index
	@Override
	protected String buildQuery() {

                String c = "{"+hostId+scIdHex+cmd+"?";
                // When any value is set, keys 0 and 1 are both read, so the sensor id and the
                // wanted index must be set before querying. Keys 2 to 4 are never sent; for sensor
                // 1 and index 2 the query ends in "0D?1;2}".
                if(values.size() > 0) c+=values.get(0)+";"+values.get(1);
                return c.concat("}");
        }
	
	@Override
	public int getIndex() {
		return wantCbyIndex;
	}

	public Cmd0D setSensorId(int sensorId) {
		this.sensorId = sensorId;
		values.put(0, sensorId);
		return this;
	}
	public Cmd0D setWantCbyIndex(int wantCbyIndex){
		this.wantCbyIndex = wantCbyIndex;
		values.put(1, wantCbyIndex);
		return this;
	}
	public Cmd0D setMaxPossibleCby(int maxPossibleCby){
		this.maxPossibleCby = maxPossibleCby;
		values.put(2, maxPossibleCby);
		return this;
	}
	public Cmd0D setiCby(int iCby){
		this.iCby = iCby;
		values.put(3, iCby);
		return this;
	}
	public Cmd0D setDecPt(int decPt){
		this.decPt = decPt;
		values.put(4, decPt);
		return this;
	}

}
