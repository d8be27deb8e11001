/*
 * Tests of the toolbar menu actions on an activity opened by ExamPageTest.open, triggered with the
 * shadow's clickMenuItem. They cover the about dialog fragment, full screen mode left by a double
 * tap, and the Wi-Fi flow. That flow runs from the permission request through the scan list and
 * password dialog to the network callback. The last test covers the exit dialog and its sound.
 * Work the app posts runs only after idleFor advances the main looper, so each step idles before
 * its assertions.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.welbedex.handlers.WifiNetworkCallback;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void sounds() {
        // The 700 ms duration given to every sound is the bound the exit test checks the exit
        // against.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(700, 0));
    }

    @Test
    public void aboutShowsTheAppDialog() throws Exception {
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Fragment transactions are committed through the main looper, so running pending tasks
        // first is what lets findFragmentByTag find the dialog.
        TestSupport.idleFor(0);
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AboutDialogFragmentTag");
        assertTrue(about.getDialog().isShowing());
        assertEquals("\u00a9SEKOLAH CBT 2.0", TestSupport.dialogMessage(about.getDialog()));
    }

    @Test
    public void fullScreenHidesBarsAndButtonsUntilADoubleTap() throws Exception {
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        shadowOf(activity).clickMenuItem(R.id.action_fullscreen);
        // Full screen must hide the toolbar, the action bar and the exit button, set
        // FLAG_FULLSCREEN and show a snackbar.
        assertEquals(View.GONE, activity.toolbar.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.exitButton.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.snackbar.isShownOrQueued());
        // Five seconds of looper time is enough for the snackbar to be dismissed.
        TestSupport.idleFor(5000);
        assertFalse(activity.snackbar.isShownOrQueued());

        long t = SystemClock.uptimeMillis();
        // Each pair is an offset in ms from t and an action: down at 0, up at 50, down at 150 and
        // up at 200, two quick taps that must count as a double tap.
        for (long[] tap : new long[][]{{0, MotionEvent.ACTION_DOWN}, {50, MotionEvent.ACTION_UP},
                {150, MotionEvent.ACTION_DOWN}, {200, MotionEvent.ACTION_UP}}) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so every
            // event shares downTime t and lands on the same point (100, 100).
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + tap[0], (int) tap[1], 100, 100, 0));
        }
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.exitButton.getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void wifiListsNetworksAsksThePasswordAndConnects() throws Exception {
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        shadowOf(activity).clickMenuItem(R.id.action_wifi);
        // The Wi-Fi action asks for fine location first; the test grants it, then delivers the
        // result by hand with request code 100 and grant result 0, which is PERMISSION_GRANTED.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(activity.getApplication()).grantPermissions(asked);

        WifiManager wifi = activity.getSystemService(WifiManager.class);
        activity.onRequestPermissionsResult(100, asked, new int[]{0});
        // No scan results are set yet, so a toast reporting that no network was found is expected
        // instead of a list.
        assertEquals("Tidak ada WiFi terdeteksi (cek lokasi/GPS aktif)", ShadowToast.getTextOfLatestToast());

        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("LAB-1", "00:00:00:00:00:01", "[WPA2-PSK]", -50, 2412),
                ShadowScanResult.newInstance("LAB-2", "00:00:00:00:00:02", "[WPA2-PSK]", -60, 2437)));
        // With two results present, choosing the action again opens a list dialog of network
        // names.
        shadowOf(activity).clickMenuItem(R.id.action_wifi);
        AlertDialog list = (AlertDialog) TestSupport.latestDialog();
        // The list view is filled only after the looper runs, so its items can be read only after
        // this step.
        TestSupport.idleFor(0);
        assertEquals("LAB-2", list.getListView().getItemAtPosition(1));
        // Passing a null view with position 1 and id 1 selects the second entry, LAB-2, which
        // opens the password dialog.
        list.getListView().performItemClick(null, 1, 1);

        AlertDialog password = (AlertDialog) TestSupport.latestDialog();
        // The password field is the first child of the dialog's custom view container.
        ViewGroup custom = password.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("rahasia");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The connection is requested through ConnectivityManager with a WifiNetworkCallback
        // holding the chosen SSID; the test calls that callback's methods itself instead of
        // waiting for a real network.
        WifiNetworkCallback callback = (WifiNetworkCallback) shadowOf(cm).getNetworkCallbacks().iterator().next();
        assertEquals("LAB-2", callback.ssid);
        // Any Network instance will do; net id 7 only gives the callback a network to receive.
        callback.onAvailable(ShadowNetwork.newInstance(7));
        TestSupport.idleFor(0);
        assertEquals("Terhubung ke LAB-2", ShadowToast.getTextOfLatestToast());

        callback.onUnavailable();
        TestSupport.idleFor(0);
        // Only the start of the failure message, which names the SSID, is checked.
        assertTrue(TestSupport.dialogMessage(TestSupport.latestDialog()).startsWith("Tidak bisa connect otomatis ke LAB-2"));
    }

    @Test
    public void exitDialogYesPlaysTheExitSoundAndExitsNoStays() throws Exception {
        MainActivity activity = ExamPageTest.open("cbt.sma1.sch.id");
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertTrue(activity.exitDialog.isShowing());
        // Choosing No must close the dialog and leave the activity running.
        activity.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        assertFalse(activity.exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        // The exit button opens the same dialog as the menu action.
        activity.exitButton.performClick();
        assertTrue(activity.exitDialog.isShowing());
        // A file placed in the cache directory must be gone after the exit, so choosing Yes must
        // clear the cache.
        File cached = new File(activity.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        activity.exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.exitPlayer).getState());
        // The exit must come within 700 ms, the duration given to every sound in sounds().
        assertTrue(TestSupport.exitsWithin(700));
        assertFalse(cached.exists());
    }
}
