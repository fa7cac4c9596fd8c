package com.telvevel.scales.scalecore.command.command_list;

import com.telvevel.scales.Scale;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.command.cmds.Cmd03;
import com.telvevel.scales.scalecore.command.cmds.Cmd06;
import com.telvevel.scales.scalecore.command.cmds.Cmd07;
import com.telvevel.scales.scalecore.command.cmds.Cmd08;
import com.telvevel.scales.scalecore.command.cmds.Cmd0C;
import com.telvevel.scales.scalecore.command.cmds.Cmd0D;
import com.telvevel.scales.scalecore.command.cmds.Cmd0E;
import com.telvevel.scales.scalecore.command.cmds.Cmd0F;
import com.telvevel.scales.scalecore.command.cmds.Cmd10;
import com.telvevel.scales.scalecore.command.cmds.Cmd11;
import com.telvevel.scales.scalecore.command.cmds.Cmd12;
import com.telvevel.scales.scalecore.command.cmds.Cmd13;
import com.telvevel.scales.scalecore.command.cmds.Cmd15;
import com.telvevel.scales.scalecore.command.cmds.Cmd16;
import com.telvevel.scales.scalecore.command.cmds.Cmd17;
import com.telvevel.scales.scalecore.command.cmds.Cmd18;
import com.telvevel.scales.scalecore.command.cmds.Cmd19;
import com.telvevel.scales.scalecore.command.cmds.Cmd1A;
import com.telvevel.scales.scalecore.command.cmds.Cmd1C;
import com.telvevel.scales.scalecore.command.cmds.Cmd1E;
import com.telvevel.scales.scalecore.command.cmds.Cmd1F;
import com.telvevel.scales.scalecore.command.cmds.Cmd20;
import com.telvevel.scales.scalecore.command.cmds.Cmd21;
import com.telvevel.scales.scalecore.command.cmds.Cmd22;
import com.telvevel.scales.scalecore.command.cmds.Cmd23;
import com.telvevel.scales.scalecore.command.cmds.Cmd24;
import com.telvevel.scales.scalecore.command.cmds.Cmd26;
import com.telvevel.scales.scalecore.command.cmds.Cmd27;
import com.telvevel.scales.scalecore.command.cmds.Cmd28;
import com.telvevel.scales.scalecore.command.cmds.Cmd29;
import com.telvevel.scales.scalecore.command.cmds.Cmd2A;
import com.telvevel.scales.scalecore.command.cmds.Cmd2B;
import com.telvevel.scales.scalecore.command.cmds.Cmd2C;
import com.telvevel.scales.scalecore.command.cmds.Cmd2D;
import com.telvevel.scales.scalecore.command.cmds.Cmd2E;
import com.telvevel.scales.scalecore.command.cmds.Cmd30;
import com.telvevel.scales.scalecore.command.cmds.Cmd31;
import com.telvevel.scales.scalecore.command.cmds.Cmd34;
import com.telvevel.scales.scalecore.command.cmds.Cmd35;
import com.telvevel.scales.scalecore.command.cmds.Cmd36;
import com.telvevel.scales.scalecore.command.cmds.Cmd37;
import com.telvevel.scales.scalecore.command.cmds.Cmd39;
import com.telvevel.scales.scalecore.command.cmds.Cmd3F;
import com.telvevel.scales.scalecore.command.cmds.Cmd40;
import com.telvevel.scales.scalecore.command.cmds.Cmd41;
import com.telvevel.scales.scalecore.command.cmds.Cmd42;
import com.telvevel.scales.scalecore.command.cmds.Cmd46;
import com.telvevel.scales.scalecore.command.cmds.Cmd49;
import com.telvevel.scales.scalecore.command.cmds.Cmd4A;
import com.telvevel.scales.scalecore.scale_data.PrintStringSettings;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.scales.scalecore.scale_data.ScaleCoreSensor;
import com.telvevel.scales.scalecore.scale_data.SetPoint;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.Handler;
import com.telvevel.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and sends protocol commands for one scale, identified by the address and device ID given
 * at construction; every command built here carries those two values. Writes use
 * CMD_TYPE_ASSIGN; reads are built with no type or with CMD_TYPE_QUERY. The addNonTransients
 * methods only append writes to the caller's list and never send them.
 */
public class ScaleCoreCommandList {
    private final String TAG = getClass().getName();

    private final CommandEngine cmdEngine;

    private String address;
    private int deviceId;


    public final ConfigModes config = new ConfigModes();
    public final Sensor sensor = new Sensor();
    public final Calibration calibration = new Calibration();
    public final Setpoint setpoint = new Setpoint();
    public final DAC dac = new DAC();
    public final PanelConfig panelConfig = new PanelConfig();
    public final Streams streams = new Streams();
    public final Formatters formatters = new Formatters();
    public final PrintStrings printString = new PrintStrings();
    public final ProductConfig productConfig = new ProductConfig();
    public final Total total = new Total();
    public final LiftCounters liftCounters = new LiftCounters();
    public final Communications comms = new Communications();
    public final PeakHold peakHold = new PeakHold();
    public final MISC misc = new MISC();
    public final StandardMode standardMode = new StandardMode();

    /**
     * Guards queryDeviceInfo and ProductConfig.setDeviceId against each other, so a device ID
     * change never lands in the middle of a blocking query batch. No other send in this class
     * takes this lock.
     */
    private final Object queryLock = new Object();


    protected ScaleCoreCommandList(String address, int deviceId) {
		this.address = address;
		this.deviceId = deviceId;
		// Each instance creates its own engine, so listeners and sends are tied to this address
		// and device ID.
		cmdEngine = new CommandEngine(address, deviceId);
	}

    //REGISTER LISTENERS
//----------------------------------------------------------------------------------------------
	/**
	 * Link a class to this address to respond to data events.
	 * The listener will be notified on every command complete.
	 * @param h Handler to notify
	 */
	public void registerListener(Handler h){
		Log.d(TAG, "Registering new listener");
		cmdEngine.registerListener(h);
	}

    public void unregisterAllListeners(){
        Log.d(TAG, "Unregistering all listeners");
        cmdEngine.unregisterAllListeners();
    }


    //Calls for a scale
//----------------------------------------------------------------------------------------------

    /**
     * One blocking scale call gathering the information required by the scale's current query type
     * @return result code of the command engine
     */
    public int queryDeviceInfo(){
		// Queries are serialized: a second caller waits here until the first batch and its
		// bookkeeping are finished.
		synchronized (queryLock) {
            List<Command> queryList = new ArrayList<>();
            ScaleCore si = null;

            try {
            // If the scale is not in ScaleMap, si stays null and the dereference below throws the
            // NullPointerException caught further down. The method then returns
            // RESULT_DEVICE_DISCONNECTED without sending anything.
            si = ScaleMap.getInstance().getScale(address, deviceId);
            si.query.setInQuery(true);

                // The query type selects the batch. A long query reads product info, standard mode
                // and RF (3 commands). A cal table query reads the 40 calibration points, the 8
                // table headers and product info (49 commands). Any other type, such as a full
                // query, leaves the list empty.
                final int queryType = si.query.queryType();
                if (queryType == Scale.Query.QUERY_TYPE_LONG) {
                    queryList.addAll(productConfig.productInfo());
                    queryList.addAll(standardMode.standardMode());
                    queryList.addAll(comms.communicationInfo());
                } else if (queryType == Scale.Query.QUERY_TYPE_SHORT) {
                    //query board info, RF, main DAC and the first sensor's settings
                    queryList.add(new Cmd03(address, deviceId));
                    queryList.addAll(comms.communicationInfo());
                    queryList.add(dac.dac(0));
                    queryList.add(new Cmd1E(address, deviceId).setSensorId(0));
                } else if (queryType == Scale.Query.QUERY_TYPE_CAL_TABLE) {
                    queryList.addAll(calibration.calibration());
                    queryList.addAll(productConfig.productInfo());
                }

                // Marks every command as a read (CMD_TYPE_QUERY), since the query builders above
                // leave the type unset.
                for (Command c : queryList) {
                    c.setCommandType(Command.CMD_TYPE_QUERY);
                }

                // Blocks the calling thread until the engine has finished the whole list.
                int resultCode = cmdEngine.sendCommandsNoThreadNoCallback(queryList);
                // The query state is cleared before the retry check. reQuery still receives the
                // type saved in queryType, not the reset value QUERY_TYPE_SHORT.
                si.query.setQueryType(Scale.Query.QUERY_TYPE_SHORT);
                si.query.setInQuery(false);

                // RESULT_OK and RESULT_THREAD_INTERRUPTED count as finished. Any other code asks
                // the scale to run the same query type again.
                if (resultCode != AppEngine.RESULT_OK && resultCode != AppEngine.RESULT_THREAD_INTERRUPTED) {
                    si.query.reQuery(queryType);
                }
                return resultCode;
            }catch(NullPointerException e){
                Log.e(TAG, e.getMessage(), e);
                if(si!=null){
                    si.query.setInQuery(false);
                }
            }
            return AppEngine.RESULT_DEVICE_DISCONNECTED;
		}
	}

    /**
     * Commands are passed to the engine unchanged, with whatever type the caller set.
     */
    public void sendCommands(Command... cmds){
        cmdEngine.sendCommands(cmds);
    }

    // ***********************************************
    // ***********************************************
    //                Panel Modes
    // ***********************************************
    // ***********************************************

