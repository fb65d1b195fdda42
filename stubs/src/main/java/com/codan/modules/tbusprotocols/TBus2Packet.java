/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves. The wire framing is this stand-in's own: a packet's array is its bytes, each
 * as an int 0..255, starting with one kind byte ('G' for GDP, 'N' for NK).
 */
package com.codan.modules.tbusprotocols;

/** One packet on the T-Bus; the IPS it came through is set when it is received. */
public abstract class TBus2Packet {
	private GDPDeviceInfo ipsInfo;

	/** The packet's bytes, each as an int 0..255. */
	public abstract int[] getArray();

	public GDPDeviceInfo getIpsInfo() {
		return ipsInfo;
	}

	public void setIpsInfo(GDPDeviceInfo ipsInfo) {
		this.ipsInfo = ipsInfo;
	}

	/** Decodes a packet from its bytes; null for an unknown kind. */
	public static TBus2Packet fromBytes(byte[] b) {
		if (b.length == 0) {
			return null;
		}
		if (b[0] == GDPPacket.KIND) {
			return GDPPacket.decode(b);
		}
		if (b[0] == NKProtocol.NK_HEADER[0]) {
			return NKPacket.decode(b);
		}
		return null;
	}

	protected static int[] toInts(byte[] b) {
		int[] a = new int[b.length];
		for (int i = 0; i < b.length; i++) {
			a[i] = b[i] & 0xff;
		}
		return a;
	}

	public static byte[] toBytes(int[] a) {
		byte[] b = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			b[i] = (byte) a[i];
		}
		return b;
	}
}
