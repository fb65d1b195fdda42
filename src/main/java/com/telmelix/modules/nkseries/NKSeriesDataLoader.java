/*
 * Recognizes device data files of the NK-series family and creates an NKSeriesDataObject for each
 * one.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.gdpdatasupport.loader.GDPDataLoader;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;

public class NKSeriesDataLoader extends GDPDataLoader {

    public NKSeriesDataLoader () {
        // The superclass receives the data object class by its fully qualified name.
        super ("com.telmelix.modules.nkseries.NKSeriesDataObject");
    }

    protected String getFamilyMIMEext() {
        return "nkseries";
    }

    protected boolean isForMe(GDPDeviceInfo inf) {
        // Matches when the device info's family name equals "nkseries" ignoring case, so
        // "NKSeries" also matches.
        if(inf.getFamilyName().equalsIgnoreCase(getFamilyMIMEext())){
            return true;
        }
        return false;
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        // New data objects are created with isSaved set to false.
        return new NKSeriesDataObject (primaryFile, this, false);
    }
}
