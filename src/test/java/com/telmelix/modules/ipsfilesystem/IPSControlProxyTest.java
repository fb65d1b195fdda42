package com.telmelix.modules.ipsfilesystem;

import static org.junit.Assert.*;

import com.codan.modules.tbusprotocols.NKPacket;
import ipsstandin.IPSStandIn;
import java.net.ServerSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import org.junit.Test;

public class IPSControlProxyTest {
	@Test
	public void ipsThatComesLaterIsPickedUpAndALostOneIsDropped() throws Exception {
		int port;
		// Opening and closing a ServerSocket on port 0 yields a port that was free, so the proxy
		// starts with an address where nothing listens yet.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("telmelix.ips", "127.0.0.1:" + port);
		IPSControlProxy proxy = new IPSControlProxy();
		final LinkedBlockingQueue<ChangeEvent> changes = new LinkedBlockingQueue<ChangeEvent>();
		proxy.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes.add(e);
			}
		});
		assertEquals(0, proxy.getNumIPS());

		IPSStandIn standIn = new IPSStandIn(port);
		standIn.start();
		assertNotNull(changes.poll(5, TimeUnit.SECONDS));
		assertEquals(1, proxy.getNumIPS());
		assertEquals("IPS-0001", proxy.getIPSInfo(0).getSerialNum());
		assertEquals("RCP-1", proxy.getDeviceInfo("RCP1-0042").getName());

		final LinkedBlockingQueue<TBusProtocolActionEvent> packets = new LinkedBlockingQueue<TBusProtocolActionEvent>();
		proxy.addTBusProtocolActionListener(new TBusProtocolActionListener() {
			public void actionPerformed(TBusProtocolActionEvent e) {
				packets.add(e);
			}
		});
		proxy.sendData(NKPacket.switchReqFactory(3, 5, 1, (byte) 0, 7).getArray(), "IPS-0001");
		TBusProtocolActionEvent answer = packets.poll(2, TimeUnit.SECONDS);
		assertEquals(5, ((NKPacket) answer.getPacket()).getFunction());
		assertEquals("IPS-0001", answer.getPacket().getIpsInfo().getSerialNum());
		assertEquals(5, standIn.getRouter().getInput(3, 0));

		standIn.stop();
		assertNotNull(changes.poll(5, TimeUnit.SECONDS));
		assertEquals(0, proxy.getNumIPS());
		assertNull(proxy.getDeviceInfo("RCP1-0042"));
	}
}
