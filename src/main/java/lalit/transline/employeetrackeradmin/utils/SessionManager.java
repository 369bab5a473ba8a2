/*
 * Keeps one logged-in flag in the app-private shared preferences file "employeetrackeradmin"; the
 * constructor opens that file and a single editor, which setLogin reuses on every call.
 */
package lalit.transline.employeetrackeradmin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public Context _context;

    public int privateMode = Context.MODE_PRIVATE;

    public static String LOG_TAG = "SessionManager";

    private static final String LOGIN = "isLoggedIn";

    public SessionManager(Context context) {

        this._context = context;

        preferences = _context.getSharedPreferences("employeetrackeradmin", privateMode);

        editor = preferences.edit();

    }

    public boolean isLoggedIn() {

        // Returns false until setLogin(true) has been committed.
        return preferences.getBoolean(LOGIN, false);

    }

    public void setLogin(boolean isLoggedIn) {

        editor.putBoolean(LOGIN, isLoggedIn);

        // commit writes synchronously, so a later isLoggedIn call reads the new value.
        editor.commit();

        Log.d(LOG_TAG, "User login session modified!");
    }
}
