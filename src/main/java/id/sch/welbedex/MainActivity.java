/*
 * Runs a locked-down full-screen web viewer. onCreate builds a window that blocks screen capture
 * and stays on, fills the status bar with battery and network icons, and picks a start address
 * from the intent extras for loadPage, which sets up the WebView and loads it. Screen pinning
 * (lock task) starts on the first window focus. Losing focus, pausing while unpinned, or pinning
 * ending between resumes calls showCloseWarning, and follow-up tasks are posted on delays. The
 * helper classes get this activity passed in and work on its public fields, and exitApp ends
 * everything by clearing the cache directory, removing the task and killing the process.
 */
package id.sch.welbedex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import alert.DialogBuilder;
import alert.DialogParams;

import app.welbedex.dialogs.ExitDialogClickListener;
import app.welbedex.handlers.AboutDialogFragment;
import app.welbedex.handlers.AutofillEventLogger;
import app.welbedex.handlers.BackPressCallback;
import app.welbedex.handlers.BlockLongClickListener;
import app.welbedex.handlers.DialogButtonListener;
import app.welbedex.handlers.DialogState;
import app.welbedex.handlers.FullscreenGestureListener;
import app.welbedex.handlers.MainActivityClickListener;
import app.welbedex.handlers.MainActivityDialogTask;
import app.welbedex.handlers.MainActivityTask;
import app.welbedex.handlers.MainWebChromeClient;
import app.welbedex.handlers.MainWebViewClient;
import app.welbedex.handlers.NetworkStatusReceiver;
import app.welbedex.handlers.PageLoadTask;
import app.welbedex.handlers.PinWatchTask;
import app.welbedex.handlers.StatusClockTask;
import app.welbedex.handlers.WebAppInterface;
import app.welbedex.handlers.WifiListClickListener;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;
    /**
     * Set in onMenuOpened and cleared in onOptionsMenuClosed; onWindowFocusChanged reads it so
     * that opening the overflow menu, which takes window focus, does not raise the close warning.
     */
    public boolean menuOpen = false; // Flag untuk mendeteksi Action Bar dropdown
    /**
     * Created in onCreate with enabled false; while enabled is true a focus loss is not treated as
     * leaving the app, so it must exist before the first focus change.
     */
    public DialogState interactionState;
    // Daftar variable global
    public String qrText;
    public String qrFromGallery;
    public AlertDialog exitDialog;
    public Toolbar toolbar;
    /**
     * Pending WebView file-chooser callback; onActivityResult answers it for request code 1 and
     * then sets it to null so one callback is never answered twice.
     */
    public ValueCallback fileChooserCallback;
    public TextView statusText;
    public ImageView batteryIcon;
    public AudioManager audioManager;
    public MediaPlayer alarmPlayer;
    public MediaPlayer exitPlayer;
    /**
     * Created on the thread that constructs the activity; it runs statusUpdater and the delayed
     * MainActivityTask posts, and onDestroy removes only statusUpdater from it.
     */
    public final Handler handler = new Handler();
    public WebView webView;
    public String serverUrl;
    public Button backButton;
    public Button forwardButton;
    public Button exitButton;
    public Button refreshButton;
    public ProgressBar progressBar;
    public MenuItem fullscreenItem;
    public String manualUrl;
    /**
     * Partial wake lock taken in onCreate with no timeout, so it stays held until onDestroy
     * releases it.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Pinning state seen at the last onResume (or at onCreate); comparing it with the current
     * state is how onResume detects pinning being switched off.
     */
    public boolean lastLockTaskLocked = false; // True = PIN NYALA
    public boolean pendingFlag = false;
    /**
     * Makes onWindowFocusChanged call startLockTask only once; it goes back to false if that call
     * throws, so the next focus gain tries again.
     */
    public boolean lockTaskStarted = false;
    public boolean unpinHandled = false;
    public GestureDetector gestureDetector;
    public NetworkStatusReceiver networkReceiver;

    public Snackbar snackbar; // Siapin field buat nyimpan referensi Snackbar

    // Hapus cache aplikasi lalu tutup aplikasi sepenuhnya
    public static void exitApp(MainActivity activity) {
        // Cache deletion errors are printed and ignored so the exit still happens; System.exit(0)
        // then ends the process, so nothing after this call runs.
        Context appContext = activity.getApplicationContext();
        try {
            deleteRecursively(appContext.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finishAndRemoveTask();
        System.exit(0);
    }

    // Hapus file atau folder beserta seluruh isinya
    public static boolean deleteRecursively(File file) {
        // Works depth first: children are deleted before their folder, and the first failure
        // returns false at once, leaving the remaining entries in place. For a folder holding
        // a.txt and sub/b.txt, the order is a.txt, sub/b.txt, sub, then the folder. A null file
        // gives false, and a folder whose listing fails throws NullPointerException, which exitApp
        // catches.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            Objects.requireNonNull(children);
            for (String child : children) {
                if (!deleteRecursively(new File(file, child))) {
                    return false;
                }
            }
        }
        return file != null && file.delete();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched to the views first and then always passed to gestureDetector;
        // the return value is the detector's answer alone, whatever the views did with the event.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public final void finish() {
        // Every finish call, including those from helpers, also removes the task from the recents
        // list.
        super.finishAndRemoveTask();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5469) {
            Settings.canDrawOverlays(this);
        }

        // Request code 1 is the file chooser. A cancel, a missing Intent or a result without data
        // passes null, which WebView accepts as "no file".
        if (requestCode == 1 && fileChooserCallback != null) {
            Uri result = (data != null && resultCode == RESULT_OK) ? data.getData() : null;
            if (result != null) {
                fileChooserCallback.onReceiveValue(new Uri[]{result});
            } else {
                fileChooserCallback.onReceiveValue(null);
            }
            fileChooserCallback = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // From Android 12 this hides windows other apps draw over this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().setHideOverlayWindows(true);
        }

        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.activity_main_webview);
        backButton = findViewById(R.id.backButton);
        forwardButton = findViewById(R.id.forwardButton);
        exitButton = findViewById(R.id.exitButton);
        refreshButton = findViewById(R.id.refreshButton);
        progressBar = findViewById(R.id.progressBar);
        @NonNull CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // Tutup aplikasi dan hapus cache kalau dibuka dalam mode multi-window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Finishing only schedules teardown, so the rest of onCreate still runs after this
            // block.
            if (isInMultiWindowMode()) {
                super.finishAndRemoveTask();
                Context appContext = getApplicationContext();
                try {
                    deleteRecursively(appContext.getCacheDir());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // WakeLock
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The tag string only labels the lock in system diagnostics.
        wakeLock = Objects.requireNonNull(powerManager).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp:WakeLockTag");
        wakeLock.acquire();

        // FLAG_SECURE (cegah screen-capture)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Layar tetap menyala, tampil di atas lock screen, dan menyalakan layar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Sembunyikan status bar & navigasi dalam mode immersive sticky
        getWindow().getDecorView().setSystemUiVisibility(
                      View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // Sembunyi + Tampil sementara dari tepi atas / kiri / kanan layar
        );

        // Pasang toolbar sebagai support action bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get the color for colorText
        int colorText = getColor(R.color.colorText);

        // Set the title text color for the toolbar
        toolbar.setTitleTextColor(colorText);

        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert)); // Via Code

        // Register a BroadcastReceiver to track network connectivity changes
        networkReceiver = new NetworkStatusReceiver(this);
        // Unregistered in onDestroy; the receiver gets this activity.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        statusText = findViewById(R.id.status_bar);
        batteryIcon = findViewById(R.id.battery_icon);

        // Initialize the status bar
        handler.post(statusUpdater);

        // Passing a null receiver only returns the last sticky battery broadcast and registers
        // nothing, so the icon is set once here.
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Example: level 45 of scale 100 gives 45, which picks the fair icon because it is
            // below 50 and at least 35. If both extras are missing, -1 / -1 gives 100 and the full
            // icon.
            int batteryPct = (int) (level / (float) scale * 100);

            if (batteryPct >= 80) {
                batteryIcon.setImageResource(R.drawable.ic_battery_full);
            } else if (batteryPct >= 65) {
                batteryIcon.setImageResource(R.drawable.ic_battery_good);
            } else if (batteryPct >= 50) {
                batteryIcon.setImageResource(R.drawable.ic_battery_half);
            } else if (batteryPct >= 35) {
                batteryIcon.setImageResource(R.drawable.ic_battery_fair);
            } else if (batteryPct >= 20) {
                batteryIcon.setImageResource(R.drawable.ic_battery_low);
            } else {
                batteryIcon.setImageResource(R.drawable.ic_battery_empty);
            }
        }

        updateNetworkStatus();

        manualUrl = getIntent().getStringExtra("urlManual");
        qrText = getIntent().getStringExtra("qrText");
        qrFromGallery = getIntent().getStringExtra("qrFromGallery");
        serverUrl = getIntent().getStringExtra("urlServer");

        refreshButton.setOnClickListener(new MainActivityClickListener(this, 0));

        // Load URL priority yang bener
        if (manualUrl != null) loadPage(manualUrl);
        else if (qrText != null) loadPage(qrText);
        else if (qrFromGallery != null) loadPage(qrFromGallery);
        else if (serverUrl != null) loadPage(serverUrl);

        backButton.setOnClickListener(new MainActivityClickListener(this, 1));
        forwardButton.setOnClickListener(new MainActivityClickListener(this, 2));
        exitButton.setOnClickListener(new MainActivityClickListener(this, 3));

        interactionState = new DialogState();
        // Starts disabled so focus losses are checked from the first one.
        interactionState.enabled = false;

        // Initial exit dialog
        exitDialog = createExitDialog();

        // GestureDetector for handling touch events
        gestureDetector = new GestureDetector(this, new FullscreenGestureListener(this));

        // Create a MediaPlayer instance for the beep sound
        alarmPlayer = MediaPlayer.create(this, R.raw.alarm);
        exitPlayer = MediaPlayer.create(this, R.raw.exit);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // INISIALISASI STATUS PIN MANUAL PERTAMA KALI
        lastLockTaskLocked = isLockTaskLocked();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The autofill service can be absent, hence the null check.
            AutofillManager afm = getSystemService(AutofillManager.class);
            if (afm != null) {
                afm.registerCallback(new AutofillEventLogger());
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Keeps the whole view tree, the WebView included, out of autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        BackPressCallback backPressCallback = new BackPressCallback(true);

        // Add the callback to the dispatcher
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);

        Handler startupHandler = new Handler();
        // The watch task is given its own Handler on the main thread rather than the shared
        // handler field.
        startupHandler.post(new PinWatchTask(this, startupHandler));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Kept so other code can reach the fullscreen item; onPrepareOptionsMenu refreshes it each
        // time the menu is shown.
        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return true;
    }

    @Override
    public final void onDestroy() {

        // Both players are released and set to null, so a later showCloseWarning skips the sound
        // instead of using a released player.
        super.onDestroy();

        // Dispose of the MediaPlayer when the Activity is destroyed
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
        // Release the MediaPlayer when the Activity is destroyed
        if (exitPlayer != null) {
            exitPlayer.release();
            exitPlayer = null;
        }

        // When the activity is finishing, the process ends here, so the wake lock release,
        // callback removal and unregistering below run only for a destroy without finishing.
        if (isFinishing()) {
            System.exit(0);
        }

        // Release the WakeLock when the app is destroyed
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Hentikan Repeating Task (postDelayed/post)
        handler.removeCallbacks(statusUpdater);
        unregisterReceiver(networkReceiver);

        finishAndRemoveTask();
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        menuOpen = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Handle item selection
        int id = item.getItemId();

        // This branch does not return, so the item still falls through to the checks below and to
        // the superclass.
        if (id == R.id.action_settings) {
            // Tampilkan AboutDialogFragment lewat FragmentManager
            DialogFragment aboutDialog = new AboutDialogFragment();
            aboutDialog.show(getSupportFragmentManager(), "AboutDialogFragmentTag");
        }

        if (id == R.id.action_fullscreen) {

            // Unchecking only clears the check mark here; it does not bring back the toolbar or
            // the buttons.
            if (item.isChecked()) {
                item.setChecked(false);
                return true;
            }

            item.setChecked(true);

            View decorView = getWindow().getDecorView();

            snackbar = Snackbar.make(decorView, "Ketuk dua kali di layar untuk kembali ke tampilan default", Snackbar.LENGTH_INDEFINITE);

            snackbar.show();

            // Tugas lanjutan setelah 5 detik
            decorView.postDelayed(new MainActivityTask(this, 0), 5000);

            toolbar.setVisibility(View.GONE);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide(); // sembunyikan toolbar
            }

            // Langsung sembunyikan tombol toolbar
            backButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);

            // Ngatur status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            return true;

        } else if (id == R.id.action_wifi) {

            scanWifi();
            return true;
        }

        if (id == R.id.action_exit) {

            // An already showing dialog is left alone, and a null field is rebuilt before showing.
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            } else if (exitDialog == null) {
                exitDialog = createExitDialog();
                exitDialog.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        menuOpen = false;
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A pause while unpinned, for example switching apps, raises the warning; a pause while
        // pinned does not.
        if (!isLockTaskLocked()) {
            showCloseWarning();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        // The menu can be recreated, so the item reference is looked up again before each display.
        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code scanWifi uses for its location permission request, so a grant runs the
        // scan again.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanWifi();
            } else {
                Toast.makeText(this, "Izin lokasi diperlukan untuk scan WiFi", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        if (webView != null) {
            String urlToReload = null;
            // Empty strings are skipped like nulls, and serverUrl is not considered, so a session
            // started only from serverUrl is not reloaded here.
            if (manualUrl != null && !manualUrl.isEmpty()) {
                urlToReload = manualUrl;
            } else if (qrText != null && !qrText.isEmpty()) {
                urlToReload = qrText;
            } else if (qrFromGallery != null && !qrFromGallery.isEmpty()) {
                urlToReload = qrFromGallery;
            }
            if (urlToReload != null) {
                final String finalUrl = urlToReload;
                // The reload goes through PageLoadTask after 200 ms instead of running at once.
                webView.postDelayed(new PageLoadTask(this, finalUrl), 200);
            }
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        boolean nowLocked = isLockTaskLocked();

        // JIKA PIN AWALNYA NYALA (true), LALU MENJADI MATI (false), TAMPILKAN ALERT
        if (lastLockTaskLocked && !nowLocked) {
            showCloseWarning();
        }

        lastLockTaskLocked = nowLocked;

        WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        // The system bars are hidden again on every resume, and a swipe shows them only briefly.
        if (insetsController == null) return;
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no view consumed, and hides the system bars again each time.
        WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (insetsController != null) {
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

        // Cek apakah layar menyala atau mati
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Read before super so the screen state matches the moment the focus changed; with no
        // PowerManager the screen counts as on.
        boolean screenOn = true;
        if (powerManager != null) {
            screenOn = powerManager.isInteractive();
        }

        super.onWindowFocusChanged(hasFocus);

        // Jika window fokus adalah true dan webview ada
        if (hasFocus && webView != null) {

            try {
                // On focus gain pinning starts once, and MainActivityTask with code 4 follows 20
                // seconds later.
                if (!isLockTaskActive()) {
                    if (!lockTaskStarted) {
                        try {
                            lockTaskStarted = true;
                            startLockTask();
                            handler.postDelayed(new MainActivityTask(this, 4), 20000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            lockTaskStarted = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Muat ulang webview jika tinggi konten nol, kalau tidak gambar ulang
            if (webView.getContentHeight() == 0) {
                webView.reload();
            } else {
                webView.invalidate();
            }
        }

        boolean skip = false;

        // A focus loss counts as leaving the app unless the exit dialog, the menu,
        // interactionState, a screen that is off, or an input method connected to an editor
        // explains it.
        if (!hasFocus) {

            // Jangan tampil kalau dialog keluar sedang tampil
            if (exitDialog != null && exitDialog.isShowing()) skip = true;

            // Jangan tampil kalau menu dropdown sedang terbuka
            if (menuOpen) skip = true;

            // Jangan tampil kalau interactionState aktif
            if (interactionState.enabled) skip = true;

            // Jangan tampil kalau layar mati (OFF)
            if (!screenOn) skip = true;

            // Jangan tampil kalau keyboard muncul / sedang diketik
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean imeVisible = false;
            if (imm != null) imeVisible = imm.isAcceptingText();
            if (imeVisible) skip = true;

            // Popup menu (overflow menu)
            boolean aktif = menuOpen;
            if (aktif) skip = true;

            // Cek state display
            try {
                // Exceptions from the lookup, including a null WindowManager, are printed, and the
                // display check is skipped.
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

                // 2 = Display.STATE_ON
                if (display != null && display.getState() != Display.STATE_ON) skip = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lanjut
            if (!skip) {
                // Besides the warning, MainActivityTask with code 1 runs 20 seconds later.
                showCloseWarning();
                // Tugas lanjutan setelah 20 detik
                handler.postDelayed(new MainActivityTask(this, 1), 20000);
            }
        }
    }

    /**
     * Builds a dialog that can't be cancelled, with a yes button handled by
     * ExitDialogClickListener and a no button by DialogButtonListener, which get the codes 1 and
     * 2.
     */
    public final AlertDialog createExitDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = builder.params;
        params.title = "Keluar";
        params.message = "Yakin keluar dari aplikasi?";
        params.cancelable = false;
        ExitDialogClickListener positiveListener = new ExitDialogClickListener(1, this);
        params.positiveText = "Ya";
        params.positiveListener = positiveListener;
        DialogButtonListener negativeListener = new DialogButtonListener(2);
        params.negativeText = "Tidak";
        params.negativeListener = negativeListener;
        return builder.create();
    }

    /**
     * Sets music volume to its maximum with no volume UI (flags 0) and plays the alarm from the
     * start, rewinding it if it is already playing. It then shows a new uncancellable dialog with
     * no buttons and posts MainActivityDialogTask with that dialog after 10 seconds. Each call
     * makes a new dialog and a new Handler.
     */
    public final void showCloseWarning() {
        // Mengambil akses manajer audio sistem perangkat secara langsung.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Volume maksimum
        int soundVolume = Objects.requireNonNull(audioManager).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Turn on the sound volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, soundVolume, 0);
        // Check if the MediaPlayer is initialized
        if (alarmPlayer != null) {
            // Check if the MediaPlayer is already playing
            if (alarmPlayer.isPlaying()) {
                // Restart the MediaPlayer from the beginning
                alarmPlayer.seekTo(0);
                alarmPlayer.start();
            } else {
                // Start the MediaPlayer for the first time
                alarmPlayer.start();
            }
        }
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = builder.params;
        params.message = "Aplikasi akan segera tertutup";
        params.cancelable = false;
        AlertDialog dialog = builder.create();
        dialog.show();
        // Create a Handler and post a delayed task after a 10-second interval
        Handler handlerShowCloseWarningDialogNotify = new Handler(Looper.getMainLooper());
        handlerShowCloseWarningDialogNotify.postDelayed(new MainActivityDialogTask(this, dialog, 0), 10000);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean isLockTaskLocked() {
        // Counts as locked whenever isLockTaskActive does, pinned or fully locked alike.
        return isLockTaskActive();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean isLockTaskActive() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Any mode other than LOCK_TASK_MODE_NONE, screen pinning or full lock task, counts as
        // active; getLockTaskModeState needs API 23, hence the annotation.
        return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public final void loadPage(String url) {

        // Looks up the view again and reapplies every setting on each call, so loading a page also
        // resets clients, cache and history.
        webView = findViewById(R.id.activity_main_webview);

        // Konfigurasi webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // Enable JavaScript
        webSettings.setDomStorageEnabled(true); // Enable DOM storage
        webSettings.setUseWideViewPort(true); // Enable viewport for responsive layout
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true); // Enable zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Pages served over HTTPS may still load HTTP sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setLoadsImagesAutomatically(true);

        // Every request uses this fixed mobile browser user agent.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.101 Mobile Safari/537.36");

        // Atur klien WebView untuk memungkinkan pergerakan pembaruan laman via tautan
        webView.setWebViewClient(new MainWebViewClient(this));

        // Set WebChromeClient to handleWebChromeClient callbacks
        webView.setWebChromeClient(new WebChromeClient());
        // Add JavaScript interface
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Blokir long click
        webView.setOnLongClickListener(new BlockLongClickListener());
        webView.setLongClickable(false);

        // Clear the cache
        webView.clearCache(false);
        // Clear the navigation history (this includes the back and forward movement history)
        webView.clearHistory();
        // Makes every request go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // Paksa muat ulang tanpa cache

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Enable hardware acceleration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Atur URL awal
        webView.loadUrl(url);

        // Pasang WebChromeClient milik aplikasi
        webView.setWebChromeClient(new MainWebChromeClient(this));
    }

    public final void scanWifi() {
        // Without location permission the scan cannot return networks, so the permission is
        // requested and onRequestPermissionsResult calls this method again after a grant.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    100
            );
            return;
        }

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!Objects.requireNonNull(wm).isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }

        // getScanResults returns the results the system already holds, so the list can come from
        // an earlier scan rather than the one just started.
        wm.startScan();
        List<ScanResult> results = wm.getScanResults();

        if (results == null || results.isEmpty()) {
            Toast.makeText(this, "Tidak ada WiFi terdeteksi (cek lokasi/GPS aktif)", Toast.LENGTH_SHORT).show();
            return;
        }

        // names keeps the order of results, so an index chosen in the list maps back to the same
        // network; duplicate and empty SSIDs are shown as they are.
        String[] names = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {
            names[i] = results.get(i).SSID;
        }

        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = builder.params;
        params.title = "Pilih WiFi";
        WifiListClickListener itemListener = new WifiListClickListener(this, names);
        params.items = names;
        params.itemListener = itemListener;
        DialogButtonListener cancelListener = new DialogButtonListener(3);
        params.negativeText = "Batal";
        params.negativeListener = cancelListener;
        builder.create().show();
    }

    /**
     * Posted in onCreate and removed in onDestroy.
     */
    public final StatusClockTask statusUpdater = new StatusClockTask(this);

    // Ikon jaringan: kuat, sedang, lemah (WiFi) atau tanpa sinyal
    public final void updateNetworkStatus() {
        ImageView networkStatus = findViewById(R.id.network_status);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network, getNetworkCapabilities gives null and the no-signal icon is
        // shown.
        Network activeNetwork = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);

        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                int rssi = Objects.requireNonNull(wm).getConnectionInfo().getRssi();
                // The RSSI is mapped to a level from 0 to 4. Example: level 4 or 3 shows the
                // strong icon, 2 medium, and 1 or 0 weak.
                int signalLevel = WifiManager.calculateSignalLevel(rssi, 5);
                if (signalLevel >= 3) networkStatus.setImageResource(R.drawable.ic_wifi_strong);
                else if (signalLevel == 2) networkStatus.setImageResource(R.drawable.ic_wifi_medium);
                else networkStatus.setImageResource(R.drawable.ic_wifi_weak);
            }
        } else {
            networkStatus.setImageResource(R.drawable.ic_no_signal);
        }
    }
}
