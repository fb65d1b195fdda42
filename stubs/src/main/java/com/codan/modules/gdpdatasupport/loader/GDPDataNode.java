/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the node of a device file; its children are the nodes of page 0's elements,
 * read when first expanded.
 */
package com.codan.modules.gdpdatasupport.loader;

import com.codan.modules.gdpdatasupport.GDPCookie;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;

import java.util.Collections;

import javax.swing.Action;

import org.openide.actions.OpenAction;
import org.openide.loaders.DataNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

public class GDPDataNode extends DataNode {
	private static final String ICON_BASE = "com/codan/modules/gdpdatasupport/resources/device.png";

	public GDPDataNode(GDPDataObject obj, GDPCookie cookie) {
		super(obj, new ElementChildren(cookie));
		setIconBaseWithExtension(ICON_BASE);
	}

	public Action getPreferredAction() {
		return SystemAction.get(OpenAction.class);
	}

	private static class ElementChildren extends Children.Keys<GDPElement> {
		private final GDPCookie cookie;

		ElementChildren(GDPCookie cookie) {
			this.cookie = cookie;
		}

		protected void addNotify() {
			setKeys(cookie.getGDPDeviceData().getPage(0).getElements());
		}

		protected void removeNotify() {
			setKeys(Collections.<GDPElement>emptyList());
		}

		protected Node[] createNodes(GDPElement element) {
			return new Node[] {element.getNode()};
		}
	}
}
