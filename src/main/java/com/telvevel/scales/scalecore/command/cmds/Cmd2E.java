/*
 * Parses a reply holding a sensor id, lift and drop thresholds and a status bit field, and applies
 * them to that sensor's liftCounter record. The constructor marks the command as needing a FRAM
 * write. parseOutput drives the setters, then updateDevice, and then registers the response under
 * the sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Lift Counter.
 */
public class Cmd2E extends Command {
    private static final int NUM_FIELDS = 4;
    private int sensorId;
    private int liftThreshold;
    private int dropThreshold;
    private int status;

    public Cmd2E(String address, int scId) {
        super(address, scId, "2E");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        if (modified(1)) {
            si.getSensor(sensorId).liftCounter.liftThreshold = liftThreshold;
        }
        if (modified(2)) {
            si.getSensor(sensorId).liftCounter.dropThreshold = dropThreshold;
        }
        if (modified(3)) {
            // Status is not stored as a number; parseFlags splits it into four separate flags.
            parseFlags(si);
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // Fields are parsed without an empty check, so an empty or non-numeric field throws.
            // That setter and all later ones are skipped, but updateDevice still runs.
            setSensorId(Integer.parseInt(params.get(0)));
            setLiftThreshold(Integer.parseInt(params.get(1)));
            setDropThreshold(Integer.parseInt(params.get(2)));
            setStatus(Integer.parseInt(params.get(3)));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return sensorId;
    }

    private void parseFlags(ScaleCore si) {
        // Bits 0 to 3 map to the four flags. For example, status 5 (binary 0101) sets
        // metServiceCount and overloadMetServiceCount and clears the other two.
        si.getSensor(sensorId).liftCounter.metServiceCount = (status & 1) > 0;
        si.getSensor(sensorId).liftCounter.needUserAck = (status & 2) > 0;
        si.getSensor(sensorId).liftCounter.overloadMetServiceCount = (status & 4) > 0;
        si.getSensor(sensorId).liftCounter.overloadNeedUserAck = (status & 8) > 0;
    }

    public Cmd2E setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(0, sensorId);
        return this;
    }

    public Cmd2E setLiftThreshold(int liftThreshold) {
        this.liftThreshold = liftThreshold;
        values.put(1, liftThreshold);
        return this;
    }

    public Cmd2E setDropThreshold(int dropThreshold) {
        this.dropThreshold = dropThreshold;
        values.put(2, dropThreshold);
        return this;
    }

    public Cmd2E setStatus(int status) {
        this.status = status;
        values.put(3, status);
        return this;
    }
}
