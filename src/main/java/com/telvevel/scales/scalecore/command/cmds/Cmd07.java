/*
 * Assigns the system running mode of a scale core. The constants list the run and test modes,
 * three ways of leaving configuration and a pending power-off value. Querying is disabled and
 * query throws, yet a parsed response still updates panelSettings.systemRunMode and is recorded as
 * a query response indexed by the mode.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Sets the system running mode
 *    Cannot be queried
 */
public class Cmd07 extends Command {

    public static final int NORMAL = 0;
    public static final int IN_CNFG = 1;
    public static final int SELF_TEST = 2;
    public static final int ONE_SHOT_SELF_TEST = 3;
    public static final int AUTO_SECONDARY_TEST = 4;
    public static final int UI_SECONDARY_TEST = 5;
    public static final int TEST_EXTERNAL_LED_BOARD = 6;
    public static final int LEARN_MODE = 7;

    public static final int EXIT_CNFG_SAVE_FRAM = 0x14;
    public static final int EXIT_CONFG_SAVE_ALL = 0x15;
    public static final int EXIT_CNFG_NO_SAVE = 0x16;

    public static final int PEND_POWER_OFF = 0xAA;

    private static final int NUM_FIELDS = 1;

    private int systemRunningMode;

    public Cmd07(String address, int scId) {
        super(address, scId, "07");
        canQuery = false;
    }

    /**
     * This command does not have a query field
     * @throws UnsupportedOperationException
     */
    @Override
    public void query() {
        throw new UnsupportedOperationException("This command cannot be queried.");
    }

    public void updateDevice(ScaleCore si) {
        if (modified(0)) si.panelSettings.systemRunMode = systemRunningMode;
    }

    @Override
    public int getIndex() {
        return systemRunningMode;
    }

    @Override
    public void parseOutput(List<String> params) {
        // A missing or non-numeric value leaves the previous mode in place, and that mode is still
        // recorded below.
        try {
            if (!params.get(0).equals("")) {
                setSystemRunningMode(Integer.parseInt(params.get(0)));
            }
        } catch (Exception ex) {

        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }


    // Setters
    public Cmd07 setSystemRunningMode(int mode) {
        // The mode is stored at index 0, the index that updateDevice checks.
        values.put(0, mode);
        systemRunningMode = mode;
        return this;
    }
}
