/*
 * Toggle button labelled with an NKSystem's name, using its own model so that state changes reach
 * buttonChanged. A click reports true through the action listener, and a deselection reports false
 * through the model before the new state is applied. getName returns the system's name instead of
 * the component's own name.
 */
package com.telmelix.modules.nkseries.vcp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class IPSToggleButton extends JToggleButton {

    private NKSystem nksystem;

    class IpsToggleModel extends JToggleButton.ToggleButtonModel {

        private IPSToggleButton owner;

        public IpsToggleModel(IPSToggleButton owner){
            this.owner = owner;
        }

        /**
         * Only deselection is forwarded here; selection is reported by the action listener.
         */
        public void setSelected(boolean b) {
            if( !b ) {
                owner.buttonChanged(b);
            }
            super.setSelected(b);
        }

    }
    

    public IPSToggleButton(NKSystem s) {
        super(s.getName());
        this.setModel(new IpsToggleModel(this));
        this.setNksystem(s);
        this.addActionListener(new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                buttonChanged(true);
            }
        });
    }
    
    private void buttonChanged(boolean on) {
    }

    
    public String getName() {
        return getNksystem().getName();
    }

    public NKSystem getNksystem() {
        return nksystem;
    }

    public void setNksystem( NKSystem nksystem ) {
        this.nksystem = nksystem;
    }

}
