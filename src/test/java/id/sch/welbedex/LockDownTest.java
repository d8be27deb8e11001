/*
 * Robolectric tests for the exam lock on MainActivity, opened with a urlManual extra through
 * TestSupport. Each test drives window focus, the lock task mode the shadow ActivityManager
 * reports, or the lifecycle by hand. It then advances the main looper's clock and checks the
 * dialog shown, the alarm player's state and whether System.exit is reached. The helpers start,
 * pin and assertCloseWarning hold the shared setup and the checks for the close warning.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LockDownTest {

    @Before
    public void sounds() {
        // Robolectric's ShadowMediaPlayer needs media info for each data source before a player
        // can be prepared; every source here gets a 700 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(700, 0));
    }

    private static ActivityController<MainActivity> start() throws Exception {
        // TestSupport.start grants the install permissions and runs setup, so the activity is
        // already resumed when it is returned; the extra's value is the start address the last
        // test expects to see reloaded.
        return TestSupport.start(MainActivity.class, new Intent().putExtra("urlManual", "cbt.sma1.sch.id"));
    }

    private static void pin(MainActivity activity, int state) {
        // Changes only what the shadow ActivityManager reports as the lock task state, so a test
        // can simulate the user pinning or unpinning the app.
        shadowOf(activity.getSystemService(ActivityManager.class)).setLockTaskModeState(state);
    }

    private static void assertCloseWarning(MainActivity activity) {
        assertEquals("Aplikasi akan segera tertutup", TestSupport.dialogMessage(TestSupport.latestDialog()));
        // The alarm player must be in the STARTED state while the warning is on screen.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.alarmPlayer).getState());
        // TestSupport's SecurityManager turns System.exit into ExitCalled, so this is true only if
        // the app exits within 10 s of looper time.
        assertTrue(TestSupport.exitsWithin(10000));
        // The app must start MainActivity again and finish the current instance, so a fresh copy
        // replaces the closing one.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notPinnedTwentySecondsAfterFocusClosesTheApp() throws Exception {
        MainActivity activity = start().get();
        activity.onWindowFocusChanged(true);
        pin(activity, ActivityManager.LOCK_TASK_MODE_NONE); // the user turns the pin down
        // The app has 20 s of looper time after focus with no pin; the close message is then
        // expected, and the exit follows within 2.5 s more.
        TestSupport.idleFor(20000);
        assertEquals("Aplikasi ditutup karena Anda tidak menyematkan aplikasi sesuai instruksi.",
                TestSupport.dialogMessage(TestSupport.latestDialog()));
        assertTrue(TestSupport.exitsWithin(2500));
    }

    @Test
    public void pinnedAppStaysOpen() throws Exception {
        MainActivity activity = start().get();
        activity.onWindowFocusChanged(true);
        // No pin call is made, yet the test expects the app to count as locked once it has focus,
        // and no exit over a full minute.
        assertTrue(activity.isLockTaskLocked());
        assertFalse(TestSupport.exitsWithin(60000));
    }

    @Test
    public void turningThePinOffWarnsWithTheAlarm() throws Exception {
        MainActivity activity = start().get();
        activity.onWindowFocusChanged(true);
        // One second of looper time passes before and after the unpin, so that posted checks can
        // run.
        TestSupport.idleFor(1000);
        pin(activity, ActivityManager.LOCK_TASK_MODE_NONE);
        TestSupport.idleFor(1000);
        assertCloseWarning(activity);
    }

    @Test
    public void screenPinningWithoutDeviceOwnerCountsAsPinned() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        // Screen pinning reports LOCK_TASK_MODE_PINNED rather than LOCKED; it must still count as
        // pinned.
        pin(activity, ActivityManager.LOCK_TASK_MODE_PINNED);
        TestSupport.idleFor(1000);
        controller.pause();
        // A pause while pinned must show no dialog, yet unpinning afterwards must still bring the
        // warning.
        assertNull(TestSupport.latestDialog());
        pin(activity, ActivityManager.LOCK_TASK_MODE_NONE);
        TestSupport.idleFor(1000);
        assertCloseWarning(activity);
    }

    @Test
    public void losingFocusWarnsWithTheAlarm() throws Exception {
        MainActivity activity = start().get();
        // The looper is not advanced here; the warning must follow losing focus at once, and only
        // exitsWithin advances time.
        activity.onWindowFocusChanged(false);
        assertCloseWarning(activity);
    }

    @Test
    public void leavingTheAppWarnsWithTheAlarm() throws Exception {
        ActivityController<MainActivity> controller = start();
        // A pause alone, with no focus change, must already bring the warning.
        controller.pause();
        assertCloseWarning(controller.get());
    }

    @Test
    public void backIsBlocked() throws Exception {
        MainActivity activity = start().get();
        // Back presses reach AndroidX through the OnBackPressedDispatcher, so this is the route a
        // real back press takes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void returningToTheAppReloadsItsStartAddress() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        activity.webView.loadUrl("http://cbt.sma1.sch.id/soal/3");
        // A full trip to the background and back; 200 ms later, the last URL loaded must be the
        // intent's start address and not the page loaded just before.
        controller.pause().stop().restart().start().resume();
        TestSupport.idleFor(200);
        assertEquals("cbt.sma1.sch.id", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
