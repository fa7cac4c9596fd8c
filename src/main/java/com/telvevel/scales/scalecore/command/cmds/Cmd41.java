/*
 * Handles command 41, which carries a formatter number and a formatter string for a ScaleCore, and
 * sets needsFramWrite. parseOutput reads the two response fields through the setters, which store
 * them in values at positions 0 and 1. updateDevice then copies the string into the scale's
 * formatters array, and the reply is recorded as a query response indexed by the formatter number.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd41 extends Command {

    private final static int NUM_FIELDS = 2;

    private int formatterNumber;
    private String formatter;

    public Cmd41(final String address, final int scId) {
        super(address, scId, "41");
        needsFramWrite = true;
    }

    public void updateDevice(final ScaleCore si) {
        // The array slot comes from formatterNumber whether or not field 0 arrived, so a response
        // with field 0 empty writes into the slot this instance last held, 0 on a new instance.
        if (modified(1)) {
            si.formatters.formatters[formatterNumber] = formatter;
        }
    }

    @Override
    public void parseOutput(final List<String> params) {
        try {
            if (!params.get(0).equals("")) {
                setFormatterNumber(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setFormatter(params.get(1));
            }
        } catch (final Exception e) {
        }
        final ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return formatterNumber;
    }

    public Cmd41 setFormatterNumber(final int formatterNumber) {
        this.formatterNumber = formatterNumber;
        values.put(0, formatterNumber);
        return this;
    }

    public Cmd41 setFormatter(final String formatter) {
        values.put(1, formatter);
        this.formatter = formatter;
        return this;
    }
}
