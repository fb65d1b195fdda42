/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the named elements of one page, parsed from the page's bytes (big-endian):
 * u16 element count; per element u8 type (1 unsigned int, 2 string list, 3 table), UTF name, then
 * 1: s32 value; 2: u8 choice count, UTF choices, u16 selected index; 3: u16 rows, u8 columns, per
 * column u8 cell type (1 or 2), UTF display name and for type 2 its choices, then the cells row by
 * row (s32 or u16 index).
 */
package com.codan.modules.gdpdatasupport;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPStringList;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDPPageData {
	private static final int UNSIGNED_INT = 1;
	private static final int STRING_LIST = 2;
	private static final int TABLE = 3;

	private final List<GDPElement> elements = new ArrayList<GDPElement>();

	GDPPageData(byte[] data, GDPDeviceInfo info, AbstractGDPDataSupport support) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		int count = in.readUnsignedShort();
		for (int i = 0; i < count; i++) {
			int type = in.readUnsignedByte();
			String name = in.readUTF();
			if (type == TABLE) {
				elements.add(readTable(in, name, info, support));
			} else {
				elements.add(readValue(in, type, name, readChoices(in, type), info, support));
			}
		}
	}

	private static String[] readChoices(DataInputStream in, int type) throws IOException {
		if (type != STRING_LIST) {
			return null;
		}
		String[] choices = new String[in.readUnsignedByte()];
		for (int i = 0; i < choices.length; i++) {
			choices[i] = in.readUTF();
		}
		return choices;
	}

	private static GDPDataElement readValue(DataInputStream in, int type, String name, String[] choices,
			GDPDeviceInfo info, AbstractGDPDataSupport support) throws IOException {
		switch (type) {
			case UNSIGNED_INT:
				return new GDPUnsignedInt(name, info, support, in.readInt());
			case STRING_LIST:
				return new GDPStringList(name, info, support, choices, in.readUnsignedShort());
			default:
				throw new IOException("unknown GDP element type " + type);
		}
	}

	private static GDPTable readTable(DataInputStream in, String name, GDPDeviceInfo info,
			AbstractGDPDataSupport support) throws IOException {
		int rows = in.readUnsignedShort();
		int cols = in.readUnsignedByte();
		int[] types = new int[cols];
		String[] columnNames = new String[cols];
		String[][] choices = new String[cols][];
		for (int c = 0; c < cols; c++) {
			types[c] = in.readUnsignedByte();
			columnNames[c] = in.readUTF();
			choices[c] = readChoices(in, types[c]);
		}
		GDPDataElement[][] cells = new GDPDataElement[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				cells[r][c] = readValue(in, types[c], name + "." + r + "." + c, choices[c], info, support);
			}
		}
		return new GDPTable(name, info, support, columnNames, cells);
	}

	/** The element of that name, or null. */
	public GDPElement getByName(String name) {
		for (GDPElement element : elements) {
			if (element.getName().equals(name)) {
				return element;
			}
		}
		return null;
	}

	/** The elements in page order. */
	public List<GDPElement> getElements() {
		return Collections.unmodifiableList(elements);
	}
}
