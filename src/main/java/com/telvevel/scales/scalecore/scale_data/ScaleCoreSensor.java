/*
 * Abstract base for one measuring channel of a ScaleCore, holding its latest readings, status
 * flags and settings as public fields that other code fills in. Related settings are grouped in
 * non-static inner classes, so each group object belongs to one sensor instance and is created
 * with it. The expression and RCAL accessors are inert here, returning empty or zero and ignoring
 * writes, so any subclass needing them must override them. Code lookups for type and conversion
 * speed reuse ScaleCore's static tables, and the VALUE_TYPE codes are the keys ScaleCore uses to
 * name value types and to build its queries.
 */
package com.telvevel.scales.scalecore.scale_data;

import java.util.ArrayList;
import java.util.List;

public abstract class ScaleCoreSensor {
    public SensorValuesForViewing viewing = new SensorValuesForViewing();
    public StandardModeZeroing industryModeZeroing = new StandardModeZeroing();
    public StandardModeZeroing ntepModeZeroing = new StandardModeZeroing();
    public StandardModeZeroing oimlModeZeroing = new StandardModeZeroing();

    public LiftCounter liftCounter = new LiftCounter();
    public PeakHold peakHold = new PeakHold();
    public SensorSettings settings = new SensorSettings();
    public Total total = new Total();

    /**
     * ScaleCore.getSensorNames appends the sensor number to any sensor still carrying this name.
     */
    public static final String DEFAULT_NAME = "Loadcell";

    public static final int VALUE_TYPE_GROSS = 0;					//weight
    public static final int VALUE_TYPE_NET = 1;					//weight
    public static final int VALUE_TYPE_TOTAL = 2;					//weight
    public static final int VALUE_TYPE_TARE = 3;					//weight
    public static final int VALUE_TYPE_ZERO = 4;					//weight
    public static final int VALUE_TYPE_PEAK = 5;					//weight
    public static final int VALUE_TYPE_ADC = 6;
    public static final int VALUE_TYPE_CUR_MODE = 7;
    public static final int VALUE_TYPE_TOTAL_COUNT = 8;			//weight
    public static final int VALUE_TYPE_CAL_BARGRAPH = 64;
    public static final int VALUE_TYPE_NON_FILTERED = 128;
    public static final int VALUE_TYPE_UNIT_CURRENT_MODE = 63;	//weight
    
    /**
     * Starts as a single space, not DEFAULT_NAME, so a fresh sensor is not numbered by
     * getSensorNames until this name is set.
     */
    public String name = " ";
    public int unit;
    public double grossWt = 0;
    public double netWt = 0;
    public double tareWt = 0;
    public int adcCount;
    public boolean runModeEnabled;
    public boolean nrmActive;
    public boolean peakHoldEn;
    public boolean pendingZero;
    public boolean pendingTare;
    public boolean pendingTotal;
    public boolean zeroOnPwrup;
    public boolean gotValidWt;
    public boolean gotCalWt;
    public boolean motion;
    public boolean coz;
    public boolean okTtl;
    public boolean newTtl;
    public boolean inputsDisabled;
    public boolean netMode;
    public boolean badMath;
    public boolean adcBusy;
    public boolean newPk;
    public boolean underVolt;
    public boolean underTemp;
    public boolean overTemp;
    public boolean hiRes;
    public int liftCnt;
    public int ttlCnt;
    public int sysErrorCode;
    public int numLitSeg;
    public int anc1;
    public int anc2;
    public int anc3;
    public int anc4;
    public boolean underLoad;
    public boolean overLoad;
    public boolean underRange;
    public boolean overRange;
    public boolean disabled;
    public boolean unCal;
    public boolean inCal;

    /**
     * Fixed at construction; ScaleCore passes the sensor's index in its sensors array.
     */
    private final int sensorId;

    public String getExpression() {
    	return "";
    }
    
    public void setExpression(String expr) {
    	
    }
    
    public boolean isWrongExpression() {   	
    	return false;
    }
    
    public void setWrongExpression(boolean wrongExpression) {
    	
    }
    
    public int getRcal() {
    	return 0;
    }
    
    public void setRcal(int rcal) {
    	
    }
    
    public int getRcal_on() {
    	return 0;
    }
    
    public void setRcal_on(int rcal_on) {
    	
    }

    public ScaleCoreSensor(int sensorId) {
    	this.sensorId = sensorId;
    }

	public boolean isSensorAvailable() {
		// A sensor counts as available only when it is calibrated, not mid-calibration and its
		// enabled setting is exactly 1; any other integer value counts as disabled.
		if (!unCal && !inCal && settings.enabled == 1) {
			return true;
		}
		return false;
	}
   
