/*
 * Looks up custom GDP element nodes for the viewer but never supplies one; constructing it only
 * logs a debug message.
 */
package com.telmelix.modules.defaultgdpviewer;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPElement;
import com.codan.modules.gdpdatasupport.gdpnodes.FindCustomNode;
import com.codan.modules.gdpdatasupport.gdpnodes.GDPElementNode;
import com.telmelix.modules.ipsfilesystem.DebugLog;

/**
 * DefaultFindCustomNode is the implementation of the 
 * FindCustomNode interface for the GDPData viewer. 
 */
public class DefaultFindCustomNode implements FindCustomNode
{
	public GDPElementNode findCustomNode(GDPElement element)
	{
		// The element is never inspected, so null comes back for any argument, including null.
		return null;
	}

	public DefaultFindCustomNode() {
		// Logs once for each instance created.
		DebugLog.addMessage("<<<<<<<<<<<<<<<< DEFAULT FIND CUSTOM NODE CREATED >>>>>>>>>>>>>>>>>>>>>");
	}
}
