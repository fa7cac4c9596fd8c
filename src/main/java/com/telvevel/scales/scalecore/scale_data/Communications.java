/*
 * Plain holder for a communications channel's enable and install flags, its RF link settings, and
 * its read and set request values.
 */
package com.telvevel.scales.scalecore.scale_data;

public class Communications {
    public int enabled;
    public int installed;
    
    // RF only fields
    public int valueRF;
    public int rfDeviceType;
    public int rfNetwork;
    public int rfNetworkMode;
    public int rfDestId;
    public int rfPowerLevel;
    public int rfChannel;
    
    public int reqRead;
    public int reqSet;
}
