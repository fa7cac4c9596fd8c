/*
 * Carries a sensor's industry-mode zeroing parameters: zero band low and high, automatic zero
 * range and period, and power-up zero band low and high. parseOutput reads seven reply entries
 * into value slots 0 to 6. updateDevice writes each set one into the industryModeZeroing block of
 * the sensor named in slot 0. The response is recorded under that sensor id.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

/**
 * This command is for setting the industry mode zeroing parameters of a sensor
 */
public class Cmd20 extends Command {

    private static final int NUM_FIELDS = 7;
    /**
     * The first field is an index; the other six map one to one onto StandardModeZeroing fields.
     */
    private int sensorId, capZeroBandLo, capZeroBandHi, azmCbRange, azmPeriod, capPowerupZeroBandLo, capPowerupZeroBandHi;

    public Cmd20(String address, int scId) {
        super(address, scId, "20");
        this.needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // The zeroing block is fetched once up front, so getSensor runs even when no field is set.
        // The sensor id must already be right at this point.
        ScaleCoreSensor.StandardModeZeroing sm = si.getSensor(this.sensorId).industryModeZeroing;
        if (modified(1)) {
            sm.capZeroBandLo = this.capZeroBandLo;
        }
        if (modified(2)) {
            sm.capZeroBandHi = this.capZeroBandHi;
        }
        if (modified(3)) {
            sm.azmCbRange = this.azmCbRange;
        }
        if (modified(4)) {
            sm.azmPeriod = this.azmPeriod;
        }
        if (modified(5)) {
            sm.capPowerupZeroBandLo = this.capPowerupZeroBandLo;
        }
        if (modified(6)) {
            sm.capPowerupZeroBandHi = this.capPowerupZeroBandHi;
        }
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            // Entries are positional, with entry i feeding slot i. For example "0","","","3" sets
            // only the sensor id and azmCbRange. A parse error ends parsing early but keeps the
            // slots set before it.
            if (!paramsIn.get(0).equals("")) {
                this.setSensorId(Integer.parseInt(paramsIn.get(0)));
            }
            if (!paramsIn.get(1).equals("")) {
                this.setCapZeroBandLo(Integer.parseInt(paramsIn.get(1)));
            }
            if (!paramsIn.get(2).equals("")) {
                this.setCapZeroBandHi(Integer.parseInt(paramsIn.get(2)));
            }
            if (!paramsIn.get(3).equals("")) {
                this.setAzmCbRange(Integer.parseInt(paramsIn.get(3)));
            }
            if (!paramsIn.get(4).equals("")) {
                this.setAzmPeriod(Integer.parseInt(paramsIn.get(4)));
            }
            if (!paramsIn.get(5).equals("")) {
                this.setCapPowerupZeroBandLo(Integer.parseInt(paramsIn.get(5)));
            }
            if (!paramsIn.get(6).equals("")) {
                this.setCapPowerupZeroBandHi(Integer.parseInt(paramsIn.get(6)));
            }
        } catch (Exception e) {
            // ignore
        }
        // The lookup uses the scale id parsed from hex, so "14" becomes 20. updateDevice runs
        // before addQueryResponse, so the scale data has already changed when the response is
        // recorded.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    @Override
    public int getIndex() {
        return this.sensorId;
    }

    public Cmd20 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(0, sensorId);
        return this;
    }

    public Cmd20 setCapZeroBandLo(int capZeroBandLo) {
        this.capZeroBandLo = capZeroBandLo;
        this.values.put(1, capZeroBandLo);
        return this;
    }

    public Cmd20 setCapZeroBandHi(int capZeroBandHi) {
        this.capZeroBandHi = capZeroBandHi;
        this.values.put(2, capZeroBandHi);
        return this;
    }

    public Cmd20 setAzmCbRange(int azmCbRange) {
        this.azmCbRange = azmCbRange;
        this.values.put(3, azmCbRange);
        return this;
    }

    public Cmd20 setAzmPeriod(int azmPeriod) {
        this.azmPeriod = azmPeriod;
        this.values.put(4, azmPeriod);
        return this;
    }

    public Cmd20 setCapPowerupZeroBandLo(int capPowerupZeroBandLo) {
        this.capPowerupZeroBandLo = capPowerupZeroBandLo;
        this.values.put(5, capPowerupZeroBandLo);
        return this;
    }

    public Cmd20 setCapPowerupZeroBandHi(int capPowerupZeroBandHi) {
        this.capPowerupZeroBandHi = capPowerupZeroBandHi;
        this.values.put(6, capPowerupZeroBandHi);
        return this;
    }
}
