/*
 * Holds a sensor's calibration state: eight calibration tables of five points each, a countby list
 * and a shared status lookup. The instance initializer builds every table and point up front, so
 * the arrays never hold null after construction.
 */
package com.telvevel.scales.scalecore.scale_data;

import com.telvevel.utils.Pair;
import com.telvevel.utils.SparseArray;

public class Calibration {
    public static final int NUM_CAL_TABLES = 8;
    public static final int NUM_CAL_POINTS = 5;
    /**
     * Shared by every table. Codes other than 0xFF and 0xFE are not stored, so getCalStatusString
     * reports them as still in calibration.
     */
    public static final SparseArray<String> calStatus;
    
    static {
    	calStatus = new SparseArray<String>();
    	calStatus.put(0xFF, "Uncalibrated");
        calStatus.put(0xFE, "Completed");
    }
    
    public int sensorId; //SENSOR_ONE, SENSOR_TWO, etc.
    public int unit; //LBS, OZ, KG
    public double capacity;
    public int tmpZone;
    public int calErrorStatus;
    public int calOpStep;
    public int wantCbIndex; //user selected index
    public int maxPossibleCby;
    public SparseArray<Pair<Integer,Integer>> cbyList;
    public CalTable[] calTable;
	
    {
    	// Runs before any constructor, so calTable always has NUM_CAL_TABLES entries, each given
    	// its array index as tableId.
    	cbyList = new SparseArray<Pair<Integer,Integer>>();
    	calTable = new CalTable[Calibration.NUM_CAL_TABLES];
    	for(int i = 0; i < NUM_CAL_TABLES; i++) {
    		calTable[i] = new CalTable(i);
    	}
    }
    
    public class CalTable {
        public int sensorId; //SENSOR_ONE, SENSOR_TWO, etc.
        public int unit; //LBS, OZ, KG
        public double capacity;
        public int temp;
        public int status;
        public int iCby;
        public int decPt;
        private int tableId;
        public CalPoint[] calPoints;
        {
        	// This field initializer runs before the constructor body, so the loop there can fill
        	// all NUM_CAL_POINTS slots, each point numbered by its index.
        	calPoints = new CalPoint[Calibration.NUM_CAL_POINTS];
        }
        public CalTable(int tableId) {
        	this.tableId = tableId;
        	for(int i = 0; i < Calibration.NUM_CAL_POINTS; i++) {
        		calPoints[i] = new CalPoint(i);
        	}
        }
        
        /**
         * Equality looks only at the calibration points, compared pairwise by index; sensorId,
         * unit, capacity, status and the other table fields are ignored.
         */
        @Override
        public boolean equals(Object o) {
            if(!(o instanceof CalTable)) {
                return false;
            }
            
            if(this == o) {
            	return true;
            }
            
            CalTable c = (CalTable)o;
            for(int i = 0; i < calPoints.length; i++) {
                if(!calPoints[i].equals(c.calPoints[i])) {
                    return false;
                }
            }
            return true;
        }
            
        public class CalPoint {
            public int point; // inStatus, ZERO, ONE, TWO, etc.
            public int adcCount;
            public double sensorValue;
            
            public CalPoint(int point) {
            	this.point = point;
            }
            
            @Override
            public boolean equals(Object o) {
                if(!(o instanceof CalPoint)) {
                    return false;
                }
                
                if(this == o) {
                	return true;
                }
                
                CalPoint p = (CalPoint)o;
                // The point index is not compared, so two points match whenever their ADC count
                // and sensor value agree.
                if((adcCount == p.adcCount) && (sensorValue == p.sensorValue)) {
                    return true;
                }
                return false;
            }
        }
    
        /**
         * Example: status 0xFE gives Completed, 0xFF gives Uncalibrated, and any other value, such
         * as 3, gives the fallback In Calibration.
         */
        public String getCalStatusString() {
        	return calStatus.get(status, "In Calibration");
        }
    }
}
