package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.codan.modules.tbusprotocols.GDPPacket;
import com.codan.modules.tbusprotocols.GDPProtocol;
import com.codan.modules.tbusprotocols.TBus2Packet;
import com.codan.modules.tbusprotocols.TBusPacketQueue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * One TCP connection to an IPS. To the IPS: u8 mode (1 the IPS itself, 0 a device behind it),
 * u16 length, packet bytes; from it: u16 length, packet bytes. A reader thread hands GDP packets
 * to the connection's GDPProtocol and the others, as TBusProtocolActionEvents, to the listeners.
 */
public class IPSConnection {
	private static final int TIMEOUT = 2000;

	private final Socket socket = new Socket();
	private final DataOutputStream out;
	private final GDPProtocol gdp = new GDPProtocol();
	private final SocketLock socketLock = new SocketLock();
	private final List<TBusProtocolActionListener> listeners;
	private final GDPDeviceInfo myInfo;
	private final GDPDeviceInfo[] devices;

	/** Connects and asks the IPS who it is and which devices it holds. */
	public IPSConnection(String host, int port, List<TBusProtocolActionListener> listeners) throws IOException {
		this.listeners = listeners;
		socket.connect(new InetSocketAddress(host, port), TIMEOUT);
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		Thread reader = new Thread(new Runnable() {
			public void run() {
				read(in);
			}
		}, "IPS " + host + ":" + port);
		reader.setDaemon(true);
		reader.start();
		try {
			myInfo = GDPDeviceInfo.read(new DataInputStream(new ByteArrayInputStream(ask(0x01, 0x02))));
			devices = GDPDeviceInfo.listFromBytes(ask(0x03, 0x04));
		} catch (IOException e) {
			socket.close();
			throw e;
		}
	}

	/** The fixed serial number the program sends its GDP requests from. */
	public static String javaAppSerialString() {
		return "TLX-APP";
	}

	public GDPProtocol getGDPHandler() {
		return gdp;
	}

	public GDPDeviceInfo getMyInfo() {
		return myInfo;
	}

	/** The devices on the IPS's T-Bus, the IPS itself included. */
	public GDPDeviceInfo[] getDevices() {
		return devices;
	}

	public SocketLock getSocketLock() {
		return socketLock;
	}

	public boolean isOpen() {
		return !socket.isClosed();
	}

	/** Sends a packet's bytes; mode 1 to the IPS itself, 0 to a device behind it. */
	public void sendData(int[] data, int mode) {
		synchronized (out) {
			try {
				out.writeByte(mode);
				out.writeShort(data.length);
				out.write(TBus2Packet.toBytes(data));
				out.flush();
			} catch (IOException e) {
				DebugLog.addMessage("IPS connection lost: " + e);
				close();
			}
		}
	}

	/** Asks the IPS itself and waits for the answer's data. */
	private byte[] ask(int function, int answer) throws IOException {
		TBusPacketQueue queue = getGDPHandler().getQueue();
		socketLock.setValue(1);
		try {
			sendData(new GDPPacket(new byte[0], javaAppSerialString().getBytes(), function, 0, 0, 0, new byte[0]).getArray(), 1);
			long end = System.currentTimeMillis() + TIMEOUT;
			while (System.currentTimeMillis() < end) {
				TBus2Packet p = queue.get();
				if (p == null) {
					Thread.sleep(1);
				} else if (((GDPPacket) p).getFunct() == answer) {
					return ((GDPPacket) p).getData();
				}
			}
			throw new IOException("The IPS did not answer request " + function);
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		} finally {
			socketLock.setValue(0);
			getGDPHandler().removeQueue(queue);
		}
	}

	private void read(DataInputStream in) {
		try {
			while (true) {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				TBus2Packet packet = TBus2Packet.fromBytes(b);
				if (packet instanceof GDPPacket) {
					getGDPHandler().received((GDPPacket) packet);
				} else if (packet != null) {
					packet.setIpsInfo(myInfo);
					TBusProtocolActionEvent e = new TBusProtocolActionEvent(this, packet);
					for (TBusProtocolActionListener l : listeners) {
						l.actionPerformed(e);
					}
				}
			}
		} catch (IOException e) {
			DebugLog.addMessage("IPS connection closed: " + e);
		}
		close();
	}

	private void close() {
		try {
			socket.close();
		} catch (IOException e) {
			DebugLog.addMessage("IPS connection close: " + e);
		}
	}

	/** Serializes the GDP transfers on the connection: 1 takes it, waiting while another holds it; 0 gives it back. */
	public static class SocketLock {
		private boolean held;

		public synchronized void setValue(int value) {
			if (value == 1) {
				boolean interrupted = false;
				while (held) {
					try {
						wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				held = true;
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			} else {
				held = false;
				notifyAll();
			}
		}
	}
}
