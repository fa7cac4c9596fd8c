/*
 * Sets a sensor's feature flags, conversion speed and type. The feature flags travel as one packed
 * byte: sensorFlagBuilder packs them from SensorSettings for sending, and sensorFeatureFlags
 * unpacks a received byte back into those settings. parseOutput reads four entries. Slot 0 is the
 * sensor id, which selects the sensor to update and the index the response is recorded under.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

public class Cmd1E extends Command {

    private static final int NUM_FIELDS = 4;
    private int sensorId, featureFlags, cnvSpeed, sensorType;

    public Cmd1E(String address, int scId) {
        super(address, scId, "1E");
        this.needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // Every branch reaches the sensor through this.sensorId, so slot 0 must hold the target
        // sensor before this runs; if unset, it is 0.
        if (modified(1)) {
            this.sensorFeatureFlags(si);
        }
        if (modified(2)) {
            si.getSensor(this.sensorId).settings.convSpeed = this.cnvSpeed;
        }
        if (modified(3)) {
            si.getSensor(this.sensorId).settings.type = this.sensorType;
        }
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            if (!paramsIn.get(0).equals("")) {
                this.setSensorId(Integer.parseInt(paramsIn.get(0)));
            }
            if (!paramsIn.get(1).equals("")) {
                this.setFeatureFlags(Integer.parseInt(paramsIn.get(1)));
            }
            if (!paramsIn.get(2).equals("")) {
                this.setCnvSpeed(Integer.parseInt(paramsIn.get(2)));
            }
            if (!paramsIn.get(3).equals("")) {
                this.setSensorType(Integer.parseInt(paramsIn.get(3)));
            }
        } catch (Exception e) {
            // ignore
        }
        ScaleCore si;
        si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return this.sensorId;
    }

    public Cmd1E setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(0, sensorId);
        return this;
    }

    public Cmd1E setFeatureFlags(int featureFlags) {
        this.featureFlags = featureFlags;
        this.values.put(1, featureFlags);
        return this;
    }

    public Cmd1E setFeatureFlags(ScaleCoreSensor.SensorSettings sensorSettings) {
        this.setFeatureFlags(this.sensorFlagBuilder(sensorSettings.enabled, sensorSettings.ACExc, sensorSettings.tempComp, sensorSettings.voltageReference, sensorSettings.filter));
        return this;
    }

    public Cmd1E setCnvSpeed(int cnvSpeed) {
        this.cnvSpeed = cnvSpeed;
        this.values.put(2, cnvSpeed);
        return this;
    }

    public Cmd1E setSensorType(int sensorType) {
        this.sensorType = sensorType;
        this.values.put(3, sensorType);
        return this;
    }

    /**
     * Bit layout: 7 is enabled, 6 AC excitation, 5 temperature compensation, 4-3 reference, and
     * the low bits are filter. Each value must fit its width. For example 1,0,1,1,1 gives
     * 128+32+8+1 = 169 (0xA9).
     */
    private int sensorFlagBuilder(int enabled, int ac_exc, int tempComp, int reference, int filter) {
        int flag = 0;

        flag |= enabled << 7;
        flag |= ac_exc << 6;
        flag |= tempComp << 5;
        flag |= reference << 3;
        flag |= filter;

        return flag;
    }

    /**
     * Reverses sensorFlagBuilder using masks. Filter keeps only bits 1-0, and bit 2 is not read.
     * For example 0xA9 yields enabled 1, ACExc 0, tempComp 1, voltageReference 1 and filter 1.
     */
    private void sensorFeatureFlags(ScaleCore si) {
        ScaleCoreSensor.SensorSettings ss = si.getSensor(this.sensorId).settings;

        ss.enabled = (this.featureFlags & 0x80) >> 7;
        ss.ACExc = (this.featureFlags & 0x40) >> 6;
        ss.tempComp = (this.featureFlags & 0x20) >> 5;
        ss.voltageReference = (this.featureFlags & 0x18) >> 3;
        ss.filter = (this.featureFlags & 0x3);
    }
}
