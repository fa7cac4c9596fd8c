/*
 * Write-only command "29" aimed at one load cell, whose number is stored at value index 0 and
 * returned by getIndex. Querying is blocked both by canQuery and by a query() that throws, and
 * parseOutput ignores any reply.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;

import java.util.List;

public class Cmd29 extends Command {
	
	private static final int NUM_FIELDS = 1;

	private int loadcell;
	
	public Cmd29( String address, int scId  ) {
		super( address, scId, "29" );
		canQuery = false;
	}
	
	@Override
	public void query() {
		throw new UnsupportedOperationException("This command cannot be queried.");
	}
	
	public void parseOutput( List<String> params ) {}
	
	public int getIndex() {
		return loadcell;
	}
	
	public Cmd29 setLoadcell( int loadcell ) {
		this.loadcell = loadcell;
		values.put(0,loadcell);
		return this;
	}
}
