/*
 * Load cell kind of ScaleCoreSensor that passes its sensor id up and keeps the Rcal and Rcal_on
 * values as plain ints through its overridden accessors.
 */
package com.telvevel.scales.scalecore.scale_data;

public class LoadcellSensor extends ScaleCoreSensor {
	public final static String DEFAULT_SENSOR_NAME = "Loadcell";

	private int Rcal;
    private int Rcal_on;
	
	public LoadcellSensor(int sensorId) {
		super(sensorId);
	}
	
	@Override
	public int getRcal() {
		return Rcal;
	}
	
	@Override
	public void setRcal(int rcal) {
		this.Rcal = rcal;
	}
	
	@Override
	public int getRcal_on() {
		return this.Rcal_on;
	}
	
	@Override
	public void setRcal_on(int rcal_on) {
		this.Rcal_on = rcal_on;
	}
}
