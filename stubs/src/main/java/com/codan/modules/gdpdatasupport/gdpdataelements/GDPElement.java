/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a named element of a device's page, observable, with its nodes.
 */
package com.codan.modules.gdpdatasupport.gdpdataelements;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.gdpdatasupport.gdpnodes.FindCustomNode;
import com.codan.modules.gdpdatasupport.gdpnodes.GDPElementNode;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.util.Observable;

import org.openide.nodes.Node;
import org.openide.util.Lookup;

public abstract class GDPElement extends Observable {
	private static final String ICON_BASE = "com/codan/modules/gdpdatasupport/resources/element.png";

	private final String name;
	private final GDPDeviceInfo info;
	private final AbstractGDPDataSupport support;
	private String displayName;
	private String description;
	private String helpCtxID;
	private Node defaultNode;
	private Node node;

	protected GDPElement(String name, GDPDeviceInfo info, AbstractGDPDataSupport support) {
		this.name = name;
		this.info = info;
		this.support = support;
		this.displayName = name;
		this.description = name;
	}

	public String getName() {
		return name;
	}

	/** The data support's display name for this element, else the element's own. */
	public String getDisplayName() {
		String s = support.getNodeDisplayName(name);
		return s != null ? s : displayName;
	}

	/** The data support's description for this element, else the element's own. */
	public String getDescription() {
		String s = support.getNodeDescription(name);
		return s != null ? s : description;
	}

	/** The data support's help ID for this element, else the one set here (null: none). */
	public String getHelpCtxID() {
		String s = support.getNodeHelpCtxID(name);
		return s != null ? s : helpCtxID;
	}

	public void setHelpCtxID(String helpCtxID) {
		this.helpCtxID = helpCtxID;
	}

	void setOwnNames(String displayName, String description) {
		this.displayName = displayName;
		this.description = description;
	}

	public GDPDeviceInfo getDeviceInfo() {
		return info;
	}

	public String getIconBase() {
		return ICON_BASE;
	}

	public synchronized Node getDefaultNode() {
		if (defaultNode == null) {
			defaultNode = createDefaultNode();
		}
		return defaultNode;
	}

	protected Node createDefaultNode() {
		return new GDPElementNode(this);
	}

	/** The first custom node a FindCustomNode service gives, else the default node; made once. */
	public synchronized Node getNode() {
		if (node == null) {
			for (FindCustomNode finder : Lookup.getDefault().lookupAll(FindCustomNode.class)) {
				node = finder.findCustomNode(this);
				if (node != null) {
					break;
				}
			}
			if (node == null) {
				node = getDefaultNode();
			}
		}
		return node;
	}
}
