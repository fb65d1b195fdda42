/*
 * Opens the NK VCP window from a NetBeans action: performAction finds the window by the same ID
 * that NKVCPTopComponent returns from preferredID, then opens and activates it.
 */
package com.telmelix.modules.nkseries.vcp;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NKVCPAction extends CallableSystemAction {
    
    public void performAction() {
        // A null result means the window manager knows no window with that ID, so a warning is
        // logged and nothing opens.
        TopComponent win = WindowManager.getDefault().findTopComponent("NKVCPTopComponent");
        if (win == null) {
            ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find NKVCP component.");
            return;
        }
        win.open();
        win.requestActive();
    }
    
    public String getName() {
        return NbBundle.getMessage(NKVCPAction.class, "CTL_NKVCPAction");
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("nk_switchboard");
    }

    protected String iconResource() {
        return "com/telmelix/modules/nkseries/images/vcp.png";
    }

    protected boolean asynchronous() {
        return false;
    }
    
}
