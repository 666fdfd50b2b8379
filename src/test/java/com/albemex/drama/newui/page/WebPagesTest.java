/*
 * Checks three web-page screens by calling their WebViewClient and WebChromeClient callbacks
 * directly through Robolectric shadows. request builds a main-frame GET request for a URL, and
 * fail delivers a load error for that URL to the view's client. InnerWebActivity and WebFragment
 * each load their target_url and show a retry view when the page itself fails. Retry loads the
 * target again. Links are routed out: intent links and other schemes go to the system, and other
 * hosts go to InnerWebActivity. WActivity is checked for the URL it builds, its JavaScript bridge
 * and its progress bar.
 */
package com.albemex.drama.newui.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albemex.drama.R;
import com.albemex.drama.newui.GlobalStorage;
import com.albemex.drama.newui.page.popup.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagesTest {

    static final String URL = "https://pages.example.test/help";

    /**
     * A main-frame GET request with a user gesture, no redirect and no headers, built as the
     * platform interface so it can be passed to shouldOverrideUrlLoading and onReceivedError.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A failed request on the given url with the given WebViewClient error code. */
    static void fail(WebView web, String url, int code) {
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        };
        // Calls the client's error callback directly, as the platform would after a failed load,
        // so no network access is needed.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(url), error);
    }

    @Test
    public void innerWebLoadsItsUrlAndShowsRetryOnNetworkFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebActivity.class)
                .putExtra("target_url", URL);
        InnerWebActivity activity = Robolectric.buildActivity(InnerWebActivity.class, intent).setup().get();
        WebView web = activity.binding.webContent;
        // The activity has loaded target_url as soon as setup finishes, and the loading view is
        // still showing.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.binding.clLoading.getVisibility());

        // a failed resource of another host leaves the page as it is
        fail(web, "https://cdn.other.test/a.js", WebViewClient.ERROR_HOST_LOOKUP);
        assertEquals(View.GONE, activity.binding.clNetwork.getVisibility());

        fail(web, URL, WebViewClient.ERROR_CONNECT);
        // A failure on the page's own URL shows the retry view and hides the loading view.
        assertEquals(View.VISIBLE, activity.binding.clNetwork.getVisibility());
        assertEquals(View.GONE, activity.binding.clLoading.getVisibility());

        // A different URL is loaded first, so the assertion below shows that retry goes back to
        // target_url rather than reloading the last URL.
        web.loadUrl(URL + "/next");
        activity.binding.retry.performClick();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, activity.binding.clNetwork.getVisibility());
    }

    @Test
    public void innerWebHandsIntentLinksToTheSystem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerWebActivity.class)
                .putExtra("target_url", URL);
        InnerWebActivity activity = Robolectric.buildActivity(InnerWebActivity.class, intent).setup().get();
        WebView web = activity.binding.webContent;
        String link = "intent://open/page#Intent;scheme=market;package=com.example.store;end";
        // An intent URL is expected to be handled (true) and turned into a started activity whose
        // data uses the scheme named in the link and whose category is BROWSABLE.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, handled);
        assertEquals("market://open/page", started.getDataString());
        assertEquals(true, started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void webFragmentLoadsTargetUrlShowsRetryAndOpensOtherHostsInInnerWeb() {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("target_url", URL);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its binding and WebView exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView web = fragment.binding.webContent;
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // A timeout on the page's own URL shows the network layout, and a retry click hides it
        // again.
        fail(web, URL, WebViewClient.ERROR_TIMEOUT);
        assertEquals(View.VISIBLE, fragment.binding.networkLayout.getVisibility());
        fragment.binding.retryButton.performClick();
        assertEquals(View.GONE, fragment.binding.networkLayout.getVisibility());

        // A link to another host is handled by opening InnerWebActivity with that link as
        // target_url, instead of loading it in this WebView.
        assertEquals(true, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://other.example.test/offer")));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InnerWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://other.example.test/offer", started.getStringExtra("target_url"));
    }

    @Test
    public void offerWallLoadsItsPageWithTheBridgeAndHandsOtherSchemesToTheSystem() {
        // The advertising id set here must appear as the did parameter in the loaded URL.
        GlobalStorage.INSTANCE.setGaid("gaid-1");
        WActivity activity = Robolectric.buildActivity(WActivity.class).setup().get();
        // The activity's WebView is expected to be the first child of the flayout container.
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.flayout)).getChildAt(0);
        assertEquals("https://s.landing-page.example/tml?pid=YOUR_PID&appk=YOUR_APP_KEY&did=gaid-1",
                shadowOf(web).getLastLoadedUrl());
        // The page is expected to find a JavaScript interface registered under this name.
        assertNotNull(shadowOf(web).getJavascriptInterface("fundramaplay"));
        View progress = activity.findViewById(R.id.pr);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Reporting 100 percent progress is what hides the progress view.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A market-scheme link is handled by starting a system activity with the same data string.
        assertEquals(true, shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, request("market://details?id=com.example.app")));
        assertEquals("market://details?id=com.example.app",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
