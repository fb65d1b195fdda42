/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the editor window of a device file. Its panels are built when it is made for a
 * data object (customInitComponents, then createPanels), destroyed when it closes and built again
 * when it opens after that.
 */
package com.codan.modules.gdpdatasupport.editor;

import com.codan.modules.gdpdatasupport.GDPCookie;

import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.windows.CloneableTopComponent;

public abstract class GDPDataEditor extends CloneableTopComponent {
	protected DataObject obj;
	private boolean panelsBuilt;

	public GDPDataEditor() {
	}

	public GDPDataEditor(DataObject obj) {
		this.obj = obj;
		setDisplayName(obj.getNodeDelegate().getDisplayName());
		setActivatedNodes(new Node[] {obj.getNodeDelegate()});
		customInitComponents();
		createPanels();
		panelsBuilt = true;
	}

	public GDPCookie getGDPCookie() {
		return obj.getCookie(GDPCookie.class);
	}

	/** Sets up this window before its panels are built (e.g. its layout). */
	protected abstract void customInitComponents();

	/** Builds the panels that show the device. */
	protected abstract void createPanels();

	/** Lets go of what createPanels built. */
	protected abstract void destroyPanels();

	protected void componentOpened() {
		if (!panelsBuilt && obj != null) {
			removeAll();
			createPanels();
			panelsBuilt = true;
		}
	}

	protected void componentClosed() {
		destroyPanels();
		panelsBuilt = false;
	}

	public int getPersistenceType() {
		return PERSISTENCE_NEVER;
	}

	protected String preferredID() {
		return "GDPDataEditor";
	}
}
