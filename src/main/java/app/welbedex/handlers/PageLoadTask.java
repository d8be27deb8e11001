/*
 * Runnable that loads one fixed address into the activity's web view, so a page load can be posted
 * or delayed on a handler.
 */
package app.welbedex.handlers;

import id.sch.welbedex.MainActivity;

/**
 * Muat alamat ke webview.
 */
public final class PageLoadTask implements Runnable {
    public final MainActivity activity;
    public final String url;

    public PageLoadTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(url);
    }
}
