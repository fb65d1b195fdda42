/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: an unsigned-int element's value kept inside min .. max.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;

import org.openide.nodes.PropertySupport;

public class IntProperty extends PropertySupport.ReadWrite<Integer> {
	private final GDPUnsignedInt data;
	private final int min;
	private final int max;

	public IntProperty(GDPUnsignedInt data, int min, int max) {
		super(data.getName(), Integer.class, data.getDisplayName(), data.getDescription());
		this.data = data;
		this.min = min;
		this.max = max;
	}

	public Integer getValue() {
		return (Integer) data.getValue();
	}

	public void setValue(Integer value) {
		data.setValue(Integer.valueOf(Math.max(min, Math.min(max, value.intValue()))), true);
	}
}
