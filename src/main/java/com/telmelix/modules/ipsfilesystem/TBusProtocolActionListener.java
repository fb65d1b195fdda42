package com.telmelix.modules.ipsfilesystem;

/**
 * Hears the packets that come from an IPS.
 */
public interface TBusProtocolActionListener {
	void actionPerformed(TBusProtocolActionEvent e);
}
