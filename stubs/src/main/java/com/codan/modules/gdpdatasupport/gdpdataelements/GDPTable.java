/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a table of value cells; a cell change is told to the table's observers.
 */
package com.codan.modules.gdpdatasupport.gdpdataelements;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.gdpdatasupport.GDPTableChildren;
import com.codan.modules.gdpdatasupport.gdpnodes.GDPElementNode;
import com.codan.modules.gdpdatasupport.gdpnodes.TableRowNode;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import org.openide.nodes.Node;

public class GDPTable extends GDPElement {
	private final String[] columnNames;
	private final GDPDataElement[][] cells;

	public GDPTable(String name, GDPDeviceInfo info, AbstractGDPDataSupport support, String[] columnNames,
			GDPDataElement[][] cells) {
		super(name, info, support);
		this.columnNames = columnNames;
		this.cells = cells;
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < columnNames.length; c++) {
				cells[r][c].setCell(this, r, c, columnNames[c]);
			}
		}
	}

	public int getNumRows() {
		return cells.length;
	}

	public int getNumColumns() {
		return columnNames.length;
	}

	public GDPDataElement getElement(int row, int col) {
		return cells[row][col];
	}

	/** The display name of column col, counted from 1. */
	public String getColumnDisplayName(int col) {
		return columnNames[col - 1];
	}

	void cellChanged(int row, int col, Integer value) {
		setChanged();
		notifyObservers(new CellChangeArgument(row, col, value));
	}

	protected Node createDefaultNode() {
		return new GDPElementNode(this, new GDPTableChildren(this, false) {
			protected Node[] createNodes(Object key) {
				return new Node[] {new TableRowNode(table, ((Integer) key).intValue())};
			}
		});
	}

	/** What a table tells its observers when a cell changes. */
	public static class CellChangeArgument {
		private final int row;
		private final int col;
		private final Object arg;

		public CellChangeArgument(int row, int col, Object arg) {
			this.row = row;
			this.col = col;
			this.arg = arg;
		}

		public int getRow() {
			return row;
		}

		public int getCol() {
			return col;
		}

		/** The cell's new value. */
		public Object getArg() {
			return arg;
		}
	}
}
