/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: children of a table node, keyed by row number (Integer 0 .. rows - 1).
 */
package com.codan.modules.gdpdatasupport;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public abstract class GDPTableChildren extends Children.Keys<Object> implements ChangeListener {
	protected GDPTable table;

	/** @param lazy as in Children.Keys(boolean): row nodes are made only when asked for */
	public GDPTableChildren(GDPTable table, boolean lazy) {
		super(lazy);
		this.table = table;
	}

	protected void addNotify() {
		setKeys(rowKeys());
	}

	protected void removeNotify() {
		setKeys(Collections.emptyList());
	}

	/** Sets the row keys again; rows that stay keep their nodes. */
	public void stateChanged(ChangeEvent e) {
		setKeys(rowKeys());
	}

	private List<Object> rowKeys() {
		List<Object> keys = new ArrayList<Object>();
		for (int row = 0; row < table.getNumRows(); row++) {
			keys.add(Integer.valueOf(row));
		}
		return keys;
	}

	protected abstract Node[] createNodes(Object key);
}