    public StandardModeZeroing getStandardModeZeroing(int standardMode) {
    	// Selects the zeroing record for the given StandardMode code; ONE_UNIT and any unknown
    	// code fall back to the industry record.
    	switch (standardMode)
    	{
    		case StandardMode.INDUSTRY:
    			return industryModeZeroing;
    		case StandardMode.NTEP:
    			return ntepModeZeroing;
    		case StandardMode.OIML:
    			return oimlModeZeroing;
    	}
    	
    	return industryModeZeroing;
    }

    public class SensorValuesForViewing {
        public int iCby;
        public int decPt;
        public int countbyUnit;
        public int viewingUnit;
        public double capacity;
        public double countBy;
        public int percentCapUnderLoad;
    }
    
    public class StandardModeZeroing {
        public int capZeroBandHi;
        public int capZeroBandLo;
        public int capPowerupZeroBandHi;
        public int capPowerupZeroBandLo;
        public int azmCbRange;
        public int azmPeriod;
    }

    public class LiftCounter {
        public int liftThreshold;
        public int dropThreshold;
        public long liftCounter;
        public long overloadCounter;
        public long userLiftCounter;

        public boolean metServiceCount;
        public boolean needUserAck;

        public boolean overloadMetServiceCount;
        public boolean overloadNeedUserAck;
        
        /**
         * Adds one message for each raised flag in a fixed order, so several can appear together;
         * "Status OK" is added only when all four flags are clear, so the list is never empty.
         */
        public List<String> getLiftStatusStrings() {
        	List<String> list = new ArrayList<String>();
        	
        	if (metServiceCount) {
            	list.add("Lift service count met");
        	}
        	
        	if (needUserAck) {
        		list.add("Lift count needs user acknowledgement");
        	}
        	
        	if (overloadMetServiceCount) {
        		list.add("Overload service count met");
        	}
        	
        	if (overloadNeedUserAck) {
        		list.add("Overload count needs user acknowledgement");
        	}
        	
        	// if nothing else was added, just add a status ok message
        	if (!metServiceCount &&
        			!needUserAck &&
        			!overloadMetServiceCount &&
        			!overloadNeedUserAck) {
        		list.add("Status OK");
        	}
        	
        	return list;
        }
    }

    public class PeakHold {
        public int opMode;
        public int sampleSpeed;
        public double peakWeight;
    }

    public class SensorSettings {
    	/**
    	 * Codes for type, mirrored as keys in ScaleCore.sensorTypes.
    	 */
    	public static final int SNSR_LOADCELL = 0;
    	public static final int SNSR_VOLTAGE = 1;
    	public static final int SNSR_CURRENT = 2;
    	public static final int SNSR_TEMP = 3;
    	public static final int SNSR_LIGHT = 4;
    	public static final int SNSR_REMOTE = 5;
    	public static final int SNSR_MATH = 6;
    	public static final int SNSR_RCAL = 7;
    	
        public int type;
        /**
         * An int rather than a boolean; isSensorAvailable treats only 1 as enabled.
         */
        public int enabled;		
        public int filter;
        public int ACExc;				//excitation
        public int voltageReference;
        public int convSpeed;
        public int tempComp;	

        public int motionPendingTime;
        public int motionPeriod;
        public int motionBandD;

        public String getType() {
        	// Codes missing from the table, such as 8, return "Undefined" rather than null.
        	return ScaleCore.sensorTypes.get(type, "Undefined");
        }
        
        public String getConversionSpeed() {
        	// The speed table has gaps, e.g. code 10 is absent and reads "Undefined".
        	return ScaleCore.convSpeeds.get(convSpeed, "Undefined");
        }
    }

    public class Total {
    	/**
    	 * Codes for totalMode; ScaleCore.buildQueryList treats any value above DISABLED as needing
    	 * total queries.
    	 */
    	public static final int DISABLED = 0;
    	public static final int AUTO_LOAD = 1;
    	public static final int AUTO_NORMAL = 2;
    	public static final int AUTO_PEAK = 3;
    	public static final int LOAD_DROP = 4;
    	public static final int ON_ACCEPT = 5;
    	public static final int ON_COMMAND = 6;
    	
        public int numTotalEvents;
        public int totalMode;
        public int netMode;

        public int tareAutoClear;

        public int unitConvMode;
        public int riseThreshold;
        public int dropThreshold;
        public int minStableTime;
        public double minTotal;
        public double maxTotal;
        public double sumSq;
        public double totalOnAcceptUpper;
        public double totalOnAcceptLower;
        public double totalWeight;
    }
}
