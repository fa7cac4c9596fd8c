/*
 * Carries command "24", the lower and upper total-on-accept weights of one sensor, at value
 * indices 1 and 2 after the sensor id at 0. parseOutput reads the weights as doubles. updateDevice
 * copies whichever bounds were modified into the sensor's total block before the response is
 * recorded under the sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd24 extends Command {
	
	private static final int NUM_FIELDS = 3;
	
	private int sensorId;
	private double totalOnAcceptLowerWt;
	private double totalOnAcceptUpperWt;
	
	public Cmd24( String address, int scId  ) {
		super( address, scId, "24" );
		needsFramWrite = true;
	}
	
	public void updateDevice( ScaleCore si ) {
		// Index 0 only selects the sensor; indices 1 and 2 are the two weights.
		if( modified(1) ) si.getSensor(sensorId).total.totalOnAcceptLower = totalOnAcceptLowerWt;
		if( modified(2) ) si.getSensor(sensorId).total.totalOnAcceptUpper = totalOnAcceptUpperWt;
	}
	
	public void parseOutput( List<String> params ) {
        // An empty entry skips its field. A malformed number or a short list stops parsing
        // silently, yet the scale is still updated with whatever was already set.
        try {
            if (!params.get(0).equals("")) {
                setSensorId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) { 
                setTotalOnAcceptLowerWt(Double.parseDouble(params.get(1)));
            }
            if (!params.get(2).equals("")) { 
                setTotalOnAcceptUpperWt(Double.parseDouble(params.get(2)));
            }

        } catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );	
		
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd24 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd24 setTotalOnAcceptLowerWt( double totalOnAcceptLowerWt ) {
		this.totalOnAcceptLowerWt = totalOnAcceptLowerWt;
		values.put(1,totalOnAcceptLowerWt);
		return this;
	}
	
	public Cmd24 setTotalOnAcceptUpperWt( double totalOnAcceptUpperWt ) {
		this.totalOnAcceptUpperWt = totalOnAcceptUpperWt;
		values.put(2,totalOnAcceptUpperWt);
		return this;
	}
	
	

}
