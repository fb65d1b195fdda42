/*
 * Shows and edits two auto-update settings held by Model.getDefault(): a period chosen in a combo
 * box and an ask-before-check checkbox, laid out with JGoodies Forms. update loads the model into
 * the widgets and clears the changed flag, any action event from either widget sets it, and
 * applyChanges writes back to the model only while it is set.
 */
package com.telmelix.modules.ipsfilesystem.options.general;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public final class GeneralOptionsPanel extends JPanel implements ActionListener {
    private JComboBox cbUpdatePeriod;
    private JCheckBox cbAskBeforeCheck;
    private boolean changed = false;
    
    private static String loc(String key) {
        return NbBundle.getMessage(GeneralOptionsPanel.class, key);
    }    
  
    GeneralOptionsPanel() {
        // The combo index is stored as the model period, so this order must match Model's
        // numbering: picking the third item, every week, saves period 2, and index 5 is never.
        cbUpdatePeriod = new JComboBox(new String[] {
            loc("CTL_Update_every_startup"),  // NOI18N
            loc("CTL_Update_every_day"), // NOI18N
            loc("CTL_Update_every_week"), // NOI18N
            loc("CTL_Update_every_2weeks"), // NOI18N
            loc("CTL_Update_every_month"), // NOI18N
            loc("CTL_Update_never") // NOI18N
        });
        cbAskBeforeCheck = new JCheckBox();
        cbUpdatePeriod.addActionListener(this);
        cbAskBeforeCheck.addActionListener(this);
        // The columns are a gap, a left-aligned label, a gap, a growing component column, a tiny
        // gap and a trailing column. The row spec is empty because the builder appends rows as
        // items are added.
        FormLayout layout = new FormLayout(
                "5dlu, l:p, 5dlu, p:g, 1dlu, p", 
                "");    //NOI18N
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // Skips the leading gap column, and each append with span 3 stretches the widget across
        // the last three columns.
        builder.setLeadingColumnOffset(1);
        builder.appendSeparator(loc("Auto_Update"));
        builder.append(loc("Check_Period"), cbUpdatePeriod, 3);
        builder.nextLine();
        builder.append(loc("Ask_Before_Check"), cbAskBeforeCheck, 3);
        setLayout(new BorderLayout());
        add(builder.getPanel(), BorderLayout.CENTER);
    }   
    
    void update() {
        Model model = Model.getDefault();
        cbAskBeforeCheck.setSelected(model.getAutoUpdateAskBeforeCheck());
        cbUpdatePeriod.setSelectedIndex(model.getAutoUpdatePeriod());
        // Setting the combo index can fire an action event that sets changed, so the flag is
        // cleared after loading and loaded values do not count as edits.
        changed = false;
    }
    
    void applyChanges() {
        // Skips writing to the model when nothing was touched since the last update.
        if (!changed) return;
        Model model = Model.getDefault();
        model.setAutoUpdateAskBeforeCheck(cbAskBeforeCheck.isSelected());
        model.setAutoUpdatePeriod(cbUpdatePeriod.getSelectedIndex());
    }
    
    void cancel() {
        // need not do anything special, if no changes have been persisted yet
    }
    
    boolean dataValid() {
        return true;
    }
    
    boolean isChanged() {
        return changed;
    }
  
    /**
     * Any action counts, even reselecting the current value, so isChanged can be true while values
     * equal the model.
     */
    public void actionPerformed(ActionEvent e) {
        changed = true;
    }
}
