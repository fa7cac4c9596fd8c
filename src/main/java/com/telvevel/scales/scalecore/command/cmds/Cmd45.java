/*
 * Handles command 45, which holds a sensor number plus a second field that may be a value type or
 * data. It cannot be queried, but a response is still parsed. parseOutput sets both fields,
 * updateDevice stores the second as the sensor's adcCount when it is an integer, and the response
 * is recorded as a query response under the sensor number.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd45 extends Command {

    private static final int NUM_FIELDS = 2;

    private int sensorNum;
    private String valueTypeOrData;

    public Cmd45(final String address, final int scId) {
        super(address, scId, "45");
        canQuery = false;
    }

    @Override
    public void query() {
        throw new UnsupportedOperationException("This command cannot be queried.");
    }

    private void updateDevice(final ScaleCore si) {
        // Without a sensor number there is no sensor to update, so nothing is written.
        if (!modified(0)) {
            return;
        }
        if (modified(1)) {
            // This runs outside parseOutput's try block, so a non-integer value is caught here: it
            // leaves the count as it was, and the query response is still recorded.
            try {
                si.getSensor(sensorNum).adcCount = Integer.parseInt(valueTypeOrData);
            } catch (final NumberFormatException e) {
            }
        }
    }

    @Override
    public void parseOutput(final List<String> params) {
        try {
            // An empty field is skipped, and a parse failure on the sensor number stops parsing
            // before the second field is read.
            if (!params.get(0).equals("")) {
                setSensorNum(Integer.parseInt(params.get(0).trim()));
            }
            if (!params.get(1).equals("")) {
                setValueTypeOrData(params.get(1));
            }
        } catch (final Exception e) {
        }
        final ScaleCore si
                = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return sensorNum;
    }

    public Cmd45 setSensorNum(final int sensorNum) {
        this.sensorNum = sensorNum;
        values.put(0, sensorNum);
        return this;
    }

    public Cmd45 setValueTypeOrData(final String val) {
        valueTypeOrData = val;
        values.put(1, val);
        return this;
    }
}
