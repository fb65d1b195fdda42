/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a panel that paints a blue background inside its border, opaque or not.
 */
package com.codan.modules.gdpdatasupport.editor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

public class BluePanel extends JPanel {
	private static final Color TOP = new Color(0x33, 0x66, 0xaa);
	private static final Color BOTTOM = new Color(0x11, 0x33, 0x77);

	protected void paintComponent(Graphics g) {
		Insets in = getInsets();
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(0, in.top, TOP, 0, getHeight() - in.bottom, BOTTOM));
		g2.fillRect(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
	}
}
