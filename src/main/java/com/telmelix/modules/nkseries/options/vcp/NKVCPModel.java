/*
 * Holds one editable settings buffer per IPS device reported by the GetControlProxy, kept sorted
 * by serial number, and drives these buffers as a group for the options dialog. update reverts all
 * of them, commitChanges writes changed ones back, cancel reverts changed ones, and isChanged
 * reports whether any is dirty. The single instance subscribes to the proxy, and each proxy change
 * reruns updateOnlineIPS. That scan adds buffers for newly seen devices, either loading stored
 * settings or creating and storing defaults, or drops buffers whose device is gone. Each
 * NKVCPSettingsCopy mirrors one NKVCPSettingsSingle: its setters mark it changed and clamp counts,
 * while revert and commit copy every field and clone the label settings in one direction or the
 * other.
 */
package com.telmelix.modules.nkseries.options.vcp;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.telmelix.modules.ipsfilesystem.DebugLog;
import com.telmelix.modules.ipsfilesystem.GetControlProxy;
import com.telmelix.modules.nkseries.DynamicSettings;
import com.telmelix.modules.nkseries.vcp.NKSystem;
import com.telmelix.modules.nkseries.vcp.NKVCPSettingsSingle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.ErrorManager;
import org.openide.util.Lookup;

public class NKVCPModel {
    /**
     * Created on the first getDefault call; the options controller and the panel it builds both
     * work on this instance.
     */
    private static NKVCPModel model;
    
    /**
     * One entry per known device, re-sorted by the copy's serial number after every
     * updateOnlineIPS run; getSettings takes positions in this list.
     */
    private ArrayList<NKVCPSettingsCopy> settingsList = new ArrayList();

    private GetControlProxy proxy;

    public static NKVCPModel getDefault(){
        if(model==null){
            model=new NKVCPModel();
        }
        return model;
    }

