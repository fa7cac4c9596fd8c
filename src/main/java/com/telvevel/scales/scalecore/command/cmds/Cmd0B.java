/*
 * Reads calibration status from a scale core: the sensor ID, the current calibration step and its
 * error status. Assignment is turned off and assign throws. parseOutput fills three indexed
 * fields, and updateDevice copies the modified ones into the ScaleCore's calibration. The query
 * response is then recorded with the sensor ID as its index.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd0B extends Command {
    private static final int NUM_FIELDS = 3;

    private int sensorId;
    private int calOpStep;
    private int calErrorStatus;

    public Cmd0B(String address, int scId) {
        super(address, scId, "0B");
        canAssign = false;
    }

    /**
     * This command cannot be set
     * @throws UnsupportedOperationException
     */
    @Override
    protected void assign() {
        throw new UnsupportedOperationException("This command is read-only");
    }

    /**
     * Copies the calibration status into the device
     *
     * @param si ScaleInterface
     */
    public void updateDevice(ScaleCore si) {
        if (modified(0)) si.calibration.sensorId = sensorId;
        if (modified(1)) si.calibration.calOpStep = calOpStep;
        if (modified(2)) si.calibration.calErrorStatus = calErrorStatus;
    }

    @Override
    public void parseOutput(List<String> params) {
        // Parsing stops silently at the first bad or missing field; for "1", "4", "x" only the
        // sensor ID and step are set, and the error status field is not updated.
        try {
            if (!params.get(0).equals("")) {
                setSensorId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setCalOpStep(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setCalErrorStatus(Integer.parseInt(params.get(2)));
            }
        } catch (Exception ex) {

        }

        // scIdHex is parsed in base 16 to pick the scale at this address.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return sensorId;
    }


    //  Setters
    public Cmd0B setSensorId(int sensorId) {
        this.sensorId = sensorId;
        values.put(0, sensorId);
        return this;
    }

    public Cmd0B setCalOpStep(int calOpStep) {
        this.calOpStep = calOpStep;
        values.put(1, calOpStep);
        return this;
    }

    public Cmd0B setCalErrorStatus(int calErrorStatus) {
        this.calErrorStatus = calErrorStatus;
        values.put(2, calErrorStatus);
        return this;
    }
}
