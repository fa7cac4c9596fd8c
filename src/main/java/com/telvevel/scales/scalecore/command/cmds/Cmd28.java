/*
 * Write-only command "28" addressed to one load cell, whose number is the only field, at value
 * index 0, and is what getIndex returns. query() throws and canQuery is cleared. updateDevice and
 * parseOutput are empty, so handling this command changes nothing in the local ScaleCore.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd28 extends Command {
	
	private static final int NUM_FIELDS = 1;
	
	private int loadcell;
	
	public Cmd28( String address, int scId  ) {
		super( address,scId,"28" );
		canQuery = false;
	}
	
	@Override
	public void query() {
		throw new UnsupportedOperationException("This command cannot be queried.");
	}
	
	public void updateDevice( ScaleCore si ) {}
	
	public void parseOutput( List<String> params ) {}
	
	public int getIndex() {
		return loadcell;
	}
	
	public Cmd28 setLoadcell( int loadcell ) {
		this.loadcell = loadcell;
		values.put(0,loadcell);
		return this;
	}
}
