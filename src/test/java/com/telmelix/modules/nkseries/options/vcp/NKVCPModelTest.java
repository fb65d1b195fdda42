package com.telmelix.modules.nkseries.options.vcp;

import static org.junit.Assert.*;

import com.telmelix.modules.nkseries.DynamicSettings;
import com.telmelix.modules.nkseries.vcp.NKVCPSettingsSingle;

import ipsstandin.IPSStandIn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NKVCPModelTest {
    private static final String DIR = "NK Series/VCP Settings";
    private static IPSStandIn ips;

    @BeforeClass
    public static void startIPS() throws Exception {
        ips = new IPSStandIn(0);
        ips.start();
        System.setProperty("telmelix.ips", "127.0.0.1:" + ips.getPort());
    }

    @Test
    public void a_listsIPSCommitsToStoredBeanCancelReverts() throws Exception {
        NKVCPModel model = NKVCPModel.getDefault();
        assertEquals(1, model.getNumSettings());
        NKVCPModel.NKVCPSettingsCopy copy = model.getSettings(0);
        NKVCPSettingsSingle source = copy.getSource();
        assertEquals("IPS-0001", copy.getSerialNum());
        assertEquals("IPS", copy.getName());

        copy.setNumOuts(80);
        copy.getInputs().getLabels()[0] = "Cam 1";
        assertTrue(model.isChanged());
        // Edits go only to the copy; the source bean keeps its 72 outputs and its default label
        // until commit.
        assertEquals(72, source.getNumOuts().intValue());
        assertEquals("In 1", source.getInputs().getLabels()[0]);
        model.commitChanges();
        assertFalse(model.isChanged());
        NKVCPSettingsSingle stored = (NKVCPSettingsSingle) DynamicSettings.readSettings(DIR, "IPS-0001");
        assertEquals(80, stored.getNumOuts().intValue());
        assertEquals("Cam 1", stored.getInputs().getLabels()[0]);

        copy.getInputs().getLabels()[0] = "X";
        copy.setNumOuts(50);
        // cancel restores the copy to the last commit, 80 outputs and "Cam 1", and the source
        // already holds those committed values.
        model.cancel();
        assertEquals(80, copy.getNumOuts().intValue());
        assertEquals("Cam 1", copy.getInputs().getLabels()[0]);
        assertEquals("Cam 1", source.getInputs().getLabels()[0]);
        assertEquals(80, source.getOutputs().getSize());
    }

    @Test
    public void b_copyClamps() {
        NKVCPModel.NKVCPSettingsCopy copy = new NKVCPModel.NKVCPSettingsCopy(new NKVCPSettingsSingle("IPS-0001"));
        copy.setNumOuts(5000);
        copy.setNumIns(-3);
        copy.setNumLevels(40);
        copy.setNkAddress(300);
        // Out-of-range values are clamped, and the label lists resize to the clamped count: 5000
        // outputs becomes 1000, -3 inputs becomes 0, 40 levels becomes 32, and address 300 becomes
        // 254 while -1 becomes 0.
        assertEquals(1000, copy.getNumOuts().intValue());
        assertEquals(1000, copy.getOutputs().getSize());
        assertEquals(0, copy.getInputs().getSize());
        assertEquals(32, copy.getLevels().getSize());
        assertEquals(254, copy.getNkAddress().intValue());
        copy.setNkAddress(-1);
        assertEquals(0, copy.getNkAddress().intValue());
    }

    @Test
    public void c_tableFollowsIPSAndItsSettingsComeBack() throws Exception {
        NKVCPOptionsTablePanel panel = new NKVCPOptionsTablePanel(NKVCPModel.getDefault());
        JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        assertEquals("IPS-0001", table.getValueAt(0, 0));
        // Column 5 is the address; writing 300 through the table passes through the same clamp and
        // reads back as 254.
        table.setValueAt(300, 0, 5);
        assertEquals(254, table.getValueAt(0, 5));

        final CountDownLatch gone = new CountDownLatch(1);
        // Every table event counts down both latches. gone opens on the first event, when the row
        // is removed; back needs a second event, when the row comes back.
        final CountDownLatch back = new CountDownLatch(2);
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                gone.countDown();
                back.countDown();
            }
        });
        int port = ips.getPort();
        ips.stop();
        assertTrue(gone.await(10, TimeUnit.SECONDS));
        assertEquals(0, table.getRowCount());
        NKVCPSettingsSingle stored = (NKVCPSettingsSingle) DynamicSettings.readSettings(DIR, "IPS-0001");
        // Values 0 and 2 are swapped in the stored inputs, so after the IPS returns, the value 2
        // is found at index 0.
        stored.getInputs().getValues()[0] = 2;
        stored.getInputs().getValues()[2] = 0;
        DynamicSettings.writeSettings(DIR, "IPS-0001", stored);
        // The same port is reused because the system property still names it.
        ips = new IPSStandIn(port);
        ips.start();
        assertTrue(back.await(10, TimeUnit.SECONDS));
        assertEquals(1, table.getRowCount());
        // Column 2 shows the 80 outputs committed in test a, so the returning row is filled from
        // stored settings.
        assertEquals(80, table.getValueAt(0, 2));
        NKVCPSettingsSingle source = NKVCPModel.getDefault().getSettings(0).getSource();
        assertEquals("Cam 1", source.getInputs().getLabels()[0]);
        assertEquals(0, source.getInputs().getIndexForValue(2));
    }
}
