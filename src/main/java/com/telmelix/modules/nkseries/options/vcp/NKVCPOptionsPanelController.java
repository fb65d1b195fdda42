/*
 * Connects the NetBeans options dialog to the shared NKVCPModel. update, applyChanges, cancel,
 * isValid and isChanged each log the call and forward it to the model singleton. Both getComponent
 * variants return the one panel built with the controller, and property change listeners are
 * registered on that panel.
 */
package com.telmelix.modules.nkseries.options.vcp;

import com.telmelix.modules.ipsfilesystem.DebugLog;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Options panel controller for the VCP settings
 *
 */
public final class NKVCPOptionsPanelController extends OptionsPanelController {

    /**
     * Built together with the controller, so each controller has its own panel over the one shared
     * model. Building it also creates the model, and runs its first device scan, if the model did
     * not exist yet.
     */
    private NKVCPOptionsPanel nkvcpOptionsPanel = new NKVCPOptionsPanel(NKVCPModel.getDefault());

    @Override
    public void update() {
        DebugLog.addMessage("NKVCPOptions Controller update");
        // Discards pending edits on every device buffer, so the page shows the stored settings.
        NKVCPModel.getDefault().update();
    }

    @Override
    public void applyChanges() {
    	DebugLog.addMessage("NKVCPOptions Controller applyChanges");
        NKVCPModel.getDefault().commitChanges();
    }

    @Override
    public void cancel() {
    	DebugLog.addMessage("NKVCPOptions Controller cancel");
        NKVCPModel.getDefault().cancel();
    }

    @Override
    public boolean isValid() {
    	DebugLog.addMessage("NKVCPOptions Controller isValid");
        return NKVCPModel.getDefault().isValid();
    }

    @Override
    public boolean isChanged() {
        DebugLog.addMessage("NKVCPOptions Controller isChanged");
        // True when any device buffer is flagged as changed; the dialog uses this to decide
        // whether the settings count as modified.
        return NKVCPModel.getDefault().isChanged();
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("nk_configuring_switchboard"); //NOI18N
    }

    public JComponent getComponent() {
        return nkvcpOptionsPanel;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
    	nkvcpOptionsPanel.addPropertyChangeListener(l);
    }


    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
    	nkvcpOptionsPanel.removePropertyChangeListener(l);
    }

	@Override
	public JComponent getComponent(Lookup lookup) {
		return nkvcpOptionsPanel;
	}

}
