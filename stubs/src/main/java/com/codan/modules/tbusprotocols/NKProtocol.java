/*
 * Stand-in for the outside T-Bus protocol library (com.codan.modules.tbusprotocols), which no
 * registry serves: the constants of the NK router protocol as this stand-in frames it.
 */
package com.codan.modules.tbusprotocols;

public class NKProtocol {
	/** The three bytes every NK packet starts with. */
	public static final int[] NK_HEADER = { 'N', 'K', 0x01 };

	private NKProtocol() {
	}
}
