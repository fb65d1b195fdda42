package com.telmelix.modules.nkseries.nkrcp1panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Paints a 33-pixel square panel-key image, lit when selected and dark otherwise, with its label
 * centred on up to two lines. The two key images are loaded once into static fields and shared by
 * all buttons. setSelected repaints only when the state changes, while setText just stores the
 * label until the next paint. The key number is stored but plays no part in painting.
 */
public class NKRCP1Button extends JPanel {
    private static java.awt.image.BufferedImage darkButton, lightButton;
    private static final int BUTTON_SIZE = 33;
    private boolean selected = false;
    private int keyNum;
    private String text;
    private static final RenderingHints AALIAS = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private static final RenderingHints AALIAS_OFF = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    
    public NKRCP1Button(int keyNum) {
        this.createAllImages();
        setPreferredSize(new Dimension(BUTTON_SIZE,BUTTON_SIZE));
        setKeyNum(keyNum);
    }
    
    /**
     * The images are loaded only when still null, so only the first button constructed reads the
     * resources.
     */
    private void createAllImages() {
        if (darkButton == null)
            darkButton = createBufferedImage("/com/telmelix/modules/nkseries/nkrcp1panel/images/DarkButton.PNG");
        if (lightButton == null)
            lightButton = createBufferedImage("/com/telmelix/modules/nkseries/nkrcp1panel/images/BrightButton.PNG");
    }
    
    private BufferedImage createBufferedImage(String iconPath) {
        ImageIcon icon = new ImageIcon(getClass().getResource(iconPath));
        // Copies the icon into a 4-byte ABGR image so that paintComponent draws from a plain
        // BufferedImage.
        BufferedImage retVal = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = retVal.createGraphics();
        g.drawImage(icon.getImage(), 0,0, null);
        return retVal;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            repaint();
        }
    }
    /**
     * Text baselines for the first and second rows. Only two rows exist, so everything after the
     * first space goes on row two, e.g. "Dest Page 2" becomes "Dest" and "Page 2".
     */
    private static final int[] ROW_Y = new int[] { 16, 25 };
    protected void paintComponent(Graphics g) {
        BufferedImage img = isSelected() ? lightButton : darkButton;
        g.drawImage(img, 0,0,null);
        if (text != null) {
            Graphics2D g2 = (Graphics2D)g;
            String[] rowText;
            int spacePos = text.indexOf(' ');
            if (spacePos == -1)
                rowText = new String[] { text };
            else
                rowText = new String[] { text.substring(0, spacePos), text.substring(spacePos + 1, text.length())};
            g2.setColor(Color.BLACK);
            Font font = new Font("Arial Narrow", Font.PLAIN, 10);
            FontRenderContext frc = g2.getFontRenderContext();
            g2.setFont(font);
            for (int i = 0; i < rowText.length; i++) {
                Rectangle2D r = font.getStringBounds(rowText[i], frc);
                // 16.5 is half of BUTTON_SIZE, so subtracting the bounds' centre centres the text.
                // A string of width 20 with centre 10 starts at x 6.5.
                float textPos = 16.5f - (float)r.getCenterX();
                // setRenderingHints replaces the whole hint set, so antialiasing is turned on just
                // for each string and switched off again afterwards.
                g2.setRenderingHints(AALIAS);
                g2.drawString(rowText[i], textPos, ROW_Y[i]);
                g2.setRenderingHints(AALIAS_OFF);
            }
        }
    }

    public int getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
