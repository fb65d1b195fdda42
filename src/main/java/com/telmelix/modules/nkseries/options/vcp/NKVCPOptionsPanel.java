/*
 * Builds the options page: the device settings table on top and, under it, a bar split into two
 * equal halves, left-aligned and right-aligned, that start empty. update only makes sure the
 * shared model exists.
 */
package com.telmelix.modules.nkseries.options.vcp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class NKVCPOptionsPanel extends JPanel {
    private JPanel bottomPanel;
    private NKVCPOptionsTablePanel tablePanel;

    private NKVCPModel model;

    private static String loc(String key) {
        return NbBundle.getMessage(NKVCPOptionsPanel.class, key);
    }

    public NKVCPOptionsPanel(NKVCPModel model) {
        this.model = model;
        
        setLayout(new BorderLayout());
        
        createButtons();
        
        tablePanel = new NKVCPOptionsTablePanel(model);
        // NORTH keeps the table at its preferred height instead of stretching it over the page.
        add(tablePanel,BorderLayout.NORTH);

        bottomPanel = new JPanel();
        // A no-argument GridLayout puts its components in one row of equal-width cells, so each
        // inner panel takes half the width.
        bottomPanel.setLayout(new GridLayout());

        JPanel innerLeft = new JPanel();
        JPanel innerRight = new JPanel();

        innerLeft.setLayout(new FlowLayout(FlowLayout.LEFT));
        innerRight.setLayout(new FlowLayout(FlowLayout.RIGHT));

        bottomPanel.add(innerLeft);
        bottomPanel.add(innerRight);

        //Holder panel because bottomPanel needs to go in a BorderLayout
        JPanel bottomPanelHolder = new JPanel();
        bottomPanelHolder.setLayout(new BorderLayout());
        // Placed at NORTH of the holder, the bar keeps its preferred height while the holder
        // itself fills the CENTER space.
        bottomPanelHolder.add(bottomPanel, BorderLayout.NORTH);
        
        add(bottomPanelHolder,BorderLayout.CENTER);
    }
    /**
     * Only makes sure the shared model instance exists; it reloads nothing.
     */
    void update() {
        NKVCPModel.getDefault();
    }
    
    private void jButtonAddActionPerformed(ActionEvent evt) {
    }
    
    private void jButtonSaveActionPerformed(ActionEvent evt) {
    }
    
    @SuppressWarnings("unchecked")
    private void createButtons(){
    }
}
