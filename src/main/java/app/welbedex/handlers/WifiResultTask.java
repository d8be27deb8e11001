/*
 * Reports the Wi-Fi result on the UI thread: code 0 shows a connected toast, and any other code
 * shows a failure toast followed by a dialog asking the user to connect manually from the Wi-Fi
 * settings.
 */
package app.welbedex.handlers;

import android.widget.Toast;

import alert.DialogBuilder;
import alert.DialogParams;
import id.sch.welbedex.MainActivity;

public final class WifiResultTask implements Runnable {
    public final int action;
    public final WifiNetworkCallback callback;
    public final String ssid;

    public WifiResultTask(WifiNetworkCallback callback, String ssid, int action) {
        this.action = action;
        this.callback = callback;
        this.ssid = ssid;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                Toast.makeText(callback.activity, "Terhubung ke " + ssid,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                // The activity is reached through the callback, so this task holds no reference of
                // its own.
                MainActivity activity = callback.activity;
                Toast.makeText(activity, "Gagal otomatis terhubung ke " + ssid,
                        Toast.LENGTH_SHORT).show();
                DialogBuilder builder = new DialogBuilder(activity);
                DialogParams params = builder.params;
                params.title = "Koneksi Manual";
                params.message =
                        "Tidak bisa connect otomatis ke " + ssid + " di Android 10+. Silakan keluar dari aplikasi, buka menu WiFi dan sambungkan manual.";
                params.positiveText = "OK";
                // DialogButtonListener code 5 only dismisses, so OK just closes the dialog.
                params.positiveListener = new DialogButtonListener(5);
                builder.create().show();
        }
    }
}
