/*
 * A single window that shows the IPS file system as a tree. The root folder's node becomes the
 * explorer manager's root context and is hidden, so the IPS folders appear as the top entries. The
 * lookup built from the manager exposes the selected nodes as the activated nodes. The window
 * system keeps the window always persistent and stores a small helper in its place; reading the
 * helper back returns the shared instance, so a restored layout gets the same object that
 * getDefault gives.
 */
package com.telmelix.modules.fileexplorer;

import com.telmelix.modules.ipsfilesystem.IPSFileSystem;

import java.awt.BorderLayout;
import java.io.Serializable;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.loaders.DataFolder;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * The File Explorer: a tree of the IPS file system; the selected nodes are its activated nodes.
 */
public class FileExplorerTopComponent extends TopComponent implements ExplorerManager.Provider {
    private static final String PREFERRED_ID = "FileExplorerTopComponent";
    private static FileExplorerTopComponent instance;

    private final ExplorerManager manager = new ExplorerManager();

    private FileExplorerTopComponent() {
        setName(NbBundle.getMessage(FileExplorerTopComponent.class, "CTL_FileExplorerTopComponent"));
        setIcon(Utilities.loadImage("com/telmelix/modules/fileexplorer/resources/fileExplorer.png", true));
        setLayout(new BorderLayout());
        BeanTreeView view = new BeanTreeView();
        view.setRootVisible(false);
        add(view, BorderLayout.CENTER);
        // Calling IPSFileSystem.getDefault here creates the file system on first use, and that
        // constructor looks up the control proxy.
        manager.setRootContext(DataFolder.findFolder(IPSFileSystem.getDefault().getRoot()).getNodeDelegate());
        associateLookup(ExplorerUtils.createLookup(manager, getActionMap()));
    }

    /** The one instance; the window system creates it through this method. */
    public static synchronized FileExplorerTopComponent getDefault() {
        // Created lazily; the method is synchronized, so two callers can never create two windows.
        if (instance == null) {
            instance = new FileExplorerTopComponent();
        }
        return instance;
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    protected void componentActivated() {
        ExplorerUtils.activateActions(manager, true);
    }

    protected void componentDeactivated() {
        ExplorerUtils.activateActions(manager, false);
    }

    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    protected String preferredID() {
        return PREFERRED_ID;
    }

    /**
     * Stores a helper instead of the component, so the tree and its connections are never written
     * out.
     */
    public Object writeReplace() {
        return new ResolvableHelper();
    }

    static final class ResolvableHelper implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Called on deserialization; it returns the shared instance rather than a new copy.
         */
        public Object readResolve() {
            return FileExplorerTopComponent.getDefault();
        }
    }
}
