/*
 * Swing action that shows the window registered under the id FileExplorerTopComponent: the
 * constructor takes its label from the module's resource bundle and loads a small icon, and each
 * invocation looks the window up again, then opens it and gives it focus.
 */
package com.telmelix.modules.fileexplorer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.ErrorManager;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class FileExplorerAction extends AbstractAction {
    public FileExplorerAction() {
        putValue(Action.NAME, NbBundle.getMessage(FileExplorerAction.class, "CTL_FileExplorerAction"));
        putValue(Action.SMALL_ICON,
                new ImageIcon(Utilities.loadImage("com/telmelix/modules/fileexplorer/resources/actionView.gif", true)));
    }

    public void actionPerformed(ActionEvent evt) {
        TopComponent win = WindowManager.getDefault().findTopComponent("FileExplorerTopComponent");
        // A missing window is only logged as a warning, and the action does nothing.
        if (win == null) {
            ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find FileExplorer component.");
            return;
        }
        // Opening comes first so the window is shown before requestActive asks for focus.
        win.open();
        win.requestActive();
    }
}
