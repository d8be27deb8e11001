package id.sch.welbedex;

import a0.a_2;

import a1.l_2;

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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.d_2;
import androidx.fragment.app.i0_2;
import androidx.fragment.app.u_2;

import app.welbedex.dialogs.ExitDialogClickListener;
import app.welbedex.handlers.AboutDialogFragment;
import app.welbedex.handlers.AppSettings;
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
import app.welbedex.handlers.WebAppInterface;
import app.welbedex.handlers.WifiListClickListener;

import b0.k_2;

import c0.f;

import e.c0_2;
import e.g_2;
import e.i_2;
import e.k0_2;
import e.p0_2;
import e.v_2;
import e.z_2;

import java.io.File;
import java.util.List;
import java.util.Objects;

import k0.o0_2;
import k0.y1_2;

public class MainActivity extends i_2 {

    public static final int NO_FLAG = 0;
    public boolean menuOpen = false; // Flag untuk mendeteksi Action Bar dropdown
    public DialogState interactionState;
    // Daftar variable global
    public String qrText;
    public String qrFromGallery;
    public g_2 exitDialog;
    public Toolbar toolbar;
    public ValueCallback fileChooserCallback;
    public TextView statusText;
    public ImageView batteryIcon;
    public AudioManager audioManager;
    public MediaPlayer alarmPlayer;
    public MediaPlayer exitPlayer;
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
    public PowerManager.WakeLock wakeLock;
    public boolean lastLockTaskLocked = false; // True = PIN NYALA
    public boolean pendingFlag = false;
    public boolean lockTaskStarted = false;
    public GestureDetector gestureDetector;

    public d2.l_2 snackbar; // Siapin field buat nyimpan referensi Snackbar

    // Hapus cache aplikasi lalu tutup aplikasi sepenuhnya
    public static void exitApp(MainActivity activity) {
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
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public final void finish() {
        super.finishAndRemoveTask();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5469) {
            Settings.canDrawOverlays(this);
        }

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            f.p(getWindow());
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
        c0_2 delegate = (c0_2) k();
        if (delegate.j instanceof Activity) {
            delegate.B();
            a_2 currentActionBar = delegate.o;
            if (currentActionBar instanceof p0_2) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.p = null;
            if (currentActionBar != null) {
                currentActionBar.k0();
            }
            delegate.o = null;
            if (toolbar != null) {
                Object host = delegate.j;
                k0_2 toolbarActionBar = new k0_2(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.q, delegate.m);
                delegate.o = toolbarActionBar;
                delegate.m.b = toolbarActionBar.q;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.m.b = null;
            }
            delegate.b();
        }

        // Get the color for colorText
        int colorText = getColor(R.color.colorText);

        // Set the title text color for the toolbar
        toolbar.setTitleTextColor(colorText);

        toolbar.setOverflowIcon(getDrawable(R.drawable.ic_more_vert)); // Via Code

        // Register a BroadcastReceiver to track network connectivity changes
        registerReceiver(new z_2(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        statusText = findViewById(R.id.status_bar);
        batteryIcon = findViewById(R.id.battery_icon);

        // Initialize the status bar (Delegate to Runnable)
        handler.post(statusUpdater);

        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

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

        ImageView networkStatus = findViewById(R.id.network_status);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        Network activeNetwork = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);

        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                int rssi = Objects.requireNonNull(wm).getConnectionInfo().getRssi();
                int level1 = WifiManager.calculateSignalLevel(rssi, 5);
                if (level1 >= 3) networkStatus.setImageResource(R.drawable.ic_wifi_strong);
                else if (level1 == 2) networkStatus.setImageResource(R.drawable.ic_wifi_medium);
                else networkStatus.setImageResource(R.drawable.ic_wifi_weak);
            }
        } else {
            networkStatus.setImageResource(R.drawable.ic_no_signal);
        }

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
        interactionState.enabled = false;

        // Initial exit dialog (Delegate)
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
            AutofillManager afm = getSystemService(AutofillManager.class);
            if (afm != null) {
                afm.registerCallback(new AutofillEventLogger());
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v_2.j(getWindow().getDecorView());
        }

        BackPressCallback backPressCallback = new BackPressCallback(true);

        // Add the callback to the dispatcher
        i().a(this, backPressCallback);

