/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves. Framing of this stand-in's own:
 * NK_HEADER (3 bytes), u8 controller NK address, u8 function, u16 data length (big-endian), data.
 * Requests: 0 status, 2 multi-status, 4 switch, 6 protect, 8 protect status, 18 virtual
 * multi-status, 20 virtual switch; the answers are the request function plus one.
 */
package com.codan.modules.tbusprotocols;

public class NKPacket extends TBus2Packet {
	private final int address;
	private final int function;
	private final byte[] data;

	public NKPacket(int address, int function, byte[] data) {
		this.address = address;
		this.function = function;
		this.data = data;
	}

	public int getAddress() {
		return address;
	}

	public int getFunction() {
		return function;
	}

	public byte[] getData() {
		return data;
	}

	/** The length of the data. */
	public int getLength() {
		return data.length;
	}

	public int[] getArray() {
		int[] a = new int[7 + data.length];
		a[0] = NKProtocol.NK_HEADER[0];
		a[1] = NKProtocol.NK_HEADER[1];
		a[2] = NKProtocol.NK_HEADER[2];
		a[3] = address & 0xff;
		a[4] = function & 0xff;
		a[5] = (data.length >> 8) & 0xff;
		a[6] = data.length & 0xff;
		for (int i = 0; i < data.length; i++) {
			a[7 + i] = data[i] & 0xff;
		}
		return a;
	}

	static NKPacket decode(byte[] b) {
		int len = ((b[5] & 0xff) << 8) | (b[6] & 0xff);
		return new NKPacket(b[3] & 0xff, b[4] & 0xff, GDPPacket.slice(b, 7, len));
	}

	/** Multi-status request: u16 first output, u16 last output, u32 level mask. */
	public static NKPacket multiStatusReqFactory(int firstOut, int lastOut, long levelMask, int nkAddress) {
		return new NKPacket(nkAddress, 2, multiStatusData(firstOut, lastOut, levelMask));
	}

	public static NKPacket virtualMultiStatusReqFactory(int firstOut, int lastOut, long levelMask, int nkAddress) {
		return new NKPacket(nkAddress, 18, multiStatusData(firstOut, lastOut, levelMask));
	}

	/** Switch request: u16 output, u16 input, u32 level mask, u8 flags. */
	public static NKPacket switchReqFactory(int output, int input, long levelMask, byte flags, int nkAddress) {
		return new NKPacket(nkAddress, 4, switchData(output, input, levelMask, flags));
	}

	public static NKPacket virtualSwitchReqFactory(int output, int input, long levelMask, byte flags, int nkAddress) {
		return new NKPacket(nkAddress, 20, switchData(output, input, levelMask, flags));
	}

	/** Protect request: u16 output, u32 level mask, u8 1 for on and 0 for off. */
	public static NKPacket protectReqFactory(int output, long levelMask, boolean isOn, int nkAddress) {
		byte[] d = new byte[7];
		put16(d, 0, output);
		put32(d, 2, levelMask);
		d[6] = (byte) (isOn ? 1 : 0);
		return new NKPacket(nkAddress, 6, d);
	}

	private static byte[] multiStatusData(int firstOut, int lastOut, long levelMask) {
		byte[] d = new byte[8];
		put16(d, 0, firstOut);
		put16(d, 2, lastOut);
		put32(d, 4, levelMask);
		return d;
	}

	private static byte[] switchData(int output, int input, long levelMask, byte flags) {
		byte[] d = new byte[9];
		put16(d, 0, output);
		put16(d, 2, input);
		put32(d, 4, levelMask);
		d[8] = flags;
		return d;
	}

	public static void put16(byte[] d, int pos, int v) {
		d[pos] = (byte) (v >> 8);
		d[pos + 1] = (byte) v;
	}

	public static void put32(byte[] d, int pos, long v) {
		for (int i = 0; i < 4; i++) {
			d[pos + i] = (byte) (v >> (24 - 8 * i));
		}
	}
}
