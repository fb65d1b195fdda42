package com.telmelix.modules.ipsfilesystem.options;

import com.telmelix.modules.ipsfilesystem.options.general.Model;

import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * Keeps the check period where the platform's update checker reads it, and ask-before-check in
 * this module's own preferences.
 */
public class GeneralModelImpl extends Model {
    static final String AUTO_UPDATE_NODE = "org/netbeans/modules/autoupdate/ui"; // NOI18N
    static final String PERIOD = "period"; // NOI18N
    static final String ASK_BEFORE_CHECK = "askBeforeCheck"; // NOI18N
    /** The update checker's own default: every week. */
    private static final int DEFAULT_PERIOD = 2;

    private static Preferences autoUpdatePreferences() {
        return NbPreferences.root().node(AUTO_UPDATE_NODE);
    }

    private static Preferences modulePreferences() {
        return NbPreferences.forModule(GeneralModelImpl.class);
    }

    public boolean getAutoUpdateAskBeforeCheck() {
        return modulePreferences().getBoolean(ASK_BEFORE_CHECK, true);
    }

    public void setAutoUpdateAskBeforeCheck(boolean askBeforeCheck) {
        modulePreferences().putBoolean(ASK_BEFORE_CHECK, askBeforeCheck);
    }

    public int getAutoUpdatePeriod() {
        return autoUpdatePreferences().getInt(PERIOD, DEFAULT_PERIOD);
    }

    public void setAutoUpdatePeriod(int period) {
        autoUpdatePreferences().putInt(PERIOD, period);
    }
}
