/*
 * Presents the proxy's open connections as a two-level tree of resource names. The root lists one
 * folder per IPS, named "name (serial)", and each folder lists one file per device under the same
 * naming. A file's stream reads the device through an IPSInputStream on that IPS's connection. The
 * class itself serves as AbstractFileSystem's list, info and attribute strategy, and every change
 * event from the proxy triggers a refresh, so folders follow IPS units as they come and go. Each
 * lookup walks the current connections again; this class keeps no copy of the tree.
 */
package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Arrays;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.filesystems.AbstractFileSystem;
import org.openide.util.Lookup;

/**
 * The connected IPS units as a read-only file system: a folder per IPS, in it a file per device
 * (the IPS included) whose content is the device's page 0.
 */
public class IPSFileSystem extends AbstractFileSystem implements AbstractFileSystem.List,
		AbstractFileSystem.Info, AbstractFileSystem.Attr, ChangeListener {
	private static IPSFileSystem fileSystem;

	private final IPSControlProxy proxy;

	public static synchronized IPSFileSystem getDefault() {
		if (fileSystem == null) {
			fileSystem = new IPSFileSystem();
		}
		return fileSystem;
	}

	private IPSFileSystem() {
		// These are AbstractFileSystem's strategy slots; they must be set before the file system
		// is used.
		list = this;
		info = this;
		attr = this;
		// The cast requires the registered GetControlProxy to be IPSControlProxy, because
		// getConnections is not part of the interface.
		proxy = (IPSControlProxy) Lookup.getDefault().lookup(GetControlProxy.class);
		proxy.addChangeListener(this);
	}

	public String getDisplayName() {
		return "IPS";
	}

	public boolean isReadOnly() {
		return true;
	}

	public void stateChanged(ChangeEvent e) {
		refresh(false);
	}

	private static String fileName(GDPDeviceInfo info) {
		// For example, name "Radio" and serial "123" give "Radio (123)"; folder and file names
		// both use this form.
		return info.getName() + " (" + info.getSerialNum() + ")";
	}

	/** The connection of an IPS folder or of a device file, or null. */
	private IPSConnection connection(String name) {
		// For example, "Hub (7)/Radio (123)" gives folder "Hub (7)"; a folder name without a slash
		// is returned whole.
		String folder = name.split("/")[0];
		for (IPSConnection c : proxy.getConnections()) {
			if (fileName(c.getMyInfo()).equals(folder)) {
				return c;
			}
		}
		return null;
	}

	/** The device of a file, or null. */
	private GDPDeviceInfo device(String name) {
		IPSConnection c = connection(name);
		// A name without a slash is a folder, so it has no device; otherwise the file part is
		// matched by suffix against each device's name.
		if (c != null && name.indexOf('/') > 0) {
			for (GDPDeviceInfo d : c.getDevices()) {
				if (name.endsWith("/" + fileName(d))) {
					return d;
				}
			}
		}
		return null;
	}

	public String[] children(String f) {
		// The empty name is the root.
		if (f.isEmpty()) {
			java.util.List<IPSConnection> open = proxy.getConnections();
			String[] names = new String[open.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = fileName(open.get(i).getMyInfo());
			}
			return names;
		}
		IPSConnection c = connection(f);
		// Names containing a slash are device files, which have no children; null also covers an
		// IPS that is no longer connected.
		if (c == null || f.indexOf('/') >= 0) {
			return null;
		}
		String[] names = new String[c.getDevices().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = fileName(c.getDevices()[i]);
		}
		return names;
	}

	public Date lastModified(String name) {
		return new Date(0);
	}

	public boolean folder(String name) {
		// Every name without a slash counts as a folder, the root included.
		return name.indexOf('/') < 0;
	}

	public boolean readOnly(String name) {
		return true;
	}

	public String mimeType(String name) {
		return "content/unknown";
	}

	public long size(String name) {
		return 0;
	}

	public InputStream inputStream(String name) throws FileNotFoundException {
		GDPDeviceInfo d = device(name);
		if (d == null) {
			throw new FileNotFoundException(name);
		}
		return new IPSInputStream(d.getSerialNum(), connection(name), 0);
	}

	public OutputStream outputStream(String name) throws IOException {
		throw new IOException("The IPS file system is read-only");
	}

	public void lock(String name) throws IOException {
		throw new IOException("The IPS file system is read-only");
	}

	public void unlock(String name) {
	}

	public void markUnimportant(String name) {
	}

	public Object readAttribute(String name, String attrName) {
		if ("GDPDeviceInfo".equals(attrName)) {
			return device(name);
		}
		// Reports page 0, the page the stream above opens.
		if ("currentPage".equals(attrName) && device(name) != null) {
			return Integer.valueOf(0);
		}
		return null;
	}

	public void writeAttribute(String name, String attrName, Object value) throws IOException {
		throw new IOException("The IPS file system is read-only");
	}

	public Enumeration<String> attributes(String name) {
		// Folders and unknown names have no attributes.
		return Collections.enumeration(device(name) == null ? Collections.<String>emptyList()
				: Arrays.asList("GDPDeviceInfo", "currentPage"));
	}

	public void renameAttributes(String oldName, String newName) {
	}

	public void deleteAttributes(String name) {
	}
}
