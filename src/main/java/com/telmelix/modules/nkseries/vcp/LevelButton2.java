/*
 * Level variant of AbstractVCPButton whose hooks delegate to the NKSystem's level-button calls for
 * this button's index, giving levels the shared popup editing, add and delete behaviour.
 */
package com.telmelix.modules.nkseries.vcp;

public class LevelButton2 extends AbstractVCPButton {

    public LevelButton2( NKSystem system, int index ) {
        super( system, index );
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#getButtonText()
     */
    protected String getButtonText() {
        // Called from the AbstractVCPButton constructor, so it may use only getSystem() and
        // getIndex(), which the base class sets first.
        return getSystem().getLevelString( getIndex() );
    }

    protected void setButtonText( String newText ) {
        getSystem().setLevelButtonLabel( getIndex(), newText );
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#getTypeText()
     */
    protected String getTypeText() {
        return "Level";
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#getValue()
     */
    public int getValue() {
        return getSystem().getLev( getIndex() );
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#setValue(int)
     */
    protected void setValue( int newValue ) {
        // newValue arrives already converted to 0-based by the base class dialog; for example, a
        // typed 3 arrives as 2.
        getSystem().setLevelButtonValue( getIndex(), newValue );
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#add()
     */
    public void add() {
        getSystem().addLevelButton();
    }

    /* (non-Javadoc)
     * @see com.telmelix.modules.nkseries.vcp.AbstractVCPButton#delete()
     */
    public void delete() {
        getSystem().deleteLevelButton( getIndex() );
    }

}
