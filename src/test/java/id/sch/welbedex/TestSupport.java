package id.sch.welbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the tests share: the app started as AppStart starts it, the clock, and a stop at System.exit. */
final class TestSupport {

    /** Thrown where the app calls System.exit, which would end the test JVM. */
    static final class ExitCalled extends SecurityException {
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement caller : new Throwable().getStackTrace()) {
                    if (caller.getClassName().startsWith("org.apache.maven.surefire")) {
                        return; // the test JVM's own end
                    }
                }
                throw new ExitCalled();
            }
        });
    }

    private TestSupport() {
    }

    static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) throws Exception {
        AppStart.grantInstallPermissions();
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) throws Exception {
        return start(activityClass, intent).get();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper for the given time and tells whether the app called System.exit. */
    static boolean exitsWithin(long millis) {
        try {
            idleFor(millis);
            return false;
        } catch (ExitCalled e) {
            return true;
        } catch (RuntimeException e) {
            if (e.getCause() instanceof ExitCalled) {
                return true;
            }
            throw e;
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogMessage(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
