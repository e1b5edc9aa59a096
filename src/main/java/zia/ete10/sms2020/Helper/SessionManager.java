package zia.ete10.sms2020.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login state in shared preferences, so a stored login survives a restart of the app.
 */
public class SessionManager {
    private static final String PREF_NAME = "SchoolManagementLogin";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }
}
