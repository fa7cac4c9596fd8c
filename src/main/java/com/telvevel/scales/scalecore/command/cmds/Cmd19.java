/*
 * Carries one sensor's viewing capacity and its percent of capacity under load. Each setter stores
 * its value in a field and in the values slot that matches its reply position. parseOutput fills
 * these from a device reply, then updateDevice copies the flagged ones onto that sensor of the
 * ScaleCore found by address and scale id. The reply is then recorded under the sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd19 extends Command {

    private static final int NUM_FIELDS = 3;
    private int sensorId, percentCapUnderLoad;
    private double viewingCapacity;

    public Cmd19(String address, int scId) {
        super(address, scId, "19");
        this.needsFramWrite = true;
    }

    /**
     * Slot 0 holds the sensor id, so it is never copied here; it only picks which sensor receives
     * slots 1 and 2.
     */
    public void updateDevice(ScaleCore si) {
        if (modified(1)) {
            si.getSensor(this.sensorId).viewing.capacity = this.viewingCapacity;
        }
        if (modified(2)) {
            si.getSensor(this.sensorId).viewing.percentCapUnderLoad = this.percentCapUnderLoad;
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // Empty entries are skipped, so their slot stays unset. A bad number, or a list
            // shorter than three entries, ends parsing at that point and keeps the slots set so
            // far.
            if (!params.get(0).equals("")) {
                this.setSensorId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                this.setViewingCapacity(Double.parseDouble(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                this.setPercentCapUnderLoad(Integer.parseInt(params.get(2)));
            }
        } catch (Exception e) {
            //ignore
        }
        ScaleCore si;
        si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return this.sensorId;
    }

    public Cmd19 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(0, sensorId);
        return this;
    }

    public Cmd19 setViewingCapacity(double viewingCapacity) {
        this.viewingCapacity = viewingCapacity;
        this.values.put(1, viewingCapacity);
        return this;
    }

    public Cmd19 setPercentCapUnderLoad(int percentCapUnderLoad) {
        this.percentCapUnderLoad = percentCapUnderLoad;
        this.values.put(2, percentCapUnderLoad);
        return this;
    }
}
