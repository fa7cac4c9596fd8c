/*
 * Carries only a load cell id for command 37. The constructor makes it non-queryable and requests
 * a FRAM write. The id goes to position 0 and serves as the response index, and replies are not
 * parsed.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;

import java.util.List;

public class Cmd37 extends Command {

    private static final int NUM_FIELDS = 1;

    private int loadcellId;

    public Cmd37(String address, int scId) {
        super(address, scId, "37");
        canQuery = false;
        needsFramWrite = true;
    }

    @Override
    public void query() {
        throw new UnsupportedOperationException("This command cannot be queried.");
    }

    @Override
    public void parseOutput(List<String> params) {
    }

    @Override
    public int getIndex() {
        return loadcellId;
    }

    public Cmd37 setLoadcellId(int loadcellId) {
        this.loadcellId = loadcellId;
        values.put(0, loadcellId);
        return this;
    }
}
