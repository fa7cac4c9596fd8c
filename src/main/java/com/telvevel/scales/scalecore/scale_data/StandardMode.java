/*
 * Holds the selected weighing standard and its zeroing and motion options, with the mode code
 * turned into text through ScaleCore's table.
 */
package com.telvevel.scales.scalecore.scale_data;

public class StandardMode {
    public static final int INDUSTRY = 0;
    public static final int NTEP = 1;
    public static final int OIML = 2;
    public static final int ONE_UNIT = 3;
    
    public int standardMode;
    public boolean zeroOnPowerup;
    public boolean AZM;
    public boolean motionDetection;
    
    public String getStandardModeString() {
    	// Unknown codes return "Mode not found".
    	return ScaleCore.standardModes.get(standardMode, "Mode not found");
    }
}
