/*
 * Holds the read-only product identity a scale core reports: product and version IDs, software
 * version, build date and build time. parseOutput fills the five fields from the response list in
 * order, and each setter stores its value both in its field and in the shared values map under
 * that field's position. It then looks up the ScaleCore by address and hex ID, copies the fields
 * into productInfo and records the query response. Assignment is turned off in the constructor and
 * assign throws, so the command is only ever read.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

/**
 * Scale Core Command 01
 *
 * This command is read-only
 */
public class Cmd01 extends Command {

    private static final int NUM_FIELDS = 5;

    private int productId;
    private int productVersionId;
    private String softwareVersion;
    private String buildDate;
    private String buildTime;


    public Cmd01(String address, int scId) {
        super(address, scId, "01");
        canAssign = false;
    }


    /**
     * This command has no variables that can be written
     *
     * @throws UnsupportedOperationException
     */
    @Override
    protected void assign() {
        throw new UnsupportedOperationException("This command is read only.");
    }

    /**
     * Process all data for this command and update the device
     *
     * @param si Scale Interface for this command
     */
    public void updateDevice(ScaleCore si) {
        // Each field is copied only when modified reports its index, which is the same index its
        // setter writes into values, so the gating and the setters must keep matching positions.
        if (modified(0)) si.productInfo.productId = productId;
        if (modified(1)) si.productInfo.productVersionId = productVersionId;
        if (modified(2)) si.productInfo.softwareVersion = softwareVersion;
        if (modified(3)) si.productInfo.buildDate = buildDate;
        if (modified(4)) si.productInfo.buildTime = buildTime;
    }

    /**
     * Parse into variables, update the device and record the query response.
     *
     * @param params Command params
     */
    @Override
    public void parseOutput(List<String> params) {
        // A malformed number or a list shorter than five items throws inside this block and is
        // swallowed, which stops parsing at that field; with "12", "x", ... only productId is set,
        // yet the device update and query response below still run.
        try {
            if (!params.get(0).equals("")) {
                setProductId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setProductVersionId(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setSoftwareVersion(params.get(2));
            }
            if (!params.get(3).equals("")) {
                setBuildDate(params.get(3));
            }
            if (!params.get(4).equals("")) {
                setBuildTime(params.get(4));
            }
        } catch (Exception ex) {
        }

        // scIdHex is read as base 16, so "1A" selects scale 26 at this address.
        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }


    //  Setters
    public Cmd01 setProductId(int productId) {
        this.productId = productId;
        values.put(0, productId);
        return this;
    }

    public Cmd01 setProductVersionId(int productVersionId) {
        this.productVersionId = productVersionId;
        values.put(1, productVersionId);
        return this;
    }

    public Cmd01 setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
        values.put(2, softwareVersion);
        return this;
    }

    public Cmd01 setBuildDate(String buildDate) {
        this.buildDate = buildDate;
        values.put(3, buildDate);
        return this;
    }

    public Cmd01 setBuildTime(String buildTime) {
        this.buildTime = buildTime;
        values.put(4, buildTime);
        return this;
    }
}
