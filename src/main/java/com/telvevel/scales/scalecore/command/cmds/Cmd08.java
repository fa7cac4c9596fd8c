package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Sends an operation code with a parameter
 *    Cannot be queried, needs FRAM write
 */
public class Cmd08 extends Command {
    private static final int NUM_FIELDS = 2;

    private int param;
    private int opCode;
    
    public Cmd08(String address, int scId) {
        super(address, scId, "08");
        // This command cannot be queried, and its parseOutput and updateDevice do nothing, so no
        // response ever changes device state.
        canQuery = false;
        needsFramWrite = true;
    }

    /**
     * This command does not have a query field
     * @throws UnsupportedOperationException
     */
    @Override
    public void query() {
        throw new UnsupportedOperationException("This command cannot be queried.");
    }

    /**
     * Does nothing
     * @param si Scale Interface
     */
    public void updateDevice(ScaleCore si) {

    }

    @Override
    public void parseOutput(List<String> params) {

    }


    //  Setters
    public Cmd08 setParam(int param) {
        this.param = param;
        // In the values map, param is field 0 and opCode is field 1, whatever order the setters
        // are called in.
        values.put(0, param);
        return this;
    }

    public Cmd08 setOpCode(int opCode) {
        this.opCode = opCode;
        values.put(1, opCode);
        return this;
    }
}
