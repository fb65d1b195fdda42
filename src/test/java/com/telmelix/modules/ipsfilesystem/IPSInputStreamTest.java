package com.telmelix.modules.ipsfilesystem;

import static org.junit.Assert.*;

import com.codan.modules.tbusprotocols.GDPPacket;
import com.codan.modules.tbusprotocols.GDPProtocol;
import ipsstandin.IPSStandIn;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IPSInputStreamTest {
	private static final String RCP1 = "RCP1-0042";
	private IPSStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		standIn = new IPSStandIn(0);
		standIn.start();
	}

	@After
	public void stopStandIn() throws Exception {
		standIn.stop();
	}

	private IPSConnection connect() throws Exception {
		return new IPSConnection("127.0.0.1", standIn.getPort(), new ArrayList<TBusProtocolActionListener>());
	}

	@Test
	public void pageZeroIsJoinedFromItsChunksInSlotOrder() throws Exception {
		byte[] page = standIn.getPage(RCP1, 0);
		// More than 600 bytes means the page spans more than three 200-byte chunks, so joining
		// several chunks in order is exercised.
		assertTrue("several chunks", page.length > 3 * 200);
		assertArrayEquals(page, new IPSInputStream(RCP1, connect(), 0).readAllBytes());
	}

	@Test
	public void screenPageDropsItsLeadingPageByte() throws Exception {
		assertArrayEquals(standIn.getPage(RCP1, 1), new IPSInputStream(RCP1, connect(), 1).readAllBytes());
	}

	/** A connection whose GDP packets go through the given handler. */
	private IPSConnection connect(final GDPProtocol gdp) throws Exception {
		// The anonymous subclass only swaps the handler the connection returns; connecting and
		// sending stay as in IPSConnection.
		return new IPSConnection("127.0.0.1", standIn.getPort(), new ArrayList<TBusProtocolActionListener>()) {
			public GDPProtocol getGDPHandler() {
				return gdp;
			}
		};
	}

	@Test
	public void duplicateChunkIsIgnored() throws Exception {
		// every chunk in slot 1 comes again, with other bytes
		IPSConnection twice = connect(new GDPProtocol() {
			public void received(GDPPacket p) {
				super.received(p);
				// After each packet with sequence 1, a second packet built from its dest, source
				// and function with 200 zero bytes is fed in. The read still has to equal the
				// stored page, so the first copy of the chunk is the one kept.
				if (p.getSeq() == 1) {
					super.received(new GDPPacket(p.getDest(), p.getSource(), p.getFunct(), 0, 0, 1, new byte[200]));
				}
			}
		});
		assertArrayEquals(standIn.getPage(RCP1, 0), new IPSInputStream(RCP1, twice, 0).readAllBytes());
	}

	@Test
	public void transferThatNeverGetsItsLastChunkGivesUpWithTheChunksThatCame() throws Exception {
		IPSConnection lossy = connect(new GDPProtocol() {
			public void received(GDPPacket p) {
				// Packets with sequence 0 and function 0x0d are dropped; the expected result
				// treats that packet as the page's final, short chunk.
				if (p.getSeq() != 0 || p.getFunct() != 0x0d) {
					super.received(p);
				}
			}
		});
		byte[] page = standIn.getPage(RCP1, 0);
		// The expected bytes are the full 200-byte chunks only: for a 650-byte page, (650 - 1) /
		// 200 * 200 = 600, so three chunks come back and the last 50 bytes are lost.
		assertArrayEquals(Arrays.copyOf(page, (page.length - 1) / 200 * 200), new IPSInputStream(RCP1, lossy, 0).readAllBytes());
	}

	@Test
	public void deviceThatNeverAnswersGivesUpAfterTheSixthTimeOut() throws Exception {
		final int[] requests = new int[1];
		IPSConnection counting = new IPSConnection("127.0.0.1", standIn.getPort(), new ArrayList<TBusProtocolActionListener>()) {
			public void sendData(int[] data, int mode) {
				// Only requests whose first int is 'G' and whose second is the length of "NOBODY",
				// 6, are counted, so other traffic on the connection is not.
				if (data[0] == 'G' && data[1] == "NOBODY".length()) {
					requests[0]++;
				}
				super.sendData(data, mode);
			}
		};
		long start = System.currentTimeMillis();
		InputStream in = new IPSInputStream("NOBODY", counting, 0);
		assertEquals("nothing came", -1, in.read());
		assertEquals("first request and five resends", 6, requests[0]);
		// Six requests, each followed by a 500 ms wait, take at least 3000 ms before read gives
		// -1.
		assertTrue(System.currentTimeMillis() - start >= 6 * 500);
	}
}
