/*
 * Reads and writes a scale's RF radio settings: a packed status byte, channel, network id, device
 * type, network mode and power level. parseOutput fills the six value slots from a reply.
 * updateDevice copies the set ones into the ScaleCore communications block and unpacks the status
 * byte into separate flags. setStatus(Communications) goes the other way, packing those flags into
 * one status value.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.Communications;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

public class Cmd1C extends Command {

    private static final int NUM_FIELDS = 6;
    private int status, channel, networkId, rfDevType, networkMode, powerLevel;

    public Cmd1C(String address, int scId) {
        super(address, scId, "1C");
        this.needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // Unlike the sensor commands, slot 0 here is data, not an index, so it is applied too.
        if (modified(0)) {
            this.statusFlagParser(si);
        }
        if (modified(1)) {
            si.communications.rfChannel = this.channel;
        }
        if (modified(2)) {
            si.communications.rfNetwork = this.networkId;
        }
        if (modified(3)) {
            si.communications.rfDeviceType = this.rfDevType;
        }
        if (modified(4)) {
            si.communications.rfNetworkMode = this.networkMode;
        }
        if (modified(5)) {
            si.communications.rfPowerLevel = this.powerLevel;
        }
    }

    @Override
    public void parseOutput(List<String> paramsIn) {
        try {
            if (!paramsIn.get(0).equals("")) {
                this.setStatus(Integer.parseInt(paramsIn.get(0)));
            }
            if (!paramsIn.get(1).equals("")) {
                this.setChannel(Integer.parseInt(paramsIn.get(1)));
            }
            if (!paramsIn.get(2).equals("")) {
                this.setNetworkId(Integer.parseInt(paramsIn.get(2)));
            }
            if (!paramsIn.get(3).equals("")) {
                this.setRfDevType(Integer.parseInt(paramsIn.get(3)));
            }
            if (!paramsIn.get(4).equals("")) {
                this.setNetworkMode(Integer.parseInt(paramsIn.get(4)));
            }
            if (!paramsIn.get(5).equals("")) {
                this.setPowerLevel(Integer.parseInt(paramsIn.get(5)));
            }
        } catch (Exception e) {
            // ignore
        }
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(this.scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(this.cmd, getIndex());
    }

    /**
     * Each flag is one bit of status: bit 7 is enabled, 6 installed, 5 reqSet, 4 reqRead and 3
     * valueRF. For example 0xD8 gives 1,1,0,1,1, and the lower three bits are ignored.
     */
    private void statusFlagParser(ScaleCore si) {
        si.communications.enabled = (this.status >> 7) & 0x01;
        si.communications.installed = (this.status >> 6) & 0x01;
        si.communications.reqSet = (this.status >> 5) & 0x01;
        si.communications.reqRead = (this.status >> 4) & 0x01;
        si.communications.valueRF = (this.status >> 3) & 0x01;
    }

    /**
     * Packs the flags into the same bit layout that statusFlagParser reads, with bit 3 always set.
     * Inputs are expected to be 0 or 1, since a larger value would spill into higher bits. For
     * example 1,1,0,1 gives 128+64+16+8 = 216 (0xD8).
     */
    private int rfFlagBuilder(int enabled, int installed, int reqSet, int reqRead) {
        int flag = 0;

        flag |= enabled << 7;
        flag |= installed << 6;
        flag |= reqSet << 5;
        flag |= reqRead << 4;
        flag |= 1 << 3;

        return flag;
    }

    public Cmd1C setStatus(int status) {
        this.status = status;
        this.values.put(0, status);
        return this;
    }

    /**
     * Builds the status from the current Communications flags. Its valueRF is not read, because
     * the builder sets that bit itself.
     */
    public Cmd1C setStatus(Communications com) {
        this.setStatus(this.rfFlagBuilder(com.enabled, com.installed, com.reqSet, com.reqRead));
        return this;
    }

    public Cmd1C setChannel(int channel) {
        this.channel = channel;
        this.values.put(1, channel);
        return this;
    }

    public Cmd1C setNetworkId(int networkId) {
        this.networkId = networkId;
        this.values.put(2, networkId);
        return this;
    }

    public Cmd1C setRfDevType(int rfDevType) {
        this.rfDevType = rfDevType;
        this.values.put(3, rfDevType);
        return this;
    }

    public Cmd1C setNetworkMode(int networkMode) {
        this.networkMode = networkMode;
        this.values.put(4, networkMode);
        return this;
    }

    public Cmd1C setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
        this.values.put(5, powerLevel);
        return this;
    }
}
