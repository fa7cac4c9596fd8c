/*
 * Handles command 49, five meter-feature settings of a ScaleCore: focus sensor, maximum sensor
 * count, summing-mode focus, summing mode and re-route mode. The setters store each one in values
 * at positions 0 to 4, and parseOutput reads the response into them. updateDevice copies each
 * setting that arrived onto si.meterFeatures, and the reply is recorded as a query response. The
 * command sets needsFramWrite.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd49 extends Command {

    private final static int NUM_FIELDS = 5;

    private int focusSensor;
    private int maxNumSensors;
    private int summingModeFocus;
    private int summingMode;
    private int reRouteMode;

    public Cmd49(final String address, final int scId) {
        super(address, scId, "49");
        needsFramWrite = true;
    }

    /**
     * Each setting is copied only when modified reports its position, so a partial response
     * changes just the settings it carried.
     */
    public void updateDevice(final ScaleCore si) {
        if (modified(0)) {
            si.meterFeatures.focusSensor = focusSensor;
        }
        if (modified(1)) {
            si.meterFeatures.maxNumSensors = maxNumSensors;
        }
        if (modified(2)) {
            si.meterFeatures.summingModeFocus = summingModeFocus;
        }
        if (modified(3)) {
            si.meterFeatures.summingMode = summingMode;
        }
        if (modified(4)) {
            si.meterFeatures.reRouteMode = reRouteMode;
        }
    }

    @Override
    public void parseOutput(final List<String> params) {
        // An empty field is skipped. A field that fails to parse ends parsing, and the settings
        // read before it are still applied below.
        try {
            if (!params.get(0).equals("")) {
                setFocusSensor(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setMaxNumSensors(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setSummingModeFocus(Integer.parseInt(params.get(2)));
            }
            if (!params.get(3).equals("")) {
                setSummingMode(Integer.parseInt(params.get(3)));
            }
            if (!params.get(4).equals("")) {
                setReRouteMode(Integer.parseInt(params.get(4)));
            }
        } catch (final Exception e) {
        }
        final ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        // getIndex is not overridden here, so the index recorded comes from Command.
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    public Cmd49 setFocusSensor(final int sensor) {
        focusSensor = sensor;
        values.put(0, sensor);
        return this;
    }

    public Cmd49 setMaxNumSensors(final int maxNumSensors) {
        this.maxNumSensors = maxNumSensors;
        values.put(1, maxNumSensors);
        return this;
    }

    public Cmd49 setSummingModeFocus(final int mode) {
        summingModeFocus = mode;
        values.put(2, mode);
        return this;
    }

    public Cmd49 setSummingMode(final int mode) {
        summingMode = mode;
        values.put(3, mode);
        return this;
    }

    public Cmd49 setReRouteMode(final int mode) {
        reRouteMode = mode;
        values.put(4, mode);
        return this;
    }
}
