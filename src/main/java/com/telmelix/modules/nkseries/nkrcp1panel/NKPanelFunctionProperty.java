package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * Property that shows a key's driver number as a function name. Values are laid out in consecutive
 * blocks, one per function, sized by numValues, and numbered from 1.
 */
public class NKPanelFunctionProperty extends PropertySupport.ReadWrite {

    private GDPDataElement data;
	private boolean ranged = false;
	private int min = 0, max = 0;
	private String[] functions;
	private int[] numValues;
    
    
    public NKPanelFunctionProperty(GDPUnsignedInt data, String[] functions, int[] numValues) {
        super(data.getName(), String.class,data.getDisplayName(),
                data.getDescription());
        this.data = data;
        this.functions = functions;
        this.numValues = numValues;
    }
    
    public Object getValue() throws IllegalAccessException, InvocationTargetException {        
        return data.getValue();
    }

    public void setValue(Object obj) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    	if (obj instanceof String){
		    for (int newFunc = 0; newFunc<functions.length; newFunc++){
		    	if (obj.equals(functions[newFunc])){
		    		//so new function value is newFunc.
		    		//work out index of new function...
		    		int currentValue = ((Integer)data.getValue()).intValue();
	    			//subtract 1 to ensure equal re start of last function
		    		int funcValue = getFuncValue(currentValue-1);
		    		int start = getFuncBase(funcValue);
		    		// Keeps the position inside the block when switching function; e.g. with {10,10}
		    		// value 13 becomes offset 3 in the new block, capped at the new block's size.
		    		int currOffset = currentValue - start;
		    		//need to ensure we aren't setting currOffset too high
		    		if (currOffset > numValues[newFunc]){
		    			currOffset = numValues[newFunc];
		    		}
		    		int newBase = getFuncBase(newFunc);		    			    		
		    		
		            //driver number is base + relative offset
		            data.setValue(new Integer(newBase+currOffset), true);
		    	}
		    }
    	}
    }

	/**
	 * returns the sum of the value counts of all functions before the given one
	 * @param funcValue
	 * @return
	 */
	private int getFuncBase(int funcValue) {
		int baseValue = 0;
		if ((funcValue) < numValues.length){
		    for (int i=0; i<funcValue; i++){
		        baseValue += numValues[i];
		    }
		}
		return baseValue;
	}
    
    /**
     * returns index of function for drive number; a value past all blocks counts in the last one
     * @param value
     * @return
     */
    private int getFuncValue (int value){
    	int thisFuncMax = numValues[0];
    	int funcNum = 0;
    	while (value >= thisFuncMax && funcNum < numValues.length - 1){
    		funcNum ++;
    		thisFuncMax += numValues[funcNum];
    	}
        return funcNum;
    }
    
      
      /**
	 * Get the PropertyEditor to use for this property.
	 * The editor offers the function names as tags.
	 */
	public PropertyEditor getPropertyEditor () {
		return new NKPanelFunctionPropertyEditor();		
	}	

	
	/**
	 * Simple editor for selection of the function.
	 *
	 */
	private final class NKPanelFunctionPropertyEditor extends PropertyEditorSupport {
		
		/**
		 * Constructor - does nothing at the moment.
		 */
		public NKPanelFunctionPropertyEditor(){
			super();
		}
		
		/**
		 * returns the name of the current function
		 */
		public String getAsText(){
			int val = ((Integer)data.getValue()).intValue();
            int func = getFuncValue(val-1);
            if(func < 0){
            	data.setValue(new Integer(0), false);
            	func = getFuncValue(0);
            }
            if(func < functions.length){
            	return functions[func];
            }
            return functions[0];
		}
		
		/**
		 * Returns the function names
		 */
		public String[] getTags(){
			return functions;
		}
		
		public void setAsText(String text) throws IllegalArgumentException {
            setValue(text);
		}
		
	}

    
}
