package id.sch.welbedex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureActivity;

import app.welbedex.handlers.AddressFocusListener;
import app.welbedex.handlers.InputAddressTask;
import app.welbedex.handlers.InputAddressClickListener;
import app.welbedex.handlers.DialogButtonListener;
import app.welbedex.handlers.QrImageTask;
import app.welbedex.handlers.UrlSaveWatcher;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InputAddress extends AppCompatActivity implements View.OnClickListener {

    public static final int ZERO_VALUE = 0;

    /**
     * A single background thread, so picked-image tasks run one at a time, and a second image
     * waits until the first is decoded.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Always posts to the main looper, whichever thread uses it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public TextInputLayout inputLayoutAddress;
    public EditText inputAddress;
    public Button btnQrImage, btnNext, btnQr, btnServer;
    public IntentIntegrator scanner;
    /**
     * Handler() binds to the creating thread's looper; fields are initialised while the activity
     * is constructed on the main thread, so the delayed tasks below run on the UI thread.
     */
    public final Handler handler = new Handler();
    public boolean pendingScan = false;
    /**
     * Set before startLockTask so later focus gains do not call it again; it is reset only when
     * that call throws, which allows a retry on the next focus gain.
     */
    public boolean lockTaskStarted = false;
    public boolean unpinHandled = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input);

        // setHideOverlayWindows exists only from API 31, and it hides non-system overlay windows
        // while this window is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setHideOverlayWindows(true);
        }
        inputLayoutAddress = findViewById(R.id.input_layout_address);
        inputAddress = findViewById(R.id.input_address);
        btnQrImage = findViewById(R.id.btn_qr_image);
        btnNext = findViewById(R.id.btn_lanjut);
        btnQr = findViewById(R.id.btn_qr);
        btnServer = findViewById(R.id.btn_server);
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String urlManual = sharedpreferences.getString("urlManual", null);
        String urlQr = sharedpreferences.getString("urlQr", null);
        scanner = new IntentIntegrator(this);
        // The manual URL wins over the scanned one; if neither is saved, setText(null) leaves the
        // field empty.
        inputAddress.setText(urlManual != null ? urlManual : urlQr);
        inputAddress.setOnFocusChangeListener(new AddressFocusListener(this));
        // The selectors 0, 1 and 2 choose the behavior inside InputAddressClickListener, while
        // btnQr is handled by this activity's own onClick.
        btnNext.setOnClickListener(new InputAddressClickListener(this, 0));
        btnServer.setOnClickListener(new InputAddressClickListener(this, 1));
        btnQr.setOnClickListener(this);
        btnQrImage.setOnClickListener(new InputAddressClickListener(this, 2));
        inputAddress.addTextChangedListener(new UrlSaveWatcher(sharedpreferences));
    }

    @Override
    public void onClick(View v) {
        // These options go into the integrator's extras map and reach the intent only through the
        // copy loop below; each click re-adds the same keys, overwriting the earlier values.
        scanner.addExtra("SCAN_ORIENTATION_LOCKED", false);
        scanner.addExtra("BEEP_ENABLED", true);
        scanner.addExtra("PROMPT_MESSAGE", "Memindai kode qr");
        Activity activity = this;
        // The journeyapps CaptureActivity is the default when no capture screen has been
        // configured.
        if (scanner.getCaptureActivity() == null) {
            scanner.setCaptureActivity(CaptureActivity.class);
        }
        // The intent is started with IntentIntegrator.REQUEST_CODE, so the result comes back
        // through the first branch of onActivityResult.
        Intent scanIntent = new Intent(activity, scanner.getCaptureActivity());
        scanIntent.setAction("com.google.zxing.client.android.SCAN");
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Copy every configured scanner option into the intent extras
        for (Map.Entry<String, ?> entry : scanner.getMoreExtras().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                scanIntent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                scanIntent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                scanIntent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                scanIntent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                scanIntent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                scanIntent.putExtra(key, (Bundle) value);
            } else if (value instanceof int[]) {
                scanIntent.putExtra(key, (int[]) value);
            } else if (value instanceof long[]) {
                scanIntent.putExtra(key, (long[]) value);
            } else if (value instanceof boolean[]) {
                scanIntent.putExtra(key, (boolean[]) value);
            } else if (value instanceof double[]) {
                scanIntent.putExtra(key, (double[]) value);
            } else if (value instanceof float[]) {
                scanIntent.putExtra(key, (float[]) value);
            } else if (value instanceof String[]) {
                scanIntent.putExtra(key, (String[]) value);
            } else {
                // Any type not matched above, such as a Character, is passed as its toString()
                // form.
                scanIntent.putExtra(key, value.toString());
            }
        }
        activity.startActivityForResult(scanIntent, IntentIntegrator.REQUEST_CODE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain posts another 20-second task, so repeated focus changes queue several
        // of them.
        if (hasFocus) {
            try {
                // When lock task mode is already active, or has already been requested, only the
                // selector-2 task is scheduled.
                if (!isLockTaskActive() && !lockTaskStarted) {
                    lockTaskStarted = true;
                    try {
                        startLockTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                        lockTaskStarted = false;
                        // Returning here skips scheduling, so a failed start leaves no pending
                        // task.
                        return;
                    }
                    handler.postDelayed(new InputAddressTask(this, 0), 20000);
                } else {
                    handler.postDelayed(new InputAddressTask(this, 2), 20000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for both pinned and locked states, because it compares only against
     * LOCK_TASK_MODE_NONE. Any failure counts as not locked, which makes onWindowFocusChanged
     * attempt startLockTask.
     */
    public final boolean isLockTaskActive() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                Log.w("LockTaskCheck", "ActivityManager is null, returning false");
                return false;
            }
            int lockTaskModeState = am.getLockTaskModeState();
            return lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE;
        } catch (SecurityException e) {
            Log.e("LockTaskCheck", "SecurityException saat cek lock task: " + e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("LockTaskCheck", "Error saat cek lock task: " + e.getMessage());
            return false;
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so Back never closes the screen directly. The dialog cannot be
        // cancelled, and DialogButtonListener 0 or 1 handles the choice.
        new AlertDialog.Builder(InputAddress.this)
                .setTitle("Keluar")
                .setMessage("Yakin keluar dari aplikasi ?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogButtonListener(0))
                .setNegativeButton("Tidak", new DialogButtonListener(1))
                .show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String scanResult = null;

        // Handle scan intent
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResultObj = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResultObj != null) {
                // Contents are null when the scan is cancelled, which leads to the "not found"
                // toast.
                scanResult = scanResultObj.getContents();
                handleScanResult(scanResult != null ? scanResult.replaceFirst("^(https?://)?(www\\.)?", "") : null);
                return;
            }
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        // Handle picked image
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            Uri imageUri = intent.getData();
            // Decoding runs off the UI thread, on the single-thread executor.
            executor.execute(new QrImageTask(this, imageUri));
        }
    }

    /**
     * A non-null result opens MainActivity with the text as "qrText" and finishes this screen, so
     * Back does not return here. A null result only shows a toast.
     */
    public final void handleScanResult(String scanResult) {
        if (scanResult != null) {
            Toast.makeText(InputAddress.this, "Kode QR berhasil dipindai", Toast.LENGTH_SHORT).show();
            Intent mainIntent = new Intent(InputAddress.this, MainActivity.class);
            mainIntent.putExtra("qrText", scanResult);
            startActivity(mainIntent);
            finish();
        } else {
            Toast.makeText(InputAddress.this, "Hasil tidak ditemukan", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes with a
     * power-of-two sample size.
     */
    public final Bitmap loadScaledBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The stream is opened twice because the bounds pass consumes it; try-with-resources
        // closes each one.
        try (java.io.InputStream input = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }

        // If the bounds pass fails, both values are -1, so inSampleSize stays 1.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > 800 || width > 800) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The loop doubles while both halved sides, divided by the sample size, stay at least
            // 800. For 4000x3000 the halves are 2000x1500: size 1 gives 2000 and 1500, giving size
            // 2; size 2 gives 1000 and 750, so it stops at 2, a decode of about 2000x1500. A
            // 1000x900 image stays at 1.
            while ((halfHeight / inSampleSize) >= 800 && (halfWidth / inSampleSize) >= 800) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        try (java.io.InputStream input = getContentResolver().openInputStream(uri)) {
            // Returns null when the stream cannot be decoded as an image.
            return BitmapFactory.decodeStream(input, null, options);
        }
    }
}
