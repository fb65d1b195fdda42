package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.GDPCookie;
import com.codan.modules.gdpdatasupport.GDPDeviceData;
import com.codan.modules.gdpdatasupport.GDPPageData;
import com.codan.modules.gdpdatasupport.editor.AbstractGDPDataPanel;
import com.codan.modules.gdpdatasupport.editor.GDPDataEditor;
import com.codan.modules.gdpdatasupport.editor.GDPDataPanel2;
import com.codan.modules.gdpdatasupport.editor.GDPHeaderPanel;
import com.codan.modules.gdpdatasupport.editor.MainEditorPanel;
import com.codan.modules.gdpdatasupport.editor.ShadowBorder;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.openide.loaders.DataObject;
import org.openide.util.HelpCtx;

/**
 * Builds the RCP-1 editor layout from page 0 of the device data: a header at the top, then a white
 * area holding the "Key Definitions" table as an NKRCP1Panel in a horizontally scrolling strip
 * above the main editor panel. The main panel is told to ignore that table, so it is not shown
 * twice. updatePanels clears everything and rebuilds it with createPanels.
 */
public class NKRCP1Editor extends GDPDataEditor {
	private NKRCP1Editor instance = this;
    private GDPDataPanel2[] dataPanels;
    private String[] dataPanelNames;
    private JPanel topPanel;
    private MainEditorPanel bottomPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel middle;
	
    public NKRCP1Editor() {		
        super();
    }
    
    /** Creates a new editor for the given data object. */
    public NKRCP1Editor(DataObject obj) {
        super(obj);
    }
    
    protected void customInitComponents() {
        // BorderLayout is needed because createPanels adds its parts with the NORTH and CENTER
        // constraints.
        setLayout(new BorderLayout());
    }
	
	public void updatePanels() {
		// Removing the old components first keeps a rebuild from stacking a second copy of the
		// layout.
		removeAll();
		createPanels();
	}
	
	
    protected void createPanels() {
        // The data object must supply a GDPCookie; the page data and the key table are both taken
        // from it.
        GDPCookie cookie = obj.getCookie(GDPCookie.class);
        GDPDeviceData deviceData = cookie.getGDPDeviceData();
        GDPPageData data = (GDPPageData)deviceData.getPage(0);
        topPanel = new GDPHeaderPanel(data, getGDPCookie().getDeviceInfo(), this);
        bottomPanel = MainEditorPanel.mainEditorPanelFactory(cookie,this);
        // The key table is left out of the generic panel because the NKRCP1Panel above already
        // shows it.
        bottomPanel.addIgnoreElement("Key Definitions",0);
        middle = new JPanel();
        JPanel rcpPanel = new JPanel();
        rcpPanel.setBackground(Color.WHITE);
		middle.setBackground(Color.WHITE);
		middle.setLayout(new BorderLayout());
        GDPTable table = (GDPTable)data.getByName("Key Definitions");
        NKRCP1Panel nkpanel = new NKRCP1Panel(table, this); 
        rcpPanel.setBorder(new ShadowBorder(AbstractGDPDataPanel.CODAN_YELLOW_1,0));
        rcpPanel.setLayout(new BorderLayout());
        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane1.setBorder(null);
        jScrollPane1.setBackground(Color.WHITE);
        // Horizontal scrolling is always on and vertical is never on, so the key strip keeps a
        // fixed height and scrolls sideways.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        jScrollPane1.setViewportView(nkpanel);
        rcpPanel.add(jScrollPane1,BorderLayout.CENTER);
        middle.add(rcpPanel,BorderLayout.NORTH);
        middle.add(bottomPanel,BorderLayout.CENTER);
        add(topPanel,BorderLayout.NORTH);
        add(middle,BorderLayout.CENTER);
        // validate lays out the newly added components, since they were added to a container that
        // may already be showing.
        validate();
    }
	
    protected void destroyPanels() {
    }
	
    public HelpCtx getHelpCtx() {
        return new HelpCtx("nk_rcpnk1");
    }
	
}
