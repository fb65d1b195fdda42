/*
 * Base Swing button for one indexed entry of an NKSystem. The constructor takes its label from the
 * subclass, and doAction sends popup commands either to dialog-based editing or to the subclass's
 * add and delete hooks. Subclasses supply the label, type name and value access against the
 * system. Edits go through getValue, setValue and setButtonText, so the system holds the data
 * rather than the button.
 */
package com.telmelix.modules.nkseries.vcp;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public abstract class AbstractVCPButton extends JButton  implements SwitchboardPanel.PopUpHandler{
    private int index;
    private NKSystem system;

    /**
     * The fields are assigned before setText(getButtonText()) because subclass overrides read
     * getSystem() and getIndex() from inside this super constructor.
     */
    public AbstractVCPButton( NKSystem system, int index ) {
        this.index = index;
        this.system = system;
        this.setText(getButtonText());
    }
    
    protected abstract String getButtonText();
    protected abstract String getTypeText();
    protected abstract void setButtonText(String newText);

    public abstract int getValue();
    protected abstract void setValue(int newValue);
    
    public abstract void add();
    public abstract void delete();

    /**
     * Commands other than the four listed strings are ignored.
     */
    public void doAction(ActionEvent evt) {
        if( evt.getActionCommand() == "Edit Text" ) {
            editText();
        } else if( evt.getActionCommand() == "Edit Value" ) {
            editValue();
        } else if( evt.getActionCommand() == "Add" ) {
                add();
        } else if( evt.getActionCommand() == "Delete" ) {
            delete();
        }
            
    }
    
    
    public int getIndex() {
        return this.index;
    }
    
    private void editText() {
        String text = JOptionPane.showInputDialog(this,"Set " + getTypeText() + " Name",
                                        getText());
        if (text != null) {
            this.setText(text);
            setButtonText(text);
        }
    }
    
    private void editValue() {
        // Values are shown 1-based and stored 0-based: a stored 4 appears as 5, and typing 5 calls
        // setValue(4). A cancelled dialog or non-numeric text leaves the value unchanged.
        String text = JOptionPane.showInputDialog(this,"Set " + getTypeText(),
                                        String.valueOf(getValue()+1));
        if (text != null) {
            getValue();
            try {
                int newValue = Integer.parseInt(text) - 1;
                setValue(newValue);
            } catch (NumberFormatException e) {
                // not a number: the value stays as it was
            }
        }
        
    }
    

    public NKSystem getSystem() {
        return system;
    }
}
