/*
 * Tells whether the device has a connected active network, using the ConnectivityManager the
 * caller passes in.
 */
package in.nk.app.payto.AndroidFunctionsClass;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

    /**
     * True when the active network is connected.
     */
    public static boolean checkInternetConenction(ConnectivityManager cm) {
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
