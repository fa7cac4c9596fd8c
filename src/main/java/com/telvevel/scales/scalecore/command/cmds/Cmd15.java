/*
 * Builds the "15" command for one calibration table entry. A table number selects the entry; the
 * sensor id, status, capacity, countby integer and decimal point, unit and temperature fill it.
 * Setters record each field under its fixed index. parseOutput pushes a reply through them, copies
 * the set fields into calibration.calTable at that number, and registers the response keyed by
 * table number.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd15 extends Command {
	
	private final static int NUM_FIELDS = 8;
	
	private int calTableNum; // 0
	private int sensorId;	// 1
	private int status;         // 2
	private double capacity; 	//3
	private int iCby;         // 4
	private int decPt;	    //5
	private int unit;	    //6
	private int temp;		//7
	
	public Cmd15(String address, int scId) {
		super(address, scId, "15");
		needsFramWrite = true;
	}
	
	public void updateDevice(ScaleCore si)
	{
		// Nothing is written unless the table number was set, since it chooses the array slot, and
		// it must be a valid index of calTable. Each other field is copied on its own, so a
		// partial reply updates only what it carried.
		if(modified(0))
		{
			if(modified(1)) si.calibration.calTable[calTableNum].sensorId = sensorId;
			if(modified(2)) si.calibration.calTable[calTableNum].status = status;
			if(modified(3)) si.calibration.calTable[calTableNum].capacity = capacity;
			if(modified(4)) si.calibration.calTable[calTableNum].iCby = iCby;
			if(modified(5)) si.calibration.calTable[calTableNum].decPt = decPt;
			if(modified(6)) si.calibration.calTable[calTableNum].unit = unit;
			if(modified(7)) si.calibration.calTable[calTableNum].temp = temp;
		}
	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		// Fields parse in order from 0 to 7, and an empty one is skipped. A bad number ends
		// parsing, so for ["2","1","x",...] only the table number and sensor id are applied.
		try {
			if(!params.get(0).equals("")) setCalTableNum(Integer.parseInt(params.get(0)));
			if(!params.get(1).equals("")) setSensorId(Integer.parseInt(params.get(1)));
			if(!params.get(2).equals("")) setStatus(Integer.parseInt(params.get(2)));
			if(!params.get(3).equals("")) setCapacity(Double.parseDouble(params.get(3)));
			if(!params.get(4).equals("")) setiCby(Integer.parseInt(params.get(4)));
			if(!params.get(5).equals("")) setDecPt(Integer.parseInt(params.get(5)));
			if(!params.get(6).equals("")) setUnit(Integer.parseInt(params.get(6)));
			if(!params.get(7).equals("")) setTemp(Integer.parseInt(params.get(7)));
		} catch (Exception e) {
			
		}
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}

	@Override
	public int getIndex() {
		return calTableNum;
	}
	
	public Cmd15 setCalTableNum(int calTableNum) {
		this.calTableNum = calTableNum;
		values.put(0, calTableNum);
		return this;
	}
	public Cmd15 setSensorId(int sensorId) {
		this.sensorId = sensorId;
		values.put(1, sensorId);
		return this;
	}
	public Cmd15 setStatus(int status) {
		this.status = status;
		values.put(2, status);
		return this;
	}
	public Cmd15 setCapacity(double capacity) {
		this.capacity = capacity;
		values.put(3, capacity);
		return this;
	}
	public Cmd15 setiCby(int iCby) {
		this.iCby = iCby;
		values.put(4, iCby);
		return this;
	}
	public Cmd15 setDecPt(int decPt) {
		this.decPt = decPt;
		values.put(5, decPt);
		return this;
	}
	public Cmd15 setUnit(int unit) {
		this.unit = unit;
		values.put(6, unit);
		return this;
	}
	public Cmd15 setTemp(int temp) {
		this.temp = temp;
		values.put(7, temp);
		return this;
	}
	
}
