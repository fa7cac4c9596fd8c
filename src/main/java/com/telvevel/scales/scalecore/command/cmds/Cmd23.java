/*
 * Carries command "23", the totalizing settings of one sensor: an operating-flags byte, total
 * mode, drop and rise thresholds, and minimum stable time. Setters fill the fields and value
 * indices 0 to 5. parseOutput feeds a reply through them, and updateDevice writes the changed
 * parts into the sensor's total block. When built from a Total, the flags byte is packed by
 * totalFlagBuilder; when applied to the scale, it is unpacked by parseFlags.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

public class Cmd23 extends Command {
	
	private static final int NUM_FIELDS = 6;
	
	private int sensorId;
	private int opFlags;
	private int totalMode;
	private int dropThreshold;
	private int riseThreshold;
	private int minStableTime;
	
	public Cmd23( String address, int scId  ) {
		super( address,scId,"23" );
		needsFramWrite = true;
	}
	
	public void updateDevice( ScaleCore si ) {
		// Index 1 does not map to one sensor field; parseFlags splits it into three settings.
		if( modified(1) ) parseFlags( si ); 
		if( modified(2) ) si.getSensor(sensorId).total.totalMode = totalMode;
		if( modified(3) ) si.getSensor(sensorId).total.dropThreshold = dropThreshold;
		if( modified(4) )si.getSensor(sensorId).total.riseThreshold = riseThreshold;
		if( modified(5) ) si.getSensor(sensorId).total.minStableTime = minStableTime;
	}
	
	public void parseOutput( List<String> params ) {
		try {
			if (!params.get(0).equals("")) 
				setSensorId(Integer.parseInt(params.get(0)));
			if (!params.get(1).equals("")) 
				setOpFlags(Integer.parseInt(params.get(1)));
			if (!params.get(2).equals("")) 
				setTotalMode(Integer.parseInt(params.get(2)));
			if (!params.get(3).equals("")) 	
				setDropThreshold(Integer.parseInt(params.get(3)));
			if (!params.get(4).equals(""))
				setRiseThreshold(Integer.parseInt(params.get(4)));
			if (!params.get(5).equals("")) 
				setMinStableTime(Integer.parseInt(params.get(5)));
		} catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	private void parseFlags( ScaleCore si ) {
		// Bit 7 gives unitConvMode, bit 4 gives netMode and bits 0–1 give tareAutoClear, so 0x92
		// (146) yields 1, 1 and 2. All other bits are ignored.
		si.getSensor(sensorId).total.unitConvMode = (opFlags>>7) & 0x01;
		si.getSensor(sensorId).total.netMode = (opFlags>>4) & 0x01;
		si.getSensor(sensorId).total.tareAutoClear = opFlags & 0x03;
	}
	
	public Cmd23 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd23 setOpFlags( int opFlags ) {
		this.opFlags = opFlags;
		values.put(1,opFlags);
		return this;
	}
	
	/**
	 * Packs the three flag fields of a Total into the same layout that parseFlags reads.
	 */
	public Cmd23 setOpFlags( ScaleCoreSensor.Total total ) {
		return setOpFlags( totalFlagBuilder( total.unitConvMode, total.netMode, total.tareAutoClear ) );
	}
	
	public Cmd23 setTotalMode( int totalMode ) {
		this.totalMode = totalMode;
		values.put(2,totalMode);
		return this;
	}
	
	public Cmd23 setDropThreshold( int dropThreshold ) {
		this.dropThreshold = dropThreshold;
		values.put(3,dropThreshold);
		return this;
	}
	
	public Cmd23 setRiseThreshold( int riseThreshold ) {
		this.riseThreshold = riseThreshold;
		values.put(4,riseThreshold);
		return this;
	}
	
	public Cmd23 setMinStableTime( int minStableTime ) {
		this.minStableTime = minStableTime;
		values.put(5,minStableTime);
		return this;
	}
	
	
	/**
	 * Inputs are not masked, so this round-trips with parseFlags only when unitConv and netMode
	 * are 0 or 1 and tareAutoClear is 0 to 3. For example, 1, 0 and 3 give 0x83 (131).
	 */
	private int totalFlagBuilder( int unitConv, int netMode, int tareAutoClear ) {
		int flag = 0;

		flag |= (unitConv << 7);
		flag |= (netMode << 4);
		flag |= tareAutoClear;

		return flag;
	}

}
