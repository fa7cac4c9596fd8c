/*
 * Carries a sensor's NTEP-mode zeroing parameters in a seven-slot layout: sensor id, zero band low
 * and high, automatic zero range and period, and power-up zero band low and high. parseOutput
 * fills the slots from a reply. updateDevice copies the set ones into the sensor's ntepModeZeroing
 * block, and the reply is recorded with the sensor id as its index. Setters return this so a
 * request can be built by chaining.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

/**
 * This command is used to set the NTEP mode zeroing parameters of a sensor
 */
public class Cmd21 extends Command {

    private static final int NUM_FIELDS = 7;
    private int sensorId, capZeroBandLo, capZeroBandHi, azmCbRange, azmPeriod, capPowerupZeroBandLo, capPowerupZeroBandHi;

    public Cmd21(String address, int scId) {
        super(address, scId, "21");
        this.needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // The industry and NTEP blocks are both StandardModeZeroing, so only this line decides
        // which one changes.
        ScaleCoreSensor.StandardModeZeroing sm = si.getSensor(this.sensorId).ntepModeZeroing;
        // Slot 0 is skipped here because it only chose the sensor above.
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
            // Take a three-entry reply "2","10","": it sets sensor 2 and capZeroBandLo 10, then
            // get(3) throws and the rest stay unset. The update and the response still happen.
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
            //ignore
        }
        // scIdHex is hex text, so it is parsed in base 16 before the scale is looked up by address
        // and id.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    /**
     * The command function index is the Sensor ID
     * @return the command function index
     */
    @Override
    public int getIndex() {
        return this.sensorId;
    }

    /**
     * Each setter writes both the field and slot n in values. updateDevice tests that same index
     * with modified(n) before copying the field.
     */
    public Cmd21 setSensorId(int sensorId) {
        this.sensorId = sensorId;
        this.values.put(0, sensorId);
        return this;
    }

    public Cmd21 setCapZeroBandLo(int capZeroBandLo) {
        this.capZeroBandLo = capZeroBandLo;
        this.values.put(1, capZeroBandLo);
        return this;
    }

    public Cmd21 setCapZeroBandHi(int capZeroBandHi) {
        this.capZeroBandHi = capZeroBandHi;
        this.values.put(2, capZeroBandHi);
        return this;
    }

    public Cmd21 setAzmCbRange(int azmCbRange) {
        this.azmCbRange = azmCbRange;
        this.values.put(3, azmCbRange);
        return this;
    }

    public Cmd21 setAzmPeriod(int azmPeriod) {
        this.azmPeriod = azmPeriod;
        this.values.put(4, azmPeriod);
        return this;
    }

    public Cmd21 setCapPowerupZeroBandLo(int capPowerupZeroBandLo) {
        this.capPowerupZeroBandLo = capPowerupZeroBandLo;
        this.values.put(5, capPowerupZeroBandLo);
        return this;
    }

    public Cmd21 setCapPowerupZeroBandHi(int capPowerupZeroBandHi) {
        this.capPowerupZeroBandHi = capPowerupZeroBandHi;
        this.values.put(6, capPowerupZeroBandHi);
        return this;
    }
}
