/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: the head of a device editor, showing the device's info and page size.
 */
package com.codan.modules.gdpdatasupport.editor;

import com.codan.modules.gdpdatasupport.GDPPageData;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

public class GDPHeaderPanel extends JPanel {

	public GDPHeaderPanel(GDPPageData data, GDPDeviceInfo info, TopComponent tc) {
		super(new GridLayout(0, 1));
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(new ShadowBorder(AbstractGDPDataPanel.CODAN_YELLOW_1, 4),
				BorderFactory.createEmptyBorder(4, 8, 4, 8)));
		JLabel title = new JLabel(info.getName());
		title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
		add(title);
		add(new JLabel("Serial number: " + info.getSerialNum()));
		add(new JLabel("Family: " + info.getFamilyName() + " (" + info.getFamilyNum() + "), type " + info.getDeviceTypeNum()));
		add(new JLabel("Elements: " + data.getElements().size()));
	}
}
