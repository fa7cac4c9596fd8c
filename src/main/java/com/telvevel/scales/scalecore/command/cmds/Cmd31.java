/*
 * Represents a DAC calibration command taking a channel, a calibration type and an opcode string;
 * the constructor marks it as not queryable and as needing a FRAM write. A reply is parsed into
 * the fields by position. updateDevice writes nothing to the scale model, so parsing only records
 * the values and registers the response.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * DAC calibration.
 */
public class Cmd31 extends Command {
    private static final int NUM_FIELDS = 3;
    private int dacChannel;
    private int calType;
    private String opCode;

    public Cmd31(String address, int scId) {
        super(address, scId, "31");
        canQuery = false;
        needsFramWrite = true;
    }


    @Override
    public void query() {
        // Calling query always throws, in line with canQuery being set false in the constructor.
        throw new UnsupportedOperationException("This command should not need to be queried");
    }

    public void updateDevice(ScaleCore si) {

    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            if (!params.get(0).equals("")) setDacChannel(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setCalType(Integer.parseInt(params.get(1)));
            if (!params.get(2).equals("")) setOpCode(params.get(2));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        // The response index is the calibration type, not the DAC channel.
        return calType;
    }

    public Cmd31 setDacChannel(int dacChannel) {
        this.dacChannel = dacChannel;
        values.put(0, dacChannel);
        return this;
    }

    public Cmd31 setCalType(int calType) {
        this.calType = calType;
        values.put(1, calType);
        return this;
    }

    public Cmd31 setOpCode(String opCode) {
        this.opCode = opCode;
        values.put(2, opCode);
        return this;
    }
}
