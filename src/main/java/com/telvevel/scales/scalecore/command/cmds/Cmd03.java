/*
 * Reads and assigns a scale core's device ID, user model code and name, and two serial numbers. A
 * response is parsed into five indexed fields, pushed into the ScaleCore and its productInfo, and
 * then recorded as a query response. Assignment sends the built string over the address's IO
 * stream and, when a device ID was set, changes hostId to match. The constructor marks the command
 * as needing an FRAM write. Setting the device ID, whether by a caller or by parsing a response,
 * turns canQuery off.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.utils.Log;

import java.util.List;

/**
 * Command 03 Device ID, User Model/Name & Serial Num
 *
 * Needs FRAM write on assignment
 * Setting the device ID disables querying
 */
public class Cmd03 extends Command {
    private static final int NUM_FIELDS = 5;
    
    private int deviceId;
    private int userModelCode;
    private String userModelName;
    private String serialNum;
    private String serialNumProd;


    public Cmd03(String address, int scId) {
        super(address, scId, "03");
        needsFramWrite = true;
    }

    public void updateDevice(ScaleCore si) {
        // The device's ID is changed only when it differs from the one it already holds, so
        // repeated identical responses do not call setDeviceId again.
        if (modified(0) && si.getDeviceId() != deviceId) si.setDeviceId(deviceId);
        if (modified(1)) si.productInfo.userModelCode = userModelCode;
        if (modified(2)) si.productInfo.userModelName = userModelName;
        if (modified(3)) si.productInfo.serialNum = serialNum;
        if (modified(4)) si.productInfo.serialNumProd = serialNumProd;
    }

    /**
     * Send the assignement string and set the Host ID if needed
     *
     * @throws UnsupportedOperationException
     */
    @Override
    protected void assign() throws UnsupportedOperationException {
        try {
            ScaleMap.getInstance().getIoStream(address).sendString(buildAssignment());

            // hostId is changed only after the string has been sent, and becomes the device ID in
            // lowercase hex padded to two digits: 10 gives "a" then "0a", 255 gives "ff", and 256
            // gives "100", which is neither padded nor cut.
            if (modified(0)) {
                hostId = Integer.toHexString(Integer.parseInt(values.get(0).toString()));

                if (hostId.length() == 1) hostId = "0" + hostId;
            }

        } catch (NullPointerException e) {
            // Only a NullPointerException is caught here and logged under the command code; any
            // other exception leaves assign.
            Log.e("Cmd" + cmd, e.getMessage());
        }
    }

    @Override
    public void parseOutput(List<String> params) {
        try {
            if (!params.get(0).equals("")) {
                setDeviceId(Integer.parseInt(params.get(0)));
            }
            if (!params.get(1).equals("")) {
                setUserModelCode(Integer.parseInt(params.get(1)));
            }
            if (!params.get(2).equals("")) {
                setUserModelName(params.get(2));
            }
            if (!params.get(3).equals("")) {
                setSerialNum(params.get(3));
            }
            if (!params.get(4).equals("")) {
                setSerialNumProd(params.get(4));
            }
        } catch (Exception ex) {
        }

        ScaleCore si = ScaleMap.getInstance().getScale(address, Integer.parseInt(scIdHex, 16));
        updateDevice(si);
        si.cmdResponse.addQueryResponse(cmd, getIndex());
    }


    //  Setters
    public Cmd03 setDeviceId(int deviceId) {
        values.put(0, deviceId);
        this.deviceId = deviceId;
        canQuery = false;
        return this;
    }

    public Cmd03 setUserModelCode(int userModelCode) {
        values.put(1, userModelCode);
        this.userModelCode = userModelCode;
        return this;
    }

    public Cmd03 setUserModelName(String userModelName) {
        values.put(2, userModelName);
        this.userModelName = userModelName;
        return this;
    }

    public Cmd03 setSerialNum(String serialNum) {
        values.put(3, serialNum);
        this.serialNum = serialNum;
        return this;
    }

    public Cmd03 setSerialNumProd(String serialNumProd) {
        values.put(4, serialNumProd);
        this.serialNumProd = serialNumProd;
        return this;
    }
}
