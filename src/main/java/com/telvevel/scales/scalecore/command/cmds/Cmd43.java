/*
 * Decodes command 43, a sensor status report. It carries a sensor number, gross, net and tare
 * weight, a packed lift/total count, a count-by and decimal point, unit, lit segments, four
 * annunciator bytes, a system error code and an optional setpoint status. parseOutput fills the
 * fields through the setters, then updateDevice copies every field that arrived onto the sensor
 * picked by sensorNum in the ScaleCore found through ScaleMap. The command cannot be queried,
 * assign writes it directly to the stream, and no query response is recorded after parsing.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;
import com.telvevel.utils.Log;

import java.util.List;

public class Cmd43 extends Command {

    /**
     * NUM_FIELDS counts the data fields after the sensor number, positions 1 to 13; position
     * NUM_FIELDS + 1, that is 14, holds the optional setpoint status.
     */
    private static final int NUM_FIELDS = 13;

    private int sensorNum;
    private double grossWt;
    private double netWt;
    private double tareWt;
    private int liftTtlCount;
    private int iCb;
    private int decPt;
    private int unit;
    private int numLitSeg;
    private int anc1, anc2, anc3, anc4;
    private int sysErrorCode;
    private int setPointStatus;

    public Cmd43(final String address, final int scId) {
        super(address, scId, "43");
        canQuery = false;
    }

    @Override
    protected void assign() {
        try {
            ScaleMap.getInstance().getIoStream(address).sendString(super.buildAssignment());
        } catch (final NullPointerException e) {
            Log.e("Cmd" + cmd, e.getMessage());
        }
    }

    @Override
    public void query() {
        throw new UnsupportedOperationException("This method is queried with sendCommand().");
    }

    /**
     * Each block runs only when modified reports its field index, so fields absent from the
     * response leave the sensor's earlier values alone.
     */
    public void updateDevice(final ScaleCore si) {
        if (modified(1)) {
            si.getSensor(sensorNum).grossWt = grossWt;
        }
        if (modified(2)) {
            si.getSensor(sensorNum).netWt = netWt;
        }
        if (modified(3)) {
            si.getSensor(sensorNum).tareWt = tareWt;
        }
        if (modified(4)) {
            // Field 4 packs two counts: the bits above the low four are the lift count and the low
            // four bits are the total count, e.g. 53 (0x35) gives liftCnt 3 and ttlCnt 5.
            si.getSensor(sensorNum).liftCnt = liftTtlCount >> 4;
            si.getSensor(sensorNum).ttlCnt = liftTtlCount & 0xf;
        }
        // Count-by needs both the integer count-by and the decimal point, since one is scaled by
        // the other. A positive decPt divides by 10 that many times and a negative one multiplies,
        // e.g. iCb 5 with decPt 2 gives 0.05, with decPt -1 gives 50, and with decPt 0 stays 5.
        if (modified(5) && modified(6)) {
            double cby = iCb;
            for (int i = 0; i < Math.abs(decPt); i++) {
                if (decPt < 0) {
                    cby *= 10;
                } else {
                    cby /= 10;
                }
            }
            si.getSensor(sensorNum).viewing.countBy = cby;
        }
        if (modified(7)) {
            si.getSensor(sensorNum).unit = unit;
        }
        if (modified(8)) {
            si.getSensor(sensorNum).numLitSeg = numLitSeg;
        }
        // All four annunciator bytes are decoded and copied together when any one arrives. A byte
        // missing from this response keeps the value this instance last held, 0 on a new instance.
        if (modified(9)
                || modified(10)
                || modified(11)
                || modified(12)) {
            parseAnnunciators(si);
            si.getSensor(sensorNum).anc1 = anc1;
            si.getSensor(sensorNum).anc2 = anc2;
            si.getSensor(sensorNum).anc3 = anc3;
            si.getSensor(sensorNum).anc4 = anc4;
        }
        if (modified(13)) {
            si.getSensor(sensorNum).sysErrorCode = sysErrorCode;
        }
        // This runs after parseAnnunciators, so when both anc4 and the setpoint status are present
        // the status decides the triggered state of setpoints 0 to 2.
        if (modified(NUM_FIELDS + 1)) {
            parseSetpoints(si);
        }
    }

    @Override
    public void parseOutput(final List<String> params) {
        try {
            if (!params.get(0).equals("")) {
                setSensorNum(Integer.parseInt(params.get(0).trim()));
            }
            if (!params.get(1).equals("")) {
                setGrossWt(Double.parseDouble(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setNetWt(Double.parseDouble(params.get(2)));
            }
            if (!params.get(3).equals("")) {
                setTareWt(Double.parseDouble(params.get(3)));
            }
            if (!params.get(4).equals("")) {
                setLiftTtlCount(Integer.parseInt(params.get(4)));
            }
            if (!params.get(5).equals("")) {
                setiCb(Integer.parseInt(params.get(5)));
            }
            if (!params.get(6).equals("")) {
                setDecPt(Integer.parseInt(params.get(6)));
            }
            if (!params.get(7).equals("")) {
                setUnit(Integer.parseInt(params.get(7)));
            }
            if (!params.get(8).equals("")) {
                setNumLitSeg(Integer.parseInt(params.get(8)));
            }
            if (!params.get(9).equals("")) {
                setAnc1(Integer.parseInt(params.get(9)));
            }
            if (!params.get(10).equals("")) {
                setAnc2(Integer.parseInt(params.get(10)));
            }
            if (!params.get(11).equals("")) {
                setAnc3(Integer.parseInt(params.get(11)));
            }
            if (!params.get(12).equals("")) {
                setAnc4(Integer.parseInt(params.get(12)));
            }
            if (!params.get(13).equals("")) {
                setSysErrorCode(Integer.parseInt(params.get(13)));
            }
            // The setpoint status is optional, so its position is checked against the list size
            // before it is read.
            if ((params.size() > NUM_FIELDS + 1)
                    && !params.get(NUM_FIELDS + 1).equals("")) {
                setSetpointStatus(Integer.parseInt(params.get(NUM_FIELDS + 1)));
            }
        } catch (final Exception e) {
        }
        // scIdHex is parsed in base 16 to find the scale, e.g. "1A" gives id 26.
        final ScaleCore si
                = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
    }

    /**
     * Each setter stores its value in values at the field's response position, the same index
     * updateDevice checks with modified, and returns this for chaining.
     */
    public Cmd43 setSensorNum(final int sensorNum) {
        this.sensorNum = sensorNum;
        values.put(0, sensorNum);
        return this;
    }

    public Cmd43 setGrossWt(final double grossWt) {
        this.grossWt = grossWt;
        values.put(1, grossWt);
        return this;
    }

    public Cmd43 setNetWt(final double netWt) {
        this.netWt = netWt;
        values.put(2, netWt);
        return this;
    }

    public Cmd43 setTareWt(final double tareWt) {
        this.tareWt = tareWt;
        values.put(3, tareWt);
        return this;
    }

    public Cmd43 setLiftTtlCount(final int liftTtlCount) {
        this.liftTtlCount = liftTtlCount;
        values.put(4, liftTtlCount);
        return this;
    }

    public Cmd43 setiCb(final int iCb) {
        this.iCb = iCb;
        values.put(5, iCb);
        return this;
    }

    public Cmd43 setDecPt(final int decPt) {
        this.decPt = decPt;
        values.put(6, decPt);
        return this;
    }

    public Cmd43 setUnit(final int unit) {
        this.unit = unit;
        values.put(7, unit);
        return this;
    }

    public Cmd43 setNumLitSeg(final int numLitSeg) {
        this.numLitSeg = numLitSeg;
        values.put(8, numLitSeg);
        return this;
    }

    public Cmd43 setAnc1(final int anc1) {
        this.anc1 = anc1;
        values.put(9, anc1);
        return this;
    }

    public Cmd43 setAnc2(final int anc2) {
        this.anc2 = anc2;
        values.put(10, anc2);
        return this;
    }

    public Cmd43 setAnc3(final int anc3) {
        this.anc3 = anc3;
        values.put(11, anc3);
        return this;
    }

    public Cmd43 setAnc4(final int anc4) {
        this.anc4 = anc4;
        values.put(12, anc4);
        return this;
    }

    public Cmd43 setSysErrorCode(final int sysErrorCode) {
        this.sysErrorCode = sysErrorCode;
        values.put(13, sysErrorCode);
        return this;
    }

    public Cmd43 setSetpointStatus(final int status) {
        setPointStatus = status;
        values.put(NUM_FIELDS + 1, status);
        return this;
    }

    /**
     * Walks the eight bit masks 0x1 to 0x80 of each annunciator byte and sets one boolean per bit
     * from (byte & mask) > 0. For example, anc1 = 0x41 sets zeroOnPwrup and inCal and clears the
     * other six anc1 flags.
     */
    private void parseAnnunciators(final ScaleCore si) {
        final ScaleCoreSensor sensor = si.getSensor(sensorNum);
        for (int i = 1; i <= 128; i *= 2) {
            switch (i) {
                case 0x1:
                    sensor.zeroOnPwrup = (anc1 & i) > 0;
                    break;
                case 0x2:
                    sensor.pendingTotal = (anc1 & i) > 0;
                    break;
                case 0x4:
                    sensor.pendingTare = (anc1 & i) > 0;
                    break;
                case 0x8:
                    sensor.pendingZero = (anc1 & i) > 0;
                    break;
                case 0x10:
                    sensor.peakHoldEn = (anc1 & i) > 0;
                    break;
                case 0x20:
                    sensor.nrmActive = (anc1 & i) > 0;
                    break;
                case 0x40:
                    sensor.inCal = (anc1 & i) > 0;
                    break;
                case 0x80:
                    sensor.runModeEnabled = (anc1 & i) > 0;
                    break;
            }
        }
        for (int i = 1; i <= 128; i *= 2) {
            switch (i) {
                case 0x1:
                    sensor.underLoad = (anc2 & i) > 0;
                    break;
                case 0x2:
                    sensor.overLoad = (anc2 & i) > 0;
                    break;
                case 0x4:
                    sensor.newTtl = (anc2 & i) > 0;
                    break;
                case 0x8:
                    sensor.okTtl = (anc2 & i) > 0;
                    break;
                case 0x10:
                    sensor.coz = (anc2 & i) > 0;
                    break;
                case 0x20:
                    sensor.motion = (anc2 & i) > 0;
                    break;
                case 0x40:
                    sensor.gotCalWt = (anc2 & i) > 0;
                    break;
                case 0x80:
                    sensor.gotValidWt = (anc2 & i) > 0;
                    break;
            }
        }
        for (int i = 1; i <= 128; i *= 2) {
            switch (i) {
                case 0x1:
                    sensor.newPk = (anc3 & i) > 0;
                    break;
                case 0x2:
                    sensor.adcBusy = (anc3 & i) > 0;
                    break;
                case 0x4:
                    sensor.badMath = (anc3 & i) > 0;
                    break;
                case 0x8:
                    sensor.netMode = (anc3 & i) > 0;
                    break;
                case 0x10:
                    sensor.underRange = (anc3 & i) > 0;
                    break;
                case 0x20:
                    sensor.overRange = (anc3 & i) > 0;
                    break;
                case 0x40:
                    sensor.inputsDisabled = (anc3 & i) > 0;
                    break;
                case 0x80:
                    sensor.unCal = (anc3 & i) > 0;
                    break;
            }
        }
        // In the fourth byte the low three bits drive setpoints 0 to 2 directly, and mask 0x8 has
        // no case, so that bit is ignored.
        for (int i = 1; i <= 128; i *= 2) {
            switch (i) {
                case 0x1:
                    si.setPoints[0].setTriggered((anc4 & i) > 0);
                    break;
                case 0x2:
                    si.setPoints[1].setTriggered((anc4 & i) > 0);
                    break;
                case 0x4:
                    si.setPoints[2].setTriggered((anc4 & i) > 0);
                    break;
                case 0x10:
                    sensor.hiRes = (anc4 & i) > 0;
                    break;
                case 0x20:
                    sensor.underTemp = (anc4 & i) > 0;
                    break;
                case 0x40:
                    sensor.overTemp = (anc4 & i) > 0;
                    break;
                case 0x80:
                    sensor.underVolt = (anc4 & i) > 0;
                    break;
            }
        }
    }

    /**
     * Bit i of setPointStatus sets setpoint i for each of the scale's NUM_SETPOINTS setpoints,
     * e.g. status 5 (binary 101) triggers setpoints 0 and 2 and clears 1.
     */
    private void parseSetpoints(final ScaleCore si) {
        for (int i = 0; i < si.NUM_SETPOINTS; i++) {
            si.setPoints[i].setTriggered((setPointStatus & (1 << i)) > 0);
        }
    }
}
