/*
 * Parses a four-field lift-counter reply for one sensor and copies the counters into that sensor's
 * liftCounter record on the scale model. parseOutput fills the fields through the setters, and
 * each setter also records its value under its position in the inherited values map. parseOutput
 * then looks up the scale, calls updateDevice, and registers the response under the sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Lift Counter.
 */
public class Cmd2D extends Command {
    private static final int NUM_FIELDS = 4;

    private int sensorId;
    private long liftCounter;
    private long overloadCounter;
    private long userLiftCounter;

    public Cmd2D(String address, int scId) {
        super(address, scId, "2D");
    }

    public void updateDevice(ScaleCore si) {
        // Position 0 is the sensor id and only selects the target, so copying starts at position
        // 1; each counter is written only when modified reports its position.
        if(modified(1)) {
            si.getSensor(sensorId).liftCounter.liftCounter = liftCounter;
        }
        if(modified(2)) {
            si.getSensor(sensorId).liftCounter.overloadCounter = overloadCounter;
        }
        if(modified(3)) {
            si.getSensor(sensorId).liftCounter.userLiftCounter = userLiftCounter;
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // An empty field skips its setter, so that position is never recorded. A parse failure
            // ends the remaining fields, but the update below still runs with whatever was set.
            if (!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setLiftCounter(Long.parseLong(params.get(1)));
            if (!params.get(2).equals("")) setOverloadCounter(Long.parseLong(params.get(2)));
            if (!params.get(3).equals("")) setUserLiftCounter(Long.parseLong(params.get(3)));

        } catch (Exception e) {
        }

        // The scale id text is read as hexadecimal, so "1F" selects scale 31.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return sensorId;
    }

    public Cmd2D setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(0, sensorId);
        return this;
    }

    public Cmd2D setLiftCounter(long liftCounter) {
        this.liftCounter = liftCounter;
        values.put(1, liftCounter);
        return this;
    }

    public Cmd2D setOverloadCounter(long overloadCounter) {
        this.overloadCounter = overloadCounter;
        values.put(2, overloadCounter);
        return this;
    }

    public Cmd2D setUserLiftCounter(long userLiftCounter) {
        this.userLiftCounter = userLiftCounter;
        values.put(3, userLiftCounter);
        return this;
    }
}
