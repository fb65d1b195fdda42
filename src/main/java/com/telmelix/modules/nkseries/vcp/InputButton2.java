/*
 * Input variant of AbstractVCPButton: every hook delegates to the NKSystem's input-button calls
 * for this index, so labels and values are read from and written to the system, with Input as the
 * dialog type name.
 */
package com.telmelix.modules.nkseries.vcp;

public class InputButton2 extends AbstractVCPButton {
    
    public InputButton2( NKSystem system, int index ) {
        super( system, index );
    }

    protected String getButtonText() {
        return getSystem().getInputButtonString( getIndex() );
    }

    protected void setButtonText( String newText ) {
        getSystem().setInputButtonLabel( getIndex(), newText );
    }

    protected String getTypeText() {
        return "Input";
    }

    public int getValue() {
        return getSystem().getIn( getIndex() );
    }

    protected void setValue( int newValue ) {
        getSystem().setInputButtonValue( getIndex(), newValue );
    }

    public void add() {
        getSystem().addInputButton();
    }

    public void delete() {
        getSystem().deleteInputButton( getIndex() );
    }
}
