/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the node of one table row, one property per column.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.util.Observer;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;

public class TableRowNode extends AbstractNode {
	protected GDPTable table;
	protected int row;

	/** A subclass that is an Observer is told of the table's changes. */
	public TableRowNode(GDPTable table, int row) {
		super(Children.LEAF);
		this.table = table;
		this.row = row;
		setName(table.getName() + "." + row);
		setDisplayName(table.getDisplayName() + " " + (row + 1));
		setIconBaseWithExtension(table.getIconBase());
		if (this instanceof Observer) {
			table.addObserver((Observer) this);
		}
	}

	protected Sheet createSheet() {
		Sheet sheet = Sheet.createDefault();
		Sheet.Set set = sheet.get(Sheet.PROPERTIES);
		for (int col = 0; col < table.getNumColumns(); col++) {
			Node.Property<?> p = table.getElement(row, col).getValueProperty();
			p.setName(table.getName() + "." + row + "." + col);
			p.setDisplayName(table.getColumnDisplayName(col + 1));
			set.put(p);
		}
		return sheet;
	}
}
