/*
 * Unit tests of NKSystem over a fresh NKVCPSettingsSingle and a null second argument; JUnit 4
 * makes a new instance for each test method, so no test sees another's changes.
 */
package com.telmelix.modules.nkseries.vcp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NKSystemTest {

    private final NKVCPSettingsSingle settings = new NKVCPSettingsSingle("T1");
    private final NKSystem system = new NKSystem(settings, null, "T1");

    @Test
    public void setStatusReportsOnlyChangedLevels() {
        final List<Long> changed = new ArrayList<Long>();
        system.addStatusChangeListener(new NKStatusChangeListener() {
            public void nkStatusChanged(NKStatusChangeEvent event) {
                changed.add(event.getChangedLevels());
            }
        });
        // Starting from 0, 0x3 reports 0x3 and 0x7 then reports only the new bit 0x4. The repeat
        // fires no event. The last call keeps input 7 on level 0 but moves its protect value from
        // 0xFF to 5, and that alone reports 0x1.
        system.setStatus(3, 7, 0x3, 0xFF);
        system.setStatus(3, 7, 0x7, 0xFF);
        system.setStatus(3, 7, 0x7, 0xFF);
        system.setStatus(3, 7, 0x1, 5);
        assertEquals(List.of(0x3L, 0x4L, 0x1L), changed);
        assertEquals(7, system.getStatus(3, 2));
        assertEquals(5, system.getProtectStatus(3, 0));
    }

    @Test
    public void deletingAnOutputTellsTheOutputCountUnderItsName() {
        final List<String> names = new ArrayList<String>();
        settings.addPropertyChangeListener(e -> names.add(e.getPropertyName()));
        // Deleting output 0 takes the count from 72 to 71 and fires numOuts before outputs.
        system.deleteOutputButton(0);
        assertEquals(List.of("numOuts", "outputs"), names);
        assertEquals(71, settings.getNumOuts().intValue());
    }

    @Test
    public void inputStrings() {
        settings.getInputs().getLabels()[4] = "Cam 5";
        // Below zero gives an empty string and 65535 gives the invalid marker. An unlabelled index
        // shows "In" plus index + 1, so 99 reads "In 100".
        assertEquals("", system.getInputString(-1));
        assertEquals(NKSystem.INVALID_INPUT_STR, system.getInputString(65535));
        assertEquals("Cam 5", system.getInputString(4));
        assertEquals("In 100", system.getInputString(99));
        // Pointing button 4 at input 100 gives input 100 that button's label.
        system.setInputButtonValue(4, 100);
        assertEquals("Cam 5", system.getInputString(100));
    }
}
