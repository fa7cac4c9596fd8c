/*
 * Carries a single status value for command 1D. parseOutput reads it from the first reply entry
 * into value slot 0, looks up the ScaleCore and records the response. updateDevice only queries
 * modified(0) and writes no scale field.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd1D extends Command {

    private static final int NUM_FIELDS = 1;
    private int status;

    public Cmd1D(String address, int scId) {
        super(address, scId, "1D");
        this.needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        modified(0);
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            if (!paramsIn.get(0).equals("")) {
                this.setStatus(Integer.parseInt(paramsIn.get(0)));
            }
        } catch (Exception e) {
            // ignore
        }
        // This class does not override getIndex, so the recorded index comes from Command.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    public Cmd1D setStatus(int status) {
        this.status = status;
        this.values.put(0, status);
        return this;
    }
}
