/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the elements of a device's page 0 (less those left out), edited through the
 * selected element's node in the Properties window.
 */
package com.codan.modules.gdpdatasupport.editor;

import com.codan.modules.gdpdatasupport.GDPCookie;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;

public class MainEditorPanel extends JPanel {
	private final GDPCookie cookie;
	private final TopComponent tc;
	private final Set<String> ignored = new HashSet<String>();

	private MainEditorPanel(GDPCookie cookie, TopComponent tc) {
		super(new BorderLayout());
		this.cookie = cookie;
		this.tc = tc;
		showElements();
	}

	public static MainEditorPanel mainEditorPanelFactory(GDPCookie cookie, TopComponent tc) {
		return new MainEditorPanel(cookie, tc);
	}

	/** Leaves the element of that name on that page out. */
	public void addIgnoreElement(String name, int page) {
		ignored.add(page + ":" + name);
		showElements();
	}

	private void showElements() {
		removeAll();
		add(new GDPDataPanel2(cookie.getGDPDeviceData().getPage(0), 0, ignored, tc), BorderLayout.CENTER);
		revalidate();
	}
}
