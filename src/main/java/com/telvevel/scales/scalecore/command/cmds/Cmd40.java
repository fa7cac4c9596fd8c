/*
 * Parses a print string reply of listener number, control mode, interval and composite string, and
 * writes the last three into the print settings entry chosen by the listener number. Setters
 * record values by position, updateDevice copies what modified reports, and the response is
 * registered under the listener. The constructor flags a FRAM write.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd40 extends Command {
    private static final int NUM_FIELDS = 4;
    private int listenerNum;
    private int ctrlMode;
    private int interval;
    private String composite;

    public Cmd40(String address, int scId) {
        super(address, scId, "40");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        if (modified(1)) {
            // listenerNum indexes printStringSettings directly, so it must lie within that array.
            si.printStringSettings[listenerNum].printControlMode = ctrlMode;
        }
        if (modified(2)) {
            si.printStringSettings[listenerNum].printModeInterval = interval;
        }
        if (modified(3)) {
            si.printStringSettings[listenerNum].printComposite = composite;
        }

    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            // Fields are parsed without empty checks, so an empty or non-numeric number field
            // throws and skips that field and all later ones. For example, a failed interval also
            // leaves the composite unset.
            setListenerNum(Integer.parseInt(params.get(0)));
            setCtrlMode(Integer.parseInt(params.get(1)));
            setInterval(Integer.parseInt(params.get(2)));
            setComposite(params.get(3));

        } catch (Exception e) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return listenerNum;
    }

    public Cmd40 setListenerNum(int listenerNum) {
        this.listenerNum = listenerNum;
        values.put(0, listenerNum);
        return this;
    }

    public Cmd40 setCtrlMode(int ctrlMode) {
        this.ctrlMode = ctrlMode;
        values.put(1, ctrlMode);
        return this;
    }
    public Cmd40 setInterval(int interval) {
        this.interval = interval;
        values.put(2, interval);
        return this;
    }
    public Cmd40 setComposite(String composite) {
        this.composite = composite;
        values.put(3, composite);
        return this;
    }
}
