/*
 * Decodes a sensor reading report made of a sensor number, a value type with its reading, the
 * unit, a lit-segment count, four annunciator bytes and a system error code. parseOutput fills ten
 * indexed fields from the response. updateDevice writes them into the numbered sensor of the
 * ScaleCore, routing the reading to the weight or counter that the value type selects, and expands
 * the annunciator bytes into single sensor flags and set point states. Querying is turned off and
 * query throws, so this command only arrives as output, and parseOutput records no query response.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;

import java.util.List;

/**
 * Scale Core Command 05
 *
 * Cannot be queried
 *
 */
public class Cmd05 extends Command {

    /**
     * Ten response fields, held at indices 0 through 9 both in values and in the response list.
     */
    private static final int NUM_FIELDS = 10;

    //  Variables
    private int sensorNum;

    private int valueType;
    private double data;

    private int unit;
    private int numLitSeg;

    private int anc1;
    private int anc2;
    private int anc3;
    private int anc4;

    private int sysErrorCode;


    public Cmd05(String address, int scId) {
        super(address, scId, "05");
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
        // This is gated on the value-type index only, and data is used as it stands; a value type
        // matching none of the cases leaves the sensor unchanged.
        if (modified(1)) {
            switch (valueType) {
                case ScaleCoreSensor.VALUE_TYPE_GROSS:
                    si.getSensor(sensorNum).grossWt = data;
                    break;
                case ScaleCoreSensor.VALUE_TYPE_NET:
                    si.getSensor(sensorNum).netWt = data;
                    break;
                case ScaleCoreSensor.VALUE_TYPE_TOTAL:
                    si.getSensor(sensorNum).total.totalWeight = data;
                    break;
                case ScaleCoreSensor.VALUE_TYPE_TARE:
                    si.getSensor(sensorNum).tareWt = data;
                    break;
                case ScaleCoreSensor.VALUE_TYPE_PEAK:
                    si.getSensor(sensorNum).peakHold.peakWeight = data;
                    break;
                // ADC and total-count readings are narrowed by an int cast, which drops the
                // fraction toward zero: 1234.7 becomes 1234 and -2.9 becomes -2.
                case ScaleCoreSensor.VALUE_TYPE_ADC:
                    si.getSensor(sensorNum).adcCount = (int) data;
                    break;
                case ScaleCoreSensor.VALUE_TYPE_TOTAL_COUNT:
                    si.getSensor(sensorNum).total.numTotalEvents = (int) data;
                    break;
            }
        }

        if (modified(3)) si.getSensor(sensorNum).unit = unit;
        if (modified(4)) si.getSensor(sensorNum).numLitSeg = numLitSeg;

        // Any one annunciator byte being set causes all four to be decoded and stored, so bytes
        // absent from this response are applied from their current field values.
        if (modified(5) || modified(6) ||
            modified(7) || modified(8)) {

            // The flags are derived from the byte fields before the raw bytes are copied onto the
            // sensor.
            parseAnnunciators(si);
            si.getSensor(sensorNum).anc1 = anc1;
            si.getSensor(sensorNum).anc2 = anc2;
            si.getSensor(sensorNum).anc3 = anc3;
            si.getSensor(sensorNum).anc4 = anc4;
        }

        // The system error code is stored on the sensor, not on the ScaleCore itself.
        if (modified(9)) si.getSensor(sensorNum).sysErrorCode = sysErrorCode;


    }

