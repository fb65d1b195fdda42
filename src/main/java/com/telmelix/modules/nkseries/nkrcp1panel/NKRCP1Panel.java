package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;

/**
 * The RCP-1 key panel of NKRCP1Editor: an NKPanelEditor with one PanelButton per key of the
 * "Key Definitions" table.
 */
public class NKRCP1Panel extends NKPanelEditor {

    public NKRCP1Panel(GDPTable table, NKRCP1Editor editor) {
        super(table, editor);
        setTable(table);
    }
}
