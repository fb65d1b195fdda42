/*
 * Checks the general options controller. update loads the auto-update period from the NetBeans
 * preferences node into the combo box, and the ask-before-check flag from Model into the check
 * box; applyChanges writes them back; cancel leaves the stored values alone. setUp seeds both
 * stored values, builds the panel, takes its first combo box and first check box, then calls
 * update. Each test therefore starts with period 1 and the box ticked.
 */
package com.telmelix.modules.ipsfilesystem.options.general;

import java.awt.Container;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import static com.telmelix.modules.Components.find;

import org.junit.Before;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbPreferences;

import static org.junit.Assert.*;

public class GeneralOptionsPanelControllerTest {
    private final Preferences autoUpdate = NbPreferences.root().node("org/netbeans/modules/autoupdate/ui");
    private GeneralOptionsPanelController controller;
    private JComboBox period;
    private JCheckBox ask;

    @Before
    public void setUp() throws Exception {
        autoUpdate.putInt("period", 1);
        Model.getDefault().setAutoUpdateAskBeforeCheck(true);
        controller = (GeneralOptionsPanelController) new GeneralOptions().create();
        Container panel = (Container) controller.getComponent(Lookup.EMPTY);
        // find walks nested containers depth first, so get(0) is the first combo box met in that
        // walk.
        period = find(panel, JComboBox.class, null).get(0);
        ask = find(panel, JCheckBox.class, null).get(0);
        controller.update();
    }


    @Test
    public void updateShowsStoredValuesAndApplyStoresChanges() {
        assertEquals(1, period.getSelectedIndex());
        assertTrue(ask.isSelected());
        assertFalse(controller.isChanged());

        period.setSelectedIndex(2);
        ask.doClick();
        assertTrue(controller.isChanged());
        controller.applyChanges();

        assertEquals(2, autoUpdate.getInt("period", -1));
        assertEquals(2, Model.getDefault().getAutoUpdatePeriod());
        assertFalse(Model.getDefault().getAutoUpdateAskBeforeCheck());
    }

    @Test
    public void applyWithoutChangeWritesNothingAndCancelKeepsStoredValues() {
        // The stored period is changed behind the controller. Since nothing changed in the panel,
        // applyChanges writes nothing and 4 survives.
        autoUpdate.putInt("period", 4);
        controller.applyChanges();
        assertEquals(4, autoUpdate.getInt("period", -1));

        period.setSelectedIndex(5);
        controller.cancel();
        // After cancel, the 5 picked in the combo box never reaches storage, so Model still reads
        // 4 and the flag stays true.
        assertEquals(4, Model.getDefault().getAutoUpdatePeriod());
        assertTrue(Model.getDefault().getAutoUpdateAskBeforeCheck());
    }
}
