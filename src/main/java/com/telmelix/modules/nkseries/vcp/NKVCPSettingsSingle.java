/*
 * Holds the display and protocol settings for one NK system, identified by its serial number, as a
 * bean whose setters publish property change events through the inherited changes field. NKSystem
 * reads counts, address and flags from it, and edits the input, output and level label sets in
 * place, then calls the commit methods so listeners hear about those edits. Count setters resize
 * the matching label set before firing, and the remove methods shrink a set, decrement its count
 * and fire both a count change and a commit.
 */
package com.telmelix.modules.nkseries.vcp;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.telmelix.modules.ipsfilesystem.GetControlProxy;
import com.telmelix.modules.nkseries.DynamicSettingBean;
import com.telmelix.modules.nkseries.options.vcp.NKVCPLabelSettings;

import java.io.Serializable;

import org.openide.util.Lookup;

public class NKVCPSettingsSingle extends DynamicSettingBean implements Serializable {
    
    private Integer numOuts;
    private Integer numIns;
    private Integer numLevels;
    private String serialNum;
    private Integer nkAddress;
    private Boolean protectEnabled;
    private Boolean mcEnabled;
    private Boolean virtualEnabled;
    /**
     * Label sets kept in step with numIns, numOuts and numLevels by the count setters; NKSystem
     * reads labels, values and size from them.
     */
    private NKVCPLabelSettings inputs;
    private NKVCPLabelSettings outputs;
    private NKVCPLabelSettings levels;
    
    /**
     * Create a settings object with default (small) numbers of 
     * input and output buttons. Serial number is none.
     */
    public NKVCPSettingsSingle() {
        // Defaults of 72 outputs, 72 inputs and 8 levels; NKSystem's add-button methods later cap
        // outputs and inputs at 1000 and levels at 32.
        numOuts = new Integer(72);
        numIns = new Integer(72);
        numLevels = new Integer(8);

        inputs = new NKVCPLabelSettings.Inputs();
        outputs = new NKVCPLabelSettings.Outputs();
        levels = new NKVCPLabelSettings.Levels();

        // NKSystem compares protect holders with this address to tell which protects it holds, so
        // only those get refreshed by its timer.
        nkAddress = 254;
        protectEnabled = false;
        mcEnabled = false;
	    virtualEnabled = false;
    }
    
    /**
     * Create a setting object for a given serial number.
     */
    public NKVCPSettingsSingle(String serialNum) {
        // Defaults are set first, then setSerialNum fires a serialNum change from null to the
        // given number.
        this();
        setSerialNum(serialNum);
    }
    
    /**
     * Get the serial number of the NK system whose settings 
     * are stored in this object.
     */
    public String getSerialNum() {
        return serialNum;
    }

    
    public void setSerialNum(String serialNum) {
        String oldValue = getSerialNum();
        this.serialNum = serialNum;
        this.changes.firePropertyChange("serialNum",oldValue,serialNum);
    }
    
    // Number of Outputs
    
    public Integer getNumOuts() {
        return numOuts;
    }
    
    public void setNumOuts(Integer numOuts) {
        Integer oldNumOuts = getNumOuts();
        System.out.println("VCPSettings: setNumOuts. OLD: "+oldNumOuts + ", NEW:" + numOuts);
        this.numOuts = numOuts;
        // Need to update the size of the outputs Array accordingly
      
        if(outputs != null){
            // The label set is resized before the event fires, so listeners see arrays of the new
            // size; for example, going from 72 to 80 outputs calls updateSize(80), then fires
            // numOuts with 72 and 80.
            outputs.updateSize(numOuts);
        }
        
         changes.firePropertyChange("numOuts", oldNumOuts, numOuts);
    }

    
    // Number of Inputs
    
    public Integer getNumIns() {
        return numIns;
    }
    
    public void setNumIns(Integer numIns) {
        
        Integer oldNumIns = getNumIns();
        System.out.println("VCPSettings: setNumIns. OLD: "+oldNumIns + ", NEW:" + numIns);
        this.numIns = numIns;
        // Need to update the size of the inputs Array accordingly
      
        if(inputs != null){
            inputs.updateSize(numIns);
        }
        
         changes.firePropertyChange("numIns", oldNumIns, numIns);
    }

    // Number of Levels
    
    public Integer getNumLevels() {
        return numLevels;
    }
    
    public void setNumLevels(Integer numLevels) {
        
        Integer oldNumLevels = getNumLevels();
        this.numLevels = numLevels;
        // Need to update the size of the levels Array accordingly
    
        if(levels != null){
            levels.updateSize(numLevels);
        }
         changes.firePropertyChange("numLevels", oldNumLevels, numLevels);
        
    }

    @Override
    public String getName() {
        // The name comes from device info held by the GetControlProxy found in the global Lookup,
        // keyed by this serial number; null means that proxy has no info for it.
        GDPDeviceInfo info = Lookup.getDefault().lookup(GetControlProxy.class).getDeviceInfo(serialNum);
        if (info != null)
            return info.getName();
        else
            return null;
    }
    
