/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the data object of a device file; subclasses add their data support in init.
 */
package com.codan.modules.gdpdatasupport.loader;

import com.codan.modules.gdpdatasupport.GDPCookie;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

public abstract class GDPDataObject extends MultiDataObject {

	public GDPDataObject(FileObject pf, MultiFileLoader loader, boolean isSaved)
			throws DataObjectExistsException, IOException {
		super(pf, loader);
		init(isSaved);
	}

	/** Puts this object's cookies (its AbstractGDPDataSupport) in the cookie set. */
	protected abstract void init(boolean isSaved);

	public Lookup getLookup() {
		return getCookieSet().getLookup();
	}

	protected Node createNodeDelegate() {
		return new GDPDataNode(this, getCookie(GDPCookie.class));
	}
}
