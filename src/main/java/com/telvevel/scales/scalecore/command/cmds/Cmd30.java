/*
 * Parses a seven-field DAC output reply and applies it to one entry of the scale's dac array,
 * selected by the channel in field 0. The setters record each value by position, and updateDevice
 * copies the positions that modified reports. The response is registered under the channel number.
 * The constructor flags the command as needing a FRAM write.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.DAC;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * DAC Output Parameters.
 */
public class Cmd30 extends Command {
    private static final int NUM_FIELDS = 7;
    private int dacChannel;
    private int dacStatus;
    private int sensorId;
    private int sensorUnit;
    private int sensorValueType;
    private double vMin;
    private double vMax;

    public Cmd30(String address, int scId) {
        super(address, scId, "30");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // The channel indexes si.dac directly, so it must be a valid array index. On a fresh
        // command the field is 0, so an empty or unparsable channel field targets channel 0.
        DAC dac = si.dac[dacChannel];
        if (modified(1)) {
            // Field 1 is a status byte, which is decoded into flags rather than stored.
            dacFlags(si);
        }
        if (modified(2)) {
            dac.sensorId = sensorId;
        }
        if (modified(3)) {
            dac.sensorUnit = sensorUnit;
        }
        if (modified(4)) {
            dac.sensorValueType = sensorValueType;
        }
        if (modified(5)) {
            dac.min = vMin;
        }
        if (modified(6)) {
            dac.max = vMax;
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // An empty field skips its setter. A non-numeric field throws, which skips every later
            // field, and the update still runs.
            if (!params.get(0).equals("")) setDacChannel(Integer.parseInt(params.get(0)));
            if (!params.get(1).equals("")) setDacStatus(Integer.parseInt(params.get(1)));
            if (!params.get(2).equals("")) setSensorId(Integer.parseInt(params.get(2)));
            if (!params.get(3).equals("")) setSensorUnit(Integer.parseInt(params.get(3)));
            if (!params.get(4).equals("")) setSensorValueType(Integer.parseInt(params.get(4)));
            if (!params.get(5).equals("")) setvMin(Double.parseDouble(params.get(5)));
            if (!params.get(6).equals("")) setvMax(Double.parseDouble(params.get(6)));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        // The DAC channel, not the sensor id, is the index passed with the query response.
        return dacChannel;
    }

    public Cmd30 setDacChannel(int dacChannel) {
        this.dacChannel = dacChannel;
        values.put(0, dacChannel);
        return this;
    }

    public Cmd30 setDacStatus(int dacStatus) {
        this.dacStatus = dacStatus;
        values.put(1, dacStatus);
        return this;
    }

    public Cmd30 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(2, sensorId);
        return this;
    }

    public Cmd30 setSensorUnit(int sensorUnit) {
        this.sensorUnit = sensorUnit;
        values.put(3, sensorUnit);
        return this;
    }

    public Cmd30 setSensorValueType(int sensorValueType) {
        this.sensorValueType = sensorValueType;
        values.put(4, sensorValueType);
        return this;
    }

    public Cmd30 setvMin(double vMin) {
        this.vMin = vMin;
        values.put(5, vMin);
        return this;
    }

    public Cmd30 setvMax(double vMax) {
        this.vMax = vMax;
        values.put(6, vMax);
        return this;
    }

    private void dacFlags(ScaleCore si) {
        DAC dac = si.dac[dacChannel];
        // Only the top four bits are read. For example, 0xC0 sets calibrated and enabled and
        // clears inCal and manual; bits 0x0F have no effect.
        dac.calibrated = (dacStatus & 0x80) > 0;
        dac.enabled = (dacStatus & 0x40) > 0;
        dac.inCal = (dacStatus & 0x20) > 0;
        dac.manual = (dacStatus & 0x10) > 0;

    }
}
