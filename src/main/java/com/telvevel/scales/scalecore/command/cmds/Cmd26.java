/*
 * Read-only command "26" carrying statistics on one sensor's totals: sum of squares, count,
 * minimum and maximum. Assignment is disabled by canAssign and by an overriding assign() that
 * throws. Replies go through parseOutput into setters at indices 0 to 4. updateDevice writes the
 * modified values into the sensor's total block, the same block that commands "23" to "25" write.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd26 extends Command {
	
	private static final int NUM_FIELDS = 5;
	
	private int sensorId;
	private double sumSqTotal;
	private int numTotal;
	private double minTotal;
	private double maxTotal;
	
	public Cmd26( String address, int scId  ) {
		super( address, scId, "26" );
		canAssign = false;
	}
	
	@Override
	protected void assign() {
		throw new UnsupportedOperationException("This command is read only.");
	}
	
	public void updateDevice( ScaleCore si ) {
		if( modified(1) ) si.getSensor(sensorId).total.sumSq = sumSqTotal;
		// numTotal lands in the same numTotalEvents field that command "25" writes, so the two
		// replies overwrite each other in the order they are parsed.
		if( modified(2) ) si.getSensor(sensorId).total.numTotalEvents = numTotal;
		if( modified(3) ) si.getSensor(sensorId).total.minTotal = minTotal;
		if( modified(4) ) si.getSensor(sensorId).total.maxTotal = maxTotal;
	}

	public void parseOutput( List<String> params ) {
        // Parsing is positional and empty strings skip a field. The first bad number, or a list
        // shorter than five, stops parsing and the error is discarded.
        try {
            if (!params.get(0).equals("")) 
                setSensorId(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) 
                setSumSqTotal(Double.parseDouble(params.get(1)));
            if (!params.get(2).equals("")) 
                setNumTotal(Integer.parseInt(params.get(2)));
            if (!params.get(3).equals("")) 
                setMinTotal(Double.parseDouble(params.get(3)));
            if (!params.get(4).equals("")) 
                setMaxTotal(Double.parseDouble(params.get(4)));
        } catch( Exception e ) { }
		
		ScaleCore si = ScaleMap.getInstance().getScale(address,Integer.parseInt(scIdHex, 16) );	
		
		updateDevice( si );
		si.cmdResponse.addQueryResponse(cmd,getIndex());	
	}
	
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd26 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
	public Cmd26 setSumSqTotal( double sumSqTotal ) {
		this.sumSqTotal = sumSqTotal;
		values.put(1,sumSqTotal);
		return this;
	}
	
	public Cmd26 setNumTotal( int numTotal ) {
		this.numTotal = numTotal;
		values.put(2,numTotal);
		return this;
	}
	
	public Cmd26 setMinTotal( double minTotal ) {
		this.minTotal = minTotal;
		values.put(3,minTotal);
		return this;
	}
	
	public Cmd26 setMaxTotal( double maxTotal ) {
		this.maxTotal = maxTotal;
		values.put(4,maxTotal);
		return this;
	}
}