    // nkAddress
    
    public Integer getNkAddress() {
        return nkAddress;
    }
    
    public void setNkAddress(Integer nkAddress) {
        Integer oldNkAddress = getNkAddress();
        this.nkAddress = nkAddress;
        this.changes.firePropertyChange("nkAddress",oldNkAddress,nkAddress);
    }

    // Protect Enabled
    
    public Boolean getProtectEnabled() {
        return protectEnabled;
    }
    
    public void setProtectEnabled(Boolean protectEnabled) {
        Boolean oldValue = getProtectEnabled();
        this.protectEnabled = protectEnabled;
        System.out.println("VCPSettings: setProtectEnabled. OLD: "+oldValue + ", NEW:" + protectEnabled);
        this.changes.firePropertyChange("protectEnabled",oldValue,protectEnabled);
    }
    
    // Multi-Controller Enabled
    
    public Boolean getMcEnabled() {
        return mcEnabled;
    }
    
    public void setMcEnabled(Boolean mcEnabled) {
        Boolean oldValue = getMcEnabled();
        this.mcEnabled = mcEnabled;
        System.out.println("VCPSettings: setMcEnabled. OLD: "+oldValue + ", NEW:" + mcEnabled);
        this.changes.firePropertyChange("mcEnabled",oldValue,mcEnabled);
    }
    
    // Virtual Enabled
    
    public Boolean getVirtualEnabled() {
        return virtualEnabled;
    }
    
    /**
     * NKSystem uses this flag to choose the virtual packet formats for switch and multi-status
     * requests.
     */
    public void setVirtualEnabled(Boolean virtualEnabled) {
        Boolean oldValue = getVirtualEnabled();
        this.virtualEnabled = virtualEnabled;
        System.out.println("VCPSettings: setVirtualEnabled. OLD: "+oldValue + ", NEW:" + virtualEnabled);
        this.changes.firePropertyChange("virtualEnabled",oldValue,virtualEnabled);
    }
    

    // Inputs
    public NKVCPLabelSettings getInputs() {
        return inputs;
    }
    
    public void setInputs(NKVCPLabelSettings inputs) {
        NKVCPLabelSettings oldValue = this.inputs;
        // The whole set is replaced and announced, but numIns is not changed to match its size.
        this.inputs = inputs;
        this.changes.firePropertyChange("inputs", oldValue, inputs);
    }
    
    public void removeInput(int index) {
        // Fire a property change for numIns.
        Integer oldSize = getNumIns();
        // The count is decremented directly rather than through setNumIns, so updateSize is not
        // run after remove; with 72 inputs, removeInput(5) fires numIns from 72 to 71 and then an
        // inputs commit.
        inputs.remove(index);
        numIns = numIns - 1;
        changes.firePropertyChange("numIns", oldSize, getNumIns());
        // Publish the change
        commitInputChanges();
    }

    
    public void removeLevel(int index) {
        // Fire a property change for numLevels.
        Integer oldSize = getNumLevels();
        // Same order as removeInput: drop the entry, decrement the count, fire numLevels, then
        // commit the set.
        levels.remove(index);
        numLevels = numLevels - 1;
        changes.firePropertyChange("numLevels", oldSize, getNumLevels());
        // Publish the change
        commitLevelChanges();
    }

    
    public void removeOutput(int index) {
        // Fire a property change for numOuts...
        Integer oldSize = getNumOuts();
        outputs.remove(index);
        numOuts = numOuts - 1;
        changes.firePropertyChange("numOuts", oldSize, getNumOuts());
        // Publish the change
        commitOutputChanges();
    }


    
    // Outputs
    public NKVCPLabelSettings getOutputs() {
        return outputs;
    }
    
    public void setOutputs(NKVCPLabelSettings outputs) {
        NKVCPLabelSettings oldValue = this.outputs;
        this.outputs = outputs;
        this.changes.firePropertyChange("outputs", oldValue, outputs);
    }

    // Levels
    public NKVCPLabelSettings getLevels() {
        return levels;
    }
    
    public void setLevels(NKVCPLabelSettings levels) {
        NKVCPLabelSettings oldValue = this.levels;
        this.levels = levels;
        this.changes.firePropertyChange("levels", oldValue, levels);
    }
    

    public void commitLevelChanges(){
        // A null old value with the current set as the new value announces an in-place edit, such
        // as NKSystem writing into the labels or values arrays, without keeping a separate old
        // copy.
        changes.firePropertyChange("levels", null, levels);

    }
    
    public void commitInputChanges(){
        changes.firePropertyChange("inputs",null,inputs);


    }
    
    public void commitOutputChanges(){
        changes.firePropertyChange("outputs",null,outputs);

    }

}
