package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Scale Core Command 00
 *
 * Reports the status of a command: the command code and its error code
 */
public class Cmd00 extends Command {
    private static final int NUM_FIELDS = 2;

    private String cmd;
    private int errorCode;

    public Cmd00(String address, int scId) {
        super(address, scId, "00");
        canAssign = false;
    }

    /**
     * Command 0 cannot be assigned
     *
     * @throws UnsupportedOperationException
     */
    @Override
    protected void assign() {
        throw new UnsupportedOperationException("This command cannot be set.");
    }

    /**
     * Records the command status response once both fields are set
     *
     * @param si Scale Interface
     */
    public void updateDevice(ScaleCore si) {
        // Both the command code and the error code must have arrived; a response with only one of
        // them is not recorded.
        if (modified(0) && modified(1))
            si.cmdResponse.addCmdStatusResponse(cmd, errorCode);
    }

    @Override
    public void parseOutput(List<String> params) {
        // An empty field is skipped; a field that fails to parse, or a list with fewer than two
        // entries, ends parsing with earlier fields kept.
        try {
            if (!params.get(0).equals("")) {
                setCmd(params.get(0));
            }
            if (!params.get(1).equals("")) {
                setErrorCode(Integer.parseInt(params.get(1)));
            }
        } catch (Exception ex) {
        }
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
    }

    //  Setters
    public Cmd00 setCmd(String cmd)
    {
        // Stored as hex to match the command codes
        this.cmd = Integer.toHexString(Integer.parseInt(cmd));
        // The decimal text becomes hex with no padding: "11" is stored as "b" and "5" stays "5".
        values.put(0, this.cmd);
        return this;
    }

    public Cmd00 setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        values.put(1, errorCode);
        return this;
    }
}
