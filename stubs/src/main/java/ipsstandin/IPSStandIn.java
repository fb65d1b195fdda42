/*
 * Stand-in for an IPS: the network gateway to a T-Bus (here an NK router and the GDP devices of
 * TBusContent). A TCP server on 127.0.0.1 that speaks the replacement's socket framing
 * (program -> IPS: u8 mode (1 the IPS itself, 0 a device behind it), u16 length, packet bytes;
 * IPS -> program: u16 length, packet bytes) and its GDP and NK packets:
 * GDP 0x01 "who are you" -> 0x02, 0x03 "which devices" -> 0x04, page 0 request 0x0c -> 0x0d chunks,
 * screen page request 0x12 -> 0x13 chunks (led by the page byte); NK requests go to the router.
 * Start: java -cp stubs/target/classes ipsstandin.IPSStandIn <port>
 */
package ipsstandin;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.codan.modules.tbusprotocols.GDPPacket;
import com.codan.modules.tbusprotocols.NKPacket;
import com.codan.modules.tbusprotocols.TBus2Packet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class IPSStandIn {
	/** At most this many data bytes go in one GDP chunk. */
	static final int CHUNK = 200;

	private final TBusContent content = new TBusContent();
	private final NKRouter router = new NKRouter();
	private final ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

	/** Listens on 127.0.0.1 at this port (0: a free one). */
	public IPSStandIn(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		IPSStandIn ips = new IPSStandIn(Integer.parseInt(args[0]));
		System.out.println("IPS stand-in on 127.0.0.1:" + ips.getPort());
		ips.accept();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void start() {
		daemon(this::accept, "IPS stand-in");
	}

	/** Closes the server and every connection. */
	public void stop() throws IOException {
		server.close();
		for (Socket client : clients) {
			client.close();
		}
	}

	public NKRouter getRouter() {
		return router;
	}

	/** The IPS first, then the devices behind it. */
	public GDPDeviceInfo[] getDevices() {
		return content.devices.clone();
	}

	/** The page as a device file holds it (a screen page without its leading page byte); null for none. */
	public byte[] getPage(String serial, int page) {
		Map<Integer, byte[]> pages = content.pages.get(serial);
		return pages == null || pages.get(page) == null ? null : pages.get(page).clone();
	}

	private void accept() {
		try {
			while (true) {
				Socket client = server.accept();
				clients.add(client);
				daemon(() -> serve(client), "IPS stand-in client");
			}
		} catch (IOException e) {
			// the server was stopped
		}
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
			while (true) {
				int mode = in.readUnsignedByte();
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				for (TBus2Packet answer : answer(mode, b)) {
					int[] a = answer.getArray();
					out.writeShort(a.length);
					out.write(TBus2Packet.toBytes(a));
				}
				out.flush();
			}
		} catch (IOException e) {
			// the program went away or the stand-in was stopped
		} finally {
			clients.remove(client);
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** The answers to one packet; none to a packet that is malformed or for nobody here. */
	private List<? extends TBus2Packet> answer(int mode, byte[] b) {
		try {
			TBus2Packet p = TBus2Packet.fromBytes(b);
			if (p instanceof NKPacket) {
				return router.answer((NKPacket) p);
			}
			if (p instanceof GDPPacket) {
				return gdp((GDPPacket) p, mode);
			}
		} catch (RuntimeException e) {
			// a malformed packet
		}
		return new ArrayList<TBus2Packet>();
	}

	/** GDP to the IPS itself (mode 1) or to the device behind it that the destination names (mode 0). */
	private List<GDPPacket> gdp(GDPPacket p, int mode) {
		List<GDPPacket> answers = new ArrayList<GDPPacket>();
		GDPDeviceInfo device = null;
		for (int i = 0; i < content.devices.length; i++) {
			if (mode == 1 ? i == 0 : i > 0 && content.devices[i].getSerialNum().equals(new String(p.getDest()))) {
				device = content.devices[i];
			}
		}
		if (device == null) {
			return answers;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int answer = p.getFunct() + 1;
		try {
			if (mode == 1 && p.getFunct() == 0x01) {
				device.write(out);
			} else if (mode == 1 && p.getFunct() == 0x03) {
				out.write(GDPDeviceInfo.listToBytes(content.devices));
			} else if (p.getFunct() == 0x0c || p.getFunct() == 0x12) {
				int page = p.getFunct() == 0x0c ? 0 : p.getData()[0] & 0xff;
				byte[] data = getPage(device.getSerialNum(), page);
				if (data == null) {
					return answers;
				}
				if (page > 0) {
					out.write(page);
				}
				out.write(data);
			} else {
				return answers;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Chunk i (1..n) goes in slot i, the last one in slot 0; a request with seq s asks for chunk s+1.
		byte[] data = bytes.toByteArray();
		int n = Math.max(1, (data.length + CHUNK - 1) / CHUNK);
		int chunk = p.getSeq() + 1;
		if (chunk <= n) {
			byte[] part = Arrays.copyOfRange(data, (chunk - 1) * CHUNK, Math.min(data.length, chunk * CHUNK));
			answers.add(new GDPPacket(p.getSource(), device.getSerialNum().getBytes(), answer, 0, 0,
					chunk == n ? 0 : chunk, part));
		}
		return answers;
	}
}
