/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves. Framing of this stand-in's own:
 * 'G', u8 dest length, dest, u8 source length, source, u8 function, u8 flags, u8 status, u8 seq,
 * u16 data length (big-endian), data.
 */
package com.codan.modules.tbusprotocols;

import java.io.ByteArrayOutputStream;

/** A GDP packet from one serial number to another. */
public class GDPPacket extends TBus2Packet {
	static final byte KIND = 'G';

	private final byte[] dest;
	private final byte[] source;
	private final int funct;
	private final int flags;
	private final int status;
	private final int seq;
	private final byte[] data;

	public GDPPacket(byte[] dest, byte[] source, int funct, int flags, int status, int seq, byte[] data) {
		this.dest = dest;
		this.source = source;
		this.funct = funct;
		this.flags = flags;
		this.status = status;
		this.seq = seq;
		this.data = data;
	}

	public byte[] getDest() {
		return dest;
	}

	public byte[] getSource() {
		return source;
	}

	public int getFunct() {
		return funct;
	}

	public int getSeq() {
		return seq;
	}

	public byte[] getData() {
		return data;
	}

	public int[] getArray() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(KIND);
		out.write(dest.length);
		out.write(dest, 0, dest.length);
		out.write(source.length);
		out.write(source, 0, source.length);
		out.write(funct);
		out.write(flags);
		out.write(status);
		out.write(seq);
		out.write(data.length >> 8);
		out.write(data.length);
		out.write(data, 0, data.length);
		return toInts(out.toByteArray());
	}

	static GDPPacket decode(byte[] b) {
		int pos = 1;
		byte[] dest = slice(b, pos + 1, b[pos] & 0xff);
		pos += 1 + dest.length;
		byte[] source = slice(b, pos + 1, b[pos] & 0xff);
		pos += 1 + source.length;
		int funct = b[pos++] & 0xff;
		int flags = b[pos++] & 0xff;
		int status = b[pos++] & 0xff;
		int seq = b[pos++] & 0xff;
		int len = ((b[pos] & 0xff) << 8) | (b[pos + 1] & 0xff);
		return new GDPPacket(dest, source, funct, flags, status, seq, slice(b, pos + 2, len));
	}

	static byte[] slice(byte[] b, int from, int len) {
		byte[] out = new byte[len];
		System.arraycopy(b, from, out, 0, len);
		return out;
	}
}
