/*
 * Builds its whole grid from the NKSystem's settings and builds it again whenever those settings
 * change. Status events update only the affected rows. selectedRow is an index into the output
 * rows, not an output number, and getOut maps it to an output. Each input click and each protect
 * toggle sends one request using the mask of every level. The popup forwards its commands to
 * whichever level or input button it was opened on.
 */
package com.telmelix.modules.nkseries.vcp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

/**
 * Crosspoint view of one NK system: a row per output with the input routed there on each level,
 * an input button per input. Choosing an output and then an input switches that output on all
 * levels of the system.
 */
public class SwitchboardPanel extends JPanel {

    /** Takes the popup menu's commands "Edit Text", "Edit Value", "Add" and "Delete". */
    public interface PopUpHandler {
        void doAction(ActionEvent evt);
    }

    private NKSystem system;
    /**
     * -1 means no output is selected.
     */
    private int selectedRow = -1;
    private JToggleButton[] outButtons = new JToggleButton[0];
    private JLabel[][] cells = new JLabel[0][0];
    /**
     * Stays null while the system has protection turned off.
     */
    private JToggleButton protectButton;
    private JPopupMenu popup = new JPopupMenu();

    public SwitchboardPanel(NKSystem system, TopComponent topComp) {
        setLayout(new BorderLayout());
        // The invoker is the button the popup was shown over, so every component passed to
        // withPopup must implement PopUpHandler.
        ActionListener popupListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((PopUpHandler) popup.getInvoker()).doAction(e);
            }
        };
        String[] commands = {"Edit Text", "Edit Value", "Add", "Delete"};
        for (int i = 0; i < commands.length; i++) {
            JMenuItem item = new JMenuItem(commands[i]);
            item.setActionCommand(commands[i]);
            item.addActionListener(popupListener);
            popup.add(item);
        }
        // The activated node is set once, for the life of the panel.
        topComp.setActivatedNodes(new Node[] {new SwitchboardNode()});
        setNKSystem(system);
    }

    public void setNKSystem(NKSystem newSystem) {
        // Detaching from the old system first means a replaced system no longer drives this panel,
        // and passing the same system again does not register its listeners twice.
        if (system != null) {
            system.removeStatusChangeListener(statusListener);
            system.removePropertyChangeListener(settingsListener);
        }
        // The selection survives only when the system stays the same.
        if (system != newSystem) {
            selectedRow = -1;
        }
        system = newSystem;
        // newSystem must not be null. The listener fields are already set, because field
        // initializers run before the constructor body.
        system.addStatusChangeListener(statusListener);
        system.addPropertyChangeListener(settingsListener);
        rebuild();
    }

    /** Builds the grid, the input buttons and the protect control from the system's settings. */
    private void rebuild() {
        // Everything is rebuilt from scratch, so the arrays and the protect button are replaced as
        // well.
        removeAll();
        int numOuts = system.getNumOuts();
        int numLevs = system.getNumLevs();
        // For example, with row 5 selected and outputs reduced to 4, the selection is cleared.
        if (selectedRow >= numOuts) {
            selectedRow = -1;
        }

        JPanel grid = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(1, 1, 1, 1);
        c.gridy = 0;
        c.gridx = 0;
        grid.add(new JLabel("Output"), c);
        for (int col = 0; col < numLevs; col++) {
            c.gridx = col + 1;
            grid.add(withPopup(new LevelButton2(system, col)), c);
        }

        // The group makes the output toggles exclusive, so at most one is selected.
        ButtonGroup outGroup = new ButtonGroup();
        outButtons = new JToggleButton[numOuts];
        cells = new JLabel[numOuts][numLevs];
        for (int row = 0; row < numOuts; row++) {
            c.gridy = row + 1;
            c.gridx = 0;
            final int r = row;
            outButtons[row] = new JToggleButton(system.getOutString(row));
            outButtons[row].setSelected(row == selectedRow);
            outButtons[row].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectedRow = r;
                    updateProtectButton();
                }
            });
            outGroup.add(outButtons[row]);
            grid.add(outButtons[row], c);
            for (int col = 0; col < numLevs; col++) {
                c.gridx = col + 1;
                cells[row][col] = new JLabel();
                cells[row][col].setHorizontalAlignment(JLabel.CENTER);
                grid.add(cells[row][col], c);
            }
            updateRow(row);
        }
        JPanel gridHolder = new JPanel(new BorderLayout());
        gridHolder.add(grid, BorderLayout.NORTH);
        add(new JScrollPane(gridHolder), BorderLayout.CENTER);

        // Twelve input buttons per row, with as many rows as needed.
        JPanel inputs = new JPanel(new GridLayout(0, 12, 2, 2));
        for (int i = 0; i < system.getNumIns(); i++) {
            final InputButton2 button = new InputButton2(system, i);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (selectedRow >= 0) {
                        // Switches the chosen output to this input on all the system's levels at
                        // once.
                        system.switchRequest(system.getOut(selectedRow), button.getValue(), getLevelMask(), (byte) 0);
                    }
                }
            });
            inputs.add(withPopup(button));
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(new JScrollPane(inputs), BorderLayout.CENTER);
        protectButton = null;
        if (system.getProtectEnabled()) {
            protectButton = new JToggleButton("Protect");
            protectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (selectedRow >= 0) {
                        int out = system.getOut(selectedRow);
                        // Toggles the state: it protects when this client does not hold protection
                        // and releases when it does.
                        system.protectRequest(out, getLevelMask(), !system.isProtectedByMe(out, getLevelMask()));
                    }
                    updateProtectButton();
                }
            });
            south.add(protectButton, BorderLayout.WEST);
            updateProtectButton();
        }
        add(south, BorderLayout.SOUTH);
        revalidate();
        repaint();
    }

    /**
     * Both press and release are checked because the popup trigger arrives on different events
     * depending on the platform.
     */
    private Component withPopup(final Component button) {
        button.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popup.show(button, e.getX(), e.getY());
                }
            }
        });
        return button;
    }

    /** The mask of the system's levels. */
    private long getLevelMask() {
        long mask = 0;
        for (int col = 0; col < system.getNumLevs(); col++) {
            // For example, levels 0 and 3 give 1 | 8 = 9.
            mask |= 1L << system.getLev(col);
        }
        return mask;
    }

    /** Shows the input routed to the row's output on each level; protected cells are red. */
    private void updateRow(int row) {
        int out = system.getOut(row);
        for (int col = 0; col < cells[row].length; col++) {
            int lev = system.getLev(col);
            cells[row][col].setText(system.getInputString(system.getStatus(out, lev)));
            // 0xFF marks an unprotected crosspoint and is shown black; any other value is shown
            // red.
            cells[row][col].setForeground(system.getProtectStatus(out, lev) == 0xFF ? Color.BLACK : Color.RED);
        }
    }

    private void updateProtectButton() {
        if (protectButton != null) {
            protectButton.setEnabled(selectedRow >= 0);
            protectButton.setSelected(selectedRow >= 0 && system.isProtectedByMe(system.getOut(selectedRow), getLevelMask()));
        }
    }

    /**
     * The event is handled on the Swing thread; every row mapped to the changed output is redrawn,
     * using the cells array as it stands when the update runs.
     */
    private NKStatusChangeListener statusListener = new NKStatusChangeListener() {
        public void nkStatusChanged(final NKStatusChangeEvent event) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    for (int row = 0; row < cells.length; row++) {
                        if (system.getOut(row) == event.getChangedOutput()) {
                            updateRow(row);
                        }
                    }
                    updateProtectButton();
                }
            });
        }
    };

    private PropertyChangeListener settingsListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // A change on the Swing thread rebuilds at once; a change from any other thread is
            // queued.
            if (SwingUtilities.isEventDispatchThread()) {
                rebuild();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rebuild();
                    }
                });
            }
        }
    };
}
