/*
 * Plugs a catch-all loader into the GDP loader base: it names DefaultGDPDataObject as its data
 * object class, gives "gdp" as its MIME family extension, accepts any device info it is asked
 * about, and wraps each recognized file in a DefaultGDPDataObject created as not saved.
 */
package com.telmelix.modules.defaultgdpviewer;

import com.codan.modules.gdpdatasupport.loader.GDPDataLoader;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;

/** Loader of the default GDP viewer: takes every GDP device that no loader before it took. */
public class DefaultGDPDataLoader extends GDPDataLoader {

    public DefaultGDPDataLoader() {
        super("com.telmelix.modules.defaultgdpviewer.DefaultGDPDataObject");
    }

    protected String getFamilyMIMEext() {
        return "gdp";
    }

    /**
     * Returning true for every device info is what lets this loader take any device that reaches
     * it.
     */
    protected boolean isForMe(GDPDeviceInfo inf) {
        return true;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new DefaultGDPDataObject(primaryFile, this, false);
    }
}
