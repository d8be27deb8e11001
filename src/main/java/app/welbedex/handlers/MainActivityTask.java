/*
 * Runnable actions for MainActivity, chosen by code: 0 dismisses the snackbar, 1 and 4 check for
 * unpinning and queue code 2, 2 shows the closing notice and schedules the exit, and 3 calls
 * MainActivity.exitApp. Any other code, such as the 5 that the reload button and WebAppInterface
 * use, reloads the last page.
 */
package app.welbedex.handlers;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import alert.DialogBuilder;
import alert.DialogParams;
import id.sch.welbedex.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                activity.snackbar.dismiss();
                break;
            case 1:
                // Jika aplikasi tidak disematkan, tampilkan dialog penutupan
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isLockTaskActive()
                        && !activity.unpinHandled) {
                    // The flag is set before isLockTaskActive() is called a second time, so other
                    // queued checks stop at the outer test. If that call now returns true, the
                    // flag is cleared again so a later unpin still raises the notice.
                    activity.unpinHandled = true;
                    if (activity.isLockTaskActive()) {
                        activity.unpinHandled = false;
                    } else {
                        activity.runOnUiThread(new MainActivityTask(activity, 2));
                    }
                }
                break;
            case 2: {
                DialogBuilder dialogBuilder = new DialogBuilder(activity);
                DialogParams params = dialogBuilder.params;
                params.message = "Aplikasi ditutup karena Anda tidak menyematkan aplikasi sesuai instruksi.";
                params.cancelable = false;
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
                // The notice cannot be cancelled. After 2500 ms, MainActivityDialogTask code 1
                // dismisses it, finishes the affinity and exits the process.
                activity.handler.postDelayed(new MainActivityDialogTask(activity, alertDialog, 1),
                        2500);
            }
            break;
            case 3:
                MainActivity.exitApp(activity);
                break;
            case 4:
                // Same check as code 1, with lockTaskStarted reset first.
                activity.lockTaskStarted = false;
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isLockTaskActive()
                        && !activity.unpinHandled) {
                    activity.unpinHandled = true;
                    if (activity.isLockTaskActive()) {
                        activity.unpinHandled = false;
                    } else {
                        activity.runOnUiThread(new MainActivityTask(activity, 2));
                    }
                }
                break;
            default:
                // lastUrl never records about:blank or the error page, so a retry after a failed
                // load reloads the real page. clearHistory drops back entries such as those pages.
                // An empty value shows a toast instead.
                if (!UrlStore.lastUrl.isEmpty()) {
                    activity.webView.clearCache(false);
                    activity.webView.clearHistory();
                    activity.webView.loadUrl(UrlStore.lastUrl);
                } else {
                    Toast.makeText(activity, "URL terakhir tidak ditemukan", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
