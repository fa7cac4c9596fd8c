/*
 * Write-only command "27" whose single field is a sensor id at value index 0. Querying throws, and
 * updateDevice and parseOutput do nothing, so replies are neither parsed nor applied to the scale.
 * needsFramWrite is set, as in the settings commands.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd27 extends Command {

	private static final int NUM_FIELDS = 1;
	
	private int sensorId;
	
	public Cmd27( String address, int scId  ) {
		super( address, scId, "27" );
		canQuery = false;
		needsFramWrite = true;
	}
	
	@Override
	public void query() {
		throw new UnsupportedOperationException("This command cannot be queried.");
	}
	
	public void updateDevice( ScaleCore si ) {
	
	}
	
	public void parseOutput( List<String> params ) {

	}
	
	public int getIndex() {
		return sensorId;
	}
	
	public Cmd27 setSensorId( int sensorId ) {
		this.sensorId = sensorId;
		values.put(0,sensorId);
		return this;
	}
	
}
