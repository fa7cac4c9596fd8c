/*
 * Holds one print-string listener's settings: destination, stream type, sensor, output mode and
 * interval. parseOutput reads six reply entries in order into fields and value slots 0 to 5.
 * updateDevice then writes the set ones into the printStringSettings entry chosen by the listener
 * number. The reply is recorded under that number.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd1A extends Command {

    private static final int NUM_FIELDS = 6;
    /**
     * listenerNum indexes printStringSettings, and interval is written to that entry's
     * streamInterval.
     */
    private int listenerNum, destId, streamType, sensorId, outputMode, interval;

    public Cmd1A(String address, int scId) {
        super(address, scId, "1A");
        this.needsFramWrite = true;
    }

    /**
     * listenerNum must be a valid index into printStringSettings, or the first write throws
     * ArrayIndexOutOfBoundsException. If slot 0 was never set, the field keeps its default of 0,
     * so listener 0 is updated.
     */
    public void updateDevice(ScaleCore si) {
        if (modified(1)) {
            si.printStringSettings[this.listenerNum].destId = this.destId;
        }
        if (modified(2)) {
            si.printStringSettings[this.listenerNum].streamType = this.streamType;
        }
        if (modified(3)) {
            si.printStringSettings[this.listenerNum].sensorId = this.sensorId;
        }
        if (modified(4)) {
            si.printStringSettings[this.listenerNum].outputMode = this.outputMode;
        }
        if (modified(5)) {
            si.printStringSettings[this.listenerNum].streamInterval = this.interval;
        }
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            // Each entry is parsed only if it is non-empty. For example "2","","1" sets slots 0
            // and 2 and leaves slot 1 untouched. A NumberFormatException or
            // IndexOutOfBoundsException silently stops the remaining entries.
            if (!paramsIn.get(0).equals("")) {
                this.setListenerNum(Integer.parseInt(paramsIn.get(0)));
            }
            if (!paramsIn.get(1).equals("")) {
                this.setDestId(Integer.parseInt(paramsIn.get(1)));
            }
            if (!paramsIn.get(2).equals("")) {
                this.setStreamType(Integer.parseInt(paramsIn.get(2)));
            }
            if (!paramsIn.get(3).equals("")) {
                this.setSensorId(Integer.parseInt(paramsIn.get(3)));
            }
            if (!paramsIn.get(4).equals("")) {
                this.setOutputMode(Integer.parseInt(paramsIn.get(4)));
            }
            if (!paramsIn.get(5).equals("")) {
                this.setInterval(Integer.parseInt(paramsIn.get(5)));
            }
        } catch (Exception e) {
           // ignore
        }
        // scIdHex is the scale id as hex text, so "1A" becomes 26 before the lookup. The device is
        // updated before the response is recorded.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return this.listenerNum;
    }

    public Cmd1A setListenerNum(int listenerNum) {
        this.listenerNum = listenerNum;
        this.values.put(0, listenerNum);
        return this;
    }

    public Cmd1A setDestId(int destId) {
        this.destId = destId;
        this.values.put(1, destId);
        return this;
    }

    public Cmd1A setStreamType(int streamType) {
        this.streamType = streamType;
        this.values.put(2, streamType);
        return this;
    }

    public Cmd1A setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(3, sensorId);
        return this;
    }

    public Cmd1A setOutputMode(int outputMode) {
        this.outputMode = outputMode;
        this.values.put(4, outputMode);
        return this;
    }

    public Cmd1A setInterval(int interval) {
        this.interval = interval;
        this.values.put(5, interval);
        return this;
    }
}
