package com.telvevel.scales.scalecore.scale_data;

/**
 * Plain holder for bar graph settings; no field is checked or limited.
 */
public class BarGraph {
    public int sensorId; //SENSOR_ONE, SENSOR_TWO, etc.
    public int valueType; // disabled, gross, net, tare
    public int unit; // lbs, oz, kg, etc.
    public int maxNumSegments;
    public double firstSegValue;
    public double lastSegValue;
}
