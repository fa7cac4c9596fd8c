/*
 * Handles command 4A, one entry of the scan list in a ScaleCore's meterFeatures: a scan list
 * position with the remote device id and remote sensor id it holds. parseOutput reads the three
 * response fields, and updateDevice writes the ids into scanList at that position. The reply is
 * recorded as a query response indexed by the position, and the command sets needsFramWrite.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd4A extends Command {

    private final static int NUM_FIELDS = 3;

    private int scanListId;
    private int remoteDeviceId;
    private int remoteSensorId;

    public Cmd4A(final String address, final int scId) {
        super(address, scId, "4A");
        needsFramWrite = true;
    }

    public void updateDevice(final ScaleCore si) {
        // The ids are written only when the position itself arrived, since without it scanListId
        // would still hold its earlier value, 0 on a new instance. For example, fields "2", "7",
        // "1" set scanList[2] to device 7 and sensor 1.
        if (modified(0)) {
            if (modified(1)) {
                si.meterFeatures.scanList[scanListId].remoteDeviceId = remoteDeviceId;
            }
            if (modified(2)) {
                si.meterFeatures.scanList[scanListId].remoteSensorId = remoteSensorId;
            }
        }
    }

    @Override
    public void parseOutput(final List<String> params) {
        try {
            if (!params.get(0).equals("")) {
                setScanListId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setRemoteDeviceId(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setRemoteSensorId(Integer.parseInt(params.get(2)));
            }
        } catch (final Exception e) {
        }
        final ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return scanListId;
    }

    public Cmd4A setScanListId(final int scanListId) {
        this.scanListId = scanListId;
        values.put(0, scanListId);
        return this;
    }

    public Cmd4A setRemoteDeviceId(final int deviceId) {
        this.remoteDeviceId = deviceId;
        values.put(1, deviceId);
        return this;
    }

    public Cmd4A setRemoteSensorId(final int sensorId) {
        this.remoteSensorId = sensorId;
        values.put(2, sensorId);
        return this;
    }
}
