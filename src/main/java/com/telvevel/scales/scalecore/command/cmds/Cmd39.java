/*
 * Parses a six-field bar graph reply and copies the values into the scale model's single barGraph
 * record. Setters store each value under its position, updateDevice copies every position that
 * modified reports, and the response is registered under the sensor id. The constructor flags the
 * command for a FRAM write.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Bar Graph.
 */
public class Cmd39 extends Command {
    private static final int NUM_FIELDS = 6;
    private int sensorId;
    private int valueType;
    private int unit;
    private int maxNumSegments;
    private double firstSegValue;
    private double lastSegValue;

    public Cmd39(String address, int scId) {
        super(address, scId, "39");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // Field 0 is copied too. Because barGraph is one object on the scale, the sensor id here
        // is a setting of the graph, not a selector of which record to update.
        if (modified(0)) {
            si.barGraph.sensorId = sensorId;
        }
        if (modified(1)) {
            si.barGraph.valueType = valueType;
        }
        if (modified(2)) {
            si.barGraph.unit = unit;
        }
        if (modified(3)) {
            si.barGraph.maxNumSegments = maxNumSegments;
        }
        if (modified(4)) {
            si.barGraph.firstSegValue = firstSegValue;
        }
        if (modified(5)) {
            si.barGraph.lastSegValue = lastSegValue;
        }

    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // An empty field skips its setter, leaving that position unrecorded. A parse error
            // aborts the remaining fields, yet updateDevice and the response still run with what
            // was set.
            if (!params.get(0).equals("")) setSensorId(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setValueType(Integer.parseInt(params.get(1)));
            if (!params.get(2).equals("")) setUnit(Integer.parseInt(params.get(2)));
            if (!params.get(3).equals("")) setMaxNumSegments(Integer.parseInt(params.get(3)));
            // Positions 4 and 5 are parsed as doubles, so text such as "12.5" or "1e3" is
            // accepted, while positions 0 to 3 must be plain integers.
            if (!params.get(4).equals("")) setFirstSegValue(Double.parseDouble(params.get(4)));
            if (!params.get(5).equals("")) setLastSegValue(Double.parseDouble(params.get(5)));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        // The bar graph's sensor id doubles as the response index.
        return sensorId;
    }

    public Cmd39 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(0, sensorId);
        return this;
    }

    public Cmd39 setValueType(int valueType) {
        this.valueType = valueType;
        values.put(1, valueType);
        return this;
    }

    public Cmd39 setUnit(int unit) {
        this.unit = unit;
        values.put(2, unit);
        return this;
    }

    public Cmd39 setMaxNumSegments(int maxNumSegments) {
        this.maxNumSegments = maxNumSegments;
        values.put(3, maxNumSegments);
        return this;
    }

    public Cmd39 setFirstSegValue(double firstSegValue) {
        this.firstSegValue = firstSegValue;
        values.put(4, firstSegValue);
        return this;
    }

    public Cmd39 setLastSegValue(double lastSegValue) {
        this.lastSegValue = lastSegValue;
        values.put(5, lastSegValue);
        return this;
    }
}
