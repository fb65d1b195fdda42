package com.telmelix.modules.fileexplorer;

import static org.junit.Assert.*;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import ipsstandin.IPSStandIn;
import java.awt.EventQueue;
import java.util.Set;
import java.util.TreeSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.explorer.ExplorerManager;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;

public class FileExplorerTopComponentTest {
	private static IPSStandIn standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 is passed, and the address put into the property uses whatever port getPort
		// reports back.
		standIn = new IPSStandIn(0);
		standIn.start();
		System.setProperty("telmelix.ips", "127.0.0.1:" + standIn.getPort());
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		standIn.stop();
	}

	@Test
	public void explorerShowsTheIPSAndItsDevicesAndActivatesTheSelection() throws Exception {
		final FileExplorerTopComponent tc = FileExplorerTopComponent.getDefault();
		ExplorerManager manager = tc.getExplorerManager();
		Node[] ips = manager.getRootContext().getChildren().getNodes(true);
		assertEquals(1, ips.length);
		assertTrue(ips[0].getDisplayName().contains("IPS-0001"));
		Node[] devices = ips[0].getChildren().getNodes(true);
		// Each device node removes its own serial. A serial listed twice fails the remove, and a
		// device that is not listed leaves the set non-empty.
		Set<String> serials = new TreeSet<String>();
		for (GDPDeviceInfo d : standIn.getDevices()) {
			serials.add(d.getSerialNum());
		}
		for (Node device : devices) {
			FileObject fo = device.getLookup().lookup(DataObject.class).getPrimaryFile();
			GDPDeviceInfo info = (GDPDeviceInfo) fo.getAttribute("GDPDeviceInfo");
			assertTrue(serials.remove(info.getSerialNum()));
			assertEquals(0, fo.getAttribute("currentPage"));
			assertArrayEquals(standIn.getPage(info.getSerialNum(), 0), fo.getInputStream().readAllBytes());
		}
		assertTrue("every device listed", serials.isEmpty());

		// Selecting devices[1] needs at least two devices under the IPS.
		manager.setSelectedNodes(new Node[] { devices[1] });
		// invokeAndWait with an empty runnable returns only after the events already queued on the
		// event thread have run, so the activated nodes are read after any queued handling of the
		// selection.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertArrayEquals(new Node[] { devices[1] }, tc.getActivatedNodes());
	}
}
