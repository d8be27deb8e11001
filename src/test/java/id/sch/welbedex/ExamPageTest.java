/*
 * Robolectric tests for MainActivity, the web view screen opened with a typed address. Each test
 * starts it through open(), drives the web view's WebViewClient and WebChromeClient callbacks by
 * hand through ShadowWebView, and checks what the shadow recorded as loaded, invoked or shown.
 * Together they cover progress, load errors and retry, form resubmission, refresh online and
 * offline, back and forward, and file uploads.
 */
package id.sch.welbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;

import app.welbedex.handlers.WebAppInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ExamPageTest {

    /**
     * Passes the address under "urlManual", the same key InputAddressTest expects InputAddress to
     * send.
     */
    static MainActivity open(String address) throws Exception {
        return TestSupport.launch(MainActivity.class, new Intent().putExtra("urlManual", address));
    }

    @Test
    public void loadsTheAddressAndShowsProgress() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        ShadowWebView web = shadowOf(activity.webView);
        // The address is loaded exactly as given, with no scheme added.
        assertEquals("cbt.sma1.sch.id", web.getLastLoadedUrl());

        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        // At 100 the bar is hidden rather than left full.
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void mainFrameErrorsShowTheErrorPageWhoseRetryReloadsTheLastPage() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        ShadowWebView web = shadowOf(activity.webView);
        // Marks the question page as current, so it becomes what retry returns to.
        web.getWebViewClient().onPageStarted(activity.webView, "http://cbt.sma1.sch.id/soal", null);

        // A failed subresource, not the main frame, leaves the loaded page unchanged.
        web.getWebViewClient().onReceivedError(activity.webView, request(false), null);
        assertEquals("cbt.sma1.sch.id", web.getLastLoadedUrl());
        web.getWebViewClient().onReceivedError(activity.webView, request(true), null);
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
        // The error page itself is reported as started, yet retry still returns to the question
        // page, so that start does not replace the remembered address.
        web.getWebViewClient().onPageStarted(activity.webView, "file:///android_asset/error.html", null);

        ((WebAppInterface) web.getJavascriptInterface("Android")).retryLoad();
        TestSupport.idleFor(0);
        assertEquals("http://cbt.sma1.sch.id/soal", web.getLastLoadedUrl());
    }

    @Test
    public void reloadingAPostedPageAnswersWithoutSendingTheFormAgain() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        List<Integer> answers = new ArrayList<>();
        Handler page = new Handler(Looper.getMainLooper(), message -> answers.add(message.what));
        // onFormResubmission takes the don't-resend message first and the resend message second;
        // the handler records the what of each message delivered.
        shadowOf(activity.webView).getWebViewClient()
                .onFormResubmission(activity.webView, page.obtainMessage(0), page.obtainMessage(1));
        TestSupport.idleFor(0);
        // Only message 0 arrived, so the page answered without posting the form again.
        assertEquals(List.of(0), answers);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://cbt.sma1.sch.id/soal");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    @Test
    public void refreshReloadsTheLastPageOnlineAndShowsTheErrorPageOffline() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        ShadowWebView web = shadowOf(activity.webView);
        web.getWebViewClient().onPageStarted(activity.webView, "http://cbt.sma1.sch.id/soal", null);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Fakes an active, connected Wi-Fi network so refresh takes its online path.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        activity.refreshButton.performClick();
        // Refresh first blanks the view; the real reload appears only after 500 ms of idling, so
        // it is delayed.
        assertEquals("about:blank", web.getLastLoadedUrl());
        TestSupport.idleFor(500);
        assertEquals("http://cbt.sma1.sch.id/soal", web.getLastLoadedUrl());

        // With no active network, refresh shows the error page at once instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.refreshButton.performClick();
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
    }

    @Test
    public void backAndForwardMoveThroughThePages() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        ShadowWebView web = shadowOf(activity.webView);
        activity.forwardButton.performClick();
        activity.backButton.performClick();
        // With empty history, neither button calls goBack or goForward.
        assertEquals(0, web.getGoBackInvocations() + web.getGoForwardInvocations());

        web.pushEntryToHistory("http://cbt.sma1.sch.id/soal/1");
        web.pushEntryToHistory("http://cbt.sma1.sch.id/soal/2");
        // Two history entries let back move once, and the forward press after it is counted once
        // too.
        activity.backButton.performClick();
        assertEquals(1, web.getGoBackInvocations());
        activity.forwardButton.performClick();
        assertEquals(1, web.getGoForwardInvocations());
    }

    @Test
    public void fileChooserResultReachesThePage() throws Exception {
        MainActivity activity = open("cbt.sma1.sch.id");
        Uri[][] chosen = new Uri[1][];
        // A one-slot array lets the lambda store what the page would receive.
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, null);

        // The file request surfaces as a system chooser intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0][0]);
        // The activity clears its stored callback after delivering the chosen URI.
        assertNull(activity.fileChooserCallback);
    }
}
