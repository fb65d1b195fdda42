/*
 * Exposes a stored unsigned integer as a number within one block of a value space cut into
 * consecutive blocks, whose sizes come from numValues. getFuncValue finds the block holding a
 * stored value, and getFuncBase sums the sizes of the blocks before it. Reads subtract that base,
 * and writes clamp the number into the current block and add the base back. With sizes {2,2},
 * stored 3 lies in block 1 with base 2 and reads as 1.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class NKPanelValueProperty extends PropertySupport.ReadWrite {
    private GDPDataElement data;
    private boolean ranged=false;
    private int[] numValues;

    public NKPanelValueProperty(GDPUnsignedInt data, int[] numValues) {
        super(data.getName(), String.class, data.getDisplayName(), data.getDescription());
        this.data = data;
        this.numValues = numValues;
    }
    
    public Object getValue() throws IllegalAccessException, InvocationTargetException {
        int val = ((Integer)data.getValue()).intValue();
        int funcVal = getFuncValue(val-1);
        int newVal = val - getFuncBase(funcVal);

        // just the number now, since the function will always be clearly visible.
        return(new Integer(newVal));
    }
    
    /**
     * Only String input is handled, and text that fails to parse leaves the value unchanged. The
     * block comes from the old value, so writing can never move the value to another block.
     */
    public void setValue(Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if (obj instanceof String) {
            try {
                int oldValue = ((Integer)data.getValue()).intValue();
                int funcVal = getFuncValue(oldValue-1);
                int intVal = (new Integer((String)obj)).intValue();
                // Clamps into 1..block size, e.g. "5" while stored 3 under {2,2} becomes 2, giving
                // a stored value of 2+2=4.
                if (intVal > numValues[funcVal]) intVal = numValues[funcVal];
                else if (intVal < 1) intVal = 1;
                int newValue = getFuncBase(funcVal) + intVal;
                data.setValue(new Integer(newValue), true);
            }
            catch (NumberFormatException e) {} 
        }
    }
    
    private int getFuncBase(int funcValue) {
        int baseValue=0;
        
        // A block index at or past the end of numValues yields base 0.
        if (funcValue < numValues.length) {
            for (int i=0; i < funcValue; i++) {
                baseValue += numValues[i];
            }
        }
        return baseValue;
    }
    
    /**
     * Takes a zero-based value, which is why callers pass stored-1. Stored 1 maps to 0 and lands
     * in block 0.
     */
    private int getFuncValue(int value) {
        int thisFuncMax = numValues[0];
        int funcNum=0;

        // A value beyond the total of all block sizes counts in the last block.
        while (value >= thisFuncMax && funcNum < numValues.length - 1) {
            funcNum++;
            thisFuncMax += numValues[funcNum];
        }
        return funcNum;
    }
        
    /**
     * A fresh editor is created on every call.
     */
    public PropertyEditor getPropertyEditor() {
        return new IntPropertyEditor();    
    }    
    
    private final class IntPropertyEditor extends PropertyEditorSupport {
    
        public void setAsText(String text) throws IllegalArgumentException {
            setValue(text);
        }
    
        /**
         * The text is decoded from the data element with the same arithmetic as getValue, not from
         * the editor's own held value.
         */
        public String getAsText() {
            int val = ((Integer)data.getValue()).intValue();
            int funcVal = getFuncValue(val-1);
            int newVal = val - getFuncBase(funcVal);

            // just the number now, since the function will always be clearly visible.
            return(Integer.toString(newVal));
        }
    }
}
