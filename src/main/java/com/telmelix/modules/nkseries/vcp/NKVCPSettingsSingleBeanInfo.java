/*
 * Gives bean introspection an explicit property list for NKVCPSettingsSingle instead of relying on
 * automatic discovery: eleven properties, each matched by name to the bean's get and set methods,
 * with the counts, the address and the three flags marked bound.
 */
package com.telmelix.modules.nkseries.vcp;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class NKVCPSettingsSingleBeanInfo extends SimpleBeanInfo {
    
    private static final Class beanClass = NKVCPSettingsSingle.class;
    
    public BeanDescriptor getBeanDescriptor() {
        return new SettingsBeanDescriptor(beanClass, null);
    }
    
    /**
     * A new descriptor array is built on every call.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor numIns =
                new PropertyDescriptor("numIns", beanClass );
            PropertyDescriptor numOuts =
                new PropertyDescriptor("numOuts", beanClass );
            PropertyDescriptor numLevels =
                new PropertyDescriptor("numLevels", beanClass );
            PropertyDescriptor serialNum =
                new PropertyDescriptor("serialNum", beanClass );
            PropertyDescriptor inputs =
                new PropertyDescriptor("inputs", beanClass );
            PropertyDescriptor outputs =
                new PropertyDescriptor("outputs", beanClass );
            PropertyDescriptor levels =
                new PropertyDescriptor("levels", beanClass );
            PropertyDescriptor nkAddress = 
                new PropertyDescriptor("nkAddress", beanClass );
            PropertyDescriptor protectEnabled = 
                new PropertyDescriptor("protectEnabled", beanClass );
            PropertyDescriptor mcEnabled = 
                new PropertyDescriptor("mcEnabled", beanClass );
            PropertyDescriptor virtualEnabled =
                new PropertyDescriptor("virtualEnabled", beanClass );

            // these properties are bound.
            numIns.setBound( true );
            // Bound marks properties whose setters fire change events; serialNum and the three
            // label sets are left unbound here even though their setters fire events too.
            numOuts.setBound( true );
            numLevels.setBound( true );
            nkAddress.setBound( true );
            protectEnabled.setBound( true );
            mcEnabled.setBound( true );
            virtualEnabled.setBound( true );
            
            return new PropertyDescriptor[] {serialNum, numIns, numOuts, numLevels, inputs, outputs, levels, nkAddress, protectEnabled, mcEnabled, virtualEnabled};
            
        } catch (IntrospectionException e) {
            // PropertyDescriptor throws IntrospectionException when a named property has no
            // matching accessors, so a renamed getter or setter in the bean surfaces here as an
            // Error rather than as a silently missing property.
            throw new Error(e.toString());
        }
    }

    
    /**
     * Plain BeanDescriptor subclass adding nothing; getBeanDescriptor uses it with no customizer
     * class.
     */
    private class SettingsBeanDescriptor extends BeanDescriptor {
        
        public SettingsBeanDescriptor(Class beanClass, Class customizerClass) {
            super(beanClass, customizerClass);
        }
        
    }
    
  
}
