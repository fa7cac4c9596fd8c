/*
 * Parses an RCAL reply of a load cell id and a value, and passes the value to that sensor's
 * setRcal. Both setters record their position, and the response is registered under the load cell
 * id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * RCAL Value.
 */
public class Cmd35 extends Command {

    private static final int NUM_FIELDS = 2;

    private int loadcellId;
    private int rCalValue;

    public Cmd35(String address, int scId) {
        super(address, scId, "35");
    }

    public void updateDevice(ScaleCore si) {
        // The value is applied only when modified reports both the id and the value. A reply with
        // an empty id field therefore leaves every sensor untouched.
        if (modified(0) && modified(1)) {
            si.getSensor(loadcellId).setRcal(rCalValue);
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            if (!params.get(0).equals("")) setLoadcellId(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setrCalValue(Integer.parseInt(params.get(1)));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return loadcellId;
    }

    public Cmd35 setLoadcellId(int loadcellId) {
        this.loadcellId = loadcellId;
        values.put(0, loadcellId);
        return this;
    }

    public Cmd35 setrCalValue(int rCalValue) {
        this.rCalValue = rCalValue;
        values.put(1, rCalValue);
        return this;
    }
}
