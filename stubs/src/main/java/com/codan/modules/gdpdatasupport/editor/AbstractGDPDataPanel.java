/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the base of the editors' data panels and their colour.
 */
package com.codan.modules.gdpdatasupport.editor;

import java.awt.Color;

import javax.swing.JPanel;

public abstract class AbstractGDPDataPanel extends JPanel {
	public static final Color CODAN_YELLOW_1 = new Color(0xff, 0xcc, 0x33);

	protected AbstractGDPDataPanel() {
		setBackground(Color.WHITE);
		setBorder(new ShadowBorder(CODAN_YELLOW_1, 4));
	}
}
