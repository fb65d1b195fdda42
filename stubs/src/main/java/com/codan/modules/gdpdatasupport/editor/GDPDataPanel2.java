/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a list of one page's elements (tables with their rows) and their values;
 * selecting one makes its node the window's activated node.
 */
package com.codan.modules.gdpdatasupport.editor;

import com.codan.modules.gdpdatasupport.GDPPageData;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

public class GDPDataPanel2 extends AbstractGDPDataPanel {
	private final JList<Item> list;
	private final List<GDPElement> shown = new ArrayList<GDPElement>();
	private final Observer repaint = (o, arg) -> repaint();

	public GDPDataPanel2(GDPPageData data, int page, Set<String> ignored, final TopComponent tc) {
		setLayout(new BorderLayout());
		DefaultListModel<Item> model = new DefaultListModel<Item>();
		list = new JList<Item>(model);
		for (GDPElement element : data.getElements()) {
			if (ignored.contains(page + ":" + element.getName())) {
				continue;
			}
			shown.add(element);
			model.addElement(new Item(element, -1));
			if (element instanceof GDPTable) {
				for (int row = 0; row < ((GDPTable) element).getNumRows(); row++) {
					model.addElement(new Item(element, row));
				}
			}
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			Item item = list.getSelectedValue();
			if (!e.getValueIsAdjusting() && item != null) {
				tc.setActivatedNodes(new Node[] {item.node()});
			}
		});
		JScrollPane scroll = new JScrollPane(list);
		scroll.setBorder(BorderFactory.createEmptyBorder());
		add(scroll, BorderLayout.CENTER);
	}

	public void addNotify() {
		super.addNotify();
		for (GDPElement element : shown) {
			element.addObserver(repaint);
		}
	}

	public void removeNotify() {
		for (GDPElement element : shown) {
			element.deleteObserver(repaint);
		}
		super.removeNotify();
	}

	/** An element, or with row >= 0 one row of a table. */
	private static class Item {
		private final GDPElement element;
		private final int row;

		Item(GDPElement element, int row) {
			this.element = element;
			this.row = row;
		}

		Node node() {
			Node node = element.getNode();
			return row < 0 ? node : node.getChildren().getNodes()[row];
		}

		public String toString() {
			if (!(element instanceof GDPTable)) {
				return element.getDisplayName() + " = " + element;
			}
			GDPTable table = (GDPTable) element;
			if (row < 0) {
				return table.getDisplayName() + " (" + table.getNumRows() + " rows)";
			}
			StringBuilder s = new StringBuilder("    " + (row + 1) + ":");
			for (int col = 0; col < table.getNumColumns(); col++) {
				s.append(col == 0 ? " " : ", ").append(table.getColumnDisplayName(col + 1)).append(" = ")
						.append(table.getElement(row, col));
			}
			return s.toString();
		}
	}
}
