/*
 * Connects MainActivity's WebView to the UI. It mirrors load progress in the progress bar and
 * raises the shared interaction flag on JavaScript alerts. It also serves HTML file inputs with a
 * system chooser and keeps the pending callback on the activity until the result arrives.
 */
package app.welbedex.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import id.sch.welbedex.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // The bar hides exactly at 100 and reappears for any lower value.
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        // MainWebViewClient clears this flag in onPageFinished; super keeps the default alert
        // handling.
        activity.interactionState.enabled = true;
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(final WebView mWebView,
                                     final ValueCallback<Uri[]> filePathCallback,
                                     final FileChooserParams fileChooserParams) {
        if (activity.fileChooserCallback != null) {
            // The earlier pending request is answered with null before it is replaced, or it would
            // never receive an answer.
            activity.fileChooserCallback.onReceiveValue(null);
        }
        activity.fileChooserCallback = filePathCallback;
        Intent intent = null;
        if (fileChooserParams != null) {
            intent = fileChooserParams.createIntent();
        }
        // The fallback picks any openable image when no parameters were given or createIntent
        // returned null.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        try {
            // Request code 1 routes the chosen file to the activity's onActivityResult; returning
            // true tells WebView this client is handling the request.
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
        } catch (ActivityNotFoundException e) {
            activity.fileChooserCallback = null;
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
        return true;
    }

}
