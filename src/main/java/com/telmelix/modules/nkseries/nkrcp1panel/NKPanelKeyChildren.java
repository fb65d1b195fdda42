/*
 * Supplies the child nodes under a GDPTable node, with createNodes turning each Integer key into
 * one NKPanelKeyRowNode for that table row. Any table notification runs stateChanged(null), so the
 * inherited key handling refreshes the children. The observer is added in the constructor and in
 * addNotify and removed in removeNotify; java.util.Observable ignores an observer already
 * registered, so the repeat does not double updates.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.GDPTableChildren;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.util.Observable;
import java.util.Observer;

import javax.swing.event.ChangeEvent;

import org.openide.nodes.Node;

public class NKPanelKeyChildren extends GDPTableChildren implements Observer{

	public NKPanelKeyChildren (GDPTable table){
		super(table, true);
		table.addObserver(this);
	}
	
	/* (non-Javadoc)
	 * @see org.openide.nodes.Children.Keys#createNodes(java.lang.Object)
	 */
	protected Node[] createNodes(Object key) {
		// The key is the row index, passed on to the row node.
		return new Node [] {
			new NKPanelKeyRowNode (table, ((Integer)key).intValue())			
		};
	}

	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);
		System.out.println("NKPanelKeyChildren.stateChanged() called");
	}

	/* (non-Javadoc)
	 * @see org.openide.nodes.Children.Keys#addNotify()
	 */
	protected void addNotify() {
		super.addNotify();
		table.addObserver(this);
		System.out.println("NKPanelKeyChildren.ADDNotify() called");
	}

	/* (non-Javadoc)
	 * @see org.openide.nodes.Children#removeNotify()
	 */
	protected void removeNotify() {
		super.removeNotify();
		table.deleteObserver(this);
		System.out.println("NKPanelKeyChildren.REMOVENotify() called");
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		stateChanged(null);		
	}
	
}
