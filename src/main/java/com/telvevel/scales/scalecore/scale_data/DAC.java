package com.telvevel.scales.scalecore.scale_data;

public class DAC {
    /**
     * The CAL_ step numbers start at 6; this class defines no values 0 to 5.
     */
    public static final int CAL_CAPACITY = 6;
    public static final int CAL_SPAN = 7;
    public static final int CAL_SENSOR_MIN = 8;
    public static final int CAL_SENSOR_MAX = 9;
    public static final int CAL_LOWER_RANGE = 10;
    public static final int CAL_UPPER_RANGE = 11;
    public static final int CAL_SAVE_EXIT = 12;
    
    /**
     * These flags are booleans although the notes describe 0/1; false stands for 0.
     */
    public boolean enabled; // 0 - disabled, 1 - enabled
    public boolean calibrated; // 0 - not, 1 - yes
    public boolean manual; // 0 - automatic, 1 - manual
    public boolean inCal; // 0 - no, 1 - yes
    public int sensorId; //SENSOR_ONE, SENSOR_TWO, etc.
    public int sensorUnit;
    public int sensorValueType; // disabled, gross, net, tare
    public double min;
    public double max;
}
