/*
 * Exercises the RCP-1 editor on a 40-key page built by DeviceFiles. The data object's first child
 * node is the filter node and its second is the key definitions node, which has one row node per
 * key. Row properties are found by name in a row's first property set: "Key Definitions.row.0"
 * holds the function, and ".1.func" and ".1.val" hold a shift key's target function and page.
 * Tests change those properties and check that the panel buttons' text, selection, colours and the
 * editor's activated nodes follow. One test also drives NKPanelValueProperty and
 * NKPanelFunctionProperty directly on a table cell.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.GDPCookie;
import com.codan.modules.gdpdatasupport.GDPPageData;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;
import com.telmelix.modules.nkseries.DeviceFiles;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import static org.junit.Assert.*;
import static com.telmelix.modules.Components.find;

import org.junit.Before;
import org.junit.Test;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class NKRCP1KeyEditorTest {
    private DataObject rcp1;
    private Node[] elements;
    private Node[] rows;

    @Before
    public void setUp() throws Exception {
        // Arrays.fill puts one shared {0, 1, 2, 3} array in every slot; rcp1Page only reads it.
        // Key 5 becomes function 10 with value 4, and key 6 becomes function 6 with value 35.
        int[][] keys = new int[40][];
        java.util.Arrays.fill(keys, new int[] { 0, 1, 2, 3 });
        keys[5] = new int[] { 10, 4, 0, 0 };
        keys[6] = new int[] { 6, 35, 0, 0 };
        // DataObject.find picks the loader from the pool that the new DeviceFiles just registered.
        rcp1 = DataObject.find(new DeviceFiles().device("RCP1", 9807, 1001, "nkseries", DeviceFiles.rcp1Page(keys)));
        elements = rcp1.getNodeDelegate().getChildren().getNodes(true);
        rows = elements[1].getChildren().getNodes(true);
    }

    @Test
    public void keyDefinitionsNodeHasARowNodePerKey() {
        assertTrue(elements[0] instanceof NKRCP1FilterNode);
        assertTrue(elements[1] instanceof NKPanelKeyNode);
        assertEquals(40, rows.length);
        for (Node row : rows) {
            assertTrue(row instanceof NKPanelKeyRowNode);
        }
    }

    @Test
    public void clickedKeyIsActivatedAndFollowsItsFunction() throws Exception {
        NKRCP1Editor editor = new NKRCP1Editor(rcp1);
        NKRCP1Panel panel = find(editor, NKRCP1Panel.class, null).get(0);
        // Sizing to the preferred size and laying out gives each button real bounds, so a click
        // inside a button's rectangle hits it.
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        PanelButton key = (PanelButton) panel.getComponent(3);
        Rectangle r = key.getBounds();
        // A single click 5 pixels inside button 3's top-left corner is passed straight to the
        // panel's mouseClicked, without going through the event queue.
        panel.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
        assertTrue(key.isSelected());
        // Button index and row index match: clicking component 3 activates rows[3].
        assertSame(rows[3], editor.getActivatedNodes()[0]);
        assertEquals("Out 1", key.getText());

        property(rows[3], "Key Definitions.3.0").setValue("Source");
        Node.Property[] sheet = rows[3].getPropertySets()[0].getProperties();
        // As a Source key the row shows four properties; after Take it shows only one, so the
        // sheet is rebuilt whenever the function changes.
        assertEquals(4, sheet.length);
        assertEquals(NbBundle.getMessage(NKPanelKeyRowNode.class, "SD_SOURCE_3"), sheet[3].getShortDescription());
        assertEquals("In 1", key.getText());
        // Key 3 holds the values 1, 2 and 3; in the first layer it showed "In 1", and in this one
        // "In 2".
        panel.setDisplayMode(NKPanelEditor.LAYER_2);
        assertEquals("In 2", key.getText());
        assertEquals("SRC SH 2", ((PanelButton) panel.getComponent(5)).getText());

        property(rows[3], "Key Definitions.3.0").setValue("Take");
        assertEquals(1, rows[3].getPropertySets()[0].getProperties().length);
        assertEquals("Take", key.getText());
    }

    @Test
    public void shiftKeyKeepsItsOffsetAndClampsToItsBlock() throws Exception {
        NKRCP1Panel panel = find(new NKRCP1Editor(rcp1), NKRCP1Panel.class, null).get(0);
        PanelButton key = (PanelButton) panel.getComponent(5);
        // Key 5 stores 4 in its first value, which these two properties show as function Source
        // and page 2.
        Node.Property func = property(rows[5], "Key Definitions.5.1.func");
        Node.Property page = property(rows[5], "Key Definitions.5.1.val");
        assertEquals("Source", func.getPropertyEditor().getAsText());
        assertEquals(2, page.getValue());

        func.setValue("Dest");
        assertEquals("DST SH 2", key.getText());
        // A page of 0 shows as "SH 1", and 9 shows as "SH 2", the highest page reached here.
        // Switching between Dest and Source keeps the page.
        page.setValue("0");
        assertEquals("DST SH 1", key.getText());
        func.setValue("Source");
        assertEquals("SRC SH 1", key.getText());
        page.setValue("9");
        assertEquals("SRC SH 2", key.getText());
        assertEquals("Source", func.getPropertyEditor().getAsText());
    }

    @Test
    public void macroKeyTurnedShiftAndUnequalBlocksKeepTheOffsetInTheirBlock() throws Exception {
        NKRCP1Panel panel = find(new NKRCP1Editor(rcp1), NKRCP1Panel.class, null).get(0);
        // Turning key 6 from Macro into Shift leaves its stored 35, which the func property then
        // reads as Source.
        property(rows[6], "Key Definitions.6.0").setValue("Shift");
        Node.Property func = property(rows[6], "Key Definitions.6.1.func");
        assertEquals("Source", func.getPropertyEditor().getAsText());
        func.setValue("Dest");
        assertEquals("DST SH 2", ((PanelButton) panel.getComponent(6)).getText());

        GDPTable table = (GDPTable) ((GDPPageData) ((GDPCookie) rcp1.getCookie(GDPCookie.class)).getGDPDeviceData().getPage(0)).getByName("Key Definitions");
        GDPUnsignedInt cell = (GDPUnsignedInt) table.getElement(7, 1);
        // The cell is set to 3 and the value property over the array {2, 3} reads it as 1.
        // Choosing Dest through a function property with that same array rewrites the cell as 1.
        cell.setValue(3, false);
        NKPanelValueProperty page = new NKPanelValueProperty(cell, new int[] { 2, 3 });
        assertEquals(1, page.getValue());
        assertEquals("1", page.getPropertyEditor().getAsText());
        new NKPanelFunctionProperty(cell, new String[] { "Dest", "Source" }, new int[] { 2, 3 }).setValue("Dest");
        assertEquals(1, cell.getValue());
    }

    @Test
    public void lastKeyOfAnOddTableHasNoButtonAndCanChange() throws Exception {
        // With 41 keys the panel still holds 40 buttons (checked below). Row 40 has no button, yet
        // setting its function succeeds.
        int[][] keys = new int[41][];
        java.util.Arrays.fill(keys, new int[] { 0, 1, 2, 3 });
        DataObject odd = DataObject.find(new DeviceFiles().device("RCP1-ODD", 9807, 1001, "nkseries", DeviceFiles.rcp1Page(keys)));
        NKRCP1Panel panel = find(new NKRCP1Editor(odd), NKRCP1Panel.class, null).get(0);
        Node[] oddRows = odd.getNodeDelegate().getChildren().getNodes(true)[1].getChildren().getNodes(true);
        property(oddRows[40], "Key Definitions.40.0").setValue("Source");
        property(oddRows[0], "Key Definitions.0.0").setValue("Source");
        // Key 0 was just made a Source key, so setting the Source colour turns button 0 red.
        panel.setFunctionColour(NKPanelEditor.SOURCE, Color.RED);
        assertEquals(40, panel.getComponentCount());
        assertEquals(Color.RED, panel.getComponent(0).getBackground());
    }

    /**
     * Searches only the first property set; a missing name fails the test with the name as its
     * message.
     */
    private static Node.Property property(Node node, String name) {
        for (Node.Property p : node.getPropertySets()[0].getProperties()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

}
