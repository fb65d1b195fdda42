/*
 * Checks that VCP settings beans are stored by folder and serial through DynamicSettings.
 * addSettings keeps the first bean for a serial. writeSettings followed by readSettings returns
 * the written values. A bean returned by readSettings writes its own later changes back, so the
 * next read sees them. The second test writes into a nested folder and checks that a field set to
 * null on a loaded bean is stored as null.
 */
package com.telmelix.modules.nkseries;

import static org.junit.Assert.*;

import com.telmelix.modules.nkseries.options.vcp.NKVCPLabelSettings;
import com.telmelix.modules.nkseries.vcp.NKVCPSettingsSingle;

import org.junit.Test;

public class DynamicSettingsTest {
    private static final String DIR = "NK Series/VCP Settings";

    @Test
    public void addKeepsWriteReadsBackLoadedBeanWritesItself() throws Exception {
        NKVCPSettingsSingle s = new NKVCPSettingsSingle("IPS1");
        s.setNumOuts(80);
        DynamicSettings.addSettings(DIR, "IPS1", s);
        // A second add for "IPS1" with a fresh bean does not replace the first, so the read still
        // reports 80 outputs.
        DynamicSettings.addSettings(DIR, "IPS1", new NKVCPSettingsSingle("IPS1"));
        assertEquals(80, ((NKVCPSettingsSingle) DynamicSettings.readSettings(DIR, "IPS1")).getNumOuts().intValue());

        // Input labels and values are edited in place in their arrays, while levels are replaced
        // with an edited clone through setLevels.
        s.getInputs().getLabels()[0] = "Cam 1";
        s.getInputs().getValues()[0] = 2;
        NKVCPLabelSettings levels = s.getLevels().createClone();
        levels.getLabels()[1] = "SDI";
        s.setLevels(levels);
        s.setProtectEnabled(true);
        s.setNkAddress(12);
        DynamicSettings.writeSettings(DIR, "IPS1", s);
        NKVCPSettingsSingle r = (NKVCPSettingsSingle) DynamicSettings.readSettings(DIR, "IPS1");
        assertEquals("IPS1", r.getSerialNum());
        assertEquals(80, r.getOutputs().getSize());
        // Default labels count from 1, so the 80th output, at index 79, is "Out 80".
        assertEquals("Out 80", r.getOutputs().getLabels()[79]);
        assertEquals(s.getInputs(), r.getInputs());
        assertEquals("SDI", r.getLevels().getLabels()[1]);
        assertEquals(Boolean.TRUE, r.getProtectEnabled());
        assertEquals(12, r.getNkAddress().intValue());

        // The bean here came from readSettings, so setNumIns and the output label commit are
        // stored without calling writeSettings. The next read shows 100 inputs, with "In 100"
        // last, and "Mon".
        r.setNumIns(100);
        r.getOutputs().getLabels()[3] = "Mon";
        r.commitOutputChanges();
        r = (NKVCPSettingsSingle) DynamicSettings.readSettings(DIR, "IPS1");
        assertEquals(100, r.getInputs().getSize());
        assertEquals("In 100", r.getInputs().getLabels()[99]);
        assertEquals("Mon", r.getOutputs().getLabels()[3]);
    }

    @Test
    public void writeMakesANestedFolderAndALoadedBeanWritesAChangeToNull() throws Exception {
        String dir = "Other Settings/Nested";
        DynamicSettings.writeSettings(dir, "IPS2", new NKVCPSettingsSingle("IPS2"));
        NKVCPSettingsSingle r = (NKVCPSettingsSingle) DynamicSettings.readSettings(dir, "IPS2");
        assertEquals("IPS2", r.getSerialNum());
        // Setting the serial to null on the loaded bean is enough; the next read returns null
        // without an explicit write.
        r.setSerialNum(null);
        assertNull(((NKVCPSettingsSingle) DynamicSettings.readSettings(dir, "IPS2")).getSerialNum());
    }
}
