/*
 * Stand-in for the outside GDP data support library (com.codan.modules.gdpdatasupport), which no
 * registry serves: a choice among strings; the value is the selected index, the property the
 * selected string.
 */
package com.codan.modules.gdpdatasupport.gdpdataelements;

import com.codan.modules.gdpdatasupport.AbstractGDPDataSupport;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Arrays;

import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

public class GDPStringList extends GDPDataElement {
	private final String[] choices;

	public GDPStringList(String name, GDPDeviceInfo info, AbstractGDPDataSupport support, String[] choices, int index) {
		super(name, info, support, index);
		this.choices = choices;
	}

	public Node.Property<?> getValueProperty() {
		return new PropertySupport.ReadWrite<String>(getName(), String.class, getDisplayName(), getDescription()) {
			public String getValue() {
				return GDPStringList.this.toString();
			}

			public void setValue(String choice) {
				int index = Arrays.asList(choices).indexOf(choice);
				if (index < 0) {
					throw new IllegalArgumentException(choice);
				}
				GDPStringList.this.setValue(Integer.valueOf(index), true);
			}

			public PropertyEditor getPropertyEditor() {
				return new PropertyEditorSupport() {
					public String[] getTags() {
						return choices;
					}

					public String getAsText() {
						return (String) getValue();
					}

					public void setAsText(String text) {
						setValue(text);
					}
				};
			}
		};
	}

	/** The selected choice. */
	public String toString() {
		return choices[((Integer) getValue()).intValue()];
	}
}
