package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import javax.swing.event.ChangeListener;

/**
 * Access to the connected IPS units and the devices behind them; found in the default Lookup.
 */
public interface GetControlProxy {

	/** The listener hears when an IPS comes or goes. */
	void addChangeListener(ChangeListener l);

	int getNumIPS();

	/** The info of the num'th connected IPS, or null. */
	GDPDeviceInfo getIPSInfo(int num);

	/** The info of the IPS or device with this serial number, or null when none is connected. */
	GDPDeviceInfo getDeviceInfo(String serialNum);

	/** The listener hears the packets other than GDP that come from any IPS. */
	void addTBusProtocolActionListener(TBusProtocolActionListener l);

	/** Sends to the first IPS. */
	void sendData(int[] data);

	/** Sends to the IPS or device with this serial number. */
	void sendData(int[] data, String serialNum);
}
