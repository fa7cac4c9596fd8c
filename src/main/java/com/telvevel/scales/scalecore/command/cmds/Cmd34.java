/*
 * Parses a math channel reply of channel, sensor id, status bits and expression, and applies the
 * status flags and the expression to the matching math sensor on the scale model. Setters store
 * each value by position, updateDevice copies what modified reports, and the response is
 * registered under the math channel. The sensor id and status setters are private, so callers
 * building the command can set only the channel and the expression.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Math Parameters.
 */
public class Cmd34 extends Command {

    private static final int NUM_FIELDS = 4;

    private int mathChannel;
    private int sensorId;
    private int status;
    private String expression;

    public Cmd34(String address, int scId) {
        super(address, scId, "34");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // Positions 0 and 1 are not copied. The status field is decoded by flagParser instead of
        // being stored.
        if (modified(2)) {
            flagParser(si);
        }
        if (modified(3)) {
            si.getMathSensor(mathChannel).setExpression(expression);
        }

    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            if (!params.get(0).equals("")) setMathChannel(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setSensorId(Integer.parseInt(params.get(1)));
            if (!params.get(2).equals("")) setStatus(Integer.parseInt(params.get(2)));
            if (!params.get(3).equals("")) setExpression(params.get(3));

        } catch (Exception e) {
        }
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return mathChannel;
    }

    private void flagParser(ScaleCore si) {
        // Each of the eight low bits sets one flag. For example, status 0x81 sets underLoad,
        // passes true to setWrongExpression, and clears the other six. Bits above 0x80 have no
        // effect.
        si.getMathSensor(mathChannel).underLoad = (status & 1) > 0;
        si.getMathSensor(mathChannel).overLoad = (status & 2) > 0;
        si.getMathSensor(mathChannel).underRange = (status & 4) > 0;
        si.getMathSensor(mathChannel).overRange = (status & 8) > 0;
        si.getMathSensor(mathChannel).disabled = (status & 0x10) > 0;
        si.getMathSensor(mathChannel).unCal = (status & 0x20) > 0;
        si.getMathSensor(mathChannel).inCal = (status & 0x40) > 0;
        si.getMathSensor(mathChannel).setWrongExpression((status & 0x80) > 0);
    }

    public Cmd34 setMathChannel(int mathChannel) {
        this.mathChannel = mathChannel;
        values.put(0, mathChannel);
        return this;
    }

    private Cmd34 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(1, sensorId);
        return this;
    }

    private Cmd34 setStatus(int status) {
        this.status = status;
        values.put(2, status);
        return this;
    }

    public Cmd34 setExpression(String expression) {
        this.expression = expression;
        values.put(3, expression);
        return this;
    }

}
