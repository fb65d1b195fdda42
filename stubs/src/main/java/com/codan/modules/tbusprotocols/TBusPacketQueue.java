/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves: a queue of received packets.
 */
package com.codan.modules.tbusprotocols;

import java.util.LinkedList;

public class TBusPacketQueue {
	private final LinkedList<TBus2Packet> packets = new LinkedList<TBus2Packet>();

	public synchronized void put(TBus2Packet packet) {
		packets.addLast(packet);
	}

	public synchronized int available() {
		return packets.size();
	}

	/** The oldest packet, or null when the queue is empty. */
	public synchronized TBus2Packet get() {
		return packets.pollFirst();
	}
}