    /**
     * System Modes
     */
    public class ConfigModes {
        public void setRunMode(int sysMode) {
            cmdEngine.sendCommands(new Cmd07(address, deviceId).setSystemRunningMode(sysMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void oneShotSelfTest() {
            // Running mode 3 is also sent by PanelConfig.setLedIntensity right after an intensity
            // change.
            cmdEngine.sendCommands(new Cmd07(address, deviceId).setSystemRunningMode(3).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * @return A list of commands to force the scale to the FRAM save mode
         */
        public List<Command> getSaveFramCmds() {
            // Mode 1 is queued before mode 21. finishDacCal builds the same pair inline, and
            // setupRF appends this list last.
            List<Command> list = new ArrayList<>();
            list.add(new Cmd07(address, deviceId).setSystemRunningMode(1).setCommandType(Command.CMD_TYPE_ASSIGN));
            list.add(new Cmd07(address, deviceId).setSystemRunningMode(21).setCommandType(Command.CMD_TYPE_ASSIGN));
            return list;
        }


    }

    // ***********************************************
    // ***********************************************
    //          PRODUCT SPECIFIC INFO
    // ***********************************************
    // ***********************************************

    public class ProductConfig {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Restores only the device ID, user model code and user model name from si. Serial
            // numbers are not part of this write.
            cmds.add(new Cmd03(address, deviceId).
                    setDeviceId(si.getDeviceId()).
                    setUserModelCode(si.productInfo.userModelCode).
                    setUserModelName(si.productInfo.userModelName).
                    setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        protected List<Command> productInfo(){
            List<Command> list = new ArrayList<>();

            // A Cmd03 with no fields set is a read of product info; queryType 0 builds the same
            // command inline.
            list.add(new Cmd03(address, deviceId));

            return list;
        }

        public void setDeviceId(int newId) {
            synchronized(queryLock) {
                // The reassignment runs under queryLock, so it cannot interleave with
                // queryDeviceInfo. The address and deviceId fields of this object are not changed
                // here.
                cmdEngine.reassignDeviceId(newId);
            }
        }

        public void setUserModelCode(int code) {
            cmdEngine.sendCommands(new Cmd03(address, deviceId).setUserModelCode(code).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setUserModelName(String name) {
            cmdEngine.sendCommands(new Cmd03(address, deviceId).setUserModelName(name).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setSerialNumber(String name) {
            cmdEngine.sendCommands(new Cmd03(address, deviceId).setSerialNum(name).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setSerialNumberProd(String name) {
            cmdEngine.sendCommands(new Cmd03(address, deviceId).setSerialNumProd(name).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


    }

    // ***********************************************
    // ***********************************************
    //                STANDARD MODE
    // ***********************************************
    // ***********************************************

    public class StandardMode{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Writes the three zeroing tables (industry, NTEP, OIML) for each of the 4 sensors, 12
            // commands, followed by one Cmd12.
            for(int i=0; i<4; i++) {
                ScaleCoreSensor sensor = si.getSensor(i);

                cmds.add(new Cmd20(address, deviceId).setSensorId(i)
                        .setCapZeroBandLo(sensor.industryModeZeroing.capZeroBandLo)
                        .setCapZeroBandHi(sensor.industryModeZeroing.capZeroBandHi)
                        .setAzmCbRange(sensor.industryModeZeroing.azmCbRange)
                        .setAzmPeriod(sensor.industryModeZeroing.azmPeriod)
                        .setCapPowerupZeroBandLo(sensor.industryModeZeroing.capPowerupZeroBandLo)
                        .setCapPowerupZeroBandHi(sensor.industryModeZeroing.capPowerupZeroBandHi)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd21(address, deviceId).setSensorId(i)
                        .setCapZeroBandLo(sensor.ntepModeZeroing.capZeroBandLo)
                        .setCapZeroBandHi(sensor.ntepModeZeroing.capZeroBandHi)
                        .setAzmCbRange(sensor.ntepModeZeroing.azmCbRange)
                        .setAzmPeriod(sensor.ntepModeZeroing.azmPeriod)
                        .setCapPowerupZeroBandLo(sensor.ntepModeZeroing.capPowerupZeroBandLo)
                        .setCapPowerupZeroBandHi(sensor.ntepModeZeroing.capPowerupZeroBandHi)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd22(address, deviceId).setSensorId(i)
                        .setCapZeroBandLo(sensor.oimlModeZeroing.capZeroBandLo)
                        .setCapZeroBandHi(sensor.oimlModeZeroing.capZeroBandHi)
                        .setAzmCbRange(sensor.oimlModeZeroing.azmCbRange)
                        .setAzmPeriod(sensor.oimlModeZeroing.azmPeriod)
                        .setCapPowerupZeroBandLo(sensor.oimlModeZeroing.capPowerupZeroBandLo)
                        .setCapPowerupZeroBandHi(sensor.oimlModeZeroing.capPowerupZeroBandHi)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }

            //keep the industry mode the scale currently runs in instead of the stored one
            int curMode = ScaleMap.getInstance().getScale(address, deviceId).standardMode.standardMode;

            // The three flags come from si, but the mode value comes from the live scale in
            // ScaleMap. Restoring si therefore leaves the running industry mode unchanged.
            cmds.add(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(
                            si.standardMode.motionDetection,
                            si.standardMode.AZM,
                            si.standardMode.zeroOnPowerup,
                            curMode)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


        protected List<Command> standardMode(){
            List<Command> list = new ArrayList<>();

            // A Cmd12 with no fields set reads the standard mode flags.
            list.add(new Cmd12(address, deviceId));

            return list;
        }




        /**
         * Sets the scale standard mode of operation
         * @param standardMode - Standard Mode
         * @param azm - Auto zero mode (on/off)
         * @param motionDetection - Motion Detection (on/off)
         * @param zop - Zero on power up (on/off)
         */
        public void setStandardMode(int standardMode, boolean azm, boolean motionDetection, boolean zop) {
            // The argument order differs: this method takes (mode, azm, motion, zop), while the
            // builder takes (motion, azm, zop, mode).
            cmdEngine.sendCommands(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(motionDetection, azm, zop, standardMode)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setAZM(boolean azm) {
            // This is a read-modify-write. The flags and mode not being changed come from the
            // cached ScaleCore, so a stale cache writes those stale values back to the device. The
            // other single-flag setters below work the same way.
            ScaleCore si = ScaleMap.getInstance().getScale(address, deviceId);
            cmdEngine.sendCommands(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(si.standardMode.motionDetection, azm, si.standardMode.zeroOnPowerup, si.standardMode.standardMode)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setMotionDetection(boolean mot) {
            ScaleCore si = ScaleMap.getInstance().getScale(address, deviceId);
            cmdEngine.sendCommands(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(mot, si.standardMode.AZM, si.standardMode.zeroOnPowerup, si.standardMode.standardMode)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setZeroOnPowerup(boolean zop) {
            ScaleCore si = ScaleMap.getInstance().getScale(address, deviceId);
            cmdEngine.sendCommands(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(si.standardMode.motionDetection, si.standardMode.AZM, zop, si.standardMode.standardMode)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setIndustryMode(int indAuto) {
            ScaleCore si = ScaleMap.getInstance().getScale(address, deviceId);
            cmdEngine.sendCommands(new Cmd12(address, deviceId).setscaleStandardMode(
                    standardModeFlagBuilder(si.standardMode.motionDetection, si.standardMode.AZM, si.standardMode.zeroOnPowerup, indAuto)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


        /**
         * Packs the Cmd12 flag byte: motion detection 0x80, AZM 0x40, zero on power-up 0x20, with
         * the mode ORed unmasked into the low bits. Mode values must stay below 0x20 or they set
         * flag bits. Example: motion on, AZM off, ZOP on and mode 2 give 0x80 | 0x20 | 2 = 0xA2
         * (162).
         */
        private int standardModeFlagBuilder( boolean motionDetection, boolean azm, boolean zop,
                                             int industrialAutoMode){
            int flags = 0;
            flags |= motionDetection ? 0x80 : 0;
            flags |= azm ? 0x40 : 0;
            flags |= zop ? 0x20 : 0;
            flags |= industrialAutoMode;

            return flags;
        }
    }


    // ***********************************************
    // ***********************************************
    //                PANEL CONFIGURATION
    // ***********************************************
    // ***********************************************

    public class PanelConfig {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Restores function keys 0 and 1, the LED and power-off settings, then the bar graph
            // setup (Cmd39).
            cmds.add(new Cmd06(address, deviceId).
                    setfKey1(si.panelSettings.getFnKey(0)).
                    setfKey2(si.panelSettings.getFnKey(1)).
                    setLedIntensity(si.panelSettings.ledIntensity).
                    setLedSleepMode(si.panelSettings.ledSleepMode).
                    setSysPowerOffMode(si.panelSettings.sysPowerOffMode).
                    setCommandType(Command.CMD_TYPE_ASSIGN));

            cmds.add(new Cmd39(address, deviceId).
                    setSensorId(si.barGraph.sensorId).
                    setValueType(si.barGraph.valueType).
                    setUnit(si.barGraph.unit).
                    setMaxNumSegments(si.barGraph.maxNumSegments).
                    setFirstSegValue(si.barGraph.firstSegValue).
                    setLastSegValue(si.barGraph.lastSegValue).
                    setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        protected Command panelConfig() {
            return new Cmd06(address, deviceId);
        }

        public void setFnKey1(int functionKey) {
            cmdEngine.sendCommands(new Cmd06(address, deviceId).setfKey1(functionKey).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setFnKey2(int functionKey) {
            cmdEngine.sendCommands(new Cmd06(address, deviceId).setfKey2(functionKey).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setSysPowerMode(int systemPowerMode) {
            cmdEngine.sendCommands(new Cmd06(address, deviceId).setSysPowerOffMode(systemPowerMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setLedSleepMode(int ledSleepMode) {
            cmdEngine.sendCommands(new Cmd06(address, deviceId).setLedSleepMode(ledSleepMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setLedIntensity(int ledIntensity) {
            // The intensity write is followed, in the same batch, by running mode 3, the same
            // command oneShotSelfTest sends.
            cmdEngine.sendCommands(new Cmd06(address, deviceId).setLedIntensity(ledIntensity).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd07(address, deviceId).setSystemRunningMode(3).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


    }

    // ***********************************************
    // ***********************************************
    //                CALIBRATION
    // ***********************************************
    // ***********************************************

    public class Calibration{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Writes all 40 calibration points (8 tables × 5 points) before the 8 table headers,
            // 48 commands in all. calTable must hold 8 entries with 5 points each.
            for(int i=0; i<8; i++) {
                for(int j=0; j<5; j++){
                    cmds.add(new Cmd16(address, deviceId).setCalTableNum(i).setCalPoint(j).
                            setAdcCount(si.calibration.calTable[i].calPoints[j].adcCount).
                            setValue(si.calibration.calTable[i].calPoints[j].sensorValue).setCommandType(Command.CMD_TYPE_ASSIGN));
                }
            }

            for(int i=0; i<8; i++) {
                cmds.add(new Cmd15(address, deviceId).setCalTableNum(i).
                        setSensorId(si.calibration.calTable[i].sensorId).
                        setStatus(si.calibration.calTable[i].status).
                        setCapacity(si.calibration.calTable[i].capacity).
                        setiCby(si.calibration.calTable[i].iCby).
                        setDecPt(si.calibration.calTable[i].decPt).
                        setUnit(si.calibration.calTable[i].unit).
                        setTemp(si.calibration.calTable[i].temp).setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

        /**
         * Queries the calibration tables
         */
        public List<Command> calibration(){
            // Uses the same order as addNonTransients: 40 point reads, then 8 header reads.
            // queryDeviceInfo uses this list for query type 1.
            List<Command> cmds = new ArrayList<>();

            //query all of the calibration tables
            for (int calTable=0; calTable < 8; calTable++) {
                for (int calPoint = 0; calPoint < 5; calPoint++) {
                    cmds.add(new Cmd16(address, deviceId).setCalTableNum(calTable).setCalPoint(calPoint));
                }
            }

            for(int i=0; i<8; i++) {
                cmds.add(new Cmd15(address, deviceId).setCalTableNum(i));
            }


            return cmds;
        }

        /**
         * No thread call
         * Request the RCAL value of a sensor
         * @param sensorId Sensor to get the RCAL value of
         * @return Command that can later be read on listeners
         */
        protected Command rcalValue(int sensorId){
            // The command is returned unsent. The caller adds it to a batch and reads the answer
            // through the registered listeners.
            return new Cmd35(address, deviceId).setLoadcellId(sensorId);
        }

        /**
         * Entire calibration table query
         * @return Array of 0x16 point and 0x15 table commands that query the current calibration tables
         */
        public Command[] retrieveCalTable(){
            // Builds the same 48 reads as calibration(), but typed CMD_TYPE_QUERY explicitly and
            // returned as an array for sendCommands.
            List<Command> list = new ArrayList<>();
            for (int calTable=0; calTable < 8; calTable++) {
                for (int calPoint = 0; calPoint < 5; calPoint++) {
                    list.add(new Cmd16(address, deviceId).setCalTableNum(calTable).setCalPoint(calPoint).setCommandType(Command.CMD_TYPE_QUERY));
                }
            }

            for(int i =0; i<8; i++) {
                list.add(new Cmd15(address, deviceId).setCalTableNum(i).setCommandType(Command.CMD_TYPE_QUERY));
            }
            Command[] tempList = new Command[list.size()];
            return list.toArray(tempList);
        }

        /**
         * Fill calibration table with the data found in the arrays
         * @param calTableNum Calibration table number
         * @param adcList ADC counts, one per calibration point
         * @param sensorValuesList Sensor values, one per calibration point
         */
        public void setCalTable(int calTableNum, int[] adcList, double[] sensorValuesList){
            // The point count comes from adcList. sensorValuesList must be at least as long, or an
            // ArrayIndexOutOfBoundsException is thrown before anything is sent. Points are
            // numbered from 0, so three entries write points 0 to 2 of the table. An empty adcList
            // builds no commands.
            Command[] cmds = new Command[adcList.length];
            for(int i=0; i<adcList.length; i++){
                cmds[i] = new Cmd16(address, deviceId).setCalTableNum(calTableNum).setCalPoint(i)
                        .setAdcCount(adcList[i])
                        .setValue(sensorValuesList[i]).setCommandType(Command.CMD_TYPE_ASSIGN);
            }
            cmdEngine.sendCommands(cmds);
        }

        /**
         * RCAL control
         * @param sensorId   ID of sensor to switch RCAL for
         * @param mode  1 = Turn on RCAL mode, 0 = Turn off RCAL mode
         */
        public void setRcalCircuit(int sensorId, int mode) {
            cmdEngine.sendCommands(new Cmd13(address, deviceId).setLoadcellId(sensorId).setRcal_on(mode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Saves the calibration of a sensor
         * @param sensorId Sensor ID of sensor to save data to
         */
        public void saveCalibration(int sensorId) {
            cmdEngine.sendCommands(
                    new Cmd10(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN)
            );
        }

        /**
         * Aborts calibration on all sensors and turns RCAL off, on a background thread
         */
        public void abortCalibration() {
            // Runs on a new thread because sendCommandsNoThreadNoCallback blocks, so the caller
            // returns at once. This send does not take queryLock.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Command> cmds = new ArrayList<>();
                    // For each of the 4 sensors, Cmd11 is queued before RCAL is switched off,
                    // giving 8 commands in that order.
                    for(int i=0; i<4; i++) {
                        cmds.add(new Cmd11(address, deviceId).setSensorId(i).setCommandType(Command.CMD_TYPE_ASSIGN));
                        cmds.add(new Cmd13(address, deviceId).setLoadcellId(i).setRcal_on(0).setCommandType(Command.CMD_TYPE_ASSIGN));
                    }
                    cmdEngine.sendCommandsNoThreadNoCallback(cmds);
                }
            }).start();
        }

        /**
         * Executes the necessary commands to start the calibration process
         * @param sensorId  Sensor ID of sensor to start calibration on
         * @param unit      Units to calibrate in
         * @param capacity  Capacity of sensor
         */
        public void startCalibration(int sensorId, int unit, double capacity) {

            // Order of the batch: Cmd11 and RCAL off first, then unit and capacity (Cmd0C), and
            // last a read of countby index 0 (Cmd0D). queryCountbys expects the number of countbys
            // that belongs to the unit sent here.
            cmdEngine.sendCommands(
                    new Cmd11(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd13(address, deviceId).setLoadcellId(sensorId).setRcal_on(0).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd0C(address, deviceId).setSensorId(sensorId).setUnit(unit).setCapacity(capacity).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd0D(address, deviceId).setSensorId(sensorId).setWantCbyIndex(0).setCommandType(Command.CMD_TYPE_QUERY));
        }

        /**
         * Queries for all the countbys
         * @param sensorId Sensor ID of sensor to query calibration countbys for
         * @param numCountbys   Number of countbys found within the provided unit.
         *                      The unit is provided when the command 0xD was initially sent.
         */
        public void queryCountbys(int sensorId, int numCountbys) {
            // Builds one read per countby index, 0 to numCountbys - 1. A value of 0 sends an empty
            // batch, and a negative value throws NegativeArraySizeException.
            Command[] cmds = new Command[numCountbys];
            for(int i=0; i<numCountbys; i++){
                cmds[i] = new Cmd0D(address, deviceId).setSensorId(sensorId).setWantCbyIndex(i).setCommandType(Command.CMD_TYPE_QUERY);
            }
            cmdEngine.sendCommands(cmds);
        }

        public void setCountby(int sensorId, int wantCby) {
            cmdEngine.sendCommands(new Cmd0D(address, deviceId).setSensorId(sensorId).setWantCbyIndex(wantCby).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void zeroScale(int sensorId, boolean enableRcal) {
            // With RCAL requested, the switch-on is queued ahead of the zero command in the same
            // batch.
            if(enableRcal) {
                cmdEngine.sendCommands(
                        new Cmd13(address, deviceId).setLoadcellId(sensorId).setRcal_on(1).setCommandType(Command.CMD_TYPE_ASSIGN),
                        new Cmd0E(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
            }else{
                cmdEngine.sendCommands(new Cmd0E(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

        public void setTestPoint(int sensorId, double fValue) {
            cmdEngine.sendCommands(new Cmd0F(address, deviceId).setSensorId(sensorId).setFValue(fValue).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setSensorFeaturesAndFinishCal(int sensorId, int industryMode, boolean azm, boolean motion, boolean zop, int filter) {
            // Enabled, AC excitation, temperature compensation and reference come from the cached
            // sensor settings. Only the filter comes from the caller, and the conversion speed is
            // derived from it (filter 1 gives 8).
            ScaleCore si = ScaleMap.getInstance().getScale(address, deviceId);
            ScaleCoreSensor.SensorSettings settings = si.getSensor(sensorId).settings;

            // Cmd10 is the same save command as saveCalibration and is sent first. Cmd12 applies
            // to the whole scale, not just sensorId.
            cmdEngine.sendCommands(
                    new Cmd10(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd12(address, deviceId).
                            setscaleStandardMode(standardModeFlagBuilder(
                                    motion,
                                    azm,
                                    zop,
                                    industryMode)).setCommandType(Command.CMD_TYPE_ASSIGN),

                new Cmd1E(address, deviceId).setSensorId(sensorId).
                        setFeatureFlags(sensorFlagBuilder(
                                settings.enabled,
                                settings.ACExc,
                                settings.tempComp,
                                settings.voltageReference,
                                filter)).setCnvSpeed(getConvSpeed(filter)).
                                setCommandType(Command.CMD_TYPE_ASSIGN));
        }













        /**
         * Uses the same bit layout as StandardMode.standardModeFlagBuilder, and the two copies
         * must be changed together.
         */
        private int standardModeFlagBuilder( boolean motionDetection, boolean azm, boolean zop,
                                             int industrialAutoMode){
            int flags = 0;
            flags |= motionDetection ? 0x80 : 0;
            flags |= azm ? 0x40 : 0;
            flags |= zop ? 0x20 : 0;
            flags |= industrialAutoMode;

            return flags;
        }

        /**
         * Maps filter level to conversion speed: 0 gives 15, 1 and 2 give 8, 3 gives 7, and any
         * other level falls back to 15. Sensor.getConvSpeed holds the same table.
         */
        private int getConvSpeed(int level) {
            switch(level){
                case 0:
                    return 15;
                case 1:
                case 2:
                    return 8;
                case 3:
                    return 7;
                default:
                    return 15;
            }
        }

        /**
         * Packs the Cmd1E feature flags: enabled in bit 7, AC excitation in bit 6, temperature
         * compensation in bit 5, reference select from bit 3, and filter in the low bits. The
         * single-bit inputs must be 0 or 1, refSelect at most 3, and filter below 8, or the fields
         * overlap. Example: enabled 1, ACExc 0, tempComp 1, ref 1 and filter 2 give 0x80 | 0x20 |
         * 0x08 | 2 = 0xAA (170).
         */
        private int sensorFlagBuilder( int enabled, int ACExc, int tempComp, int refSelect, int filter){
            int flags = 0;

            flags |= enabled << 7;
            flags |= ACExc << 6;
            flags |= tempComp << 5;
            flags |= refSelect << 3;
            flags |= filter;

            return flags;
        }
    }


    // ***********************************************
    // ***********************************************
    //                SET POINTS
    // ***********************************************
    // ***********************************************

    public class Setpoint{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Writes all 8 setpoints, so setPoints must hold 8 entries.
            for(int i=0; i<8; i++){
                SetPoint sp = si.setPoints[i];
                cmds.add(new Cmd2C(address, deviceId).setSetpointNum(i).setSensorId(sp.sensorId)
                        .setFlags(sp)
                        .setHystCB(sp.hysteresis)
                        .setFcmpValue(sp.value)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }

        }

        protected Command setPoint(int setPointNum){
            return new Cmd2C(address, deviceId).setSetpointNum(setPointNum);
        }



        /**
         * Enable setpoint
         * @param setPointNumber Which setpoint to enable/disable
         * @param isSetpointOn   true = on/false = off
         */
        public void enableSetpoint(int setPointNumber, boolean isSetpointOn){
            // An out-of-range setPointNumber throws ArrayIndexOutOfBoundsException here, before
            // anything is sent. Logic and value mode keep their cached values.
            SetPoint setPoint = ScaleMap.getInstance().getScale(address, deviceId).setPoints[setPointNumber];

            cmdEngine.sendCommands(new Cmd2C(address, deviceId).setSetpointNum(setPointNumber)
                    .setFlags(setPointFlagBuilder(isSetpointOn, setPoint.logic, setPoint.valueMode))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set setpoint logic
         * @param setPointNumber Setpoint number to send to
         * @param logic 32 for the 0x20 flag, 16 for the 0x10 flag
         */
        public void setLogic(int setPointNumber, int logic){
            SetPoint setPoint = ScaleMap.getInstance().getScale(address, deviceId).setPoints[setPointNumber];

            cmdEngine.sendCommands(new Cmd2C(address, deviceId).setSetpointNum(setPointNumber)
                    .setFlags(setPointFlagBuilder(setPoint.enabled, logic, setPoint.valueMode))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set setpoint value mode
         */
        public void setValueMode(int setPointNumber, int valueMode){
            SetPoint setPoint = ScaleMap.getInstance().getScale(address, deviceId).setPoints[setPointNumber];

            cmdEngine.sendCommands(new Cmd2C(address, deviceId).setSetpointNum(setPointNumber)
                    .setFlags(setPointFlagBuilder(setPoint.enabled, setPoint.logic, valueMode))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set setpoint comparison value
         * @param setPointNumber Setpoint number to send to
         * @param newFcmpValue New comparison value
         */
        public void setFcmpValue(int setPointNumber, double newFcmpValue){
            cmdEngine.sendCommands(new Cmd2C(address, deviceId).
                    setSetpointNum(setPointNumber).
                    setFcmpValue(newFcmpValue).
                    setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set setpoint hysteresis
         * @param setPointNumber Setpoint number to send to
         */
        public void setHysteresis(int setPointNumber, int newHyst){
            cmdEngine.sendCommands(new Cmd2C(address, deviceId).
                    setSetpointNum(setPointNumber).
                    setHystCB(newHyst).
                    setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets which sensor this setpoint will be based off of
         * @param setpointNumber    Setpoint to update
         * @param sensorID          Sensor used as a comparison for this setpoint
         */
        public void setTargetSensor(int setpointNumber, int sensorID) {
            cmdEngine.sendCommands(new Cmd2C(address, deviceId).setSetpointNum(setpointNumber).setSensorId(sensorID).setCommandType(Command.CMD_TYPE_ASSIGN));
        }







        /**
         * Packs the Cmd2C flags: enabled 0x80, logic 32 gives 0x20, logic 16 gives 0x10, and any
         * other logic value sets neither bit. compare is ORed into the low bits and must stay
         * below 0x10. Example: enabled, logic 16 and compare 3 give 0x93 (147).
         */
        private int setPointFlagBuilder(boolean enabled, int logic, int compare){
            int flags = 0;

            flags |= enabled ? 0x80 : 0;
            flags |= logic == 32 ? 0x20 : 0;
            flags |= logic == 16 ? 0x10 : 0;

            flags |= compare;

            return flags;
        }
    }

    // ***********************************************
    // ***********************************************
    //                D/A CONVERSION
    // ***********************************************
    // ***********************************************

    public class DAC {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Only channel 0 is restored, so si.dac needs at least one entry.
            for (int i = 0; i < 1; i++) {
                com.telvevel.scales.scalecore.scale_data.DAC dac = si.dac[i];
                cmds.add(new Cmd30(address, deviceId).
                        setDacChannel(i).
                        setSensorId(dac.sensorId).
                        setSensorUnit(dac.sensorUnit).
                        setSensorValueType(dac.sensorValueType).
                        setvMin(dac.min).
                        setvMax(dac.max).
                        setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }



        Command dac(int channel){
            return new Cmd30(address, deviceId).setDacChannel(channel);
        }

        public void calDac(int channel, int opCode, Object val)
        {
            // val is sent as its toString() text, so a null val throws a NullPointerException.
            cmdEngine.sendCommands(new Cmd31(address, deviceId).setDacChannel(channel).setCalType(opCode).setOpCode(val.toString()).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        private Cmd31 getDacCmd(int channel, int calType, Object val){
            return (Cmd31) new Cmd31(address, deviceId).setDacChannel(channel).setCalType(calType).setOpCode(val.toString()).setCommandType(Command.CMD_TYPE_ASSIGN);
        }

        public void finishDacCal(int channel, double v_span, int adc_min, int adc_max)
        {
            // Sends calibration steps 7, 9, 10, 11 and 12 in that order, then the same mode 1 /
            // mode 21 pair as ConfigModes.getSaveFramCmds. A final read of channel 0 follows. The
            // span and ADC limits travel as text through getDacCmd.
            cmdEngine.sendCommands(
                    getDacCmd(channel, 7, v_span),
                    getDacCmd(channel, 9, 0),
                    getDacCmd(channel, 10, adc_min),
                    getDacCmd(channel, 11, adc_max),
                    getDacCmd(channel, 12, 0),
                    new Cmd07(address, deviceId).setSystemRunningMode(1).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd07(address, deviceId).setSystemRunningMode(21).setCommandType(Command.CMD_TYPE_ASSIGN),
                    //force the dac to query
                    dac(0).setCommandType(Command.CMD_TYPE_QUERY)
            );
        }

        public void initializeDac(int channel, int sensorId, int valueType, double v_min, double v_max, double capacity){
            // The cal type 0 step goes first, then the Cmd30 channel setup, then the capacity step
            // with cal type 6, all in one batch. Status 0xC0 is 0x80 | 0x40, the calibrated and
            // enabled bits in dacFlagBuilder's layout.
            cmdEngine.sendCommands(
                    new Cmd31(address, deviceId).setDacChannel(channel).setCalType(0).setOpCode(String.valueOf(0)).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd30(address, deviceId).setDacChannel(channel).setDacStatus(0xC0).setSensorId(sensorId).setSensorValueType(valueType).setvMin(v_min).setvMax(v_max).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd31(address, deviceId).setDacChannel(channel).setCalType(6).setOpCode(String.valueOf(capacity)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * This is enable/disable for an analog output channel.
         * This command enables/disables the output on the physical board
         *
         * @param outputChannelId Channel ID
         * @param enabled         true = on/false = off
         */
        public void enableDAC(int outputChannelId, boolean enabled) {
            // The other status bits are taken from the cached DAC entry. An out-of-range channel
            // throws ArrayIndexOutOfBoundsException before anything is sent.
            com.telvevel.scales.scalecore.scale_data.DAC sensor = ScaleMap.getInstance().getScale(address, deviceId).dac[outputChannelId];

            cmdEngine.sendCommands(new Cmd30(address, deviceId).
                    setDacChannel(outputChannelId).
                    setDacStatus(dacFlagBuilder(sensor.calibrated, enabled, sensor.inCal, sensor.manual))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * The command set controls the output sensor for an analog output channel.
         *
         * @param outputChannelId Channel ID
         * @param whichSensor     ID of sensor
         */
        public void setSensor(int outputChannelId, int whichSensor) {
            cmdEngine.sendCommands(new Cmd30(address, deviceId).setDacChannel(outputChannelId).setSensorId(whichSensor).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the sensor unit of an analog output channel.
         *
         * @param outputChannelId Channel ID
         * @param whichUnit       Sensor unit to output
         */
        public void setUnit(int outputChannelId, int whichUnit) {
            cmdEngine.sendCommands(new Cmd30(address, deviceId).setDacChannel(outputChannelId).setSensorUnit(whichUnit).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets which value type of the sensor is sent
         *
         * @param outputChannelId Channel ID
         * @param valueType       The value type to output
         */
        public void setValueType(int outputChannelId, int valueType) {
            cmdEngine.sendCommands(new Cmd30(address, deviceId).setDacChannel(outputChannelId).setSensorValueType(valueType).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the minimum value of the analog output range
         *
         * @param outputChannelId Channel ID
         * @param min             Minimum value
         */
        public void setMin(int outputChannelId, double min) {
            cmdEngine.sendCommands(new Cmd30(address, deviceId).setDacChannel(outputChannelId).setvMin(min).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the maximum value of the analog output range
         *
         * @param outputChannelId Channel ID
         * @param max             Maximum value
         */
        public void setMax(int outputChannelId, double max) {
            cmdEngine.sendCommands(new Cmd30(address, deviceId).setDacChannel(outputChannelId).setvMax(max).setCommandType(Command.CMD_TYPE_ASSIGN));
        }






        /**
         * Packs the Cmd30 status: calibrated 0x80, enabled 0x40, in calibration 0x20, manual 0x10.
         * Example: calibrated and enabled only give 0xC0, the value initializeDac writes.
         */
        private int dacFlagBuilder(boolean calibrated, boolean enabled, boolean inCal, boolean manual){
            int flags = 0;

            flags |= calibrated ? 0x80 : 0;
            flags |= enabled ? 0x40 : 0;
            flags |= inCal ? 0x20 : 0;
            flags |= manual ? 0x10 : 0;

            return flags;
        }
    }



    // ***********************************************
    // ***********************************************
    //                SENSOR
    // ***********************************************
    // ***********************************************

    public class Sensor{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Each sensor gets 5 writes (countby, viewing unit, capacity, feature flags, motion),
            // 20 in all for the 4 sensors. The conversion speed here is the stored value, not
            // derived from the filter.
            for(int i=0; i<4; i++) {

				ScaleCoreSensor sensor = si.getSensor(i);
                ScaleCoreSensor.SensorSettings settings = sensor.settings;

                cmds.add(new  Cmd17(address, deviceId).setSensorId(i)
                        .setiCby(sensor.viewing.iCby)
                        .setDecPt(sensor.viewing.decPt)
                        .setUnit(sensor.viewing.countbyUnit)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd18(address, deviceId).setSensorId(i).
                        setUnit(sensor.viewing.viewingUnit)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd19(address, deviceId).setSensorId(i).
                        setViewingCapacity(sensor.viewing.capacity)
                        .setPercentCapUnderLoad(sensor.viewing.percentCapUnderLoad)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd1E(address, deviceId).setSensorId(i).
                        setFeatureFlags(settings).setCnvSpeed(settings.convSpeed)
                        .setSensorType(settings.type)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

                cmds.add(new Cmd1F(address, deviceId).setSensorId(i)
                        .setMtnPeriod(settings.motionPeriod)
                        .setMtnBandD(settings.motionBandD)
                        .setPendingTime(settings.motionPendingTime)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));

            }
        }

        public List<Command> sensorInfo(int sensorId) {
			// Returns nine reads for one sensor without sending them.
			List<Command> list = new ArrayList<>();

			//INDUSTRY MODE ZEROING
			list.add(new Cmd20(address, deviceId).setSensorId(sensorId));

            //NTEP MODE ZEROING
            list.add(new Cmd21(address, deviceId).setSensorId(sensorId));

            //OIML MODE ZEROING
            list.add(new Cmd22(address, deviceId).setSensorId(sensorId));

            //COUNTBY
            list.add(new Cmd17(address, deviceId).setSensorId(sensorId));
            //VIEWING UNIT
            list.add(new Cmd18(address, deviceId).setSensorId(sensorId));
            //VIEWING CAPACITY
            list.add(new Cmd19(address, deviceId).setSensorId(sensorId));
			//SENSOR SETTINGS
			list.add(new Cmd1E(address, deviceId).setSensorId(sensorId));
            //MOTION SETTINGS
            list.add(new Cmd1F(address, deviceId).setSensorId(sensorId));
            //SENSOR NAME
            list.add(new Cmd2B(address, deviceId).setSensorId(sensorId));

            return list;
		}

        /**
         * @param sensorId   Sensor ID
         * @param iCby       Desired lower countby
         * @param decPt      Location of the decimal point in the unit of countby.
         */
        public void setCountbyForViewing(int sensorId, int iCby, int decPt) {
            cmdEngine.sendCommands(new  Cmd17(address, deviceId).setSensorId(sensorId).setiCby(iCby).setDecPt(decPt).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void queryCountbyForViewing(int sensorId) {
            cmdEngine.sendCommands(new  Cmd17(address, deviceId).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_QUERY));
        }

        /**
         * Sets scale capacity in specified units
         * @param sensorID Sensor ID of what sensor to set capacity
         * @param newCapacity Value of capacity
         */
        public void setCapacityForViewing(int sensorID, double newCapacity ) {
            cmdEngine.sendCommands(new Cmd19(address, deviceId).setSensorId(sensorID).setViewingCapacity(newCapacity).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * @param sensorId Sensor ID
         * @param percent  percent of capacity
         */
        public void setPercentCapacityUnderLoad(int sensorId, int percent){
            cmdEngine.sendCommands(new Cmd19(address, deviceId).setSensorId(sensorId).setPercentCapUnderLoad(percent).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setMotionPeriod(int sensorId, int time_ms){
            cmdEngine.sendCommands(new Cmd1F(address, deviceId).setSensorId(sensorId).setMtnPeriod(time_ms).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setMotionBand(int sensorId, int lowerBand){
            cmdEngine.sendCommands(new Cmd1F(address, deviceId).setSensorId(sensorId).setMtnBandD(lowerBand).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setMotionPendingTime(int sensorId, int time_ms){
            cmdEngine.sendCommands(new Cmd1F(address, deviceId).setSensorId(sensorId).setPendingTime(time_ms).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the Zero Band LOW within the specified industry mode
         * @param industryMode industry mode to set zero band based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param newZeroBandLo new zero band low value
         */
        public void setZeroBandLow(int industryMode, int sensorId, int newZeroBandLo) {
            // An industryMode other than 0, 1 or 2 matches no case, and nothing is sent, without
            // any error. The same holds for the other zero-band and AZM setters below.
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setCapZeroBandLo(newZeroBandLo).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setCapZeroBandLo(newZeroBandLo).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setCapZeroBandLo(newZeroBandLo).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the Zero Band HIGH within the specified industry mode
         * @param industryMode industry mode to set zero band based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param newZeroBandHi new zero band high value
         */
        public void setZeroBandHigh(int industryMode, int sensorId, int newZeroBandHi)
        {
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setCapZeroBandHi(newZeroBandHi).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setCapZeroBandHi(newZeroBandHi).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setCapZeroBandHi(newZeroBandHi).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the Auto-zero Range within the specified industry mode
         * @param industryMode industry mode to set the range based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param newAZM new auto-zero countby range
         */
        public void setAzmRange(int industryMode, int sensorId, int newAZM)
        {
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setAzmCbRange(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setAzmCbRange(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setAzmCbRange(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the Auto-zero Period within the specified industry mode
         * @param industryMode industry mode to set the period based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param newAZM new auto-zero period
         */
        public void setAzmPeriod(int industryMode, int sensorId, int newAZM)
        {
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setAzmPeriod(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setAzmPeriod(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setAzmPeriod(newAZM).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the Zero On Powerup Band LOW within the specified industry mode
         * @param industryMode industry mode to set zero band based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param band new zero band low value
         */
        public void setZopBandLow(int industryMode, int sensorId, int band) {
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandLo(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandLo(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandLo(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the Zero On Powerup Band HIGH within the specified industry mode
         * @param industryMode industry mode to set zero band based on: 0:industrial, 1:NTEP, 2:OIML
         * @param sensorId Sensor ID of what sensor to set value for
         * @param band new zero band high value
         */
        public void setZopBandHigh(int industryMode, int sensorId, int band) {
            switch(industryMode)
            {
                case 0:  cmdEngine.sendCommands(new Cmd20(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandHi(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 1: cmdEngine.sendCommands(new Cmd21(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandHi(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;

                case 2: cmdEngine.sendCommands(new Cmd22(address, deviceId).setSensorId(sensorId).setCapPowerupZeroBandHi(band).setCommandType(Command.CMD_TYPE_ASSIGN));
                    break;
            }
        }

        /**
         * Sets the name of the sensor
         * @param sensorId Sensor ID of sensor to update
         * @param newName Name to set for the sensor
         */
        public void setSensorName(int sensorId, String newName)
        {
            cmdEngine.sendCommands(new Cmd2B(address, deviceId).setSensorId(sensorId).setName(newName).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Toggles the net/gross mode for a sensor
         * @param sensorID   Sensor ID of the sensor to toggle
         */
        public void toggleNetGross(int sensorID)
        {
            cmdEngine.sendCommands(new Cmd27(address, deviceId).setSensorId(sensorID).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Zero command
         * @param sensorId Sensor ID to zero
         */
        public void zeroSensor(int sensorId) {
            cmdEngine.sendCommands(new Cmd28(address, deviceId).setLoadcell(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * TARE command
         * @param sensorId Sensor ID to tare
         */
        public void tareSensor(int sensorId) {
            cmdEngine.sendCommands(new Cmd29(address, deviceId).setLoadcell(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


        /**
         * Clear tare command
         * @param sensorId Sensor ID to clear tare
         */
        public void clearTare(int sensorId) {
            cmdEngine.sendCommands(new Cmd2A(address, deviceId).setLoadcell(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void toggleHiResMode(int sensorId) {
            cmdEngine.sendCommands(new Cmd46(address, deviceId).setLoadcell(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Enables or disables a sensor, then queries its viewing countby
         */
        public void setEnabled(int sensorID, boolean enabled) {
            ScaleCoreSensor.SensorSettings settings = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorID).settings;

            int enable = enabled ? 1 : 0;
            // Only the enabled bit changes. AC excitation, temperature compensation, reference and
            // filter are rebuilt from the cached settings, and no conversion speed is set, unlike
            // setFilter.
            cmdEngine.sendCommands(new Cmd1E(address, deviceId).setSensorId(sensorID).setFeatureFlags(
                            sensorFlagBuilder(enable,
                                    settings.ACExc,
                                    settings.tempComp,
                                    settings.voltageReference,
                                    settings.filter)
                    ).
                    setCommandType(Command.CMD_TYPE_ASSIGN),
                    //Force a viewing query to be sent
                    new Cmd17(address, deviceId).setSensorId(sensorID).setCommandType(Command.CMD_TYPE_QUERY));
        }

        /**
         * Set to AC or DC excitation
         * @param sensorId Sensor ID of sensor to update
         * @param ACExc  AC(true) or DC(false) sensor excitation
         */
        public void setACExcitation(int sensorId, boolean ACExc) {
            ScaleCoreSensor.SensorSettings settings = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorId).settings;

            int ACExcF = ACExc ? 1 : 0;
            cmdEngine.sendCommands(new Cmd1E(address, deviceId).setSensorId(sensorId).setFeatureFlags(
                    sensorFlagBuilder(
                            settings.enabled,
                            ACExcF,
                            settings.tempComp,
                            settings.voltageReference,
                            settings.filter)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setTempCompensation(int sensorId, boolean tempCompensation) {
            ScaleCoreSensor.SensorSettings settings = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorId).settings;

            int tempComp = tempCompensation ? 1 : 0;
            cmdEngine.sendCommands(new Cmd1E(address, deviceId).setSensorId(sensorId).setFeatureFlags(
                    sensorFlagBuilder(
                            settings.enabled,
                            settings.ACExc,
                            tempComp,
                            settings.voltageReference,
                            settings.filter)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Control filter of the sensor
         * @param sensorId   Sensor ID to adjust filter of
         * @param filterLvl Filter level
         */
        public void setFilter(int sensorId, int filterLvl) {
            ScaleCoreSensor.SensorSettings settings = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorId).settings;

            // The conversion speed is derived from the new level (level 3 gives 7), so speed and
            // filter change together.
            cmdEngine.sendCommands(new Cmd1E(address, deviceId).setSensorId(sensorId).setFeatureFlags(
                    sensorFlagBuilder(
                            settings.enabled,
                            settings.ACExc,
                            settings.tempComp,
                            settings.voltageReference,
                            filterLvl)).setCnvSpeed(getConvSpeed(filterLvl)).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set sensor type
         * @param sensorId Sensor ID selected
         * @param type     Sensor type
         */
        public void setSensorType(int sensorId, int type){
			// Sends only the sensor type; the feature flags are not rebuilt.
			cmdEngine.sendCommands(new Cmd1E(address, deviceId).setSensorId(sensorId).setSensorType(type).setCommandType(Command.CMD_TYPE_ASSIGN));
		}


        /**
         * A copy of Calibration.getConvSpeed; keep both tables identical.
         */
        private int getConvSpeed(int level){
            switch(level){
                case 0:
                    return 15;
                case 1:
                case 2:
                    return 8;
                case 3:
                    return 7;
                default:
                    return 15;
            }
        }

        /**
         * Uses the same layout as Calibration.sensorFlagBuilder; the worked example is there.
         */
        private int sensorFlagBuilder( int enabled, int ACExc, int tempComp, int refSelect, int filter){
			int flags = 0;

			flags |= enabled << 7;
			flags |= ACExc << 6;
			flags |= tempComp << 5;
			flags |= refSelect << 3;
			flags |= filter;

			return flags;
		}
    }

    // ***********************************************
    // ***********************************************
    //                STREAMS
    // ***********************************************
    // ***********************************************

    public class Streams {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            PrintStringSettings ps;
            // Writes the routing for the 3 listeners from printStringSettings, the same array
            // PrintStrings uses to restore its Cmd40 part.
            for (int i = 0; i < 3; i++) {
                ps = si.printStringSettings[i];
                cmds.add(new Cmd1A(address, deviceId)
                        .setListenerNum(i)
                        .setDestId(ps.destId)
                        .setStreamType(ps.streamType)
                        .setSensorId(ps.sensorId)
                        .setOutputMode(ps.outputMode)
                        .setInterval(ps.streamInterval)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

        protected Command streamOutputMode(int streamNumberRequested){
            return new Cmd1A(address, deviceId).setListenerNum(streamNumberRequested);
        }

        /**
         * Set port for stream or print string to be sent over
         * @param streamNumRequested Which stream to change this for
         * @param destID Port stream or print string to be sent over
         */
        public void setDestinationId(int streamNumRequested, int destID) {
            cmdEngine.sendCommands(new Cmd1A(address, deviceId).setListenerNum(streamNumRequested).setDestId(destID).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set the stream type
         * @param streamNumRequested Which stream to change this for
         * @param streamType Stream type
         */
        public void setStreamType(int streamNumRequested, int streamType) {
            cmdEngine.sendCommands(new Cmd1A(address, deviceId).setListenerNum(streamNumRequested).setStreamType(streamType).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set which sensor to use for this stream
         * @param streamNumRequested Which stream to change this for
         * @param sensorId Sensor ID
         */
        public void setSensorId(int streamNumRequested, int sensorId) {
            cmdEngine.sendCommands(new Cmd1A(address, deviceId).setListenerNum(streamNumRequested).setSensorId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * @param streamNumRequested Which stream to change this for
         * @param outputMode Output mode of the stream
         */
        public void setOutputMode(int streamNumRequested, int outputMode) {
            cmdEngine.sendCommands(new Cmd1A(address, deviceId).setListenerNum(streamNumRequested).setOutputMode(outputMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set how often to push out stream
         * @param streamNumRequested Which stream to change this for
         * @param intervalInMS Stream interval
         */
        public void setStreamInterval(int streamNumRequested, int intervalInMS) {
			cmdEngine.sendCommands(new Cmd1A(address, deviceId).setListenerNum(streamNumRequested).setInterval(intervalInMS).setCommandType(Command.CMD_TYPE_ASSIGN));
        }
    }


    // ***********************************************
    // ***********************************************
    //                PRINT STRING
    // ***********************************************
    // ***********************************************

    public class PrintStrings {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            PrintStringSettings ps;
            // Restores the control mode, interval and composite of the 3 print strings; their
            // routing is restored by Streams.
            for (int i = 0; i < 3; i++) {
                ps = si.printStringSettings[i];
                cmds.add(new Cmd40(address, deviceId)
                        .setListenerNum(i)
                        .setCtrlMode(ps.printControlMode)
                        .setInterval(ps.printModeInterval)
                        .setComposite(ps.printComposite)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

        public void setUpPrintstring(int printNum, int sensor, int port, int streamtyp, int controlMode, int milliseconds, String composite) {
            // The Cmd1A routing for printNum is queued before the Cmd40 content for the same
            // listener. The output mode and interval of Cmd1A are not set here.
            cmdEngine.sendCommands(
                    new Cmd1A(address, deviceId).setListenerNum(printNum).setDestId(port).setStreamType(streamtyp).setSensorId(sensor).setCommandType(Command.CMD_TYPE_ASSIGN),
                    new Cmd40(address, deviceId).setListenerNum(printNum).setCtrlMode(controlMode).setInterval(milliseconds).setComposite(composite).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        protected Command printString(int streamNumRequested) {
            return new Cmd40(address, deviceId).setListenerNum(streamNumRequested);
        }

        /**
         * Set what causes a print string to be sent
         * @param printString which print string to send
         * @param controlMode print control mode
         */
        public void setControlMode(int printString, int controlMode) {
            cmdEngine.sendCommands(new Cmd40(address, deviceId).setListenerNum(printString).setCtrlMode(controlMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set how often to push out print string
         * @param printString Which print string to reconfigure
         * @param interval Interval of the print string
         */
        public void setInterval(int printString, int interval) {
            cmdEngine.sendCommands(new Cmd40(address, deviceId).setListenerNum(printString).setInterval(interval).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Set the composite of a print string
         * @param printString Which print string to update
         * @param setComposite Composite string
         */
        public void setComposite(int printString, String setComposite) {
            cmdEngine.sendCommands(new Cmd40(address, deviceId).setListenerNum(printString).setComposite(setComposite).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Outputs a print string
         *
         * @param which Print string to output
         */
        public void outputPrintString(int which) {
            cmdEngine.sendCommands(new Cmd42(address, deviceId).setListener(which).setCommandType(Command.CMD_TYPE_ASSIGN));
        }




    }

    // ***********************************************
    // ***********************************************
    //              FORMATTERS
    // ***********************************************
    // ***********************************************

    public class Formatters {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Writes all 7 formatters from the cache.
            for (int i = 0; i < 7; i++) {
                cmds.add(new Cmd41(address, deviceId).
                        setFormatterNumber(i).
                        setFormatter(si.formatters.formatters[i]).
                        setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

        public void queryFormatter(int which) {
            cmdEngine.sendCommands(new Cmd41(address, deviceId).setFormatterNumber(which).setCommandType(Command.CMD_TYPE_QUERY));
        }

        protected Command formatter(int whichFormatter) {
            return new Cmd41(address, deviceId).setFormatterNumber(whichFormatter);
        }

        /**
         * Set formatter string
         * @param which Which formatter to update
         * @param formatString String containing information to be set in a formatter
         */
        public void setFormatter(int which, String formatString) {
            cmdEngine.sendCommands(new Cmd41(address, deviceId).setFormatterNumber(which).setFormatter(formatString).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void resetFormatters(String[] formatters) {
            // Always sends exactly 7 formatters. formatters needs at least 7 entries, and any
            // beyond the seventh are ignored.
            Command[] cmds = new Command[7];
            for (int i = 0; i < 7; i++) {
                cmds[i] = new Cmd41(address, deviceId).setFormatterNumber(i).setFormatter(formatters[i]).setCommandType(Command.CMD_TYPE_ASSIGN);
            }

            cmdEngine.sendCommands(cmds);
        }






    }

    // ***********************************************
    // ***********************************************
    //                TOTALS
    // ***********************************************
    // ***********************************************

    public class Total{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            ScaleCoreSensor.Total total;
            // Each sensor gets Cmd23 configuration, then Cmd24 accept limits: 8 commands for the 4
            // sensors.
            for (int i = 0; i < 4; i++) {
                total = si.getSensor(i).total;
                cmds.add(new Cmd23(address, deviceId).setSensorId(i)
                        .setOpFlags(total)
                        .setTotalMode(total.totalMode)
                        .setDropThreshold(total.dropThreshold)
                        .setRiseThreshold(total.riseThreshold)
                        .setMinStableTime(total.minStableTime)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
                cmds.add(new Cmd24(address, deviceId).setSensorId(i)
                        .setTotalOnAcceptLowerWt(total.totalOnAcceptLower)
                        .setTotalOnAcceptUpperWt(total.totalOnAcceptUpper)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

		protected List<Command> totalInfo(int sensorId) {
			List<Command> list = new ArrayList<>();

			//TOTAL CONFIGURATION
			list.add(new Cmd23(address, deviceId).setSensorId(sensorId));
			//TOTAL ACCEPT CONDITIONS
			list.add(new Cmd24(address, deviceId).setSensorId(sensorId));
			list.add(new Cmd26(address, deviceId).setSensorId(sensorId));

			return list;
		}

        /**
         * Sets the unit conversion mode of the total
         * @param sensorID Sensor ID for set up
         * @param setMode Unit conversion mode
         */
        public void setUnitConvMode(int sensorID, int setMode) {
            // The other flag fields come from the cached total settings.
            ScaleCoreSensor.Total total = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorID).total;

            cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setOpFlags(totalFlagBuilder(setMode, total.netMode, total.tareAutoClear))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets whether or not the total is being done on net or gross value
         * @param sensorID Sensor ID for set up
         * @param setMode Net mode
         */
        public void setNetMode(int sensorID, int setMode) {
            ScaleCoreSensor.Total total = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorID).total;

            cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setOpFlags(totalFlagBuilder(total.unitConvMode, setMode, total.tareAutoClear))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets whether or not the tare is cleared automatically
         * @param sensorID Sensor ID for set up
         * @param setMode Tare auto clear mode
         */
        public void setTareAutoClear(int sensorID, int setMode) {
            ScaleCoreSensor.Total total = ScaleMap.getInstance().getScale(address, deviceId).getSensor(sensorID).total;

            cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setOpFlags(totalFlagBuilder(total.unitConvMode, total.netMode, setMode))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the total mode
         * @param sensorID Sensor ID for set up
         * @param setMode Total mode
         */
        public void setTotalMode(int sensorID, int setMode) {
            // Sends only the total mode; the op flags are not rebuilt here.
            cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID).setTotalMode(setMode).setCommandType(Command.CMD_TYPE_ASSIGN));
        }


        /**
         * Sets the next threshold value needed to drop before totaling a new amount
         * @param sensorID    Sensor ID for set up
         * @param dropValue Threshold value being set
         */
        public void setDropThreshold(int sensorID, int dropValue) {
            cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setDropThreshold(dropValue)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the next threshold value needed to rise before totaling a new amount
         * @param sensorID    Sensor ID for set up
         * @param riseValue Threshold value being set
         */
        public void setRiseThreshold(int sensorID, int riseValue) {
			cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setRiseThreshold(riseValue)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        /**
         * Sets the minimum stable time between each initiated totals
         * @param sensorID   Sensor ID for set up
         * @param stableTime Minimum stable time
         */
        public void setMinStableTime(int sensorID, int stableTime) {
			cmdEngine.sendCommands(new Cmd23(address, deviceId).setSensorId(sensorID)
                    .setMinStableTime(stableTime)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        /**
         * Sets the minimum weight value that the scale must go above in order for a total to occur
         * @param sensorID Sensor ID for set up
         * @param newWt Lower weight limit
         */
        public void setTotalOnAcceptLowerWt(int sensorID, double newWt) {
            cmdEngine.sendCommands(new Cmd24(address, deviceId).setSensorId(sensorID)
                    .setTotalOnAcceptLowerWt(newWt)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * Sets the maximum weight value that the scale must be under in order for a total to occur
         * @param sensorID Sensor ID for set up
         * @param newWt Upper weight limit
         */
        public void setTotalOnAcceptUpperWt(int sensorID, double newWt) {
            cmdEngine.sendCommands(new Cmd24(address, deviceId).setSensorId(sensorID)
                    .setTotalOnAcceptUpperWt(newWt)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }





        /**
         * Packs the Cmd23 op flags: unit conversion in bit 7, net mode from bit 4, and tare
         * auto-clear in the low bits. unitConvMode must be 0 or 1, netMode below 8 and
         * tareAutoClear below 0x10, or the fields overlap. Example: all three set to 1 give 0x80 |
         * 0x10 | 1 = 0x91 (145).
         */
        private int totalFlagBuilder(int unitConvMode, int netMode, int tareAutoClear){
			int flags = 0;

			flags |= unitConvMode << 7; //unit conv mode
			flags |= netMode << 4; //net mode
			flags |= tareAutoClear; //tare auto clear

			return flags;
		}

        public void manualTotal(int sensorId){
			cmdEngine.sendCommands(new Cmd36(address, deviceId).setLoadcellId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        public void manualZeroTotal(int sensorId){
            cmdEngine.sendCommands(new Cmd37(address, deviceId).setLoadcellId(sensorId).setCommandType(Command.CMD_TYPE_ASSIGN));
        }
    }

    // ***********************************************
    // ***********************************************
    //              LIFT COUNTER
    // ***********************************************
    // ***********************************************

    public class LiftCounters {
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // Writes lift and drop thresholds for the 4 sensors.
            for(int i=0; i<4; i++) {
                ScaleCoreSensor sensor = si.getSensor(i);
                cmds.add(new Cmd2E(address, deviceId).setSensorId(i)
                        .setLiftThreshold(sensor.liftCounter.liftThreshold)
                        .setDropThreshold(sensor.liftCounter.dropThreshold)
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

		protected List<Command> liftCounterInfo(int sensorId){
			List<Command> list = new ArrayList<>();

			list.add(new Cmd2D(address, deviceId).setSensorId(sensorId));
			//LIFT AND DROP THRESHOLDS
			list.add(new Cmd2E(address, deviceId).setSensorId(sensorId));

			return list;
		}

        /**
         * @param sensorId    Sensor ID
         * @param threshold  Minimum lift value
         */
        public void setLiftThreshold(int sensorId, int threshold) {
            cmdEngine.sendCommands(new Cmd2E(address, deviceId).setSensorId(sensorId).setLiftThreshold(threshold).setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        /**
         * @param sensorId    Sensor ID
         * @param threshold  Minimum drop value
         */
        public void setDropThreshold(int sensorId, int threshold) {
            cmdEngine.sendCommands(new Cmd2E(address, deviceId).setSensorId(sensorId).setDropThreshold(threshold).setCommandType(Command.CMD_TYPE_ASSIGN));
        }
    }


    // ***********************************************
    // ***********************************************
    //              COMMUNICATIONS
    // ***********************************************
    // ***********************************************

    public class Communications{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            com.telvevel.scales.scalecore.scale_data.Communications com = si.communications;

            // The status is taken from com as a whole, unlike the setters below, which rebuild it
            // with rfFlagBuilder.
            cmds.add(new Cmd1C(address, deviceId).setStatus(com)
                    .setChannel(com.rfChannel)
                    .setNetworkId(com.rfNetwork)
                    .setRfDevType(com.rfDeviceType)
                    .setNetworkMode(com.rfNetworkMode)
                    .setPowerLevel(com.rfPowerLevel)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

		protected List<Command> communicationInfo() {
			List<Command> list = new ArrayList<>();

			//GET RF INFORMATION
			list.add(new Cmd1C(address, deviceId));

			return list;
		}

        public void setupRF(int channelNumber, int networkID, boolean remoteType){
            com.telvevel.scales.scalecore.scale_data.Communications cur =
                    ScaleMap.getInstance().getScale(address, deviceId).communications;

            List<Command> commands = new ArrayList<>();
            // Forces enabled and request-set to 1, while installed and request-read keep their
            // cached values.
            commands.add(new Cmd1C(address, deviceId)
                    .setChannel(channelNumber)
                    .setNetworkId(networkID)
                    .setStatus(rfFlagBuilder(1, cur.installed, 1, cur.reqRead))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));

            // The remote defaults are queued between the RF write and the save pair, so the save
            // comes last.
            if(remoteType){
                commands.addAll(getDefaultRemoteInfo());
            }

            //Commit command with FRAM
            commands.addAll(config.getSaveFramCmds());

            Command[] cmdArr = new Command[commands.size()];
            commands.toArray(cmdArr);

            cmdEngine.sendCommands(cmdArr);
        }

        public List<Command> getDefaultRemoteInfo(){
            List<Command> commands = new ArrayList<>();
            // A one-sensor remote setup with all other values zero: focus sensor 0, no summing, no
            // re-routing, and scan list 0 pointing at device 0, sensor 0.
            commands.add(new Cmd49(address, deviceId)
                    .setFocusSensor(0)
                    .setMaxNumSensors(1)
                    .setSummingModeFocus(0)
                    .setSummingMode(0)
                    .setReRouteMode(0)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));

            commands.add(new Cmd4A(address, deviceId).setScanListId(0).setRemoteDeviceId(0).setRemoteSensorId(0).setCommandType(Command.CMD_TYPE_ASSIGN));

            return commands;
        }


        public void enableRF(boolean enabled) {
            com.telvevel.scales.scalecore.scale_data.Communications cur =
                    ScaleMap.getInstance().getScale(address, deviceId).communications;

            // Only the enabled bit comes from the argument. Installed, request-set and
            // request-read are the cached values, and channel and network are not included.
            cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setStatus(rfFlagBuilder(
                            (enabled ? 1 : 0),
                            cur.installed,
                            cur.reqSet,
                            cur.reqRead))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void installedRF(boolean installed) {
            com.telvevel.scales.scalecore.scale_data.Communications cur =
                    ScaleMap.getInstance().getScale(address, deviceId).communications;

            cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setStatus(rfFlagBuilder(
                            cur.enabled,
                            (installed ? 1 : 0),
                            cur.reqSet,
                            cur.reqRead))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void reqSetRF(){
            com.telvevel.scales.scalecore.scale_data.Communications cur =
                    ScaleMap.getInstance().getScale(address, deviceId).communications;

            // Sets request-set to 1. Request-read keeps its cached value, so an earlier read
            // request stays set.
            cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setStatus(rfFlagBuilder(
                            cur.enabled,
                            cur.installed,
                            1,
                            cur.reqRead))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void reqReadRF(){
            com.telvevel.scales.scalecore.scale_data.Communications cur =
                    ScaleMap.getInstance().getScale(address, deviceId).communications;

            cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setStatus(rfFlagBuilder(
                            cur.enabled,
                            cur.installed,
                            cur.reqSet,
                            1))
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

        public void setChannelRF(int channel){
			cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setChannel(channel)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        public void setNetworkID(int networkID){
			cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setNetworkId(networkID)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        public void setDeviceType(int deviceType){
			cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setRfDevType(deviceType)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        public void setNetworkMode(int mode){
			cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setNetworkMode(mode)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        public void setPowerLevel(int powerLevel){
			cmdEngine.sendCommands(new Cmd1C(address, deviceId)
                    .setPowerLevel(powerLevel)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
		}


        /**
         * Packs the RF status byte: enabled in bit 7, installed in bit 6, request-set in bit 5,
         * request-read in bit 4, and bit 3 (0x08) always on. Each input must be 0 or 1; installed
         * = 2 would shift into the enabled bit. Example: 1, 1, 1, 0 give 0x80 | 0x40 | 0x20 | 0x08
         * = 0xE8 (232).
         */
        private int rfFlagBuilder(int enabled, int installed, int set, int read){
            int flags = 0;

            flags |= enabled << 7;
            flags |= installed << 6;
            flags |= set << 5;
            flags |= read << 4;
            flags |= 0x08;

            return flags;
        }




    }






	// ***********************************************
	// ***********************************************
	//       					PEAK HOLD
	// ***********************************************
	// ***********************************************

    public class PeakHold{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            ScaleCoreSensor sensor;
            // Writes peak hold op mode and sample speed for the 4 sensors.
            for (int i = 0; i < 4; i++) {
                sensor = si.getSensor(i);

                cmds
                        .add(new Cmd3F(address, deviceId).setLoadcell(i)
                                .setOpMode(sensor.peakHold.opMode)
                                .setSampleSpeed(sensor.peakHold.sampleSpeed)
                                .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

		protected List<Command> peakInfo(int sensorId){
			List<Command> list = new ArrayList<>();

			list.add(new Cmd3F(address, deviceId).setLoadcell(sensorId));

			return list;
		}

        /**
         * @param sensorId   Sensor ID to update
         * @param opMode     Peak hold op mode
         */
        public void setOpMode(int sensorId, int opMode) {
			cmdEngine.sendCommands(new Cmd3F(address, deviceId).setLoadcell(sensorId).setOpMode(opMode).setCommandType(Command.CMD_TYPE_ASSIGN));
		}

        /**
         * @param sensorId   Sensor ID to update
         * @param msSpeed    Sample speed
         */
        public void setSampleSpeed(int sensorId, int msSpeed) {
			cmdEngine.sendCommands(new Cmd3F(address, deviceId).setLoadcell(sensorId).setSampleSpeed(msSpeed).setCommandType(Command.CMD_TYPE_ASSIGN));
		}
	}



	// ***********************************************
	// ***********************************************
	//       					MISC
	// ***********************************************
	// ***********************************************
    public class MISC{
        public void addNonTransients(ScaleCore si, List<Command> cmds) {
            // A single math channel is restored: channel 0 is written with the expression of math
            // sensor 0.
            for(int i=0; i<1; i++) {
                cmds.add(new Cmd34(address, deviceId)
                        .setMathChannel(0)
                        .setExpression(si.getMathSensor(i).getExpression())
                        .setCommandType(Command.CMD_TYPE_ASSIGN));
            }
        }

		protected Command mathInfo(int mathNum) {
			return new Cmd34(address, deviceId).setMathChannel(mathNum);
		}

        /**
         * Sets the math channel command
         * @param channel  Math channel number
         * @param expression Math command to assign to a channel
         */
        public void setMathChannel(int channel, String expression) {
            cmdEngine.sendCommands(new Cmd34(address, deviceId)
                    .setMathChannel(channel)
                    .setExpression(expression)
                    .setCommandType(Command.CMD_TYPE_ASSIGN));
        }

		/**
		 * Reads the bar graph; the matching write is part of PanelConfig.addNonTransients.
		 */
		protected Command barGraphInfo() {
			return new Cmd39(address, deviceId);
		}

        /**
         * Sends a general purpose instruction
         */
        public void generalPurposeInstruction(int param, int opCode) {
            // param and opCode are passed through unchanged.
            cmdEngine.sendCommands(new Cmd08(address, deviceId).setParam(param).setOpCode(opCode).setCommandType(Command.CMD_TYPE_ASSIGN));
		}



	}

}
