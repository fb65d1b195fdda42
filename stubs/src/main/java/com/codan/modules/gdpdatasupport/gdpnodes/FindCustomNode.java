/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a service (default Lookup) that may supply an element's node.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;

import org.openide.nodes.Node;

public interface FindCustomNode {
	/** A custom node for the element, or null when this service has none. */
	Node findCustomNode(GDPElement element);
}
