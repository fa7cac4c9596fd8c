/*
 * Read-only command "25" reporting one sensor's accumulated total weight and its count of total
 * events. canAssign is cleared and assign() throws, so the command can only be queried.
 * parseOutput fills the fields from the reply, and updateDevice stores the modified ones in the
 * sensor's total block.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd25 extends Command {
	
	private static final int NUM_FIELDS = 3;
	
	private int sensorId;
	private double weight;
	private int numTotalEvents;
	
	public Cmd25( String address, int scId  ) {
		super( address, scId, "25" );
		canAssign = false;
	}
	
	@Override
	protected void assign() {
		throw new UnsupportedOperationException("This command is read only.");
	}
	
	public void updateDevice( ScaleCore si ) {
		// Command "26" also writes numTotalEvents, so the value from whichever reply is parsed
		// last stays in the sensor.
		if( modified(1) ) si.getSensor(sensorId).total.totalWeight = weight;
		if( modified(2) ) si.getSensor(sensorId).total.numTotalEvents = numTotalEvents;
	}

	@Override
	public void parseOutput( List<String> params ) {
        // Empty entries are skipped. A parse failure or a short list ends parsing silently, and
        // the update below still runs.
        try {
            if (!params.get(0).equals("")) 
                setSensorId(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) 
                setWeight(Double.parseDouble(params.get(1)));
            if (!params.get(2).equals("")) 
                setNumTotalEvents(Integer.parseInt(params.get(2)));      
        } catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );	
		
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd25 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd25 setWeight( double weight ) {
		this.weight = weight;
		values.put(1,weight);
		return this;
	}
	
	public Cmd25 setNumTotalEvents( int numTotalEvents ) {
		this.numTotalEvents = numTotalEvents;
		values.put(2,numTotalEvents);
		return this;
	}
	
}
