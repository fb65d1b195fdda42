/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the general device editor: the header and all elements of page 0.
 */
package com.codan.modules.gdpdatasupport.editor;

import com.codan.modules.gdpdatasupport.GDPCookie;

import java.awt.BorderLayout;

import org.openide.loaders.DataObject;

public class GDPDataTopComponent2 extends GDPDataEditor {

	public GDPDataTopComponent2(DataObject obj) {
		super(obj);
	}

	protected void customInitComponents() {
		setLayout(new BorderLayout());
	}

	protected void createPanels() {
		GDPCookie cookie = getGDPCookie();
		add(new GDPHeaderPanel(cookie.getGDPDeviceData().getPage(0), cookie.getDeviceInfo(), this), BorderLayout.NORTH);
		add(MainEditorPanel.mainEditorPanelFactory(cookie, this), BorderLayout.CENTER);
		validate();
	}

	protected void destroyPanels() {
	}
}
