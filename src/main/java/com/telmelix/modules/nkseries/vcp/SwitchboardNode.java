/*
 * Defines a leaf node whose name and short description come from the resource bundle, and whose
 * property sheet holds a single set labelled with the same two strings. The nested TestProperty is
 * a read-only String property that always returns the text "value".
 */
package com.telmelix.modules.nkseries.vcp;

import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

public class SwitchboardNode extends AbstractNode {

    public SwitchboardNode() {
        // Children.LEAF gives the node no child nodes.
        super(Children.LEAF);
        setShortDescription(NbBundle.getMessage(SwitchboardNode.class, "Switchboard_Description"));
        setName(NbBundle.getMessage(SwitchboardNode.class,  "Switchboard_Name"));
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet = new Sheet();
        Sheet.Set ss = new Sheet.Set();
        ss.setShortDescription(NbBundle.getMessage(SwitchboardNode.class, "Switchboard_Description"));
        ss.setName(NbBundle.getMessage(SwitchboardNode.class, "Switchboard_Name"));
        // No properties are put into the set, so the sheet shows one empty set.
        sheet.put(ss);
        return sheet;
    }




    private class TestProperty extends PropertySupport.ReadOnly {

        TestProperty() {
            // Declares a property called "name" of type String with fixed display name and
            // description texts.
            super("name", String.class, "displayName", "shortDescription");
        }

        public Object getValue() throws IllegalAccessException, InvocationTargetException {
            return "value";
        }
    }
}
