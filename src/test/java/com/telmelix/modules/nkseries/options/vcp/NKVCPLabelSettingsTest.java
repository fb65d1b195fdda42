/*
 * Checks the label lists for inputs, outputs and levels. updateSize grows a list with default
 * labels and values equal to their index, and shrinks it keeping the first entries. remove shifts
 * later entries down. getIndexForValue searches the values array. createClone gives an equal copy
 * of the same subclass whose arrays are separate.
 */
package com.telmelix.modules.nkseries.options.vcp;

import static org.junit.Assert.*;

import org.junit.Test;

public class NKVCPLabelSettingsTest {

    @Test
    public void growPadsShrinkKeepsFirstRemoveShifts() {
        NKVCPLabelSettings in = new NKVCPLabelSettings.Inputs();
        in.getLabels()[0] = "Cam 1";
        in.updateSize(80);
        assertEquals(80, in.getSize());
        assertEquals("Cam 1", in.getLabels()[0]);
        assertEquals("In 80", in.getLabels()[79]);
        // A new entry's value equals its index, so entry 79 holds 79 and the label "In 80".
        assertEquals(79, in.getValues()[79]);
        NKVCPLabelSettings lev = new NKVCPLabelSettings.Levels();
        lev.updateSize(10);
        // Levels give some slots named defaults, such as index 7 "Mach Ctrl", and fall back to
        // "Lev n" counted from 1.
        assertEquals("Mach Ctrl", lev.getLabels()[7]);
        assertEquals("Lev 10", lev.getLabels()[9]);
        in.updateSize(3);
        assertArrayEquals(new String[] {"Cam 1", "In 2", "In 3"}, in.getLabels());
        assertArrayEquals(new int[] {0, 1, 2}, in.getValues());
        // Removing index 1 drops both "In 2" and its value 1, so "In 3" keeps the value 2 rather
        // than being renumbered.
        in.remove(1);
        assertArrayEquals(new String[] {"Cam 1", "In 3"}, in.getLabels());
        assertArrayEquals(new int[] {0, 2}, in.getValues());
    }

    @Test
    public void indexForNonIdentityValuesAlsoAfterGrowAndInClone() {
        NKVCPLabelSettings out = new NKVCPLabelSettings.Outputs();
        out.updateSize(3);
        out.setValues(new int[] {0, 5, 2});
        assertEquals(1, out.getIndexForValue(5));
        // No entry holds 1, so the lookup gives -1.
        assertEquals(-1, out.getIndexForValue(1));
        assertEquals("Out 2", out.getLabelForValue(5));
        out.setValues(new int[] {2, 1, 0});
        // Growing from 3 to 6 keeps {2, 1, 0} and gives the new entries values equal to their
        // index, so value 4 is found at index 4.
        out.updateSize(6);
        assertEquals(2, out.getIndexForValue(0));
        assertEquals(0, out.getIndexForValue(2));
        assertEquals(4, out.getIndexForValue(4));

        NKVCPLabelSettings clone = out.createClone();
        assertTrue(clone instanceof NKVCPLabelSettings.Outputs);
        assertEquals(out, clone);
        assertEquals(2, clone.getIndexForValue(0));
        // Writing into the clone's arrays leaves the original's label and value as they were.
        clone.getLabels()[0] = "X";
        clone.getValues()[1] = 7;
        assertEquals("Out 1", out.getLabels()[0]);
        assertEquals(1, out.getValues()[1]);
    }
}
