/*
 * Keeps one slot per configured IPS address and fills it with an IPSConnection once connecting
 * succeeds. update runs once in the constructor and then on a daemon thread every two seconds.
 * Each run clears slots whose socket has closed, tries again on empty slots, and fires change
 * events when any slot changed. The other methods work only on a snapshot of the open connections
 * taken under the object's lock.
 */
package com.telmelix.modules.ipsfilesystem;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.lookup.ServiceProvider;

/**
 * The control proxy: connects to the IPS addresses of the system property telmelix.ips
 * (host:port[,host:port...]), keeps retrying those not connected and drops lost connections.
 */
@ServiceProvider(service = GetControlProxy.class)
public class IPSControlProxy implements GetControlProxy {
	private static final int RETRY_DELAY = 2000;

	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
	private final List<TBusProtocolActionListener> listeners = new CopyOnWriteArrayList<TBusProtocolActionListener>();
	private final String[] addresses;
	private final IPSConnection[] connections;

	public IPSControlProxy() {
		String setting = System.getProperty("telmelix.ips", "").trim();
		// The split allows spaces around the commas; for example "a:1 , b:2" gives "a:1" and
		// "b:2". An empty or absent setting gives no addresses.
		addresses = setting.isEmpty() ? new String[0] : setting.split("\\s*,\\s*");
		// Parallel to addresses, index for index; null means not connected.
		connections = new IPSConnection[addresses.length];
		// The first attempt runs on the caller's thread, so any IPS that is reachable is already
		// connected when construction returns.
		update();
		// Without addresses there is nothing to retry, so no thread is started.
		if (addresses.length > 0) {
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (true) {
						try {
							Thread.sleep(RETRY_DELAY);
						} catch (InterruptedException e) {
							return;
						}
						update();
					}
				}
			}, "IPS connector");
			// A daemon thread, so it does not keep the JVM running.
			t.setDaemon(true);
			t.start();
		}
	}

	/** Drops the lost connections, connects the addresses not connected and tells of any change. */
	private void update() {
		boolean changed = false;
		for (int i = 0; i < addresses.length; i++) {
			// The lock covers only the check and the store, not the connect, which can block for
			// seconds; getConnections therefore stays responsive during a retry.
			synchronized (this) {
				if (connections[i] != null && !connections[i].isOpen()) {
					connections[i] = null;
					changed = true;
				}
				if (connections[i] != null) {
					continue;
				}
			}
			try {
				int colon = addresses[i].lastIndexOf(':');
				IPSConnection c = new IPSConnection(addresses[i].substring(0, colon),
						Integer.parseInt(addresses[i].substring(colon + 1)), listeners);
				synchronized (this) {
					connections[i] = c;
				}
				changed = true;
			} catch (IOException | RuntimeException e) {
				DebugLog.addMessage("No IPS at " + addresses[i] + ": " + e);
			}
		}
		// Listeners are called outside the lock, on whichever thread ran update.
		if (changed) {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : changeListeners) {
				l.stateChanged(e);
			}
		}
	}

	/** The open connections, in the order of the setting. */
	public synchronized List<IPSConnection> getConnections() {
		List<IPSConnection> open = new ArrayList<IPSConnection>();
		for (IPSConnection c : connections) {
			// Also filters sockets that closed since the last update.
			if (c != null && c.isOpen()) {
				open.add(c);
			}
		}
		return open;
	}

	public void addChangeListener(ChangeListener l) {
		changeListeners.add(l);
	}

	public int getNumIPS() {
		return getConnections().size();
	}

	public GDPDeviceInfo getIPSInfo(int num) {
		List<IPSConnection> open = getConnections();
		// num counts only open connections, so the same number can name a different IPS after one
		// drops.
		return num >= 0 && num < open.size() ? open.get(num).getMyInfo() : null;
	}

	public GDPDeviceInfo getDeviceInfo(String serialNum) {
		for (IPSConnection c : getConnections()) {
			for (GDPDeviceInfo info : c.getDevices()) {
				if (info.getSerialNum().equals(serialNum)) {
					return info;
				}
			}
		}
		return null;
	}

	public void addTBusProtocolActionListener(TBusProtocolActionListener l) {
		listeners.add(l);
	}

	public void sendData(int[] data) {
		List<IPSConnection> open = getConnections();
		if (!open.isEmpty()) {
			open.get(0).sendData(data, 1);
		}
	}

	public void sendData(int[] data, String serialNum) {
		for (IPSConnection c : getConnections()) {
			// The IPS's own serial is tested before its device list, so it gets mode 1 even though
			// the IPS also appears among its devices. An unknown serial sends nothing.
			if (c.getMyInfo().getSerialNum().equals(serialNum)) {
				c.sendData(data, 1);
				return;
			}
			for (GDPDeviceInfo info : c.getDevices()) {
				if (info.getSerialNum().equals(serialNum)) {
					c.sendData(data, 0);
					return;
				}
			}
		}
	}
}
