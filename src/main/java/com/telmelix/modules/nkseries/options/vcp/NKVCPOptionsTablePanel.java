/*
 * Edits the settings copies that NKVCPModel holds, one table row each, through a table model that
 * reads and writes the copies directly. Columns 0–1 are read-only strings, 2–5 are integers and
 * 6–8 are booleans. The button opens a modal dialog on the selected row's copy. A proxy change
 * listener queues a full table refresh on the Swing thread, so rows appear and vanish as the
 * model's list changes with the IPS units.
 */
package com.telmelix.modules.nkseries.options.vcp;

import com.telmelix.modules.ipsfilesystem.GetControlProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * One row per settings copy of the model; edits go to the copy through its setters. The labels of
 * the selected row are edited in a dialog. The rows follow the IPS units as they come and go.
 */
public class NKVCPOptionsTablePanel extends JPanel {
    /**
     * Resource bundle keys; their positions must match getColumnClass, isCellEditable, getValueAt
     * and setValueAt.
     */
    private static final String[] COLUMNS = {"COL_Serial", "COL_Name", "COL_Outputs", "COL_Inputs",
        "COL_Levels", "COL_NK_Address", "COL_Protect", "COL_MC", "COL_Virtual"};

    private NKVCPModel model;
    private JTable table;
    private SettingsTableModel tableModel = new SettingsTableModel();

    private static String loc(String key) {
        return NbBundle.getMessage(NKVCPOptionsTablePanel.class, key);
    }

    public NKVCPOptionsTablePanel(NKVCPModel model) {
        this.model = model;
        setLayout(new BorderLayout());

        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Commits a cell edit when focus leaves the table, for example when the labels button is
        // clicked.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        add(new JScrollPane(table), BorderLayout.CENTER);

        JButton labelsButton = new JButton(loc("CTL_Edit_Labels"));
        labelsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editLabels();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(labelsButton);
        add(buttonPanel, BorderLayout.SOUTH);

        // The model brings its list up to date on the same event, as the listener registered first.
        GetControlProxy proxy = Lookup.getDefault().lookup(GetControlProxy.class);
        // The proxy fires from its connector thread or from its own constructor, so the refresh is
        // moved to the Swing thread.
        proxy.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // A full data change, because rows can be added or removed, not only
                        // changed.
                        tableModel.fireTableDataChanged();
                    }
                });
            }
        });
    }

    private void editLabels() {
        int row = table.getSelectedRow();
        // Row -1 means nothing is selected; a null copy means the model no longer has that row.
        if (row < 0 || model.getSettings(row) == null) {
            return;
        }
        NKVCPModel.NKVCPSettingsCopy settings = model.getSettings(row);
        // Writes any half-typed value into the copy before the dialog opens on the same copy.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        // The label editor changes the copy itself, so the dialog only has a close button.
        DialogDescriptor dd = new DialogDescriptor(new EditLabelsContainerPanel(settings),
                loc("CTL_Edit_Labels_Title") + " " + settings.getSerialNum(), true,
                new Object[] {DialogDescriptor.OK_OPTION}, DialogDescriptor.OK_OPTION,
                DialogDescriptor.DEFAULT_ALIGN, null, null);
        // The dialog is modal, so this blocks until it is closed, and the row refresh that follows
        // shows any changed values.
        DialogDisplayer.getDefault().notify(dd);
        tableModel.fireTableRowsUpdated(row, row);
    }

    private class SettingsTableModel extends AbstractTableModel {
        public int getRowCount() {
            return model.getNumSettings();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return loc(COLUMNS[column]);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // For example, column 4 gives Integer, so JTable uses its number editor, while columns
            // 6–8 get checkboxes.
            return column < 2 ? String.class : column < 6 ? Integer.class : Boolean.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Serial number and name are shown but cannot be edited.
            return column >= 2;
        }

        public Object getValueAt(int row, int column) {
            NKVCPModel.NKVCPSettingsCopy s = model.getSettings(row);
            // Guards against a row index the model has dropped since the table last counted its
            // rows.
            if (s == null) {
                return null;
            }
            switch (column) {
                case 0: return s.getSerialNum();
                case 1: return s.getName();
                case 2: return s.getNumOuts();
                case 3: return s.getNumIns();
                case 4: return s.getNumLevels();
                case 5: return s.getNkAddress();
                case 6: return s.getProtectEnabled();
                case 7: return s.getMcEnabled();
                default: return s.getVirtualEnabled();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            NKVCPModel.NKVCPSettingsCopy s = model.getSettings(row);
            // A null value is ignored, so the copy keeps its previous value.
            if (s == null || value == null) {
                return;
            }
            switch (column) {
                // The casts rely on getColumnClass, which gives the editor Integer or Boolean for
                // these columns; columns 0 and 1 fall through without any change.
                case 2: s.setNumOuts((Integer) value); break;
                case 3: s.setNumIns((Integer) value); break;
                case 4: s.setNumLevels((Integer) value); break;
                case 5: s.setNkAddress((Integer) value); break;
                case 6: s.setProtectEnabled((Boolean) value); break;
                case 7: s.setMcEnabled((Boolean) value); break;
                case 8: s.setVirtualEnabled((Boolean) value); break;
            }
            // The copy clamps the numbers, so the row shows what it really holds.
            fireTableRowsUpdated(row, row);
        }
    }
}
