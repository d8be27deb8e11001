/*
 * Joins ssid with the typed password when Connect is pressed. From Android Q onward it requests a
 * Wi-Fi network matching the SSID, and WifiNetworkCallback reports the outcome. Older versions add
 * a WifiConfiguration and switch to it directly. In both paths an empty password means an open
 * network.
 */
package app.welbedex.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import id.sch.welbedex.MainActivity;

public final class WifiConnectClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText passwordField;
    public final String ssid;

    public WifiConnectClickListener(MainActivity activity, EditText passwordField, String ssid) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.ssid = ssid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordField.getText().toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier specifier;
            WifiNetworkSpecifier.Builder descriptor = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!password.isEmpty()) {
                // Without a passphrase the specifier describes an open network; only WPA2
                // passphrases are set here.
                descriptor.setWpa2Passphrase(password);
            }
            specifier = descriptor.build();

            NetworkRequest request = new NetworkRequest.Builder().addTransportType(
                    NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(specifier).build();
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            // The result comes back through the callback, not as a return value.
            connectivityManager.requestNetwork(request,
                    new WifiNetworkCallback(activity, connectivityManager, ssid));
        } else {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration conf = new WifiConfiguration();
            // WifiConfiguration expects the SSID and passphrase wrapped in double quotes; for
            // example, Lab becomes "Lab" with the quotes included.
            conf.SSID = "\"" + ssid + "\"";
            if (password.isEmpty()) {
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                conf.preSharedKey = "\"" + password + "\"";
            }
            @SuppressWarnings("deprecation")
            int netId = wifiManager.addNetwork(conf);
            // addNetwork returns -1 when the configuration is rejected, and then nothing else is
            // attempted.
            if (netId == -1) {
                Toast.makeText(activity, "Gagal menambahkan jaringan",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            wifiManager.disconnect();
            // Passing true also disables the other configured networks, so the device attaches to
            // this one.
            wifiManager.enableNetwork(netId, true);
            //noinspection deprecation
            wifiManager.reconnect();
            // The toast only reports that connecting has started; no result is awaited on this
            // path.
            Toast.makeText(activity, "Menghubungkan ke " + ssid, Toast.LENGTH_SHORT).show();
        }
    }
}
