/*
 * Keeps a toggle action's boolean state in step with the window registered as "properties". A
 * listener on the window copies its open state into the action, and a listener on the action opens
 * and activates the window or closes it when the state changes. If the window is missing at
 * construction, a warning is logged and no listener is attached.
 */
package com.telmelix.modules.ipsfilesystem.propertiesaction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.actions.BooleanStateAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Action to toggle visibility of the Properties window.
 */
public class PropertiesToggleAction extends BooleanStateAction {

	public PropertiesToggleAction() {
		final TopComponent win = WindowManager.getDefault().findTopComponent("properties");
		if (win == null) {
			ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find FileExplorer component.");
			return;
		}

		// Starts the toggle in the window's current open state.
		this.setBooleanState(win.isOpened());
		// Any window property change re-reads isOpened rather than checking which property
		// changed.
		win.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				PropertiesToggleAction.this.setBooleanState(win.isOpened());
			}
		});

		this.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("booleanState".equals(evt.getPropertyName())) {
					boolean oldState = ((Boolean) evt.getOldValue()).booleanValue();
					boolean newState = ((Boolean) evt.getNewValue()).booleanValue();
					// Looks the window up again on each toggle instead of using the one found at
					// construction.
					TopComponent win = WindowManager.getDefault().findTopComponent("properties");
					if (win == null) {
						ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find IPSExplorer component.");
						return;
					}

					if (newState) {
						win.open();
						// Gives the newly opened window focus as well as showing it.
						win.requestActive();
					} else {
						win.close();
					}
				}
			}
		});
	}

        @Override
	protected String iconResource() {
		return "com/telmelix/modules/ipsfilesystem/images/properties.png";
	}

	public String getName() {
		return "Properties";
	}

	public HelpCtx getHelpCtx() {
		return new HelpCtx("core_toolbar");
	}
}
