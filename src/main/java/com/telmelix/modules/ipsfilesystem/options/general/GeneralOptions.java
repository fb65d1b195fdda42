/*
 * Registers a NetBeans Options category that shows the platform's general-options icon, takes its
 * name, title and description from the resource bundle of GeneralOptionsPanel, and builds a new
 * GeneralOptionsPanelController each time create is called.
 */
package com.telmelix.modules.ipsfilesystem.options.general;

import org.netbeans.spi.options.OptionsCategory;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.NbBundle;

public final class GeneralOptions extends OptionsCategory {
    
    /**
     * Looks up keys against GeneralOptionsPanel.class, so this category and the panel read from
     * one bundle.
     */
    private static String loc(String key) {
        return NbBundle.getMessage(GeneralOptionsPanel.class, key);
    }   
    
    public @Override String getIconBase() {
        return "org/netbeans/modules/options/resources/generalOptions";
    }
    
    public @Override String getCategoryName() {
        return loc("CTL_General_Options");
    }
    
    public @Override String getTitle() {
        return loc("CTL_General_Options_Title");
    }
    
    public String getDescription() {
        return loc("CTL_General_Options_Description"); 
    }
    
    /**
     * Each call yields a new controller and therefore a new panel.
     */
    public @Override OptionsPanelController create() {
        return new GeneralOptionsPanelController();
    }
}
