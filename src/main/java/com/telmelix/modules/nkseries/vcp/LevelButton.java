/*
 * Toggle button for one level slot of an NKSystem, labelled from getLevelString at construction
 * and reading its level from the system through getLev. Its dialogs follow the input buttons:
 * levels are shown 1-based and passed to setLevelButtonValue 0-based, and a rename changes only
 * the button text.
 */
package com.telmelix.modules.nkseries.vcp;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

class LevelButton extends JToggleButton {
    private NKSystem system;

    private int index;

    public LevelButton( NKSystem system, int index ) {
        super( system.getLevelString( index ) );
        this.index = index;
        this.system = system;
    }

    public int getLevel() {
        return system.getLev( index );
    }

    public int getIndex() {
        return this.index;
    }

    private void editText() {
        String text = JOptionPane.showInputDialog( this, "Set Level Name", getText() );
        if ( text != null ) {
            this.setText( text );
        }
    }

    private void editValue() {
        String text = JOptionPane.showInputDialog( this, "Set Level", String
                .valueOf( getLevel() + 1 ) );
        if ( text != null ) {
            getLevel();
            int newValue = Integer.parseInt( text );
            system.setLevelButtonValue( index, newValue - 1 );
        }

    }

}
