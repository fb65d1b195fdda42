package com.telmelix.modules.nkseries.vcp;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.codan.modules.tbusprotocols.NKPacket;
import com.telmelix.modules.ipsfilesystem.DebugLog;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maintains status information about a single
 * NK switchboard system
 *
 */
public class NKSystem {

    private NKVCPSettingsSingle settings;

    /** first index is destination, second is level */
    private int [][] matrixStatus;

    /** first index is destination, second is level */
    private int [][] protectStatus;

    private NKProtocolProxy protocol;
    private String ipsSerialNum;


    // Listeners notified of status changes of this system
    private ArrayList<NKStatusChangeListener> statusChangeListeners = new ArrayList<NKStatusChangeListener>();

    /** This arraylist stores which outputs we have an active protect on */
    // The timer thread walks this list while answers from the IPS change it, so it is copied on write.
    private List<Integer> protectedOutputs = new CopyOnWriteArrayList<Integer>();

    /** This timer will periodically refresh protects */
    private static java.util.Timer protectRefreshTimer = new java.util.Timer();

    /** Maximum allowed number of outputs */
    public static final int MAX_NUM_OUTS = 2000;

    /** Maximum allowed number of inputs */
    public static final int MAX_NUM_INS = 2000;

    /** Maximum allowed number of levels */
    public static final int MAX_NUM_LEVELS = 32;

    /* Protect refresh delay, time in ms */
    public static final int PROTECT_REFRESH_DELAY = 60000;

    public NKSystem(NKVCPSettingsSingle settings,NKProtocolProxy protocol, String ipsSerialNum) {
        this.settings = settings;
        this.protocol = protocol;
        this.ipsSerialNum = ipsSerialNum;
        createCache();
        clearStatusCache();
        // The first refresh runs one PROTECT_REFRESH_DELAY (60000 ms) after construction and then
        // repeats every 60000 ms. Every NKSystem adds its own task to this one static timer, so
        // all refreshes run on the single timer thread.
        protectRefreshTimer.schedule(protectRefreshTask, PROTECT_REFRESH_DELAY, PROTECT_REFRESH_DELAY);
    }

    /**
     * Field initializers run before the constructor body, so this task already exists when the
     * constructor schedules it.
     */
    private TimerTask protectRefreshTask = new TimerTask() {
        public void run() {
            // Here we'll loop through the array of protected outputs and refresh the protects
            DebugLog.addMessage("protectRefreshTask triggered. ips:" + ipsSerialNum);
            Iterator<Integer> iter = protectedOutputs.iterator();
            while (iter.hasNext()) {
                Integer output = iter.next();
                int levelMask = 0;
                for (int i=0; i < MAX_NUM_LEVELS; i++) {
                    // Only levels whose protect holder equals our NK address are renewed. Levels
                    // held by another address are left alone. For example, if levels 0 and 2 are
                    // ours, the mask is 0b101 = 5.
                    if (protectStatus[output][i] == getNKAddress()) {
                        levelMask |= (1<<i);
                    }
                }
                // No request is sent for an output where none of our protects remain in the cache.
                if (levelMask != 0) {
                    protectRequest(output, levelMask, true);
                }
            }
        }
    };

