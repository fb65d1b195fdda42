/*
 * Toggle action whose on/off state follows whether the FileExplorerTopComponent window is open,
 * and which also drives that window. One listener on the window copies isOpened into the boolean
 * state. A second listener on the action itself reacts to changes of that state by opening or
 * closing the window. Together they keep the toggle and the window in step in both directions.
 */
package com.telmelix.modules.fileexplorer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.ErrorManager;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.BooleanStateAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class FileExplorerToggleAction extends org.openide.util.actions.BooleanStateAction {
    public FileExplorerToggleAction() {
        final TopComponent win = WindowManager.getDefault().findTopComponent("FileExplorerTopComponent");
        // If the window is absent when the action is built, no listeners are attached, so the
        // toggle neither follows nor controls the window.
        if (win == null) {
            ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find FileExplorer component.");
            return;
        }
        setBooleanState(win.isOpened());
        // Any property change on the window re-reads isOpened, not only opening or closing.
        win.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                setBooleanState(win.isOpened());
            }
        });
        addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                // This listener also receives the action's other property changes, so only the
                // boolean state is handled.
                if (BooleanStateAction.PROP_BOOLEAN_STATE.equals(evt.getPropertyName())) {
                    boolean oldState = (Boolean) evt.getOldValue();
                    boolean newState = (Boolean) evt.getNewValue();
                    TopComponent win = WindowManager.getDefault().findTopComponent("FileExplorerTopComponent");
                    if (win == null) {
                        ErrorManager.getDefault().log(ErrorManager.WARNING, "Cannot find IPSExplorer component.");
                        return;
                    }
                    // True opens and focuses the window, and false closes it.
                    if (newState) {
                        win.open();
                        win.requestActive();
                    } else {
                        win.close();
                    }
                }
            }
        });
    }

    @Override
    public String getName() {
        // Reuses FileExplorerAction's bundle key, so both actions show the same label.
        return NbBundle.getMessage(FileExplorerAction.class, "CTL_FileExplorerAction");
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("core_toolbar");
    }

    @Override
    protected String iconResource() {
        return "com/telmelix/modules/fileexplorer/resources/fileExplorer.png";
    }
}
