package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.TBus2Packet;

import java.util.EventObject;

/**
 * A packet received from an IPS; the packet's IPS info tells which one.
 */
public class TBusProtocolActionEvent extends EventObject {
	private final TBus2Packet packet;

	public TBusProtocolActionEvent(Object source, TBus2Packet packet) {
		super(source);
		this.packet = packet;
	}

	public TBus2Packet getPacket() {
		return packet;
	}
}
