/*
 * Gives custom tree nodes for elements of NK-series RCP1 devices and returns null for elements of
 * any other family or type.
 */
package com.telmelix.modules.nkseries;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;
import com.codan.modules.gdpdatasupport.gdpnodes.FindCustomNode;
import com.telmelix.modules.ipsfilesystem.DebugLog;
import com.telmelix.modules.nkseries.nkrcp1panel.NKPanelKeyNode;
import com.telmelix.modules.nkseries.nkrcp1panel.NKRCP1FilterNode;

import org.openide.nodes.Node;

public class NKFindCustomNode implements FindCustomNode{

    /**
     * These are the family and type numbers checked below; the type values match NKDataSupport's
     * NK_RCP1, NK_Q and NK_M.
     */
    public static final int NK_SERIES = 9807;
    public static final int NK_RCP1 = 1001;
    public static final int NK_Q = 1006;
    public static final int NK_M = 1007;

    public Node findCustomNode(GDPElement element) {
        if (element.getDeviceInfo().getFamilyNum()==NK_SERIES) {
            if (element.getDeviceInfo().getDeviceTypeNum()==NK_RCP1) {
                // The element named exactly "Key Definitions" is cast to GDPTable for the key
                // node, so it must be a table; every other RCP1 element keeps its default node,
                // wrapped in a filter node.
                if(element.getName().equals("Key Definitions")){
                    return new NKPanelKeyNode((GDPTable) element);
                }
                return new NKRCP1FilterNode(element.getDefaultNode());
            }
        }
        return null;
    }

    public NKFindCustomNode(){
        DebugLog.addMessage("**** NK SERIES FIND CUSTOM NODE CREATED ****");
    }
}
