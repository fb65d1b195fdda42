/*
 * Popup-editable button for one input slot of an NKSystem, labelled from getInputButtonString at
 * construction. doAction routes menu commands to a rename dialog, a value dialog, or the system's
 * add and delete of input buttons. The input value lives in the system and is read through getIn.
 */
package com.telmelix.modules.nkseries.vcp;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class InputButton extends JButton implements SwitchboardPanel.PopUpHandler {
    private int index;

    public InputButton( NKSystem system, int index ) {
        super( system.getInputButtonString( index ) );
        this.index = index;
        this.system = system;
    }

    NKSystem system;

    public void doAction( ActionEvent evt ) {
        if ( evt.getActionCommand() == "Edit Text" ) {
            editText();
        } else if ( evt.getActionCommand() == "Edit Value" ) {
            editValue();
        } else if ( evt.getActionCommand() == "Add" ) {
            system.addInputButton();
        } else if ( evt.getActionCommand() == "Delete" ) {
            system.deleteInputButton( index );
        }

    }

    public int getInput() {
        return system.getIn( index );
    }


    public int getIndex() {
        return this.index;
    }

    /**
     * Renaming changes only this button's label; the system's stored label is not updated here.
     */
    private void editText() {
        String text = JOptionPane.showInputDialog( this, "Set Input Name", getText() );
        if ( text != null ) {
            this.setText( text );
        }
    }

    private void editValue() {
        // The input is shown 1-based and stored 0-based, so input 0 appears as 1. Cancel or
        // non-numeric text sends nothing to the system.
        String text = JOptionPane.showInputDialog( this, "Set Input", String
                .valueOf( getInput() + 1 ) );
        if ( text != null ) {
            getInput();
            try {
                int input = Integer.parseInt( text ) - 1;
                system.setInputButtonValue( index, input );
            } catch ( NumberFormatException e ) {
                // not a number: the value stays as it was
            }
        }

    }
}
