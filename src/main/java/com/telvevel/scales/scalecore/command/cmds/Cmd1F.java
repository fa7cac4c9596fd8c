/*
 * Carries a sensor's motion-detection settings: motion period, motion band and pending time.
 * parseOutput reads the sensor id and three values from a reply into slots 0 to 3. updateDevice
 * writes the set ones into that sensor's settings, and the response is recorded against the sensor
 * id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd1F extends Command {

    private static final int NUM_FIELDS = 4;
    private int sensorId, mtnPeriod, mtnBandD, pendingTime;

    public Cmd1F(String address, int scId) {
        super(address, scId, "1F");
        this.needsFramWrite = true;
    }

    /**
     * Slot 0 selects the sensor and is not copied. mtnBandD goes to motionBandD and pendingTime to
     * motionPendingTime.
     */
    public void updateDevice(ScaleCore si) {
        if (modified(1)) {
            si.getSensor(this.sensorId).settings.motionPeriod  = this.mtnPeriod;
        }
        if (modified(2)) {
            si.getSensor(this.sensorId).settings.motionBandD = this.mtnBandD;
        }
        if (modified(3)) {
            si.getSensor(this.sensorId).settings.motionPendingTime = this.pendingTime;
        }
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            // An empty entry leaves its slot unset, so updateDevice skips it. The first unparsable
            // entry ends parsing, but the update still runs with what was read.
            if (!paramsIn.get(0).equals("")) {
                this.setSensorId(Integer.parseInt(paramsIn.get(0)));
            }
            if (!paramsIn.get(1).equals("")) {
                this.setMtnPeriod(Integer.parseInt(paramsIn.get(1)));
            }
            if (!paramsIn.get(2).equals("")) {
                this.setMtnBandD(Integer.parseInt(paramsIn.get(2)));
            }
            if (!paramsIn.get(3).equals("")) {
                this.setPendingTime(Integer.parseInt(paramsIn.get(3)));
            }
        } catch (Exception e) {
            //ignore
        }
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return this.sensorId;
    }

    /**
     * Setters return this so a request can be chained, for example setSensorId(1).setMtnPeriod(5).
     * Each records its value in the slot matching its reply position.
     */
    public Cmd1F setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(0, sensorId);
        return this;
    }

    public Cmd1F setMtnPeriod(int mtnPeriod) {
        this.mtnPeriod = mtnPeriod;
        this.values.put(1, mtnPeriod);
        return this;
    }

    public Cmd1F setMtnBandD(int mtnBandD) {
        this.mtnBandD = mtnBandD;
        this.values.put(2, mtnBandD);
        return this;
    }

    public Cmd1F setPendingTime(int pendingTime) {
        this.pendingTime = pendingTime;
        this.values.put(3, pendingTime);
        return this;
    }
}
