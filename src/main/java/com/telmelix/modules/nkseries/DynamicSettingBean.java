package com.telmelix.modules.nkseries;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A settings bean kept by DynamicSettings. Subclasses fire their property changes through changes;
 * a bean read back by DynamicSettings is written again on each change.
 */
public abstract class DynamicSettingBean {
    protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public abstract String getName();
}
