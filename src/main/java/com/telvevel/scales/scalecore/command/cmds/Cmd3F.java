/*
 * Parses a peak hold reply of load cell, operation mode and sample speed, and copies the mode and
 * speed into that load cell's peakHold settings. Setters record values by position, updateDevice
 * copies what modified reports, and the response is registered under the load cell.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Peak Hold Parameters.
 */
public class Cmd3F extends Command {
    private static final int NUM_FIELDS = 3;
    private int loadcell;
    private int opMode;
    private int sampleSpeed;

    public Cmd3F(String address, int scId) {
        super(address, scId, "3F");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        if(modified(1)) {
            si.getSensor(loadcell).peakHold.opMode = opMode;
        }
        if(modified(2)) {
            si.getSensor(loadcell).peakHold.sampleSpeed = sampleSpeed;
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            if (!params.get(0).equals("")) setLoadcell(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setOpMode(Integer.parseInt(params.get(1)));
            if (!params.get(2).equals("")) setSampleSpeed(Integer.parseInt(params.get(2)));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());

    }

    @Override
    public int getIndex() {
        return loadcell;
    }

    public Cmd3F setLoadcell(int loadcell) {
        this.loadcell = loadcell;
        values.put(0, loadcell);
        return this;
    }

    public Cmd3F setOpMode(int opMode) {
        this.opMode = opMode;
        values.put(1, opMode);
        // The constructor sets needsFramWrite, but setting an operation mode clears it. Any
        // command carrying a mode, including one filled by parseOutput, no longer asks for a FRAM
        // write.
        needsFramWrite = false;
        return this;
    }

    public Cmd3F setSampleSpeed(int sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
        values.put(2, sampleSpeed);
        return this;
    }

}
