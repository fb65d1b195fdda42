/*
 * End-to-end tests that drive the switchboard window against an IPSStandIn server on the loopback
 * address. Test a sets up the static window, system and settings, and the later tests reuse them,
 * so NAME_ASCENDING order is needed and a later test run alone fails. Network results are polled
 * with waitFor.
 */
package com.telmelix.modules.nkseries.vcp;

import static org.junit.Assert.*;

import com.codan.modules.tbusprotocols.NKPacket;
import com.telmelix.modules.nkseries.DynamicSettings;

import ipsstandin.IPSStandIn;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static com.telmelix.modules.Components.find;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.openide.windows.TopComponent;

/** The switchboard against the IPS stand-in through the real control proxy; one window, in order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchboardTest {
    private static NkVct vct;
    private static NKSystem system;
    private static NKVCPSettingsSingle settings;

    @BeforeClass
    public static void start() throws Exception {
        IPSStandIn ips = new IPSStandIn(0);
        ips.start();
        // Published before test a builds the window.
        System.setProperty("telmelix.ips", "127.0.0.1:" + ips.getPort());
    }

    @Test
    public void a_choosingTheIPSFillsTheStatusAndOutputThenInputSwitches() throws Exception {
        final TopComponent tc = new TopComponent();
        SwingUtilities.invokeAndWait(() -> vct = new NkVct(tc));
        final IPSToggleButton ipsButton = find(vct, IPSToggleButton.class, null).get(0);
        system = ipsButton.getNksystem();
        // The same settings object that test b puts into virtual mode.
        settings = com.telmelix.modules.nkseries.options.vcp.NKVCPModel.getDefault().getSettings(0).getSource();
        SwingUtilities.invokeAndWait(ipsButton::doClick);
        assertTrue(tc.getActivatedNodes()[0] instanceof SwitchboardNode);
        // Output 71 starts on input 71 % 64 = 7, so this waits until its status has arrived.
        waitFor(() -> system.getStatus(71, 7) == 7);

        final List<NKStatusChangeEvent> events = new ArrayList<NKStatusChangeEvent>();
        // Added after the initial fill, so the list records only the switch below.
        system.addStatusChangeListener(events::add);
        SwingUtilities.invokeAndWait(() -> {
            // Out 3 and In 5 are indexes 2 and 4, so output 2 goes to input 4 on all eight levels,
            // in one event with changed levels 0xFF.
            find(vct, AbstractButton.class, "Out 3").get(0).doClick();
            find(vct, InputButton2.class, "In 5").get(0).doClick();
        });
        // the status is cached before the listeners hear of it
        waitFor(() -> system.getStatus(2, 7) == 4 && !events.isEmpty());
        assertEquals(1, events.size());
        assertEquals(0xFF, events.get(0).getChangedLevels());
        // An empty task drains the event queue, so the label updates are done before counting; 24
        // is 3 rows times 8 levels.
        SwingUtilities.invokeAndWait(() -> { });
        // rows Out 3, Out 5 and Out 69 (the router starts output n on input n % 64)
        assertEquals(24, find(vct, JLabel.class, "In 5").size());
    }

    @Test
    public void b_virtualModeIgnoresTheNonVirtualAnswers() throws Exception {
        settings.setVirtualEnabled(true);
        // Sent through the protocol rather than switchRequest. In virtual mode output 5 keeps its
        // starting input 5 % 64 = 5, while the request on output 6 is taken as 10.
        system.getProtocol().sendData(NKPacket.switchReqFactory(5, 9, 0xFF, (byte) 0, 254), system);
        system.switchRequest(6, 10, 0xFF, (byte) 0);
        waitFor(() -> system.getStatus(6, 0) == 10);
        assertEquals(5, system.getStatus(5, 0));
        // Reset so the later tests run outside virtual mode.
        settings.setVirtualEnabled(false);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void c_protectOnIsRefreshedAndOffIsDropped() throws Exception {
        // Reads the private list itself, so the assertions below see it change as the answers come
        // in.
        Field f = NKSystem.class.getDeclaredField("protectedOutputs");
        f.setAccessible(true);
        List<Integer> refreshed = (List<Integer>) f.get(system);
        system.protectRequest(7, 0xFF, true);
        waitFor(() -> system.isProtectedByMe(7, 0xFF));
        assertEquals(List.of(7), refreshed);
        system.protectRequest(7, 0xFF, false);
        waitFor(() -> !system.isProtectedByMe(7, -1));
        assertTrue(refreshed.isEmpty());
    }

    @Test
    public void d_addAndDeleteOnAnInputButtonChangeTheStoredSettingsAndTheButtons() throws Exception {
        SwingUtilities.invokeAndWait(() -> find(vct, InputButton2.class, "In 1").get(0).doAction(new ActionEvent(vct, 0, "Add")));
        // Add on In 1 takes the stored count from 72 to 73 and adds a button; Delete on In 2
        // brings it back to 72.
        assertEquals(73, storedNumIns());
        assertEquals(73, find(vct, InputButton2.class, null).size());
        SwingUtilities.invokeAndWait(() -> find(vct, InputButton2.class, "In 2").get(0).doAction(new ActionEvent(vct, 0, "Delete")));
        assertEquals(72, storedNumIns());
        assertEquals(List.of(), find(vct, InputButton2.class, "In 2"));
    }

    private static int storedNumIns() throws Exception {
        // Reads the saved settings under the system's serial number, so the check covers what was
        // stored, not only the live object.
        return ((NKVCPSettingsSingle) DynamicSettings.readSettings("NK Series/VCP Settings", system.getSerialNum())).getNumIns();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a
        // condition still false fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

}
