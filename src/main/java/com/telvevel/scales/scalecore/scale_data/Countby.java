/*
 * Stores a countby as an integer plus decimal places; getCountby returns iValue times ten to the
 * minus decPt, so 5 with decPt 2 gives 0.05.
 */
package com.telvevel.scales.scalecore.scale_data;

public class Countby {
	protected int iValue;
	protected double fValue;
	protected int decPt;
	
	protected Countby(double fValue) {
		this.fValue = fValue;
		this.iValue = 0;
		this.decPt = 0;
	}
	
	public int getInteger() {
		return iValue;
	}
	
	public int getDecPt() {
		return decPt;
	}
	
	public double getCountby() {
		return iValue * Math.pow(10, -1 * decPt);
	}
}
