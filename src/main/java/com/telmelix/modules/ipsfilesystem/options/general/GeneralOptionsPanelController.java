package com.telmelix.modules.ipsfilesystem.options.general;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Creates one panel at construction and delegates every call to it. The panel's controls and
 * changed flag live as long as this controller.
 */
public final class GeneralOptionsPanelController extends OptionsPanelController {
    
    private GeneralOptionsPanel generalOptionsPanel;
    
    public GeneralOptionsPanelController(){
        generalOptionsPanel = new GeneralOptionsPanel();
    }
    
    public @Override void update() {
        generalOptionsPanel.update();
    }
    
    /**
     * Invoked when the user pushes OK or presses Enter/Return in a
     * stand-alone dialog.
     */
    public @Override void applyChanges() {
        generalOptionsPanel.applyChanges();
    }
    
    /**
     * Invoked when the user pushes Cancel or presses Escape in a
     * stand-alone dialog.
     */
    public @Override void cancel() {
        generalOptionsPanel.cancel();
    }
    
    /**
     * Test whether the panel is in a valid state such that the GUI can
     * offer the UI to close the dialog.
     * @return the state of the panel (does the UI need fixing?)
     */
    public @Override boolean isValid() {
        // Always true, because the panel reports no invalid state.
        return generalOptionsPanel.dataValid();
    }
    
    /**
     * Test whether the panel has been changed relative to its original
     * state in a way that would merit a user decision about whether
     * to accept or cancel it. If this method returns false,
     * the GUI can close trivially, without asking.
     * @return true in case of unsaved changes exist
     */
    public @Override boolean isChanged() {
        // True after any control action since the last update(), even if the user set the value
        // back.
        return generalOptionsPanel.isChanged();
    }
    
    public @Override HelpCtx getHelpCtx() {
        return new HelpCtx("core_update_checks"); // NOI18N
    }
    
    /**
     * Return the actual panel to use for this category.
     * The same panel instance is returned each time.
     * @return the panel for the given category
     */
    public JComponent getComponent() {
        return generalOptionsPanel;
    }
    
    /**
     * Add a property change listener.
     * @param l the property change listener to be added
     */
    public @Override void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners go on the JPanel itself and hear only its Swing property changes. Nothing here
        // fires PROP_CHANGED or PROP_VALID.
        generalOptionsPanel.addPropertyChangeListener(l);
    }
    
    /**
     * Remove a property change listener.
     * @param l the property change listener to be removed
     */
    public @Override void removePropertyChangeListener(PropertyChangeListener l) {
        generalOptionsPanel.removePropertyChangeListener(l);
    }

    /**
     * The lookup is ignored, and the same panel as getComponent() is returned.
     */
    public JComponent getComponent(Lookup lookup) {
        return generalOptionsPanel;
    }
    
}
