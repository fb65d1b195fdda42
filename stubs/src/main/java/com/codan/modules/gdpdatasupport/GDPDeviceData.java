/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the data of one device, page by page (page 0 is the device file's content).
 */
package com.codan.modules.gdpdatasupport;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.IOException;

public class GDPDeviceData {
	private final GDPPageData[] pages;

	public GDPDeviceData(byte[] page0, GDPDeviceInfo info, AbstractGDPDataSupport support) throws IOException {
		pages = new GDPPageData[] {new GDPPageData(page0, info, support)};
	}

	public GDPPageData getPage(int page) {
		return pages[page];
	}
}
