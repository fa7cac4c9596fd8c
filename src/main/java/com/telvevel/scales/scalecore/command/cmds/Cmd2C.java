/*
 * Carries command "2C", one set point of the scale: the set point number, its sensor id, a flags
 * byte, a hysteresis count and a comparison value. Setters fill value indices 0 to 4, and
 * parseOutput feeds a reply through them. updateDevice writes the modified parts into si.setPoints
 * at the set point number. The flags byte is packed from a SetPoint by setPointFlagBuilder and
 * unpacked by setpointFlags.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.SetPoint;

import java.util.List;

public class Cmd2C extends Command {
	
	private static final int NUM_FIELDS = 5;
	
	private int setpointNum;
	private int sensorId;
	private int flags;
	private int hystCB;
	private double fcmpValue;
	
	public Cmd2C( String address, int scId  ) {
		super( address, scId, "2C" );
		needsFramWrite = true;
	}
	
	
	
	public void updateDevice( ScaleCore si ) {
		
		// setpointNum indexes the array directly, so an out-of-range number throws here, outside
		// parseOutput's try block.
		if( modified(1) ) si.setPoints[setpointNum].sensorId = sensorId;
		if( modified(2) ) setpointFlags( si );
		if( modified(3) ) si.setPoints[setpointNum].hysteresis = hystCB;
		if( modified(4) ) si.setPoints[setpointNum].value = fcmpValue;
	}
	
	
	public void parseOutput( List<String> params ) {
		try {
			if( !params.get(0).equals("")) setSetpointNum( Integer.parseInt( params.get(0) ) );
			if( !params.get(1).equals("")) setSensorId( Integer.parseInt( params.get(1) ) );
			if( !params.get(2).equals("")) setFlags( Integer.parseInt( params.get(2) ) );
			if( !params.get(3).equals("")) setHystCB( Integer.parseInt( params.get(3) ) );
			if( !params.get(4).equals("")) setFcmpValue( Double.parseDouble( params.get(4) ) );
		} catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());
	}
	
	public int getIndex() {
		return setpointNum;
	}
	
	public Cmd2C setSetpointNum( int setpointNum ) {
		this.setpointNum = setpointNum;
		values.put(0,setpointNum);
		return this;
	}
	
	public Cmd2C setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(1,sensorId);
		return this;
	}
	
	public Cmd2C setFlags( int flags ) {
		this.flags = flags;
		values.put(2,flags);
		return this;
	}
	
	public Cmd2C setFlags( SetPoint sp ) {
		return setFlags( setPointFlagBuilder( sp.enabled, sp.logic, sp.valueMode ) );
	}
	
	public Cmd2C setHystCB( int hystCB ) {
		this.hystCB = hystCB;
		values.put(3,hystCB);
		return this;
	}
	
	public Cmd2C setFcmpValue( double fcmpValue ) {
		this.fcmpValue = fcmpValue;
		values.put(4,fcmpValue);
		return this;
	}
	
	
	private int setPointFlagBuilder( boolean enabled, int logic, int valueMode ) {
		int f = 0;
		
		// Bit 7 marks the set point enabled, and 0x20 and 0x10 encode logic 32 or 16; any other
		// logic value adds no bit. valueMode is ORed in unmasked, so true, 32 and 1 give 0xA1
		// (161).
		if( enabled )    f = f | 0x80;
		if( logic == 32) f = f | 0x20;
		if( logic == 16) f = f | 0x10;
		f = f | valueMode;
		
		return f;
	}

	private void setpointFlags( ScaleCore si ) {

		si.setPoints[setpointNum].enabled = (flags & 0x80) > 0;
		
		// If neither logic bit is set, the stored logic stays as it was. If both are set, the
		// later check wins and logic becomes 16.
		if( (flags & 0x20) > 0) si.setPoints[setpointNum].logic = 32;
		if( (flags & 0x10) > 0) si.setPoints[setpointNum].logic = 16;

		// Only the low two bits become valueMode, so a builder valueMode above 3 does not survive
		// the round trip.
		si.setPoints[setpointNum].valueMode = flags & 0x03;
		
	}


}
