/*
 * Receives the outcome of the Android Q+ Wi-Fi request and reports it on the UI thread through
 * WifiResultTask: code 0 when the network is available, code 1 when it is not.
 */
package app.welbedex.handlers;

import android.net.ConnectivityManager;
import android.net.Network;

import id.sch.welbedex.MainActivity;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;
    public final ConnectivityManager manager;
    public final String ssid;

    public WifiNetworkCallback(MainActivity activity, ConnectivityManager manager, String ssid) {
        super();
        this.activity = activity;
        this.manager = manager;
        this.ssid = ssid;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        // Binding the process makes the app's new connections use this Wi-Fi network instead of
        // the system default.
        manager.bindProcessToNetwork(network);
        WifiResultTask resultTask = new WifiResultTask(this, ssid, 0);
        activity.runOnUiThread(resultTask);
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        WifiResultTask resultTask = new WifiResultTask(this, ssid, 1);
        activity.runOnUiThread(resultTask);
    }
}
