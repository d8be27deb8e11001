/*
 * Robolectric tests for PermissionActivity, started through the package's launcher intent as a
 * home screen would start it. One test checks the rules dialog shown at launch and its clickable
 * phone number; the other walks the permission buttons from nothing granted, through a partial
 * grant, to continuing.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private PermissionActivity launch() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        return TestSupport.launch(PermissionActivity.class, pm.getLaunchIntentForPackage("id.sch.welbedex"));
    }

    @Test
    public void rulesDialogNumberOpensTheDialer() throws Exception {
        PermissionActivity activity = launch();
        Dialog rules = TestSupport.latestDialog();
        assertTrue(rules.isShowing());
        TextView message = rules.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span covers exactly the phone digits, which ContactLinkSpan turns
        // into a tel: URI.
        assertEquals("081200000000", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // The span is clicked with the message view, as a real tap would pass it.
        spans[0].onClick(message);

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:081200000000", dial.getDataString());
    }

    @Test
    public void grantAsksCameraAndLocationThenContinueOpensTheAddressScreen() throws Exception {
        PermissionActivity activity = launch();
        assertEquals(View.VISIBLE, activity.btnGrant.getVisibility());
        // Nothing is granted at launch, so only the grant button shows.
        assertEquals(View.GONE, activity.btnContinue.getVisibility());

        activity.btnGrant.performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION}, asked);

        // only the camera granted: continue stays hidden
        shadowOf(activity.getApplication()).grantPermissions(asked[0]);
        // Result codes 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; the camera is
        // granted on the shadow first so checkSelfPermission agrees with the results passed in.
        activity.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        TestSupport.idleFor(0);
        assertEquals(View.GONE, activity.btnContinue.getVisibility());

        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        TestSupport.idleFor(0);
        assertEquals(View.GONE, activity.btnGrant.getVisibility());
        assertEquals(View.VISIBLE, activity.btnContinue.getVisibility());

        // Continue opens InputAddress and finishes the launcher, so back cannot return to it.
        activity.btnContinue.performClick();
        assertEquals(InputAddress.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
