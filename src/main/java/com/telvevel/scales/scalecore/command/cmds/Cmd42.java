/*
 * Builds command 42, which sends one listener number and is never queried. query throws, and both
 * updateDevice and parseOutput are empty, so a response changes no ScaleCore state.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd42 extends Command {

    private static final int NUM_FIELDS = 1;

    private int listener;

    public Cmd42(final String address, final int scId) {
        super(address, scId, "42");
        canQuery = false;
    }

    @Override
    public void query() {
        throw new UnsupportedOperationException("This command cannot be queried.");
    }

    public void updateDevice(final ScaleCore si) {
    }

    @Override
    public void parseOutput(final List<String> params) {
    }

    @Override
    public int getIndex() {
        return listener;
    }

    /**
     * Stores the listener at field 0 of values and also keeps it for getIndex.
     */
    public Cmd42 setListener(final int listener) {
        this.listener = listener;
        values.put(0, listener);
        return this;
    }
}
