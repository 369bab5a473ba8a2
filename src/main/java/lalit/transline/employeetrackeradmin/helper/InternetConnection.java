/*
 * Reports whether the device has a connected network, by asking the system ConnectivityManager for
 * its active network.
 */
package lalit.transline.employeetrackeradmin.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every call to the web service.
 */
public class InternetConnection {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network means no network at all, so this returns false instead of
        // throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
