/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a fixed string shown on a property sheet.
 */
package com.codan.modules.gdpdatasupport.gdpnodes;

import org.openide.nodes.PropertySupport;

public class ReadOnlyStringProperty extends PropertySupport.ReadOnly<String> {
	private final String value;

	public ReadOnlyStringProperty(String name, String description, String value) {
		super(name, String.class, name, description);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
