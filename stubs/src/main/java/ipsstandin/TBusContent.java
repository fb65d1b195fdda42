/*
 * IPS stand-in: the GDP devices on the T-Bus behind the stand-in IPS (the IPS itself, an RCP-1
 * panel, another NK-series device and a device of another family) and the pages they hold, in the
 * replacement's page encoding: u16 element count; per element u8 type (1 unsigned int, 2 string
 * list, 3 table), UTF name, then its value (see GDPPageData).
 */
package ipsstandin;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class TBusContent {
	/** The key functions in the order of the program's NKPanelEditor (codes 0..14). */
	static final String[] FUNCTIONS = { "Destination", "Source", "Crosspoint", "Level", "Breakaway",
			"Break Step", "Macro", "Protect", "Take", "Chop", "Shift", "Deassign", "Machine Control",
			"Panel Lock", "Not Used" };

	/** The IPS first, then the devices behind it. */
	final GDPDeviceInfo[] devices = {
			new GDPDeviceInfo("IPS-0001", "IPS", 9000, 1, "ips"),
			new GDPDeviceInfo("RCP1-0042", "RCP-1", 9807, 1001, "nkseries"),
			new GDPDeviceInfo("NK-1006", "NK Control 1006", 9807, 1006, "nkseries"),
			new GDPDeviceInfo("GEN-0007", "Monitor", 1200, 1, "generic") };

	/** Pages by serial number, then page number. */
	final Map<String, Map<Integer, byte[]>> pages = new HashMap<String, Map<Integer, byte[]>>();

	TBusContent() {
		put("IPS-0001", 0, new Page(2).list("IP Mode", new String[] { "Static", "DHCP" }, 0).uint("T-Bus Address", 0));
		put("RCP1-0042", 0, new Page(4).uint("NK Address", 1).list("Display Mode", new String[] { "Mnemonic", "Number" }, 0)
				.uint("Brightness", 7).keyTable());
		put("RCP1-0042", 1, new Page(2).uint("Contrast", 5).list("Backlight", new String[] { "Off", "On", "Auto" }, 2));
		put("NK-1006", 0, new Page(3).uint("NK Address", 2).uint("Default Level", 1)
				.list("Mode", new String[] { "Single Bus", "XY" }, 1));
		put("GEN-0007", 0, new Page(2).list("Header", new String[] { "Program", "Preview", "Clean" }, 0).uint("Volume", 30));
	}

	private void put(String serial, int page, Page data) {
		if (!pages.containsKey(serial)) {
			pages.put(serial, new HashMap<Integer, byte[]>());
		}
		pages.get(serial).put(page, data.bytes.toByteArray());
	}

	/** Writes one page's elements. */
	private static class Page {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);

		Page(int elements) {
			write(() -> out.writeShort(elements));
		}

		Page uint(String name, int value) {
			return write(() -> {
				out.writeByte(1);
				out.writeUTF(name);
				out.writeInt(value);
			});
		}

		Page list(String name, String[] choices, int selected) {
			return write(() -> {
				out.writeByte(2);
				out.writeUTF(name);
				choices(choices);
				out.writeShort(selected);
			});
		}

		/** The RCP-1's 40 keys: function, then three values. */
		Page keyTable() {
			int[][] keys = new int[40][];
			for (int i = 0; i < 12; i++) {
				keys[i] = new int[] { 0, i + 1, 0, 0 };
				keys[12 + i] = new int[] { 1, i + 1, 0, 0 };
			}
			int[][] others = { { 1, 13, 0, 0 }, { 1, 14, 0, 0 }, { 1, 15, 0, 0 }, { 1, 16, 0, 0 },
					{ 2, 3, 5, 17 }, { 3, 1, 0, 0 }, { 3, 2, 0, 0 }, { 4, 3, 0, 0 }, { 10, 1, 0, 0 },
					{ 10, 3, 0, 0 }, { 8, 0, 0, 0 }, { 7, 0, 0, 0 }, { 9, 0, 0, 0 }, { 12, 1, 0, 0 },
					{ 13, 0, 0, 0 }, { 14, 0, 0, 0 } };
			System.arraycopy(others, 0, keys, 24, others.length);
			return write(() -> {
				out.writeByte(3);
				out.writeUTF("Key Definitions");
				out.writeShort(keys.length);
				out.writeByte(4);
				out.writeByte(2);
				out.writeUTF("Function");
				choices(FUNCTIONS);
				for (int c = 1; c <= 3; c++) {
					out.writeByte(1);
					out.writeUTF("Value " + c);
				}
				for (int[] key : keys) {
					out.writeShort(key[0]);
					out.writeInt(key[1]);
					out.writeInt(key[2]);
					out.writeInt(key[3]);
				}
			});
		}

		private void choices(String[] choices) throws IOException {
			out.writeByte(choices.length);
			for (String choice : choices) {
				out.writeUTF(choice);
			}
		}

		private Page write(Writing w) {
			try {
				w.run();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}
	}

	private interface Writing {
		void run() throws IOException;
	}
}
