/*
 * Robolectric tests for InputAddress, the screen where an exam address is typed, scanned by camera
 * or read from a gallery image. Tests click its buttons and feed activity results, then read the
 * next started intent, toasts, the snackbar and dialogs. The last tests drive window focus and the
 * lock task (pinning) state, checking that an unpinned app closes after twenty seconds and a
 * pinned one stays open.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputAddressTest {

    private InputAddress launch() throws Exception {
        return TestSupport.launch(InputAddress.class, new Intent());
    }

    @Test
    public void typedAddressOpensTheExamPageAndIsRemembered() throws Exception {
        InputAddress activity = launch();
        activity.inputAddress.setText("cbt.sma1.sch.id");
        activity.btnNext.performClick();

        // The typed text reaches MainActivity unchanged under "urlManual".
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("cbt.sma1.sch.id", exam.getStringExtra("urlManual"));
        // A second, fresh launch already shows the last address, so it outlives the first
        // activity.
        assertEquals("cbt.sma1.sch.id", launch().inputAddress.getText().toString());
    }

    @Test
    public void leavingTheAddressFieldHidesTheKeyboard() throws Exception {
        InputAddress activity = launch();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(activity.inputAddress, 0);
        // The listener is called directly; gaining focus must leave the keyboard showing.
        activity.inputAddress.getOnFocusChangeListener().onFocusChange(activity.inputAddress, true);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        activity.inputAddress.getOnFocusChangeListener().onFocusChange(activity.inputAddress, false);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void addressWithSchemeOrWwwOrEmptyShowsTheErrorInstead() throws Exception {
        InputAddress activity = launch();
        for (String address : new String[]{"", "http://cbt.sch.id", "https://cbt.sch.id", "www.cbt.sch.id"}) {
            activity.inputAddress.setText(address);
            activity.btnNext.performClick();
            TestSupport.idleFor(0);
            assertNull(address, shadowOf(activity).getNextStartedActivity());
            TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(activity.getString(R.string.err_msg_invalid_address), snackbarText.getText().toString());
        }
    }

    @Test
    public void serverButtonOpensTheDefaultServer() throws Exception {
        InputAddress activity = launch();
        activity.btnServer.performClick();
        assertEquals("cbt.sekolah.example", shadowOf(activity).getNextStartedActivity().getStringExtra("urlServer"));
    }

    @Test
    public void cameraScanOpensTheExamPageWithoutSchemeAndWww() throws Exception {
        InputAddress activity = launch();
        activity.btnQr.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The camera scan uses the zxing scan intent action, with a prompt and a beep requested as
        // extras.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("Memindai kode qr", scan.getStringExtra("PROMPT_MESSAGE"));
        assertTrue(scan.getBooleanExtra("BEEP_ENABLED", false));

        // A cancelled scan shows the not-found toast and opens nothing.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://www.cbt.sma1.sch.id/ujian"));
        assertEquals("cbt.sma1.sch.id/ujian", shadowOf(activity).getNextStartedActivity().getStringExtra("qrText"));
    }

    /**
     * Writes a 300 by 300 PNG into the app cache and returns its file Uri; with withCode it draws
     * a QR code for an exam URL module by module, otherwise it stays plain white.
     */
    private static Uri image(String name, boolean withCode) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (withCode) {
            BitMatrix matrix = new QRCodeWriter().encode("http://cbt.sma1.sch.id/ujian", BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Picks the image through the gallery button and returns whatever activity started afterwards,
     * or null.
     */
    private static Intent pick(InputAddress activity, Uri image) throws Exception {
        activity.btnQrImage.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
        // Shutting the executor down and waiting lets the background decode finish; the executor
        // then accepts no new work, so each pick needs a freshly launched activity, as the test
        // below does.
        activity.executor.shutdown();
        activity.executor.awaitTermination(10, TimeUnit.SECONDS);
        TestSupport.idleFor(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void qrCodeFromAPickedImageOpensTheExamPage() throws Exception {
        assertEquals("cbt.sma1.sch.id/ujian", pick(launch(), image("qr.png", true)).getStringExtra("qrFromGallery"));

        // A blank image holds no code, so nothing starts and the not-found toast shows.
        assertNull(pick(launch(), image("blank.png", false)));
        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        InputAddress activity = launch();
        activity.onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) TestSupport.latestDialog();
        assertEquals("Yakin keluar dari aplikasi ?", TestSupport.dialogMessage(ask));

        // Declining dismisses the dialog and keeps the activity running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((android.app.AlertDialog) TestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming ends the app without waiting.
        assertTrue(TestSupport.exitsWithin(0));
    }

    @Test
    public void notPinnedTwentySecondsAfterFocusClosesTheApp() throws Exception {
        InputAddress activity = launch();
        activity.onWindowFocusChanged(true);
        // the user turns the pin down
        shadowOf(activity.getSystemService(ActivityManager.class)).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        // At 19 seconds no closing dialog has appeared yet.
        TestSupport.idleFor(19000);
        assertFalse(TestSupport.latestDialog() instanceof AlertDialog);

        // One more second reaches the twenty-second mark, where the closing dialog explains that
        // the app was not pinned.
        TestSupport.idleFor(1000);
        Dialog closing = TestSupport.latestDialog();
        assertEquals("Aplikasi ditutup karena Anda tidak menyematkan aplikasi sesuai instruksi.",
                TestSupport.dialogMessage(closing));
        // After that message, the app exits within 2.5 seconds.
        assertTrue(TestSupport.exitsWithin(2500));
    }

    @Test
    public void pinnedAppStaysOpen() throws Exception {
        InputAddress activity = launch();
        activity.onWindowFocusChanged(true);
        // Focus is expected to leave the activity pinned, as isLockTaskActive reports.
        assertTrue(activity.isLockTaskActive());
        // Even after thirty seconds the app neither exits nor shows a closing dialog.
        assertFalse(TestSupport.exitsWithin(30000));
        assertFalse(TestSupport.latestDialog() instanceof AlertDialog);
    }
}