    /** Forwards to the settings bean. */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        settings.addPropertyChangeListener(listener);
    }

    /** Forwards to the settings bean. */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        settings.removePropertyChangeListener(listener);
    }

    /*****************************************************************************************/
    /** Allocates a staticially-sized two-dimensional array to store status information      */
    /** Then calls clearStatusCache() to initialize */
    /*****************************************************************************************/
    private void createCache() {
        // The arrays always have the fixed size MAX_NUM_OUTS x MAX_NUM_LEVELS (2000 x 32),
        // whatever counts are configured. The setters drop any output at or above 2000.
        matrixStatus = new int [MAX_NUM_OUTS][MAX_NUM_LEVELS];
        protectStatus = new int [MAX_NUM_OUTS][MAX_NUM_LEVELS];
        clearStatusCache();
    }

    /** Returns serial number for this system */
    public String getSerialNum() {
        return ipsSerialNum;
    }

    /** Returns the system name from discovered device info */
    public String getName() {
        return settings.getName();
    }

    public NKProtocolProxy getProtocol() {
        return protocol;
    }

    public void setProtocol(NKProtocolProxy protocol) {
        this.protocol = protocol;
    }
    /**************************************************************************************/
    /* Set protect status for an entire set of levels. Pass in bit field.                 */
    public void setProtectStatus(int output, long level, int protect) {
        // Bit n of level sets the holder for level n, and only the low 32 bits count. For example,
        // level 0x6 with protect 5 sets levels 1 and 2 to 5.
        int levelNum = 0;
        // keep the original mask for the status change event
        long recvdLevel = level;
        if (output >= MAX_NUM_OUTS) return; // bail

        // The levelNum cap is what ends the loop for negative masks, because >> keeps the sign bit
        // and never reaches zero.
        while (level != 0 && levelNum < MAX_NUM_LEVELS) {
            if ((level & 0x0000000000000001L) != 0) {
                protectStatus[output][levelNum] = protect;
            }
            levelNum++;
            level = level >> 1;
        }

        // The output stays in protectedOutputs while we hold any level. It is dropped only once no
        // level is ours, which is checked with mask -1 so that all 32 levels are tested.
        if (protect == getNKAddress()) {
            if (protectedOutputs.indexOf(new Integer(output)) == -1) {
                protectedOutputs.add(new Integer(output));
            }
        } else {
            if (!isProtectedByMe(output, -1))
                protectedOutputs.remove(new Integer(output));
        }

        fireStatusChange(output, protect, recvdLevel);
    }

    public void setStatus(int output, int input, long level, int protect) {
        int levelNum = 0;
        long changedLevels = 0;
        level = level & 0xFFFFFFFFFFFFFFFFL;
        if (output >= MAX_NUM_OUTS) return; // bail

        while (level != 0 && levelNum < MAX_NUM_LEVELS) {
            if ((level & 0x0000000000000001L) != 0) {
                // A level is marked changed only if its input or its holder differs from the
                // cache.
                if (matrixStatus[output][levelNum] != input ||
                    protectStatus[output][levelNum] != protect)
                        changedLevels |= (1 << levelNum);
                matrixStatus[output][levelNum] = input;
                protectStatus[output][levelNum] = protect;
            }
            levelNum++;
            level = level >> 1;
        }

        // Listeners are told only when something differs, so a repeated identical status fires
        // nothing.
        if (changedLevels != 0) {
            this.fireStatusChange(output, 254, changedLevels);
        }
    }

    /** Return true if the deviceInfo matches this NKSystem object */
    public boolean isMyInfo(GDPDeviceInfo info) {
        return info.getSerialNum().equals(this.ipsSerialNum);
    }

    public void clearStatusCache() {
        // -1 means no known input and shows as a blank label in getInputString. 0xFF is also what
        // getProtectStatus returns for an out-of-range index.
        for (int out=0; out < MAX_NUM_OUTS; out++) {
            for (int lev=0; lev < MAX_NUM_LEVELS; lev++) {
                matrixStatus[out][lev] = -1;
                protectStatus[out][lev] = 0xFF;
            }
        }
    }

    public void protectRequest(int output, long levelMask, boolean isOn) {
        protocol.sendData(NKPacket.protectReqFactory(output, levelMask, isOn, this.getNKAddress()), this);
        // The cast to int means the log shows only the low 32 bits of the mask.
        DebugLog.addMessage("Protect Request output:" + output + ", level:" + Integer.toHexString((int)levelMask) + ", isOn:" + isOn);
    }

    public void multiStatusRequest(long levelMask) {
        // The request covers outputs 0 up to the largest configured output value, not up to the
        // output count. For example, output values 3, 10 and 7 give the range 0..10. With no
        // outputs configured the range is 0..0.
        int maxOut = 0;
        for (int i=0; i < this.getNumOuts(); i++) {
            maxOut = Math.max(maxOut, this.getOut(i));
        }
        NKPacket packet;
        if (this.getVirtualEnabled()) {
            packet = NKPacket.virtualMultiStatusReqFactory(0, maxOut, levelMask, getNKAddress());
        }else {
            packet = NKPacket.multiStatusReqFactory(0, maxOut, levelMask, getNKAddress());
        }
        protocol.sendData(packet, this);
    }

    public void switchRequest (int output, int input, long levelMask, byte flags) {
        NKPacket packet;
        // Check to see if this system is currently virtualized
        if (this.getVirtualEnabled()) {
            packet = NKPacket.virtualSwitchReqFactory(output, input, levelMask, flags, this.getNKAddress());
        // Otherwise send using the standard format
        }else {
            packet = NKPacket.switchReqFactory(output, input, levelMask, flags, this.getNKAddress());
        }
        protocol.sendData(packet, this);
    }

    public int getStatus(int output, int levelNum) {
        // 0xFFFF is 65535, which getInputString shows as INVALID_INPUT_STR.
        if (output >= MAX_NUM_OUTS || levelNum >= MAX_NUM_LEVELS) return 0xFFFF;
        return matrixStatus[output][levelNum];
    }

    public int getProtectStatus(int output, int levelNum) {
        if (output >= MAX_NUM_OUTS || levelNum >= MAX_NUM_LEVELS) return 0xFF;
        return protectStatus[output][levelNum];
    }

    /* Returns true if any level at this output is protected by my NK Address*/
    public boolean isProtectedByMe(int output, long levelMask) {
        int levelNum = 0;
        // Pass -1 to test every level. The levelNum cap ends the loop because -1 >> 1 stays -1.
        while (levelMask != 0 && levelNum < MAX_NUM_LEVELS) {
            if ((levelMask & 0x0000000000000001L) != 0) {
                if (protectStatus[output][levelNum] == getNKAddress()) return true;
            }
            levelNum++;
            levelMask = levelMask >> 1;
        }
        return false;
    }

    public void switchResponse(int output, int input, long level, int protect, byte errorFlags, int requestingController) {
        setStatus (output, input, level, protect);
    }

    public void protectResponse(int output, long level, int protectHolder) {
        setProtectStatus(output, level, protectHolder);
    }

    public int getNumIns(){
        return settings.getNumIns();
    }

    public int getNumOuts(){
        return settings.getNumOuts();
    }

    public void setNumOuts(int numOuts){
        settings.setNumOuts(new Integer(numOuts));
    }

    public int getNumLevs(){
        return settings.getNumLevels();
    }

    public void setNumLevs(int numLevs){
        settings.setNumLevels(new Integer(numLevs));
    }


    public int getNKAddress(){
        return settings.getNkAddress();
    }

    public boolean getMcEnabled(){
        return settings.getMcEnabled();
    }

    public boolean getProtectEnabled(){
        return settings.getProtectEnabled();
    }

    public boolean getVirtualEnabled(){
        return settings.getVirtualEnabled();
    }

    /** Sentinals for special matrix settings */
    public static final String INVALID_INPUT_STR = "Invalid";
    public String getInputString(int input) {
        // -1 is the cleared cache value and 65535 is the out-of-range value. Any other input uses
        // the configured label or falls back to a 1-based name, so input 0 becomes "In 1".
        if (input == -1) return "";
        if (input == 65535) return INVALID_INPUT_STR;

        String str = settings.getInputs().getLabelForValue(input);
        if (str != null) return str;

        return "In " + (input+1);
    }

    public String getLevelString(int col) {
        return settings.getLevels().getLabels()[col];
    }

    public int getLev(int col){
        return settings.getLevels().getValues()[col];
    }

    public String getOutString(int row){
        return settings.getOutputs().getLabels()[row];

    }

    public String getInputButtonString(int buttonNum){

        return settings.getInputs().getLabels()[buttonNum];
   
    }

    /** Methods used for editing settings via UI components */
    public void setInputButtonValue(int buttonNum, int newValue){
            int oldValue = getIn(buttonNum);
        if (oldValue != newValue){

            // Writing into the array raises no event by itself, so commitInputChanges has to
            // follow it.
            settings.getInputs().getValues()[buttonNum] = newValue;
            settings.getInputs().setValues(settings.getInputs().getValues());
            // Publish the change
            settings.commitInputChanges();

        }
    }
    
    public void setInputButtonLabel(int buttonNum, String newValue){
        String oldValue = getInputButtonString(buttonNum);
        if (!oldValue.equals(newValue)){

            settings.getInputs().getLabels()[buttonNum] = newValue;
            // Publish the change
            settings.commitInputChanges();

        }
        
    }

    public void addInputButton() {
        // Check to make sure we don't add too many inputs
        if (settings.getNumIns().intValue() >= 1000) return;
        settings.setNumIns(this.getNumIns() + 1);
        settings.commitInputChanges();
    }

    public void deleteInputButton(int index) {
        // Only an empty list is guarded here. The index itself is passed on without a check.
        if (settings.getNumIns().intValue() <= 0) return;
        settings.removeInput(index);
    }

    public void addLevelButton() {
        // bail out if we've reached MAX_NUM_LEVELS
        if (settings.getNumLevels().intValue() >= MAX_NUM_LEVELS) return;
        settings.setNumLevels(this.getNumLevs() + 1);
        settings.commitLevelChanges();
    }

    public void deleteLevelButton(int index) {
        if (settings.getNumLevels().intValue() <= 0) return;
        settings.removeLevel(index);
    }


    public void addOutputButton() {
        if (settings.getNumOuts().intValue() >= 1000) return;
        settings.setNumOuts(this.getNumOuts() + 1);
        settings.commitOutputChanges();
    }

    public void deleteOutputButton(int index) {
        if (settings.getNumOuts().intValue() <= 0) return;
        settings.removeOutput(index);
    }


    public void setOutputButtonValue(int buttonNum, int newValue){
        int oldValue = getOut(buttonNum);
        if (oldValue != newValue){
            settings.getOutputs().getValues()[buttonNum] = newValue;
            // Publish the change
            settings.commitOutputChanges();
        }
    }

    public void setOutputButtonLabel(int buttonNum, String newValue){
        String oldValue = getOutString(buttonNum);
        if (!oldValue.equals(newValue)){
            settings.getOutputs().getLabels()[buttonNum] = newValue;
            // Publish the change
            settings.commitOutputChanges();
        }
    }


    public void setLevelButtonValue(int buttonNum, int newValue){
        int oldValue = getLev(buttonNum);
        if (oldValue != newValue){
            settings.getLevels().getValues()[buttonNum] = newValue;
            // Publish the change
            settings.commitLevelChanges();
        }
    }

    public void setLevelButtonLabel(int buttonNum, String newValue){
        String oldValue = getLevelString(buttonNum);
        if (!oldValue.equals(newValue)){
            settings.getLevels().getLabels()[buttonNum] = newValue;
            // Publish the change
            settings.commitLevelChanges();
        }
    }

    public int getIn(int buttonNum){
        // An index past the end logs and returns 0 instead of throwing.
        if (buttonNum < settings.getInputs().getSize()) {
            return settings.getInputs().getValues()[buttonNum];
        }else {
            DebugLog.addMessage("NKSystem.getIn invalid buttonNum: " + buttonNum + ", settings.size: " + settings.getInputs().getSize());
            return 0;
        }
    }

    public int getOut(int row){
        if (row < settings.getOutputs().getSize()) {
            return settings.getOutputs().getValues()[row];
        }else {
            DebugLog.addMessage("NKSystem.getOut invalid row: " + row + ", settings.size: " + settings.getOutputs().getSize());
            return 0;
        }
    }

    private void fireStatusChange(int out, int addr, long lev) {
        NKStatusChangeEvent ev = new NKStatusChangeEvent(out, addr, lev);
        // Listeners run synchronously on the caller's thread, in the order they were registered.
        for (int i=0; i < statusChangeListeners.size(); i++) {
            statusChangeListeners.get(i).nkStatusChanged(ev);
        }
    }

    public void addStatusChangeListener(NKStatusChangeListener l) {
        // Adding the same listener twice has no effect, so each listener is notified once per
        // change.
        if (!statusChangeListeners.contains(l))
            statusChangeListeners.add(l);
    }

    public void removeStatusChangeListener(NKStatusChangeListener l) {
        if (statusChangeListeners.contains(l))
            statusChangeListeners.remove(l);
    }
}
