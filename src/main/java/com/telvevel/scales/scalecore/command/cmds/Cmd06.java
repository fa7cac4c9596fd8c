/*
 * Carries a scale core's two function-key assignments, its power-off mode, LED sleep mode and LED
 * intensity. A response is parsed in order into five indexed fields, and each setter stores the
 * value in its field and in values. updateDevice then copies the modified ones into the
 * ScaleCore's panelSettings before the query response is recorded. The constructor marks
 * assignment as needing an FRAM write.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Scale Core Command 06 - Key Assignments, LED Intensity,
 *                         & System Mode
 *
 * Needs FRAM write for assignment
 *
 */
public class Cmd06 extends Command {

    private static final int NUM_FIELDS = 5;

    private int fKey1;
    private int fKey2;
    private int sysPowerOffMode;
    private int ledSleepMode;
    private int ledIntensity;

    public Cmd06(String address, int scId) {
        super(address, scId, "06");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // The two function keys go through setFnKey with slots 0 and 1, while the other three
        // settings are plain field writes.
        if (modified(0)) si.panelSettings.setFnKey(0, fKey1);
        if (modified(1)) si.panelSettings.setFnKey(1, fKey2);
        if (modified(2)) si.panelSettings.sysPowerOffMode = sysPowerOffMode;
        if (modified(3)) si.panelSettings.ledSleepMode = ledSleepMode;
        if (modified(4)) si.panelSettings.ledIntensity = ledIntensity;
    }

    @Override
    public void parseOutput(List<String> params) {
        // A bad number or a short list stops parsing at that field without error; for example "3",
        // "", "x" sets only fKey1, and the device update and query response still run.
        try {
            if (!params.get(0).equals("")) {
                setfKey1(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setfKey2(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setSysPowerOffMode(Integer.parseInt(params.get(2)));
            }
            if (!params.get(3).equals("")) {
                setLedSleepMode(Integer.parseInt(params.get(3)));
            }
            if (!params.get(4).equals("")) {
                setLedIntensity(Integer.parseInt(params.get(4)));
            }
        } catch (Exception ex) {
        }

        // scIdHex is read in base 16, so "0C" means scale 12.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }


    //  Setters
    public Cmd06 setfKey1(int fKey1) {
        this.fKey1 = fKey1;
        values.put(0, fKey1);
        return this;
    }

    public Cmd06 setfKey2(int fKey2) {
        this.fKey2 = fKey2;
        values.put(1, fKey2);
        return this;
    }

    public Cmd06 setSysPowerOffMode(int sysPowerOffMode) {
        this.sysPowerOffMode = sysPowerOffMode;
        values.put(2, sysPowerOffMode);
        return this;
    }

    public Cmd06 setLedSleepMode(int ledSleepMode) {
        this.ledSleepMode = ledSleepMode;
        values.put(3, ledSleepMode);
        return this;
    }

    public Cmd06 setLedIntensity(int ledIntensity) {
        this.ledIntensity = ledIntensity;
        values.put(4, ledIntensity);
        return this;
    }
}
