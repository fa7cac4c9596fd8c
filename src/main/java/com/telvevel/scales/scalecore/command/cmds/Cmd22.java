/*
 * Mirrors one sensor's OIML-mode zeroing settings for command "22" as seven positional fields.
 * Each setter stores its value in a field and under a fixed index in the inherited values map: 0
 * is the sensor id, and 1 to 6 are the band, AZM and power-up values. A device reply goes through
 * parseOutput into the setters. updateDevice then copies the changed settings into the ScaleCore
 * that ScaleMap holds, and the response is recorded under the sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

public class Cmd22 extends Command {
	
	/**
	 * Seven fields, matching value indices 0 through 6 used by the setters.
	 */
	private static final int NUM_FIELDS = 7;
	
	private int sensorId;
	
	private int capZeroBandLo;
	private int capZeroBandHi;
	private int azmCbRange;
	private int azmPeriod;
	private int capPowerupZeroBandLo;
	private int capPowerupZeroBandHi;
	
	public Cmd22( String address, int scId  ) {
		super( address, scId, "22" );
		needsFramWrite = true;
	}
	
	public void updateDevice( ScaleCore si ) {
		// Index 0, the sensor id, is never copied; it only selects which sensor's zeroing block
		// receives the other six fields.
		ScaleCoreSensor.StandardModeZeroing sm = si.getSensor(sensorId).oimlModeZeroing;
		// Each copy is gated by modified() for the field's own index, so these index numbers must
		// stay in step with the ones the setters put into values.
		if( modified(1) ) sm.capZeroBandLo = capZeroBandLo;
		if( modified(2) ) sm.capZeroBandHi = capZeroBandHi;
		if( modified(3) ) sm.azmCbRange = azmCbRange;
		if( modified(4) ) sm.azmPeriod = azmPeriod;
		if( modified(5) ) sm.capPowerupZeroBandLo = capPowerupZeroBandLo;
		if( modified(6) ) sm.capPowerupZeroBandHi = capPowerupZeroBandHi;
	}
	
	public void parseOutput( List<String> params ) {
		try {
			// Params are positional, and an empty string skips that field. A bad number or a list
			// shorter than seven ends parsing at that point and the exception is discarded. Fields
			// already set are kept, and the device update below still runs.
			if (!params.get(0).equals("")) 
				setSensorId(Integer.parseInt(params.get(0)));
			if (!params.get(1).equals("")) 
				setCapZeroBandLo(Integer.parseInt(params.get(1)));
			if (!params.get(2).equals("")) 
				setCapZeroBandHi(Integer.parseInt(params.get(2)));
			if (!params.get(3).equals("")) 	
				setAzmCbRange(Integer.parseInt(params.get(3)));
			if (!params.get(4).equals(""))
				setAzmPeriod(Integer.parseInt(params.get(4)));
			if (!params.get(5).equals("")) 
				setCapPowerupZeroBandLo(Integer.parseInt(params.get(5)));
			if (!params.get(6).equals("")) 	
				setCapPowerupZeroBandHi(Integer.parseInt(params.get(6)));
	
		} catch( Exception e ) { }
		
		// scIdHex is read as hexadecimal, so "1F" selects scale id 31.
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );	
		
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	
	public Cmd22 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd22 setCapZeroBandLo( int capZeroBandLo ) {
		this.capZeroBandLo = capZeroBandLo;
		values.put(1,capZeroBandLo);
		return this;
	}
	
	public Cmd22 setCapZeroBandHi( int capZeroBandHi ) {
		this.capZeroBandHi = capZeroBandHi;
		values.put(2,capZeroBandHi);
		return this;
	}
	
	public Cmd22 setAzmCbRange( int azmCbRange ) {
		this.azmCbRange = azmCbRange;
		values.put(3,azmCbRange);
		return this;
	}
	
	public Cmd22 setAzmPeriod( int azmPeriod ) {
		this.azmPeriod = azmPeriod;
		values.put(4,azmPeriod);
		return this;
	}
	
	public Cmd22 setCapPowerupZeroBandLo( int capPowerupZeroBandLo ) {
		this.capPowerupZeroBandLo = capPowerupZeroBandLo;
		values.put(5,capPowerupZeroBandLo);
		return this;
	}
	
	public Cmd22 setCapPowerupZeroBandHi( int capPowerupZeroBandHi ) {
		this.capPowerupZeroBandHi = capPowerupZeroBandHi;
		values.put(6,capPowerupZeroBandHi);
		return this;
	}
	
	
}
