package com.telmelix.modules.ipsfilesystem;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug messages of the modules; they go to the platform's log.
 */
public class DebugLog {
	private static final Logger LOG = Logger.getLogger(DebugLog.class.getName());

	private DebugLog() {
	}

	public static void addMessage(String message) {
		LOG.log(Level.FINE, message);
	}
}
