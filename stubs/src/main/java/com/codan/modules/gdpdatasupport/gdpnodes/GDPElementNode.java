/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the default node of an element, whose sheet edits its value.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class GDPElementNode extends AbstractNode {
	protected GDPElement element;

	public GDPElementNode(GDPElement element) {
		this(element, Children.LEAF);
	}

	public GDPElementNode(GDPElement element, Children children) {
		super(children);
		this.element = element;
		setName(element.getName());
		setDisplayName(element.getDisplayName());
		setShortDescription(element.getDescription());
		setIconBaseWithExtension(element.getIconBase());
	}

	public HelpCtx getHelpCtx() {
		String id = element.getHelpCtxID();
		return id != null ? new HelpCtx(id) : HelpCtx.DEFAULT_HELP;
	}

	protected Sheet createSheet() {
		Sheet sheet = Sheet.createDefault();
		Sheet.Set set = sheet.get(Sheet.PROPERTIES);
		if (element instanceof GDPDataElement) {
			set.put(((GDPDataElement) element).getValueProperty());
		} else if (element instanceof GDPTable) {
			set.put(new ReadOnlyStringProperty("Num. Items", "Number of rows in this table.",
					Integer.toString(((GDPTable) element).getNumRows())));
		}
		return sheet;
	}
}
