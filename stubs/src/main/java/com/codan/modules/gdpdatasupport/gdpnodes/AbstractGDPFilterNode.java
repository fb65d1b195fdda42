/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a filter node whose children are filtered the same way, down the tree.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;

public abstract class AbstractGDPFilterNode extends FilterNode {

	public AbstractGDPFilterNode(Node original) {
		super(original);
		if (!original.isLeaf()) {
			setChildren(new FilterChildren(original));
		}
	}

	/** A filter node of this kind over the given original. */
	public abstract Node createFilterNode(Node original);

	private class FilterChildren extends FilterNode.Children {
		FilterChildren(Node original) {
			super(original);
		}

		protected Node copyNode(Node original) {
			return createFilterNode(original);
		}
	}
}
