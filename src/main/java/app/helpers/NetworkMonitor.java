/*
 * Process-wide connectivity watcher: a single eagerly created instance registers one network
 * callback with ConnectivityManager and passes availability changes on to whichever
 * ConnectivityListener is currently set. register needs a Context once, and setListener can be
 * called before or after it. Swapping listeners needs no new registration, and events that arrive
 * while no listener is set are dropped.
 */
package app.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.veldedor.BaseActivity.ConnectivityListener;

public class NetworkMonitor {

    private static NetworkMonitor instance = new NetworkMonitor();

    private NetworkRequest request;
    private ConnectivityManager connectivityManager;

    private ConnectivityListener listener;

    private ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if(listener != null) {
                listener.onConnectionChanged(true);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if(listener != null) {
                listener.onConnectionChanged(false);
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            if(listener != null) {
                listener.onConnectionChanged(false);
            }
        }
    };

    private NetworkMonitor() {
        request = new NetworkRequest.Builder().build();
    }

    public static NetworkMonitor getInstance() { return instance; }

    public void register(Context context) {

        // Once a manager is held, later calls do nothing, even with another Context.
        if(connectivityManager == null){
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, callback);
            }
        }


    }

    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
    }
}
