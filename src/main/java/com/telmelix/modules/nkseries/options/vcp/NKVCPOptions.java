/*
 * Registers the VCP settings as a category in the NetBeans options dialog. Its name, title and
 * description come from the package resource bundle via loc, and each create call hands the dialog
 * a new NKVCPOptionsPanelController.
 */
package com.telmelix.modules.nkseries.options.vcp;

import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.NbBundle;

public final class NKVCPOptions extends OptionsCategory {
    private static String loc(String key) {
        return NbBundle.getMessage(NKVCPOptions.class, key);
    }
    
    public String getIconBase() {
        return "com/talia/modules/nkseries/images/Choose32";
    }

    public String getCategoryName() {
        return loc("CTL_NKVCP_Options");
    }

    public String getTitle() {
        return loc("CTL_NKVCP_Options_Title");
    }

    public OptionsPanelController create() {
        return new NKVCPOptionsPanelController();
    }
    
    public String getDescription(){
        return loc("CTL_NKVCP_Options_Description");
    }
}
