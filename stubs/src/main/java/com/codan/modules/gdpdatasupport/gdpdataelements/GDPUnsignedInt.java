/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: an unsigned-int element.
 */
package com.codan.modules.gdpdatasupport.gdpdataelements;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

public class GDPUnsignedInt extends GDPDataElement {

	public GDPUnsignedInt(String name, GDPDeviceInfo info, AbstractGDPDataSupport support, int value) {
		super(name, info, support, value);
	}

	public Node.Property<?> getValueProperty() {
		return new PropertySupport.ReadWrite<Integer>(getName(), Integer.class, getDisplayName(), getDescription()) {
			public Integer getValue() {
				return (Integer) GDPUnsignedInt.this.getValue();
			}

			public void setValue(Integer value) {
				GDPUnsignedInt.this.setValue(value, true);
			}
		};
	}
}
