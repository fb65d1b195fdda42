/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves: hands each received GDP packet to every queue that is open.
 */
package com.codan.modules.tbusprotocols;

import java.util.concurrent.CopyOnWriteArrayList;

public class GDPProtocol {
	private final CopyOnWriteArrayList<TBusPacketQueue> queues = new CopyOnWriteArrayList<TBusPacketQueue>();

	/** Opens a queue that receives the GDP packets from now on. */
	public TBusPacketQueue getQueue() {
		TBusPacketQueue queue = new TBusPacketQueue();
		queues.add(queue);
		return queue;
	}

	public void removeQueue(TBusPacketQueue queue) {
		queues.remove(queue);
	}

	public void received(GDPPacket packet) {
		for (TBusPacketQueue queue : queues) {
			queue.put(packet);
		}
	}
}
