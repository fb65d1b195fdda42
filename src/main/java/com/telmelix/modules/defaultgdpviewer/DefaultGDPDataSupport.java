package com.telmelix.modules.defaultgdpviewer;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.gdpdatasupport.editor.GDPDataTopComponent2;
import com.codan.modules.gdpdatasupport.loader.GDPDataObject;

import java.util.MissingResourceException;

import org.openide.util.NbBundle;
import org.openide.windows.CloneableTopComponent;

/** Subclass of AbstractGDPDataSupport for the default GDP viewer.
 */
public class DefaultGDPDataSupport extends AbstractGDPDataSupport {
    
    /** Constructor. */
    public DefaultGDPDataSupport(GDPDataObject obj) {
        super(obj);
    }

    /** Gets description properties for the DefaultGDPDataNodes. 
     *  Overrides superclass.
     * @param name the name of the data node
     * @return the description of the element, or null if none is defined */
    public String getNodeDescription(String name) {
        try {
            // The bundle key is the node name plus ".description"; a name "Header" looks up
            // "Header.description". A missing key yields null rather than an exception.
            return NbBundle.getMessage(DefaultGDPDataSupport.class, name + ".description");
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    /** Gets display name properties for the GDPDataNodes.
     *  Overrides superclass.
     * @param name the name of the data node
     * @return the display name of the element, or null if none is defined */
    public String getNodeDisplayName(String name) {
        try {
            // Same lookup with the ".displayName" suffix; callers must handle null when no entry
            // exists for the name.
            return NbBundle.getMessage(DefaultGDPDataSupport.class, name + ".displayName");
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    /** Gets help context IDs for the GDPDataNodes.
     *  Overrides superclass.
     * @param name the name of the data node
     * @return the help context ID, or null if none is defined */
    public String getNodeHelpCtxID(String name) {
        try {
            // Same lookup with the ".helpCtxID" suffix; null means no help context is defined.
            return NbBundle.getMessage(DefaultGDPDataSupport.class, name + ".helpCtxID");
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    /** Creates the TopComponent for viewing the data.
     * @return the CloneableTopComponent object
     */
    protected CloneableTopComponent createGDPEditor() {
		System.out.println("DefaultGDPDataSupport.createGDPEditor() called");
		// The editor is built from the data object of this support's entry, so each opened editor
		// views that object.
		return new GDPDataTopComponent2(entry.getDataObject());
    }
}
