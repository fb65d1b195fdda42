/*
 * IPS stand-in: the NK router on the stand-in IPS's T-Bus. It keeps a crosspoint and a protect table
 * and answers the NK requests (0 status, 2 multi-status, 4 switch, 6 protect, 8 protect status,
 * 18 and 20 the virtual multi-status and switch) with the request function plus one, in the layouts
 * the program's NKProtocolProxy.process reads. The virtual forms work on the same tables.
 */
package ipsstandin;

import com.codan.modules.tbusprotocols.NKPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NKRouter {
	public static final int OUTPUTS = 128;
	public static final int INPUTS = 64;
	public static final int LEVELS = 8;
	/** The protect holder of a level nobody protects. */
	public static final int NO_PROTECT = 0xFF;
	static final int ERROR_PROTECTED = 1;
	static final int ERROR_RANGE = 2;

	/** first index output, second level */
	private final int[][] inputs = new int[OUTPUTS][LEVELS];
	private final int[][] protects = new int[OUTPUTS][LEVELS];

	NKRouter() {
		for (int out = 0; out < OUTPUTS; out++) {
			for (int lev = 0; lev < LEVELS; lev++) {
				inputs[out][lev] = out % INPUTS;
				protects[out][lev] = NO_PROTECT;
			}
		}
	}

	public synchronized int getInput(int output, int level) {
		return inputs[output][level];
	}

	/** The NK address that protects this output and level, or NO_PROTECT. */
	public synchronized int getProtect(int output, int level) {
		return protects[output][level];
	}

	/** The answers to one request; none to a request it does not know. */
	synchronized List<NKPacket> answer(NKPacket request) {
		byte[] d = request.getData();
		int f = request.getFunction();
		List<NKPacket> answers = new ArrayList<NKPacket>();
		switch (f) {
		case 0:
			status(u16(d, 0), levels(d, 2), answers);
			break;
		case 2:
		case 18:
			multiStatus(f + 1, u16(d, 0), Math.min(u16(d, 2), OUTPUTS - 1), levels(d, 4), answers);
			break;
		case 4:
		case 20:
			doSwitch(f + 1, request.getAddress(), u16(d, 0), u16(d, 2), levels(d, 4), answers);
			break;
		case 6:
			protect(request.getAddress(), u16(d, 0), levels(d, 2), d[6] != 0, answers);
			break;
		case 8:
			for (int out = 0; out < OUTPUTS; out++) {
				if (d.length < 2 || out == u16(d, 0)) {
					protectAnswers(9, out, (1L << LEVELS) - 1, d.length >= 2, answers);
				}
			}
			break;
		default:
			break;
		}
		return answers;
	}

	/** Status answer 1 per level: u16 output, u16 input, u32 level, u8 protect holder. */
	private void status(int out, long levels, List<NKPacket> answers) {
		for (int lev = 0; lev < LEVELS && out < OUTPUTS; lev++) {
			if ((levels & (1L << lev)) != 0) {
				byte[] a = new byte[9];
				NKPacket.put16(a, 0, out);
				NKPacket.put16(a, 2, inputs[out][lev]);
				NKPacket.put32(a, 4, 1L << lev);
				a[8] = (byte) protects[out][lev];
				answers.add(new NKPacket(0, 1, a));
			}
		}
	}

	/**
	 * Multi-status answer: u16 first output, u16 last output, u8 level count, then per level its u32
	 * level bit and per output u16 input, u8 protect holder.
	 */
	private void multiStatus(int function, int first, int last, long levels, List<NKPacket> answers) {
		if (first > last) {
			return;
		}
		int numLevs = Long.bitCount(levels);
		byte[] a = new byte[5 + numLevs * (4 + 3 * (last - first + 1))];
		NKPacket.put16(a, 0, first);
		NKPacket.put16(a, 2, last);
		a[4] = (byte) numLevs;
		int pos = 5;
		for (int lev = 0; lev < LEVELS; lev++) {
			if ((levels & (1L << lev)) != 0) {
				NKPacket.put32(a, pos, 1L << lev);
				pos += 4;
				for (int out = first; out <= last; out++) {
					NKPacket.put16(a, pos, inputs[out][lev]);
					a[pos + 2] = (byte) protects[out][lev];
					pos += 3;
				}
			}
		}
		answers.add(new NKPacket(0, function, a));
	}

	/**
	 * Switches the levels unless one of them is protected by another address. Answer: u8 requesting
	 * address, u16 output, u16 input, u32 levels, u8 error flags, u8 protect holder; one answer per
	 * protect holder of the switched levels.
	 */
	private void doSwitch(int function, int addr, int out, int in, long levels, List<NKPacket> answers) {
		if (out >= OUTPUTS || in >= INPUTS) {
			answers.add(switchAnswer(function, addr, out, in, levels, ERROR_RANGE, NO_PROTECT));
			return;
		}
		for (int lev = 0; lev < LEVELS; lev++) {
			int holder = protects[out][lev];
			if ((levels & (1L << lev)) != 0 && holder != NO_PROTECT && holder != addr) {
				answers.add(switchAnswer(function, addr, out, in, levels, ERROR_PROTECTED, holder));
				return;
			}
		}
		for (int lev = 0; lev < LEVELS; lev++) {
			if ((levels & (1L << lev)) != 0) {
				inputs[out][lev] = in;
			}
		}
		for (Map.Entry<Integer, Long> e : byHolder(out, levels).entrySet()) {
			answers.add(switchAnswer(function, addr, out, in, e.getValue(), 0, e.getKey()));
		}
	}

	private static NKPacket switchAnswer(int function, int addr, int out, int in, long levels, int error, int holder) {
		byte[] a = new byte[11];
		a[0] = (byte) addr;
		NKPacket.put16(a, 1, out);
		NKPacket.put16(a, 3, in);
		NKPacket.put32(a, 5, levels);
		a[9] = (byte) error;
		a[10] = (byte) holder;
		return new NKPacket(0, function, a);
	}

	/** Takes free levels for the address (on) or frees its own (off); answers who holds them now. */
	private void protect(int addr, int out, long levels, boolean on, List<NKPacket> answers) {
		if (out >= OUTPUTS) {
			return;
		}
		for (int lev = 0; lev < LEVELS; lev++) {
			if ((levels & (1L << lev)) != 0) {
				if (on && protects[out][lev] == NO_PROTECT) {
					protects[out][lev] = addr;
				} else if (!on && protects[out][lev] == addr) {
					protects[out][lev] = NO_PROTECT;
				}
			}
		}
		protectAnswers(7, out, levels, true, answers);
	}

	/** Answers u8 protect holder, u16 output, u32 levels, one per holder (the free levels when asked). */
	private void protectAnswers(int function, int out, long levels, boolean withFree, List<NKPacket> answers) {
		for (Map.Entry<Integer, Long> e : byHolder(out, levels).entrySet()) {
			if (withFree || e.getKey() != NO_PROTECT) {
				byte[] a = new byte[7];
				a[0] = (byte) (int) e.getKey();
				NKPacket.put16(a, 1, out);
				NKPacket.put32(a, 3, e.getValue());
				answers.add(new NKPacket(0, function, a));
			}
		}
	}

	private Map<Integer, Long> byHolder(int out, long levels) {
		Map<Integer, Long> groups = new LinkedHashMap<Integer, Long>();
		for (int lev = 0; lev < LEVELS; lev++) {
			if ((levels & (1L << lev)) != 0) {
				Long mask = groups.get(protects[out][lev]);
				groups.put(protects[out][lev], (mask == null ? 0 : mask) | (1L << lev));
			}
		}
		return groups;
	}

	private static int u16(byte[] d, int pos) {
		return ((d[pos] & 0xff) << 8) | (d[pos + 1] & 0xff);
	}

	/** The requested level mask, cut to the router's levels. */
	private static long levels(byte[] d, int pos) {
		long mask = 0;
		for (int i = 0; i < 4; i++) {
			mask = (mask << 8) | (d[pos + i] & 0xff);
		}
		return mask & ((1L << LEVELS) - 1);
	}
}
