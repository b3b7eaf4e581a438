/*
 * Drives the action bar browser screen under Robolectric against pages from a local HTTP server
 * whose base address StandInServer.start() returns. goBrowser is called from a plain host
 * activity; the intent it records is captured and used to build the browser, and the shadow web
 * view then shows what was loaded. The cases check the title taken from the extras, that an
 * in-page link loads in the same web view, that back walks the web history before finishing, and
 * that a wtai phone link becomes a dial intent instead of a page load.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActionBarBrowerTest {

    /**
     * Fetches the URL over HTTP and returns its body decoded as UTF-8, so the tests can read the
     * same HTML the web view is given.
     */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * URL-encodes a query value in UTF-8 so Chinese titles survive inside a query string. The
     * other web tests in this package reuse it.
     */
    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Launches the browser the way app code does. goBrowser starts an intent from the host, and
     * the recorded intent, once its target class is checked, builds and sets up the real browser.
     * extras may be null.
     */
    private ActionBarBrower open(String url, Intent extras) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarBrower.goBrowser(host, url, extras);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ActionBarBrower.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActionBarBrower.class, started).setup().get();
    }

    @Test
    public void goBrowserOpensThePageWithItsTitleAndBackWalksThePageHistoryFirst() throws Exception {
        String base = StandInServer.start();
        // The served page echoes title as its <title> and links to a page titled by next.
        String url = base + "/web/page?title=" + enc("关于我们") + "&next=" + enc("公告");
        ActionBarBrower browser = open(url, new Intent().putExtra("title", "关于我们"));
        ShadowWebView web = shadowOf(browser.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("关于我们", browser.getSupportActionBar().getTitle());
        String page = get(url);
        assertTrue(page.contains("<title>关于我们</title>"));

        // The page's link loads in the same web view.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        String next = base + link.group(1);
        // History entries are pushed by hand on the shadow so that the web view can report a page
        // to go back to.
        web.pushEntryToHistory(url);
        // A true result, with next as the last loaded URL, means the client took the link and
        // loaded it in this same web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, next));
        assertEquals(next, web.getLastLoadedUrl());
        assertTrue(get(next).contains("<title>公告</title>"));
        web.pushEntryToHistory(next);

        // With two history entries, the first back press calls goBack once and the screen stays
        // open. The second back press finishes the activity.
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aPhoneLinkGoesToTheDiallerAndStaysOffThePage() {
        String base = StandInServer.start();
        ActionBarBrower browser = open(base + "/web/page?title=x", null);
        WebView webView = browser.webView;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wtai://wp/mc;10086"));
        Intent dial = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals(base + "/web/page?title=x", shadowOf(webView).getLastLoadedUrl());
    }
}
