/*
 * Shows a title bar with a row of toggle buttons, one per settings entry in the NKVCPModel, and a
 * switchboard panel for the system the user picks. createIPSSelector rebuilds the buttons on the
 * event dispatch thread, reusing NKSystem objects kept in NKSystems by serial number, so a system
 * and the current selection survive each rebuild. A click on a button makes its system current,
 * creates the SwitchboardPanel on first use and asks that system for fresh status. Each change
 * event from the proxy's control proxy triggers getPrefs, which rebuilds the selector.
 */
package com.telmelix.modules.nkseries.vcp;

import com.codan.modules.gdpdatasupport.editor.AbstractGDPDataPanel;
import com.codan.modules.gdpdatasupport.editor.BluePanel;
import com.codan.modules.gdpdatasupport.editor.ShadowBorder;
import com.telmelix.modules.nkseries.options.vcp.NKVCPModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.TopComponent;

public class NkVct extends javax.swing.JPanel {

    private final String versionString = "1.05 beta";

    private TopComponent topComp;

    /**
     * Stays null until the first button click; each rebuild compares new buttons with it by
     * reference to restore the selection.
     */
    private NKSystem currentNKSystem = null;
    /**
     * Kept for the life of the panel and never emptied, so rebuilds reuse the same NKSystem
     * objects instead of creating new ones.
     */
    private NKSystems nkSystems = new NKSystems();

    private JFileChooser fc;
    private ButtonGroup ipsGroup;

    /**
     * One proxy is passed to every NKSystem created here and is given the full system array
     * whenever a system is added.
     */
    private NKProtocolProxy proxy = new NKProtocolProxy();

    /**
     * Null until the first IPS button is clicked; addSwitchboard creates it then.
     */
    private SwitchboardPanel switchboard;

    
    private void createMainPanel() {

    }
    /**
     * Creates the panel and builds the IPS Selector.
     */
    public NkVct(TopComponent topComp) {
        this.topComp = topComp;

        // Must run before getPrefs, because the rebuild adds buttons to jPanelIpsSelector, which
        // is created here.
        initComponents();
        currentNKSystem = null;

        // The group must exist before getPrefs, because the rebuild first empties it.
        ipsGroup = new ButtonGroup();

        getPrefs();
        // Registered only after the first build, so the selector is built once here and then again
        // on each proxy change event.
        proxy.getControlProxy().addChangeListener(proxyListener);
        validate();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanelSize = new JPanel();
        jPanel1 = new BluePanel();
        jPanelTitle = new JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanelIpsSelector = new JPanel();

        setLayout(new BorderLayout());

        jPanelSize.setLayout(new BorderLayout());
        jPanelSize.setPreferredSize(new java.awt.Dimension(600, 300));

        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new ShadowBorder(AbstractGDPDataPanel.CODAN_YELLOW_1, 8));
        jPanel1.setOpaque(false);

        jPanelTitle.setLayout(new GridBagLayout());
        jPanelTitle.setOpaque(false);

        jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD | java.awt.Font.ITALIC, 18)); 
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/telmelix/modules/nkseries/images/switchboard_logo.png"))); // NOI18N
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 8);
        jPanelTitle.add(jLabel1, gridBagConstraints);

        jPanel1.add(jPanelTitle, java.awt.BorderLayout.WEST);

        jPanelIpsSelector.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        jPanelIpsSelector.setBorder(BorderFactory.createTitledBorder(null, "IPS Selector", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11), new java.awt.Color(255, 255, 153))); // NOI18N
        jPanelIpsSelector.setOpaque(false);
        jPanel1.add(jPanelIpsSelector, java.awt.BorderLayout.CENTER);

        jPanelSize.add(jPanel1, java.awt.BorderLayout.NORTH);

        add(jPanelSize, BorderLayout.CENTER);
    }                                     

    private void exitForm(java.awt.event.WindowEvent evt) {
        
    }


    /**
     *  Preferences have been changed. The IPS Selector group needs to be
     *  rebuilt.
     */
    private synchronized void getPrefs() {
        System.out.println("---------------- getPrefs CALLED -----------------");

        createIPSSelector();

        // createIPSSelector may only queue its work for the event thread, so this revalidate can
        // run before the buttons exist; the selector revalidates itself once rebuilt.
        revalidate();
    }

    private void createIPSSelector() {
        // Swing components may only be changed on the event dispatch thread; a call from any other
        // thread reposts the whole rebuild there through invokeLater.
        if(SwingUtilities.isEventDispatchThread()) {
            // iterate over a copy so removing from the group skips no button
            Enumeration scan = Collections.enumeration(Collections.list(ipsGroup.getElements()));
            while(scan.hasMoreElements()) {
                IPSToggleButton nextButton = (IPSToggleButton)scan.nextElement();
                // Detaching old buttons from the listener and group stops discarded buttons from
                // changing the selection.
                nextButton.removeActionListener(ipsButtonActionListener);
                ipsGroup.remove(nextButton);
            }
            jPanelIpsSelector.removeAll();
            NKVCPModel model = NKVCPModel.getDefault();

            int numIPS = model.getNumSettings();
            System.out.println("IPS COUNT : " + numIPS);

            // Entries whose source is null get no button, so three settings with one null source
            // give two buttons.
            for(int x=0;x<numIPS;x++) {
                NKVCPSettingsSingle settings = model.getSettings(x).getSource();

                if(settings != null) {

                    // A serial number already stored returns the existing system, and the settings
                    // read on this pass are not handed to it.
                    NKSystem nkSystem = nkSystems.getSystem(settings.getSerialNum());

                    if(nkSystem == null) {   // NK System has not yet been added.
                        nkSystem = new NKSystem(settings, proxy, settings.getSerialNum());
                        nkSystems.addSystem(nkSystem);
                        // The proxy's list is refreshed only when a new system was added in this
                        // pass.
                        proxy.setIpsList(nkSystems.getArray());
                    }

                    IPSToggleButton theButton = new IPSToggleButton(nkSystem);
                    // Reference equality works because systems come from the cache, so the
                    // previously chosen system stays selected after a rebuild.
                    if(nkSystem == currentNKSystem) {
                        theButton.setSelected(true);
                    }
                    jPanelIpsSelector.add(theButton);
                    ipsGroup.add(theButton);
                    theButton.addActionListener(ipsButtonActionListener);
                }
            }
            jPanelIpsSelector.revalidate();
            jPanelIpsSelector.repaint();
            System.out.println("ipsSelector, numItems:"+ jPanelIpsSelector.getComponentCount());
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    createIPSSelector();
                }
            });
        }
    }


    /**
     *  Stores NK Systems, one per serial number.
     */
    private class NKSystems {

        private ArrayList systems = new ArrayList();

        public boolean addSystem(NKSystem system) {

            for(int i=0;i<systems.size();i++) {
                NKSystem stored = (NKSystem)systems.get(i);
                if(system.getSerialNum().equals(stored.getSerialNum())) {
                    return false;
                }
            }
            systems.add(system);
            return true;
        }

        public NKSystem getSystem(int num) {
            // Only an index at or past the end gives null.
            if(num>=systems.size())
                return null;
            return(NKSystem)systems.get(num);
        }

        public NKSystem getSystem(String serialNum) {
            for(int i=0;i<systems.size();i++) {
                NKSystem stored = (NKSystem)systems.get(i);
                if(stored.getSerialNum().equals(serialNum)) {
                    return stored;
                }
            }
            return null;
        }

        public int size() {
            return systems.size();
        }

        public NKSystem[] getArray() {
            // Returns a new array in insertion order, the order the proxy receives.
            return (NKSystem[])systems.toArray(new NKSystem[0]);
        }


    }
    /**
     * Create the Switchboard Panel.
     */
    private void addSwitchboard() {
        switchboard = new SwitchboardPanel(currentNKSystem, topComp);
        // Goes in the centre of jPanelSize, below the title and selector strip held in its north
        // area.
        jPanelSize.add(switchboard, BorderLayout.CENTER);
    }

   /**
     * Handle switching to IPS changes.
     */
    private ActionListener ipsButtonActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            IPSToggleButton target = (IPSToggleButton)e.getSource();
            // The chosen system becomes current before the switchboard is created, so a new
            // switchboard starts with it.
            currentNKSystem = target.getNksystem();
            if(switchboard == null)
                addSwitchboard();
            // Called even when the switchboard was just built with the same system, so both paths
            // end in the same state.
            switchboard.setNKSystem(currentNKSystem);
            validate();


            // The cache is emptied before the new status request is sent, so values left from
            // earlier requests are gone when it runs.
            currentNKSystem.clearStatusCache();
            currentNKSystem.multiStatusRequest(-1);
        }
    };

    private ChangeListener proxyListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            // Any change reported by the control proxy rebuilds the whole selector, reusing stored
            // systems.
            getPrefs();
        }
    };
    private javax.swing.JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanelIpsSelector;
    private JPanel jPanelSize;
    private JPanel jPanelTitle;

}
