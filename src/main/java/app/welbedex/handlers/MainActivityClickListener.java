/*
 * Handles clicks on MainActivity's buttons by action code: 0 reloads the last page, 1 and 2 step
 * back or forward in the WebView history, and any other code shows the exit dialog.
 */
package app.welbedex.handlers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import id.sch.welbedex.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // With no ConnectivityManager, no active network or a network that is not
                // connected, control falls through to the local error page instead of reloading.
                if (connMgr != null) {
                    NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        try {
                            activity.webView.stopLoading();
                        } catch (Exception ignored) {
                        }
                        // about:blank replaces the current page first. MainWebViewClient skips
                        // about:blank when it records UrlStore.lastUrl, so the reload task posted
                        // 500 ms later still finds the real page address.
                        activity.webView.loadUrl("about:blank");
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new MainActivityTask(activity, 5), 500);
                        // Returning here skips the error-page load below whenever a connection is
                        // present.
                        return;
                    }
                }
                activity.webView.stopLoading();
                activity.webView.loadUrl("file:///android_asset/error.html");
                break;
            case 1:
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();
                }
                break;
            case 2:
                if (activity.webView.canGoForward()) {
                    activity.webView.goForward();
                }
                break;
            default:
                // The exit dialog is created once and then reused; if it is already showing,
                // nothing happens, so repeated taps never stack a second copy.
                if (activity.exitDialog != null && !activity.exitDialog.isShowing()) {
                    activity.exitDialog.show();
                } else if (activity.exitDialog == null) {
                    activity.exitDialog = activity.createExitDialog();
                    activity.exitDialog.show();
                }
        }
    }
}