    @Override
    public void parseOutput(List<String> params) {
        // Any exception from a short list or a bad number stops parsing at that field and is
        // swallowed; earlier fields stay set, and updateDevice still runs with them.
        try {
            if (!params.get(0).equals("")) {
                // Only the sensor number is trimmed before parsing, so " 2" reads as 2, while a
                // stray space in any later field makes its parse throw.
                setSensorNum(Integer.parseInt(params.get(0).trim()));
            }
            if (!params.get(1).equals("")) {
                setValueType(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setData(Double.parseDouble(params.get(2)));
            }
            if (!params.get(3).equals("")) {
                setUnit(Integer.parseInt(params.get(3)));
            }
            if (!params.get(4).equals("")) {
                setNumLitSeg(Integer.parseInt(params.get(4)));
            }
            if (!params.get(5).equals("")) {
                setAnc1(Integer.parseInt(params.get(5)));
            }
            if (!params.get(6).equals("")) {
                setAnc2(Integer.parseInt(params.get(6)));
            }
            if (!params.get(7).equals("")) {
                setAnc3(Integer.parseInt(params.get(7)));
            }
            if (!params.get(8).equals("")) {
                setAnc4(Integer.parseInt(params.get(8)));
            }
            if (!params.get(9).equals("")) {
                setSysErrorCode(Integer.parseInt(params.get(9)));
            }
        } catch (Exception ex) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
    }


    /**
     * Get the Sensor number
     *
     * @return int: sensor number
     */
    @Override
    public int getIndex() {
        return sensorNum;
    }


    //  Setters
    public Cmd05 setSensorNum(int sensorNum) {
        // Each setter keeps its field and its values entry in step, and updateDevice checks
        // modified by these same indices.
        this.sensorNum = sensorNum;
        values.put(0, sensorNum);
        return this;
    }

    public Cmd05 setValueType(int valueType) {
        this.valueType = valueType;
        values.put(1, valueType);
        return this;
    }

    public Cmd05 setData(double data) {
        this.data = data;
        values.put(2, data);
        return this;
    }

    public Cmd05 setUnit(int unit) {
        this.unit = unit;
        values.put(3, unit);
        return this;
    }

    public Cmd05 setNumLitSeg(int numLitSeg) {
        this.numLitSeg = numLitSeg;
        values.put(4, numLitSeg);
        return this;
    }

    public Cmd05 setAnc1(int anc1) {
        this.anc1 = anc1;
        values.put(5, anc1);
        return this;
    }

    public Cmd05 setAnc2(int anc2) {
        this.anc2 = anc2;
        values.put(6, anc2);
        return this;
    }

    public Cmd05 setAnc3(int anc3) {
        this.anc3 = anc3;
        values.put(7, anc3);
        return this;
    }

    public Cmd05 setAnc4(int anc4) {
        this.anc4 = anc4;
        values.put(8, anc4);
        return this;
    }

    public Cmd05 setSysErrorCode(int sysErrorCode) {
        this.sysErrorCode = sysErrorCode;
        values.put(9, sysErrorCode);
        return this;
    }


    // Process Annunciator information
    private void parseAnnunciators(ScaleCore si) {
        // The sensor is fetched once and reused for all four bytes, while set point states are
        // written to si instead.
        ScaleCoreSensor sensor = si.getSensor(sensorNum);

        // i runs 1, 2, 4, ... 0x80, giving eight passes, one per bit of the low byte, so bits
        // above 0x80 are never read. Each flag is set true when its bit is on and false when it is
        // off, so every decode overwrites all eight flags; anc1 = 0x21 sets zeroOnPwrup and
        // nrmActive and clears the other six.
        for (int i = 1; i <= 0x80; i = i * 2) {
            switch(i) {
                case 0x01:
                    sensor.zeroOnPwrup = (anc1 & i) > 0;
                    break;
                case 0x02:
                    sensor.pendingTotal = (anc1 & i) > 0;
                    break;
                case 0x04:
                    sensor.pendingTare = (anc1 & i) > 0;
                    break;
                case 0x08:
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

        // The second byte is handled the same way; 0x21 here marks underLoad and motion and clears
        // the rest.
        for (int i = 1; i <= 0x80; i = i * 2) {
            switch (i) {
                case 0x01:
                    sensor.underLoad = (anc2 & i) > 0;
                    break;
                case 0x02:
                    sensor.overLoad = (anc2 & i) > 0;
                    break;
                case 0x04:
                    sensor.newTtl = (anc2 & i) > 0;
                    break;
                case 0x08:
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

        // The third byte follows the same scheme; for example 0x88 sets netMode and unCal.
        for (int i = 1; i <= 0x80; i = i * 2) {
            switch (i) {
                case 0x01:
                    sensor.newPk = (anc3 & i) > 0;
                    break;
                case 0x02:
                    sensor.adcBusy = (anc3 & i) > 0;
                    break;
                case 0x04:
                    sensor.badMath = (anc3 & i) > 0;
                    break;
                case 0x08:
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

        // Bits 0x01, 0x02 and 0x04 drive the triggered state of set points 0, 1 and 2 on si. Bit
        // 0x08 has no case, so it changes nothing, and the upper four bits go to sensor flags. For
        // example, anc4 = 0x05 triggers set points 0 and 2 and clears set point 1 and the four
        // sensor flags.
        for (int i = 1; i <= 0x80; i = i * 2) {
            switch(i) {
                case 0x01:
                    si.setPoints[0].setTriggered((anc4 & i) > 0);
                    break;
                case 0x02:
                    si.setPoints[1].setTriggered((anc4 & i) > 0);
                    break;
                case 0x04:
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
}
