/*
 * Carries command "2B", the name of one sensor, as a sensor id at index 0 and a string at index 1.
 * parseOutput takes the name text exactly as given, and updateDevice stores it in the sensor.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd2B extends Command {
	
	private static final int NUM_FIELDS = 2;
	
	private int sensorId;
	private String name;
	
	public Cmd2B( String address, int scId  ) {
		super( address, scId, "2B" );
		needsFramWrite = true;
	}
	
	public void updateDevice( ScaleCore si ) {
		// Unlike the numeric commands, this one writes the name only when modified() reports both
		// index 0 and index 1.
		if( modified(0) && modified(1) ) si.getSensor(sensorId).name = name;
	}
	
	public void parseOutput( List<String> params ) {
        try {
            if (!params.get(0).equals("")) 
                setSensorId(Integer.parseInt(params.get(0)));
            // The name needs no parsing, so an empty entry is skipped and only a list shorter than
            // two entries can abort here.
            if (!params.get(1).equals("")) 
                setName(params.get(1));
        } catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd2B setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd2B setName( String name ) {
		this.name = name;
		values.put(1, name);
		return this;
	}
	
}
