/*
 * Node shown for an NK-series data object, built with the object's GDPCookie and the NK icon.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.gdpdatasupport.GDPCookie;
import com.codan.modules.gdpdatasupport.loader.GDPDataNode;
import com.codan.modules.gdpdatasupport.loader.GDPDataObject;

public class NKSeriesDataNode extends GDPDataNode {
    
    private static final String IMAGE_ICON_BASE = "com/telmelix/modules/nkseries/images/NKIcon.png";

    public NKSeriesDataNode(GDPDataObject obj) {
        super(obj, obj.getCookie(GDPCookie.class));

        // The icon path is a classpath resource given with its file extension.
        setIconBaseWithExtension(IMAGE_ICON_BASE);
    }    
}
