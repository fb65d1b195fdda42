/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the cookie that gives a device's info and data.
 */
package com.codan.modules.gdpdatasupport;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import org.openide.nodes.Node;

public interface GDPCookie extends Node.Cookie {
	GDPDeviceInfo getDeviceInfo();

	GDPDeviceData getGDPDeviceData();
}
