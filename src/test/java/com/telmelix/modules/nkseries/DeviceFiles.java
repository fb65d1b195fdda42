/*
 * Builds device files in a memory file system, each with GDPDeviceInfo and currentPage attributes
 * and page 0 as its content. The NK series and default GDP loaders are registered first as mock
 * services, so that DataObject.find can pick a loader for these files. The static helpers write
 * pages with DataOutputStream as a short element count, then for each element a kind byte, a UTF
 * name and its data. rcp1Page writes an int element and a key table, and intPage writes a single
 * int element.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.telmelix.modules.defaultgdpviewer.DefaultGDPDataLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.netbeans.junit.MockServices;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/** Device files as the IPS file system gives them, in a memory file system, for the loader pool. */
public class DeviceFiles {
    /**
     * These names are written as the choices of the table's Function column, and key[0] picks one
     * by position: for example, 10 is "Shift" and 6 is "Macro".
     */
    public static final String[] FUNCTIONS = { "Destination", "Source", "Crosspoint", "Level", "Breakaway",
        "Break Step", "Macro", "Protect", "Take", "Chop", "Shift", "Deassign", "Machine Control", "Panel Lock",
        "Not Used" };

    private final FileObject root;

    /** Registers the loaders in the order the module manifest gives them. */
    public DeviceFiles() {
        // MockServices.setServices replaces the earlier registrations on every call, so each new
        // DeviceFiles resets the loader pool.
        MockServices.setServices(NKSeriesDataLoader.class, DefaultGDPDataLoader.class);
        // Each instance gets its own memory root, so serials only need to be unique within one
        // instance; createData throws IOException on a repeated name.
        root = FileUtil.createMemoryFileSystem().getRoot();
    }

    public FileObject device(String serial, int familyNum, int type, String familyName, byte[] page0) throws IOException {
        FileObject fo = root.createData(serial);
        fo.setAttribute("GDPDeviceInfo", new GDPDeviceInfo(serial, "Device " + serial, familyNum, type, familyName));
        fo.setAttribute("currentPage", 0);
        try (OutputStream os = fo.getOutputStream()) {
            os.write(page0);
        }
        return fo;
    }

    /** Page 0 of an RCP-1: a "Panel Address" int and the "Key Definitions" table, keys[k] = {function, v1, v2, v3}. */
    public static byte[] rcp1Page(int[][] keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Element count 2: the Panel Address int, then the table.
        out.writeShort(2);
        intElement(out, "Panel Address", 3);
        // The table header is kind byte 3, its name, the row count as a short and the column
        // count, 4.
        out.writeByte(3);
        out.writeUTF("Key Definitions");
        out.writeShort(keys.length);
        out.writeByte(4);
        // The Function column is written as kind byte 2, its name, the choice count (15), then
        // each choice as UTF.
        out.writeByte(2);
        out.writeUTF("Function");
        out.writeByte(FUNCTIONS.length);
        for (String f : FUNCTIONS) {
            out.writeUTF(f);
        }
        // The three value columns are each kind byte 1 with the names "Value 1" to "Value 3".
        for (int i = 1; i <= 3; i++) {
            out.writeByte(1);
            out.writeUTF("Value " + i);
        }
        // Each row is the function position as a short, then its three values as 4-byte ints,
        // matching the four columns declared above.
        for (int[] key : keys) {
            out.writeShort(key[0]);
            for (int i = 1; i <= 3; i++) {
                out.writeInt(key[i]);
            }
        }
        return bytes.toByteArray();
    }

    /** A page of one unsigned int element. */
    public static byte[] intPage(String name, int value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        intElement(out, name, value);
        return bytes.toByteArray();
    }

    /**
     * An int element is kind byte 1, its UTF name and a 4-byte big-endian value.
     */
    private static void intElement(DataOutputStream out, String name, int value) throws IOException {
        out.writeByte(1);
        out.writeUTF(name);
        out.writeInt(value);
    }
}