    /**
     * Registers the listener before the first scan, so devices that appear from then on trigger
     * another scan.
     */
    private NKVCPModel(){
        proxy = Lookup.getDefault().lookup(GetControlProxy.class);
        proxy.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                DebugLog.addMessage("NKVCPOptionsTable detected IPS change");
                updateOnlineIPS();
            }
        });
        this.updateOnlineIPS();
    }

    /**
     * Discards the edits on every entry, not only those flagged as changed, and clears every flag.
     */
    public void update(){
        //Reset any changes that the user has made
        for (NKVCPSettingsCopy elem : this.settingsList) {
            elem.revert();
        }
    }

    public void commitChanges(){
        for (NKVCPSettingsCopy elem : this.settingsList) {
            if (elem.isChanged()) {
                elem.commit();
            }
        }
    }

    public boolean isChanged(){
        for (NKVCPSettingsCopy elem : this.settingsList) {
            if (elem.isChanged()) return true;
        }
        return false;
    }

    public void cancel(){
        for (NKVCPSettingsCopy elem : this.settingsList) {
            if (elem.isChanged()) {
                elem.revert();
            }
        }
    }

    /**
     * Nothing is validated, so the dialog always sees these settings as valid.
     */
    public boolean isValid(){
        return true;
    }

    /**
     * Acts only on a change in device count. When the proxy reports more devices, every device
     * index is scanned and each unknown serial gets a buffer. When it reports fewer, each buffer
     * whose serial no longer resolves to device info is dropped. With the count unchanged, the
     * list is only re-sorted. synchronized serializes overlapping runs of this scan.
     */
    private synchronized void updateOnlineIPS(){
        int numIPS = proxy.getNumIPS();
        System.out.println("IPS COUNT : " + numIPS);
        //IPS devices have been added so create a new NKVCPSettingsCopy for the IPS device 
        if (numIPS > settingsList.size()) {
            for (int i = 0; i < numIPS; ++i) {
                GDPDeviceInfo ipsInfo = proxy.getIPSInfo(i);
                // Indexes that report no device info are skipped without adding anything.
                if (ipsInfo != null) {
                    boolean alreadyAdded = false;
                    //Search for the ips in the settings list
                    String serialNum = ipsInfo.getSerialNum();
                    for (NKVCPSettingsCopy elem : this.settingsList) {
                        // The copy cuts its serial number to 10 characters, so the device serial
                        // is matched against the source's.
                        if (elem.getSource().getSerialNum().equals(serialNum)) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (!alreadyAdded) {
                        //Search for settings for the ips in dynamic settings
                        NKVCPSettingsSingle setting = null;
                        String DIR = "NK Series/VCP Settings";
                        // Loads saved settings for this serial if there are any; otherwise it
                        // creates defaults and saves them. If reading fails, the failure is
                        // reported and the fallback below takes over.
                        if (DynamicSettings.settingsExist(DIR, ipsInfo.getSerialNum())) {
                            try {
                                setting = (NKVCPSettingsSingle)DynamicSettings.readSettings(DIR, ipsInfo.getSerialNum());
                                // XMLDecoder fills the value arrays in place, so the reverse tables are rebuilt.
                                for (NKVCPLabelSettings l : new NKVCPLabelSettings[] {setting.getInputs(), setting.getOutputs(), setting.getLevels()}) l.setValues(l.getValues());
                            } catch (Exception ex) {
                                ErrorManager.getDefault().notify(ex);
                            }
                        } else {
                            //No settings exist so create settings on the spot
                            setting = new NKVCPSettingsSingle(ipsInfo.getSerialNum());
                            // If storing or reading back fails, the freshly built default object
                            // is kept as the setting.
                            try {
                                DynamicSettings.addSettings(DIR, ipsInfo.getSerialNum(), setting);
                                // Read back, the bean carries the listener that writes its changes.
                                setting = (NKVCPSettingsSingle)DynamicSettings.readSettings(DIR, ipsInfo.getSerialNum());
                            } catch (IOException ioe) {
                                ErrorManager.getDefault().notify(ioe);
                                System.out.println(ioe);
                            }
                        }
                        //Just in case something went horribly wrong
                        if (setting == null) {
                            // setting is null here only when loading stored settings threw before
                            // assignment or returned null. The defaults made here are not written
                            // to DynamicSettings.
                            setting = new NKVCPSettingsSingle(ipsInfo.getSerialNum());
                        }
                        settingsList.add(new NKVCPSettingsCopy(setting));
                    }
                }
            }
        //IPS devices have been removed so remove NKVCPSettingscopies with this IPS
        } else if (numIPS < settingsList.size()) {
            // i is stepped back after each removal, so the element shifted into slot i is also
            // checked.
            for (int i = 0; i < settingsList.size(); ++i) {
                String serialNum = settingsList.get(i).getSource().getSerialNum();
                // Matches on the source's full serial, just as the adding branch does.
                if (proxy.getDeviceInfo(serialNum) == null) {
                    settingsList.remove(i--);
                }
            }
        }
        //Sort by serial number alphabetically
        Collections.sort(settingsList, new IPSCompare());
    }
    
    /**
     * Orders buffers by their ten-character serials using String.compareTo, which is
     * case-sensitive and compares character by character, so "A10" sorts before "A9".
     */
    private class IPSCompare implements Comparator {
        public int compare(Object o1, Object o2) {
            NKVCPSettingsCopy s1 = (NKVCPSettingsCopy)o1;
            NKVCPSettingsCopy s2 = (NKVCPSettingsCopy)o2;
            return s1.getSerialNum().compareTo(s2.getSerialNum());
        }
    };
    
    public int getNumSettings() {
        return this.settingsList.size();
    }

    /**
     * Returns null for positions at or past the end. Order follows the serial sort, so a position
     * can point to a different device after a rescan.
     */
    public NKVCPSettingsCopy getSettings(int pos) {
        if (pos < this.settingsList.size())
            return this.settingsList.get(pos);
        return null;
    }
    
    //Wrapper class around the NKVCPSettingsSingle so that values can be edited without 
    //modifying the settings values until the commit method is called
    public static class NKVCPSettingsCopy {
        //Editable copies of the source values
        private String serialNum;
        private String name;
        private int numOuts;
        private int numIns;
        private int numLevels;
        private int nkAddress;
        private boolean protectEnabled;
        private boolean mcEnabled;
        private boolean virtualEnabled;

        //The source that changes can be reverted to or from 
        private NKVCPSettingsSingle source;
        private boolean changed;
        
        //Label settings 
        private NKVCPLabelSettings outputs;
        private NKVCPLabelSettings inputs;
        private NKVCPLabelSettings levels;

        /**
         * revert fills every field from the source. The label settings are still null at that
         * point, so the count setters skip their resize step.
         */
        public NKVCPSettingsCopy(NKVCPSettingsSingle source) {
            this.source = source;
            this.revert();
        }

        /**
         * Loads another source's counts, flags and cloned label settings into this buffer without
         * changing which source commit writes to. Serial and name are left as they are, and
         * changed ends up true.
         */
        public void copyNoCommit(NKVCPSettingsSingle source) {
            this.setNumOuts(source.getNumOuts());
            this.setNumIns(source.getNumIns());
            this.setNumLevels(source.getNumLevels());
            this.setNkAddress(source.getNkAddress());
            this.setProtectEnabled(source.getProtectEnabled());
            this.setMcEnabled(source.getMcEnabled());
            this.setVirtualEnabled(source.getVirtualEnabled());
            this.setOutputs(source.getOutputs().createClone());
            this.setInputs(source.getInputs().createClone());
            this.setLevels(source.getLevels().createClone());
        }

        /**
         * The count setters run before the label settings are replaced, so the old label objects
         * are resized and then discarded for fresh clones. Every setter sets changed, which is why
         * the flag is cleared only at the end.
         */
        public void revert() {
            this.setSerialNum(new String(source.getSerialNum()));
            this.setNumOuts(source.getNumOuts());
            this.setNumIns(source.getNumIns());
            this.setNumLevels(source.getNumLevels());
            this.setNkAddress(source.getNkAddress());
            this.setProtectEnabled(source.getProtectEnabled());
            this.setMcEnabled(source.getMcEnabled());
            this.setVirtualEnabled(source.getVirtualEnabled());
            this.setName(new String(source.getName()));
            this.setOutputs(source.getOutputs().createClone());
            this.setInputs(source.getInputs().createClone());
            this.setLevels(source.getLevels().createClone());

            this.changed = false;
        }

        /**
         * Label settings are cloned again on the way out, so edits made to this buffer afterwards
         * do not reach the source.
         */
        public void commit() {
            // The copy's serial is cut to ten characters: the source keeps its full one.
            if (!source.getSerialNum().startsWith(this.getSerialNum()))
                source.setSerialNum(this.getSerialNum());
            source.setNumOuts(this.getNumOuts());
            source.setNumIns(this.getNumIns());
            source.setNumLevels(this.getNumLevels());
            source.setNkAddress(this.getNkAddress());
            source.setProtectEnabled(this.getProtectEnabled());
            source.setMcEnabled(this.getMcEnabled());
            source.setVirtualEnabled(this.getVirtualEnabled());
            source.setInputs(this.getInputs().createClone());
            source.setOutputs(this.getOutputs().createClone());
            source.setLevels(this.getLevels().createClone());

            this.changed = false;
        }

        public String getSerialNum() {
            return serialNum;
        }

        /**
         * Example: "ABCDEFGHIJKL" becomes "ABCDEFGHIJ". The source keeps its full serial unless
         * commit finds that the copy is no longer a prefix of it.
         */
        public void setSerialNum(String serialNum) {
            //Truncate the string to ten characters if longer
            if (serialNum.length() > 10)
                serialNum = serialNum.substring(0, 10);
            this.serialNum = serialNum;
            this.changed = true;
        }

        public Integer getNumOuts() {
            return numOuts;
        }

        /**
         * Clamped to 0 to 1000 (1500 becomes 1000 and -3 becomes 0), then passed to updateSize so
         * that an installed outputs label settings keeps one entry per output.
         */
        public void setNumOuts(Integer numOuts) {
            //Sanity check bounds
            if (numOuts > 1000)
                numOuts = 1000;
            if (numOuts < 0)
                numOuts = 0;
            this.numOuts = numOuts;
            //Also change the outputs array if applicable to keep sizes synchronized
            if (this.getOutputs() != null)
                this.getOutputs().updateSize(numOuts);
            this.changed = true;
        }

        public Integer getNumIns() {
            return numIns;
        }

        /**
         * Uses the same 0 to 1000 clamp as the output count and resizes the inputs label settings
         * when they are present.
         */
        public void setNumIns(Integer numIns) {
            //Sanity check bounds
            if (numIns > 1000)
                numIns = 1000;
            if (numIns < 0)
                numIns = 0;
            this.numIns = numIns;
            if (this.getInputs() != null)
                this.getInputs().updateSize(numIns);
            this.changed = true;
        }

        public Integer getNumLevels() {
            return numLevels;
        }

        /**
         * The upper bound comes from NKSystem.MAX_NUM_LEVELS, and the levels label settings are
         * resized to match.
         */
        public void setNumLevels(Integer numLevels) {
            //Sanity check bounds
            if (numLevels > NKSystem.MAX_NUM_LEVELS)
                numLevels = NKSystem.MAX_NUM_LEVELS;
            if (numLevels < 0)
                numLevels = 0;
            this.numLevels = numLevels;
            if (this.getLevels() != null)
                this.getLevels().updateSize(numLevels);
            this.changed = true;
        }

        public Integer getNkAddress() {
            return nkAddress;
        }

        /**
         * Clamped to 0 to 254, so 300 is stored as 254.
         */
        public void setNkAddress(Integer nkAddress) {
            //Sanity check bounds
            if (nkAddress > 254)
                nkAddress = 254;
            if (nkAddress < 0)
                nkAddress = 0;
            this.nkAddress = nkAddress;
            this.changed = true;
        }

        public Boolean getProtectEnabled() {
            return protectEnabled;
        }

        public void setProtectEnabled(Boolean protectEnabled) {
            this.protectEnabled = protectEnabled;
            this.changed = true;
        }

        public Boolean getMcEnabled() {
            return mcEnabled;
        }

        public void setMcEnabled(Boolean mcEnabled) {
            this.mcEnabled = mcEnabled;
            this.changed = true;
        }

        public Boolean getVirtualEnabled() {
            return virtualEnabled;
        }

        public void setVirtualEnabled(Boolean virtualEnabled) {
            this.virtualEnabled = virtualEnabled;
            this.changed = true;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            this.changed = true;
        }

        public boolean isChanged() {
            return changed;
        }

        /**
         * Lets callers set or clear the flag directly, overriding what the setters recorded.
         */
        public void setChanged(boolean changed) {
            this.changed = changed;
        }

        public NKVCPLabelSettings getOutputs() {
            return outputs;
        }

        /**
         * Replacing any of the three label settings does not mark the buffer as changed; only the
         * other setters do.
         */
        public void setOutputs(NKVCPLabelSettings outputs) {
            this.outputs = outputs;
        }

        public NKVCPLabelSettings getInputs() {
            return inputs;
        }

        public void setInputs(NKVCPLabelSettings inputs) {
            this.inputs = inputs;
        }

        public NKVCPLabelSettings getLevels() {
            return levels;
        }

        public void setLevels(NKVCPLabelSettings levels) {
            this.levels = levels;
        }

        /**
         * The stored settings object that commit writes to and revert reads from; updateOnlineIPS
         * matches devices against its full serial.
         */
        public NKVCPSettingsSingle getSource() {
            return source; 
        }

    }
    
}
