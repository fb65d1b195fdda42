/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a loader of the device files (carrying a "GDPDeviceInfo" attribute) of one
 * device family.
 */
package com.codan.modules.gdpdatasupport.loader;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import org.openide.actions.OpenAction;
import org.openide.actions.PropertiesAction;
import org.openide.filesystems.FileObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.actions.SystemAction;

public abstract class GDPDataLoader extends UniFileLoader {

	protected GDPDataLoader(String representationClassName) {
		super(representationClassName);
	}

	/** Whether this loader takes the device of that info. */
	protected abstract boolean isForMe(GDPDeviceInfo info);

	/** The name of the device family this loader takes. */
	protected abstract String getFamilyMIMEext();

	protected FileObject findPrimaryFile(FileObject fo) {
		Object info = fo.getAttribute("GDPDeviceInfo");
		if (info instanceof GDPDeviceInfo && isForMe((GDPDeviceInfo) info)) {
			return fo;
		}
		return null;
	}

	protected String defaultDisplayName() {
		return "GDP devices (" + getFamilyMIMEext() + ")";
	}

	protected SystemAction[] defaultActions() {
		return new SystemAction[] {SystemAction.get(OpenAction.class), null, SystemAction.get(PropertiesAction.class)};
	}
}
