/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a one-pixel line of a colour with a grey shadow of a width at right and bottom.
 */
package com.codan.modules.gdpdatasupport.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class ShadowBorder implements Border {
	private static final Color SHADOW = new Color(0, 0, 0, 64);
	private final Color color;
	private final int shadow;

	public ShadowBorder(Color color, int shadow) {
		this.color = color;
		this.shadow = shadow;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int w = width - shadow;
		int h = height - shadow;
		g.setColor(SHADOW);
		g.fillRect(x + shadow, y + h, w, shadow);
		g.fillRect(x + w, y + shadow, shadow, h - shadow);
		g.setColor(color);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1 + shadow, 1 + shadow);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
