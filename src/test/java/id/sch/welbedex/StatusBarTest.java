/*
 * Tests of the status bar on an activity opened by ExamPageTest.open. The clock text must follow
 * the current time, and the battery icon must follow the level in the sticky battery broadcast
 * present at startup. The network icon must follow Wi-Fi signal strength and connectivity
 * broadcasts. Icons are compared by the drawable resource they were created from.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {

    private static int icon(ImageView view) {
        // The shadow records which resource id the ImageView's drawable was loaded from, so icons
        // are compared by R.drawable id rather than by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void clockShowsTheTimeAndKeepsFollowingIt() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        // The text is cleared so that only a later clock update can fill it again.
        activity.statusText.setText("");
        String before = format.format(new Date());
        TestSupport.idleFor(1000);
        String after = format.format(new Date());
        // The minute may change during the one second that passes, so the clock text may match
        // either the time before or the time after.
        assertTrue(Arrays.asList(before, after).contains(activity.statusText.getText().toString()));
    }

    @Test
    public void batteryIconFollowsTheLevel() throws Exception {
        // Each pair is a level and its expected icon, placed on both sides of a boundary: 80 gives
        // full and 79 gives good, while 20 gives low and 19 gives empty.
        int[][] levels = {{80, R.drawable.ic_battery_full}, {79, R.drawable.ic_battery_good},
                {50, R.drawable.ic_battery_half}, {35, R.drawable.ic_battery_fair},
                {20, R.drawable.ic_battery_low}, {19, R.drawable.ic_battery_empty}};
        for (int[] level : levels) {
            // With a scale of 100, the level is the battery percentage. The broadcast is sticky,
            // so the activity opened next sees it at startup, and a new activity is opened for
            // each level.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level[0]).putExtra(BatteryManager.EXTRA_SCALE, 100));
            MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
            assertEquals("level " + level[0], level[1], icon(activity.batteryIcon));
        }
    }

    @Test
    public void networkIconFollowsWifiStrengthAndConnectivityChanges() throws Exception {
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        ImageView network = activity.findViewById(R.id.network_status);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The active network reports the Wi-Fi transport and Wi-Fi has connection info, so the
        // icon is chosen from Wi-Fi signal strength.
        NetworkCapabilities wifiCapabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifiCapabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifiCapabilities);
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(ShadowWifiInfo.newInstance());

        // the host answers the signal level from a percentage, not from the RSSI
        float[] percents = {1f, 0.5f, 0.25f};
        int[] icons = {R.drawable.ic_wifi_strong, R.drawable.ic_wifi_medium, R.drawable.ic_wifi_weak};
        for (int i = 0; i < icons.length; i++) {
            // A signal level of 1 must give the strong icon, 0.5 the medium icon and 0.25 the weak
            // icon.
            ShadowWifiManager.setSignalLevelInPercent(percents[i]);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestSupport.idleFor(0);
            assertEquals("signal " + percents[i], icons[i], icon(network));
        }

        // With no active default network and no active network info, the next connectivity
        // broadcast must show the no-signal icon.
        shadowOf(cm).setDefaultNetworkActive(false);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleFor(0);
        assertEquals(R.drawable.ic_no_signal, icon(network));
    }
}
