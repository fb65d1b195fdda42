/*
 * Wraps another node and replaces its tooltip text with a localized string from this package's
 * bundle when one exists.
 */
package com.telmelix.modules.nkseries;

import com.telmelix.modules.ipsfilesystem.DebugLog;

import java.util.MissingResourceException;

import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class NKFilterNode extends FilterNode {

    public NKFilterNode(Node original) {
        super(original);
    }

    public String getShortDescription() {
        String retVal=null;
        try{
            // The key is "SD_" plus the original node's name, so a node named "Keys" looks up
            // "SD_Keys"; when that key is missing, the miss is logged and the original node's own
            // description is used.
            retVal = NbBundle.getMessage(NKFilterNode.class ,"SD_"+getOriginal().getName());
        }catch(MissingResourceException ex){
            DebugLog.addMessage("NKFilterNode no resource: SD_"+getOriginal().getName());
            retVal = getOriginal().getShortDescription();
        }

        return retVal;
    }
}
