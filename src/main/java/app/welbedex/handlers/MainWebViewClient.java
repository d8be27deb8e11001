/*
 * Keeps every navigation inside the WebView and drives the progress bar. It records the last real
 * page address in UrlStore.lastUrl for reloads, clears the shared interaction flag when a page
 * finishes, and swaps failed main-frame loads for the bundled error page.
 */
package app.welbedex.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.sch.welbedex.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clipboard is overwritten with an empty plain-text clip; super's default then
            // answers with dontResend, so the form is not posted again.
            ClipData clipData = ClipData.newPlainText("", "");
            clipboard.setPrimaryClip(clipData);
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Loading the URL here and returning true keeps links in this WebView rather than passing
        // them to another app.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
        super.onPageStarted(view, url, favicon);
        // For example, opening a page and then error.html leaves lastUrl at that page.
        if (!url.contains("error.html") && !url.equals("about:blank")) {
            UrlStore.lastUrl = url;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
        activity.interactionState.enabled = false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed sub-resources such as a single image are ignored; only a main-frame failure
        // replaces the page.
        if (request.isForMainFrame()) {
            view.stopLoading();
            view.loadUrl("file:///android_asset/error.html");
        }
    }
}
