package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpnodes.AbstractGDPFilterNode;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * A filtered node representing the NK RCP-1.
 * @see org.openide.nodes.FilterNode
 * @see Node
 */
public class NKRCP1FilterNode extends AbstractGDPFilterNode {

    /** Creates a new instance of NKRCP1FilterNode */
    public NKRCP1FilterNode(Node original) {
        // Wraps the given node; the help context below is the same one the key rows and the editor
        // use.
        super(original);
    }

    /** Returns a filter node of this type for the given original node. */
    public Node createFilterNode(Node original) {
        return(new NKRCP1FilterNode(original));
    }  
        
    public HelpCtx getHelpCtx() {
        return new HelpCtx("nk_rcpnk1");
    }


}
