/*
 * Opens the private SharedPreferences file named after the package name plus an _preferences
 * suffix.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

// 앱 공용 SharedPreferences
public class PrefsProvider {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