        Handler startupHandler = new Handler();
        startupHandler.post(new d_2(this, startupHandler));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return true;
    }

    @Override
    public final void onDestroy() {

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

        if (isFinishing()) {
            System.exit(0);
        }

        // Release the WakeLock when the app is destroyed
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Hentikan Repeating Task (postDelayed/post)
        handler.removeCallbacks(statusUpdater);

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

        if (id == R.id.action_settings) {
            // Tampilkan AboutDialogFragment lewat FragmentManager
            androidx.fragment.app.n_2 aboutDialog = new AboutDialogFragment();
            i0_2 fragmentManager = ((u_2) s.b).r;
            aboutDialog.e0 = false;
            aboutDialog.f0 = true;
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.o = true;
            transaction.e(0, aboutDialog, "AboutDialogFragmentTag", 1);
            transaction.d(false);
        }

        if (id == R.id.action_fullscreen) {

            if (item.isChecked()) {
                item.setChecked(false);
                return true;
            }

            item.setChecked(true);

            View scrollView = getWindow().getDecorView();

            snackbar = d2.l_2.f(scrollView, "Ketuk dua kali di layar untuk kembali ke tampilan default", -2);

            snackbar.h();

            // Tugas lanjutan setelah 5 detik
            scrollView.postDelayed(new MainActivityTask(this, 0), 5000);

            toolbar.setVisibility(View.GONE);

            a_2 actionBar = l();
            if (actionBar != null) {
                actionBar.c0(); // sembunyikan toolbar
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
        if (!isLockTaskLocked()) {
            showCloseWarning();
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
            if (manualUrl != null && !manualUrl.isEmpty()) {
                urlToReload = manualUrl;
            } else if (qrText != null && !qrText.isEmpty()) {
                urlToReload = qrText;
            } else if (qrFromGallery != null && !qrFromGallery.isEmpty()) {
                urlToReload = qrFromGallery;
            }
            if (urlToReload != null) {
                final String finalUrl = urlToReload;
                webView.postDelayed(new k_2(this, 6, finalUrl), 200);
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

        y1_2 exihAdasd = o0_2.h(getWindow().getDecorView());
        if (exihAdasd == null) return;
        AppSettings expekhadkhka = exihAdasd.a;
        expekhadkhka.hideSystemBars();
        expekhadkhka.keepBarsHidden();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        y1_2 exihAdasd = o0_2.h(getWindow().getDecorView());
        if (exihAdasd != null) {
            AppSettings expekhadkhka = exihAdasd.a;
            expekhadkhka.hideSystemBars();
            expekhadkhka.keepBarsHidden();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

        // Cek apakah layar menyala atau mati
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screenOn = true;
        if (powerManager != null) {
            screenOn = powerManager.isInteractive();
        }

        super.onWindowFocusChanged(hasFocus);

        // Jika window fokus adalah true dan webview ada
        if (hasFocus && webView != null) {

            try {
                if (!isLockTaskActive()) {
                    if (!lockTaskStarted && !lockTaskStarted) {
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
                Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

                // 2 = Display.STATE_ON
                if (display != null && display.getState() == 2) skip = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Lanjut
            if (!skip) {
                showCloseWarning();
                // Tugas lanjutan setelah 20 detik
                handler.postDelayed(new MainActivityTask(this, 1), 20000);
            }
        }
    }

    public final g_2 createExitDialog() {
        e.f builder = new e.f(this);
        e.b params = (e.b) builder.b;
        params.d = "Keluar";
        params.f = "Yakin keluar dari aplikasi?";
        params.k = false;
        ExitDialogClickListener positiveListener = new ExitDialogClickListener(1, this);
        params.g = "Ya";
        params.h = positiveListener;
        DialogButtonListener negativeListener = new DialogButtonListener(2);
        params.i = "Tidak";
        params.j = negativeListener;
        return builder.a();
    }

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
        e.f builder = new e.f(this);
        e.b params = (e.b) builder.b;
        params.f = "Aplikasi akan segera tertutup";
        params.k = false;
        g_2 dialog = builder.a();
        dialog.show();
        // Create a Handler and post a delayed task after a 10-second interval
        Handler handlerShowCloseWarningDialogNotify = new Handler(Looper.getMainLooper());
        handlerShowCloseWarningDialogNotify.postDelayed(new MainActivityDialogTask(this, dialog, 0), 10000);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean isLockTaskLocked() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_LOCKED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean isLockTaskActive() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public final void loadPage(String url) {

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
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setLoadsImagesAutomatically(true);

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
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // Paksa muat ulang tanpa cache

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v_2.n(webView);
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
        if (z.d_2.a(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            z.d_2.h(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    100
            );
            return;
        }

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!Objects.requireNonNull(wm).isWifiEnabled()) {
            wm.setWifiEnabled(true);
        }

        wm.startScan();
        List<ScanResult> results = wm.getScanResults();

        if (results == null || results.isEmpty()) {
            Toast.makeText(this, "Tidak ada WiFi terdeteksi (cek lokasi/GPS aktif)", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] names = new String[results.size()];
        for (int i = 0; i < results.size(); i++) {
            names[i] = results.get(i).SSID;
        }

        e.f builder = new e.f(this);
        e.b params = (e.b) builder.b;
        params.d = "Pilih WiFi";
        WifiListClickListener itemListener = new WifiListClickListener(this, names);
        params.m = names;
        params.o = itemListener;
        DialogButtonListener cancelListener = new DialogButtonListener(3);
        params.i = "Batal";
        params.j = cancelListener;
        builder.a().show();
    }

    public final l_2 statusUpdater = new l_2(10, this);
}
