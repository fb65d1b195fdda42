/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the open support of a device file, which also reads and holds its data.
 */
package com.codan.modules.gdpdatasupport;

import com.codan.modules.gdpdatasupport.loader.GDPDataObject;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.openide.cookies.OpenCookie;
import org.openide.loaders.OpenSupport;
import org.openide.windows.CloneableTopComponent;

public abstract class AbstractGDPDataSupport extends OpenSupport implements OpenCookie, GDPCookie {
	private GDPDeviceData data;

	public AbstractGDPDataSupport(GDPDataObject obj) {
		super(obj.getPrimaryEntry());
	}

	/** The editor that open() shows. */
	protected abstract CloneableTopComponent createGDPEditor();

	protected CloneableTopComponent createCloneableTopComponent() {
		return createGDPEditor();
	}

	/** Description of the element node of that name, or null to keep the element's own. */
	public abstract String getNodeDescription(String name);

	/** Display name of the element node of that name, or null to keep the element's own. */
	public abstract String getNodeDisplayName(String name);

	/** Help ID of the element node of that name, or null for none. */
	public abstract String getNodeHelpCtxID(String name);

	public GDPDeviceInfo getDeviceInfo() {
		return (GDPDeviceInfo) entry.getFile().getAttribute("GDPDeviceInfo");
	}

	/** The device's data, read from the file's content on the first call. */
	public synchronized GDPDeviceData getGDPDeviceData() {
		if (data == null) {
			try (InputStream in = entry.getFile().getInputStream()) {
				data = new GDPDeviceData(in.readAllBytes(), getDeviceInfo(), this);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return data;
	}
}
