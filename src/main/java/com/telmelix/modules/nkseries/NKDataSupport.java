/*
 * Supplies the editor window for an NK-series device data file: a panel-specific editor for the
 * RCP1 device type and a generic GDP data editor otherwise. The device family and type numbers
 * come from the GDPCookie of the file's DataObject, and the type constants here are the values
 * those numbers are compared with. Several constants share a value, so a switch can name only one
 * of each pair.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.gdpdatasupport.GDPCookie;
import com.codan.modules.gdpdatasupport.editor.GDPDataTopComponent2;
import com.codan.modules.gdpdatasupport.loader.GDPDataObject;
import com.telmelix.modules.ipsfilesystem.DebugLog;
import com.telmelix.modules.nkseries.nkrcp1panel.NKRCP1Editor;

import java.awt.FlowLayout;

import javax.swing.JTextField;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectNotFoundException;
import org.openide.util.HelpCtx;
import org.openide.windows.CloneableTopComponent;

public class NKDataSupport extends AbstractGDPDataSupport { 

    /**
     * Device type numbers: NK_V16 and NK_V164 are both 2001, as are the S16/S164 and D16/D164
     * pairs, and NK_Q and NK_M alias NK_SCP_K2 and NK_SCP_A.
     */
    public static final int NK_RCP1 = 1001;
    public static final int NK_SCP_K2 = 1006;
    public static final int NK_SCP_A = 1007;
    public static final int NK_V16 = 2001;
    public static final int NK_V164 = 2001;
    public static final int NK_A164 = 2002;
    public static final int NK_A32 = 2003;
    public static final int NK_S16 = 2004;
    public static final int NK_S164 = 2004;
    public static final int NK_V32 = 2005;
    public static final int NK_S32 = 2006;
    public static final int NK_D32 = 2007;
    public static final int NK_M32 = 2008;
    public static final int NK_M16 = 2009;
    public static final int NK_D16 = 2010;
    public static final int NK_D164 = 2010;
    public static final int NK_H16 = 2011;
    public static final int NK_MD32 = 2012;
    public static final int NK_S72 = 3001;
    public static final int NK_D64 = 3009;   
    public static final int NK_Q = NK_SCP_K2;
    public static final int NK_M = NK_SCP_A;
    public static final int BOOT = 0; 
    

    public NKDataSupport(GDPDataObject obj) {
        super(obj);
    }    
    
    /**
     * Looks up the data object again from the entry's file to read its device info; family 9807
     * (NKFindCustomNode.NK_SERIES) together with type 1001 gives an NKRCP1Editor.
     */
    protected CloneableTopComponent createGDPEditor() {
        FileObject fo = entry.getFile();
        try {
            DataObject dobj = DataObject.find(fo);
            if (dobj != null) {
                GDPCookie gdpCookie = dobj.getCookie(GDPCookie.class);
                int typeNum = gdpCookie.getDeviceInfo().getDeviceTypeNum();
                int familyNum = gdpCookie.getDeviceInfo().getFamilyNum();
                if (familyNum==NKFindCustomNode.NK_SERIES) {                    
                    switch (typeNum) {
                        case NKDataSupport.NK_RCP1:
                            return new NKRCP1Editor(entry.getDataObject()); 
                        default:
                            GDPDataTopComponent2 topComp = new GDPDataTopComponent2(entry.getDataObject());
                            Object page = entry.getDataObject().getPrimaryFile().getAttribute("currentPage");
                            return topComp;
                    }
                } else  if (familyNum==9806) {
                    switch (typeNum) {
                        default:
                            GDPDataTopComponent2 topComp = new GDPDataTopComponent2(entry.getDataObject());
                            Object page = entry.getDataObject().getPrimaryFile().getAttribute("currentPage");
                            return topComp;                    
                    }                    
                } 
            }
        } catch (DataObjectNotFoundException ex) {
            DebugLog.addMessage("NKDataSupport could find DataObject for file.");
        }
        GDPDataTopComponent2 topComp = new GDPDataTopComponent2(entry.getDataObject());
        Object page = entry.getDataObject().getPrimaryFile().getAttribute("currentPage");
        return topComp;
    }

    /**
     * Each of these three methods returns null for every key.
     */
    public String getNodeDescription(String key) {
        return null;
    }

    public String getNodeDisplayName(String key) {
        return null;
    }

    public String getNodeHelpCtxID(String key) {
        return null;
    }

    /**
     * A simple top component holding one text field that reads "Test", with the help ID
     * "nk_overview".
     */
    private class TestTopComponent extends CloneableTopComponent {

        public TestTopComponent() {
            setLayout(new FlowLayout());
            add(new JTextField("Test"));
        }

        public HelpCtx getHelpCtx() {
            return new HelpCtx("nk_overview");
        }
    }
}
