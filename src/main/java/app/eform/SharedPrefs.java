/*
 * Static accessors for string entries in the app-wide preferences obtained from PrefsProvider with
 * the application instance. Setters write with apply, which returns before the value reaches disk.
 */
package app.eform;

import com.example.jaitsign.MainApplication;

import prefs.PrefsProvider;

public class SharedPrefs {
    // access to the shared preferences
    public static void setSavedId(String savedId) {
        PrefsProvider.getPreferences(MainApplication.getInstance()).edit().putString("shared_pref_id", savedId).apply();
    }

    public static void setSavedIp(String savedIp) {
        PrefsProvider.getPreferences(MainApplication.getInstance()).edit().putString("shared_pref_ip", savedIp).apply();
    }

    /**
     * Returns an empty string when nothing has been stored yet.
     */
    public static String getAutoSets(){
        return PrefsProvider.getPreferences(MainApplication.getInstance()).getString("shared_pref_autosets", "");
    }

    public static void setAutoSets(String autoSets) {
        PrefsProvider.getPreferences(MainApplication.getInstance()).edit().putString("shared_pref_autosets", autoSets).apply();
    }

}
