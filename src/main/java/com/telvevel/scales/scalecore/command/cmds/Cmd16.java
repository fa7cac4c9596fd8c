/*
 * Builds the "16" command for one calibration point. A table number and a point number locate it,
 * and the ADC count and sensor value are its contents. A query sends only the table and point.
 * parseOutput runs the reply through the setters, writes the set contents into
 * calTable[table].calPoints[point], and registers the response under a key that combines table and
 * point.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.Calibration;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd16 extends Command {
	
	private final static int NUM_FIELDS = 4;

	private int calTableNum; //0
	private int calPoint;	//1
	private int adcCount;   //2
	private double value;   //3

	
	
	public Cmd16(String address, int scId) {
		super(address, scId, "16");
		needsFramWrite = true;
	}
	
	public void updateDevice(ScaleCore si)
	{
		// Both coordinates must be set, and must be valid array indexes, before either content
		// field is written; the ADC count and the value are then copied independently.
		if(modified(0) && modified(1))
		{
			if(modified(2)) si.calibration.calTable[calTableNum].calPoints[calPoint].adcCount = adcCount;
			if(modified(3)) si.calibration.calTable[calTableNum].calPoints[calPoint].sensorValue = value;
		}

	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		try {
			if(!params.get(0).equals("")) setCalTableNum(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setCalPoint(Integer.parseInt(params.get(1)));
			if(!params.get(2).equals("")) setAdcCount(Integer.parseInt(params.get(2)));
			if(!params.get(3).equals("")) setValue(Double.parseDouble(params.get(3)));
			
		} catch (Exception e) {
			
		}
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	// the query carries the cal table number and the cal point
	@Override
	protected String buildQuery() {

                String c = "{"+hostId+scIdHex+cmd+"?";
                // When any value is set, keys 0 and 1 are both read, so the table and point must
                // be set before querying; table 1, point 4 gives a query ending "16?1;4}".
                if(values.size() > 0) c+=values.get(0)+";"+values.get(1);
                return c.concat("}");
        }
	
	/**
	 * The key stays unique only while calPoint is below Calibration.NUM_CAL_POINTS; a larger point
	 * would share keys with the next table.
	 */
	@Override
	public int getIndex() {
		// Keyed by table and point, so the same point in two tables has its own response key.
		return calTableNum * Calibration.NUM_CAL_POINTS + calPoint;
	}
	
	public Cmd16 setCalTableNum(int calTableNum) {
		this.calTableNum = calTableNum;
		values.put(0, calTableNum);
		return this;
	}
	public Cmd16 setCalPoint(int calPoint) {
		this.calPoint = calPoint;
		values.put(1, calPoint);
		return this;
	}
	public Cmd16 setAdcCount( int adcCount) {
		this.adcCount = adcCount;
		values.put(2, adcCount);
		return this;
	}
	public Cmd16 setValue(double value) {
		this.value = value;
		values.put(3, value);
		return this;
	}
	
}
