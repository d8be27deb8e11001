/*
 * Exposes retryLoad() to page JavaScript, which reruns the last-URL reload in MainActivityTask
 * code 5.
 */
package app.welbedex.handlers;

import android.webkit.JavascriptInterface;

import id.sch.welbedex.MainActivity;

public final class WebAppInterface {
    public final MainActivity activity;

    public WebAppInterface(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void retryLoad() {
        // Bridge methods run off the UI thread, so the reload is posted to it.
        activity.runOnUiThread(new MainActivityTask(activity, 5));
    }
}
