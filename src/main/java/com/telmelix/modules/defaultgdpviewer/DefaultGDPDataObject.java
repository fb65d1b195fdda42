/*
 * Data object for the files the default loader recognizes; construction goes straight to the GDP
 * base class, and init puts a DefaultGDPDataSupport into the cookie set.
 */
package com.telmelix.modules.defaultgdpviewer;

import com.codan.modules.gdpdatasupport.loader.GDPDataObject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;

/** Data object of the default GDP viewer: its DefaultGDPDataSupport opens the device. */
public class DefaultGDPDataObject extends GDPDataObject {

    public DefaultGDPDataObject(FileObject pf, DefaultGDPDataLoader loader, boolean isSaved)
            throws DataObjectExistsException, IOException {
        super(pf, loader, isSaved);
    }

    protected void init(boolean isSaved) {
        getCookieSet().add(new DefaultGDPDataSupport(this));
    }
}
