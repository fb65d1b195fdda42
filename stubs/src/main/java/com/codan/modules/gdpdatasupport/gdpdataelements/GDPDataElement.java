/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: an element holding one Integer value, alone or as a table cell.
 */
package com.codan.modules.gdpdatasupport.gdpdataelements;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import org.openide.nodes.Node;

public abstract class GDPDataElement extends GDPElement {
	private Integer value;
	private GDPTable table;
	private int row;
	private int col;

	protected GDPDataElement(String name, GDPDeviceInfo info, AbstractGDPDataSupport support, int value) {
		super(name, info, support);
		this.value = Integer.valueOf(value);
	}

	void setCell(GDPTable table, int row, int col, String columnName) {
		this.table = table;
		this.row = row;
		this.col = col;
		setOwnNames(columnName, columnName);
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Sets the value; with notify, tells this element's observers and, for a table cell, the
	 * table's observers (a GDPTable.CellChangeArgument).
	 */
	public void setValue(Object value, boolean notify) {
		this.value = (Integer) value;
		if (notify) {
			setChanged();
			notifyObservers(value);
			if (table != null) {
				table.cellChanged(row, col, this.value);
			}
		}
	}

	/** A new read-write property of the value, named after this element. */
	public abstract Node.Property<?> getValueProperty();

	public String toString() {
		return String.valueOf(value);
	}
}
