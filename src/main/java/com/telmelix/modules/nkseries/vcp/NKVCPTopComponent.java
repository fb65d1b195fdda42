/*
 * Single NetBeans window that hosts an NkVct view in its center area, created lazily by getDefault
 * and reached by NKVCPAction through the ID returned by preferredID. It is not persisted between
 * sessions, and serialization resolves back to the same instance.
 */
package com.telmelix.modules.nkseries.vcp;

import java.awt.BorderLayout;
import java.io.Serializable;

import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/**
 * Top component hosting the NK VCP view.
 */
final class NKVCPTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;
    private static NKVCPTopComponent instance;

    private NKVCPTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(NKVCPTopComponent.class, "CTL_NKVCPTopComponent"));
        setToolTipText(NbBundle.getMessage(NKVCPTopComponent.class, "HINT_NKVCPTopComponent"));
        setIcon(Utilities.loadImage("com/telmelix/modules/nkseries/images/Choose16.png", true));

        // initComponents runs first, so this add without a constraint goes into the BorderLayout
        // center.
        add(new NkVct(this));
    }

    /** Sets up the layout of the component. */
    private void initComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * Gets default instance, creating it on first use.
     */
    public static synchronized NKVCPTopComponent getDefault() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new NKVCPTopComponent();
        }
        return instance;
    }

    public int getPersistenceType() {
        // The window is never saved with the window system's layout, so it starts closed each
        // session.
        return TopComponent.PERSISTENCE_NEVER;
    }

    public void componentOpened() {
    }
    
    public void componentClosed() {
    }

    /** replaces this in object stream */
    public Object writeReplace() {
        return new ResolvableHelper();
    }

    protected String preferredID() {
        return "NKVCPTopComponent";
    }

    final static class ResolvableHelper implements Serializable {
        private static final long serialVersionUID = 1L;
        public Object readResolve() {
            // Deserialization returns the shared instance, so no second window object is created.
            return NKVCPTopComponent.getDefault();
        }
    }

}
