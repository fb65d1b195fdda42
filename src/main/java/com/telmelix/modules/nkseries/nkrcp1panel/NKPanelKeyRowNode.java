/*
 * Shows one row of a key-definition table as a node whose icon and property sheet depend on the
 * key function code held in column 0 of that row. The constructor picks the icon from that code
 * and sets the help ID on the shared table. createSheet always exposes column 0 and then adds the
 * columns and ranges that fit the function. When update hears of a column-0 change, it recomputes
 * the icon, rebuilds the sheet and fires an icon change, so the node follows function edits.
 */
package com.telmelix.modules.nkseries.nkrcp1panel;

import com.codan.modules.gdpdatasupport.gdpdataelements.GDPDataElement;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPTable;
import com.codan.modules.gdpdatasupport.gdpdataelements.GDPUnsignedInt;
import com.codan.modules.gdpdatasupport.gdpnodes.IntProperty;
import com.codan.modules.gdpdatasupport.gdpnodes.TableRowNode;

import java.lang.reflect.InvocationTargetException;
import java.util.Observable;
import java.util.Observer;

import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class NKPanelKeyRowNode extends TableRowNode implements java.util.Observer {
    
    
    
    
    public NKPanelKeyRowNode(GDPTable table, int row) {
        super(table,row);
        setNewIconBase();
        setShortDescription(bundleString("SD_RCP1_PANEL_KEY_ROW_NODE"));
        // The help ID is set on the table shared by every row, so each new row node sets the same
        // ID again.
        table.setHelpCtxID("nk_rcpnk1");
    }
    
    public HelpCtx getHelpCtx() {
        return new HelpCtx("nk_rcpnk1");
    }

    public void setNewIconBase() {
        // Column 0 must hold an Integer function code; any other value type makes this cast throw.
        int function = ((Integer)table.getElement(row, 0).getValue()).intValue();
        // Codes not matched below, such as MACRO, keep the function-key icon.
        String iconBase="com/telmelix/modules/nkseries/images/FunctionKeyIcon";
        switch (function) {
            case NKPanelEditor.DEST:iconBase="com/telmelix/modules/nkseries/images/DestKeyIcon";break;
            case NKPanelEditor.SOURCE:iconBase="com/telmelix/modules/nkseries/images/SourceKeyIcon";break;
            case NKPanelEditor.XPOINT:iconBase="com/telmelix/modules/nkseries/images/XpointKeyIcon";break;
            // LEVEL, BREAKAWAY and BREAK_STEP fall through to share the break-key icon.
            case NKPanelEditor.LEVEL:
            case NKPanelEditor.BREAKAWAY:
            case NKPanelEditor.BREAK_STEP:
                iconBase="com/telmelix/modules/nkseries/images/BreakKeyIcon";break;
            case NKPanelEditor.SHIFT:iconBase="com/telmelix/modules/nkseries/images/ShiftKeyIcon";break;
        } 
        // The ".gif" suffix is added here because the bases above carry no extension.
        setIconBaseWithExtension(iconBase + ".gif");
    }

    
    private String bundleString(String resource) {
        return NbBundle.getMessage(NKPanelKeyRowNode.class, resource);
    }
    
    
    // Builds the property sheet for the key, with properties depending on the key function.
    protected Sheet createSheet() {
        // funcName stays empty if reading the function value throws, so the bundle keys built
        // later become e.g. "SD__1".
        String funcName = "";
        Sheet sheet = new Sheet();
        Sheet.Set ss = new Sheet.Set();
        ss.setName(getName()+" Properties");
        ss.setDisplayName(getDisplayName()+" Properties");
        ss.setShortDescription("Key properties");
        int function = ((Integer)table.getElement(row, 0).getValue()).intValue();
        // OK, now we know that there will always be a first property to deal with.
        Node.Property val = ((GDPDataElement)table.getElement(row, 0)).getValueProperty();
        // Property names follow "<table>.<row>.<column>", e.g. row 3 of a table named "Key
        // Definitions" gives "Key Definitions.3.0".
        val.setName(table.getName()+"."+row+"."+0);
        // Display names come from the column-name list one place after the element index, and the
        // loop below uses the same +1 offset.
        val.setDisplayName(table.getColumnDisplayName(1));
        try {
            funcName = val.getValue().toString();
        }
        catch (IllegalAccessException ex){
            // call to getValue threw an exception, so just send the stack trace.
            ex.printStackTrace();
        }
        catch (InvocationTargetException ex){
            // call to getValue threw an exception, so just send the stack trace.
            ex.printStackTrace();
        }
        
        val.setShortDescription( bundleString("SD_NKSERIES.RCP-NK1.KEY_FUNCTION_PROPERTY"));
        ss.put(val);
        
        // A function not listed here, such as BREAK_STEP, gets a sheet holding only the function
        // property.
        switch (function) {
            case NKPanelEditor.DEST:
            case NKPanelEditor.SOURCE:
                // Every remaining column is exposed. The description key combines the upper-cased
                // function name and the column, e.g. "Dest" at column 2 gives "SD_DEST_2".
                for (int i = 1; i < table.getNumColumns(); i++) {
                    GDPDataElement el = ((GDPDataElement)table.getElement(row, i));
                    val = el.getValueProperty();
                    val.setName(table.getName()+"."+row+"."+i);
                    val.setDisplayName(table.getColumnDisplayName(i+1));
                    val.setShortDescription( bundleString("SD_"+funcName.toUpperCase()+"_"+i));
                    ss.put(val);
                }
                break;
            case NKPanelEditor.XPOINT:
                GDPDataElement el = ((GDPDataElement)table.getElement(row, 1));
                val = el.getValueProperty();
                val.setName(table.getName()+"."+row+"."+1);
                val.setDisplayName("Output");
                val.setShortDescription("Output for this crosspoint.");
                ss.put(val);
                el = ((GDPDataElement)table.getElement(row, 2));
                val = el.getValueProperty();
                val.setName(table.getName()+"."+row+"."+2);
                val.setDisplayName("Input");
                val.setShortDescription("Input for this crosspoint.");
                ss.put(val);
                // The breakaway column is limited to 1..24, which covers breakaways 1-16 plus
                // 17-24 for levels 1-8.
                val = new IntProperty((GDPUnsignedInt)table.getElement(row, 3),1,24);
                val.setName(table.getName()+"."+row+"."+3);
                val.setDisplayName("Breakaway");
                val.setShortDescription("Enter breakaway number 1 to 16. Values 17 to 24 correspond to levels 1 to 8.");
                ss.put(val);
                break;
            case NKPanelEditor.LEVEL:
                val = new IntProperty((GDPUnsignedInt)table.getElement(row, 1),1,8);
                val.setName(table.getName()+"."+row+"."+1);
                val.setDisplayName("Level Num");
                val.setShortDescription("Select Level from 1-8");
                ss.put(val);
                break;
            case NKPanelEditor.BREAKAWAY:
                val = new IntProperty((GDPUnsignedInt)table.getElement(row, 1),1,16);
                val.setName(table.getName()+"."+row+"."+1);
                val.setDisplayName("Level Num");
                val.setShortDescription("Select Breakaway from 1-16.");
                ss.put(val);
                break;
            case NKPanelEditor.MACRO:
                val = new IntProperty((GDPUnsignedInt)table.getElement(row, 1),1,40);
                val.setName(table.getName()+"."+row+"."+1);
                val.setDisplayName("Macro Num");
                val.setShortDescription("Select macro number from 1-40. All macros must have an individual macro number.");
                ss.put(val);
                break;
            case NKPanelEditor.SHIFT:
                // shift type
                val = new NKPanelFunctionProperty((GDPUnsignedInt)table.getElement(row, 1), new String[]{"Dest","Source"},new int[]{2,2});
                // Both shift properties wrap the same element, so the ".func" and ".val" suffixes
                // keep their names distinct.
                val.setName(table.getName()+"."+row+"."+1+".func");
                val.setDisplayName("Shift Type");
                val.setShortDescription( "Select Source or Destination Shift");
                
                ss.put(val);
                // page
                val = new NKPanelValueProperty((GDPUnsignedInt)table.getElement(row, 1), new int[]{2,2});
                val.setName(table.getName()+"."+row+"."+1+".val");
                val.setDisplayName("Page");
                val.setShortDescription(  "Select shift page that this key will activate.");
                ss.put(val);
                break;
        }
        sheet.put(ss);
        return sheet;
    }
    
    /**
     * Only column 0 is checked, not the row, so a function change reported for any row rebuilds
     * this node. Changes to other columns are ignored here.
     */
    public void update(Observable o,Object arg) {
        if (arg instanceof GDPTable.CellChangeArgument) {
            GDPTable.CellChangeArgument carg = (GDPTable.CellChangeArgument)arg;
            if (carg.getCol() == 0) {
                setNewIconBase();
                // The sheet is rebuilt because the set of properties depends on the new function
                // code.
                setSheet(createSheet());
                fireIconChange();
            }
        }
    }    
}
