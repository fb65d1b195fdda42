/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves: the identity of one device on a T-Bus, with an encoding of this stand-in's own.
 */
package com.codan.modules.tbusprotocols;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Serial number, name, family and type of one GDP device. */
public class GDPDeviceInfo implements java.io.Serializable {
	private final String serialNum;
	private final String name;
	private final int familyNum;
	private final int deviceTypeNum;
	private final String familyName;

	public GDPDeviceInfo(String serialNum, String name, int familyNum, int deviceTypeNum, String familyName) {
		this.serialNum = serialNum;
		this.name = name;
		this.familyNum = familyNum;
		this.deviceTypeNum = deviceTypeNum;
		this.familyName = familyName;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public String getName() {
		return name;
	}

	public int getFamilyNum() {
		return familyNum;
	}

	public int getDeviceTypeNum() {
		return deviceTypeNum;
	}

	public String getFamilyName() {
		return familyName;
	}

	/** Writes this info as: UTF serial, UTF name, u16 family, u16 type, UTF family name. */
	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(serialNum);
		out.writeUTF(name);
		out.writeShort(familyNum);
		out.writeShort(deviceTypeNum);
		out.writeUTF(familyName);
	}

	public static GDPDeviceInfo read(DataInputStream in) throws IOException {
		return new GDPDeviceInfo(in.readUTF(), in.readUTF(), in.readUnsignedShort(), in.readUnsignedShort(), in.readUTF());
	}

	/** A list of infos as bytes: u8 count, then each info. */
	public static byte[] listToBytes(GDPDeviceInfo[] infos) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(infos.length);
			for (GDPDeviceInfo info : infos) {
				info.write(out);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	public static GDPDeviceInfo[] listFromBytes(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
		GDPDeviceInfo[] infos = new GDPDeviceInfo[in.readUnsignedByte()];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = read(in);
		}
		return infos;
	}

	public String toString() {
		return name + " (" + serialNum + ")";
	}
}
