package com.telmelix.modules.ipsfilesystem.options.general;

import com.telmelix.modules.ipsfilesystem.options.GeneralModelImpl;

public abstract class Model {
    
    /**
     * Created lazily on the first getDefault() call. There is no synchronization, so concurrent
     * first calls may build separate instances.
     */
    private static Model model;
    
    public Model() {
    }
    
    public static Model getDefault() {
        if (model == null)
            model = new GeneralModelImpl();
        return model;
    }
    
    /**
     * Whether the user is asked before checking for updates.
     */
    public abstract boolean getAutoUpdateAskBeforeCheck();
    public abstract void setAutoUpdateAskBeforeCheck(boolean askBeforeCheck);
    
    /**
     * Value of autoupdate.checkPeriod property
     * 0 - every startup
     * 1 - every day
     * 2 - every week
     * 3 - every 2 weeks
     * 4 - every month
     * > 4 - never
     */
    public abstract int getAutoUpdatePeriod();
    /**
     * The options panel passes its combo index here, 0 to 5.
     */
    public abstract void setAutoUpdatePeriod(int period);
    
}
