/*
 * Builds the tree node for a panel's key table: its children come from NKPanelKeyChildren, so each
 * key row appears as its own node, while the node's property sheet lists only the table's row
 * count as a read-only value. The help id set on the table and the HelpCtx returned here use the
 * same string.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;
import com.codan.modules.gdpdatasupport.gdpnodes.GDPElementNode;
import com.codan.modules.gdpdatasupport.gdpnodes.ReadOnlyStringProperty;

import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class NKPanelKeyNode extends GDPElementNode{

	public NKPanelKeyNode(GDPTable table) {
		super(table, new NKPanelKeyChildren(table));
		setShortDescription("Key definitions for this panel. Select a key to edit.");
		setIconBaseWithExtension(table.getIconBase());	
		table.setHelpCtxID("nk_rcpnk1");
	}
	
	public HelpCtx getHelpCtx(){
		return new HelpCtx("nk_rcpnk1");
	}
	
	/**
     * Create a set of properties for this node.
     */
    protected Sheet createSheet() {
        Sheet sheet = new Sheet();

        // =========== Properties for just this node
        Sheet.Set ss = new Sheet.Set();
        ss.setName(getName()+" Properties");
        ss.setDisplayName(getDisplayName()+" Properties");
        ss.setShortDescription("Table of values. Click on row to edit.");
                
        // The row count is read once, when the sheet is built, and shown as text.
        ReadOnlyStringProperty val =  new ReadOnlyStringProperty("Num. Items", "Number of rows in this table.",
        		Integer.toString(((GDPTable)element).getNumRows()));
        ss.put(val);
        sheet.put(ss);
        return sheet;
    }
	
	
}
