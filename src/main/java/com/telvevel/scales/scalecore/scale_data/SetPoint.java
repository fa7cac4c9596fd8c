/*
 * Stores one setpoint's trigger configuration and resolves the weight it compares against by
 * reading the linked sensor from its parent ScaleCore. The parent and setpoint ID are fixed at
 * construction, while sensorId and the other settings are public and set later. The triggered flag
 * is kept apart with its own accessors.
 */
package com.telvevel.scales.scalecore.scale_data;

public class SetPoint {
    public static final int SPT_UNAVAILABLE = 0;
    public static final int SPT_DISABLED = 1;
    public static final int SPT_OK = 2;
    public static final int SPT_TRIG = 3;

    public static final int GREATER_THAN = 0x10;
    public static final int LESS_THAN = 0x20;

    public static final int VM_NET_GROSS = 0;
    public static final int VM_GROSS = 1;
    public static final int VM_TOTAL = 2;
    public static final int VM_TOTAL_COUNT = 3;
    public static final int VM_LIFT_COUNT = 4;

    public int logic;
    public int valueMode;
    public int hysteresis;
    public double value;

    public boolean enabled;

    private boolean triggered;

    public int sensorId;

    private ScaleCore parent;
    private final int setpointId;

    public SetPoint(final ScaleCore parent, int setpointId) {
        this.parent = parent;
        this.setpointId = setpointId;
    }

    public double getSetPointModeValue() {
        // VM_NET_GROSS follows the sensor's current net mode, returning net weight when net mode
        // is on and gross otherwise. VM_TOTAL_COUNT, VM_LIFT_COUNT and unknown modes fall through
        // to 0. sensorId must be a valid index into the parent's sensors.
        switch (valueMode) {
            case VM_NET_GROSS:
                if (parent.getSensor(sensorId).netMode) {
                    return parent.getSensor(sensorId).netWt;
                }

                return parent.getSensor(sensorId).grossWt;

            case VM_GROSS:
                return parent.getSensor(sensorId).grossWt;

            case VM_TOTAL:
                return parent.getSensor(sensorId).total.totalWeight;
        }

        return 0;
    }

    public boolean isTriggered() {
        return triggered;
    }

    public void setTriggered(boolean triggered) {
        this.triggered = triggered;
    }
}
