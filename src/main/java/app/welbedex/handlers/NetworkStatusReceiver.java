/*
 * Broadcast receiver that ignores the intent's contents and asks its MainActivity to refresh the
 * network indicator on every broadcast it gets; which broadcasts arrive depends on how it is
 * registered.
 */
package app.welbedex.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import id.sch.welbedex.MainActivity;

/**
 * Perbarui ikon jaringan setiap kali konektivitas berubah.
 */
public final class NetworkStatusReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public NetworkStatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateNetworkStatus();
    }
}
