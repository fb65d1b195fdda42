/*
 * Data object for NK-series files: it adds an NKDataSupport to its cookie set and uses
 * NKSeriesDataNode as its node.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.gdpdatasupport.loader.GDPDataObject;

import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;

public class NKSeriesDataObject extends GDPDataObject {
    
    public NKSeriesDataObject(FileObject pf, NKSeriesDataLoader loader, boolean isSaved) 
            throws DataObjectExistsException, IOException {
        super(pf, loader, isSaved);
    }
    
      private void init() {
        CookieSet cookies = getCookieSet();
        cookies.add(new NKDataSupport(this));
    }
      
    /**
     * Each call adds a new NKDataSupport for this object to the cookie set; the isSaved flag is
     * not read here.
     */
    protected void init(boolean isSaved) {
        CookieSet cookies = getCookieSet();
        cookies.add(new NKDataSupport(this));
    }

    /**
     * Gives the node that represents this object in the IDE's trees.
     */
    protected Node createNodeDelegate() {
        return new NKSeriesDataNode(this);                
    }
}
