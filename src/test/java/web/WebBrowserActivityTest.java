/*
 * Tests the shared web browser screen under Robolectric against a local HTTP server. Each case
 * launches through goBrowser from a host activity and builds the browser from the recorded intent.
 * It then idles the main looper so work posted during setup, such as the first load, has run. The
 * cases cover the top bar title and the uuid cookie, back walking web history before finishing,
 * the lingjiWebApp bridge's MMCPay opening the checkout with the page's product, the reload view
 * after a load error, a pay call without products starting nothing, and the screen closing when
 * its intent has no address.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.web.MMCJsCallJava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    /** The argument the page passes to lingjiWebApp.{@code call} (HTML and JS quoting undone). */
    static String argument(String page, String call) {
        // &amp; is undone last so an escaped sequence such as &amp;quot; becomes &quot; and not a
        // bare quote.
        String html = page.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        // Takes the text from the opening quote after the call's parenthesis up to the next single
        // quote.
        Matcher m = Pattern.compile("lingjiWebApp\\." + call + "\\('([^']*)'").matcher(html);
        assertTrue(call + " on the page", m.find());
        return m.group(1);
    }

    /**
     * Same launch path as the app. goBrowser records the intent on the host, the browser is built
     * from that intent, and idling the main looper lets posted setup work finish before any
     * assertion.
     */
    private WebBrowserActivity open(String url, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebBrowserActivity.goBrowser(host, url, title);
        Intent started = shadowOf(host).getNextStartedActivity();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    @Test
    public void goBrowserOpensThePageWithItsTitleAndBackGoesThroughThePageHistory() throws Exception {
        String base = StandInServer.start();
        String url = base + "/web/page?title=" + ActionBarBrowerTest.enc("服务中心") + "&next=" + ActionBarBrowerTest.enc("常见问题");
        WebBrowserActivity browser = open(url, "服务中心");
        // The web view belongs to the activity's webFragment, not to the activity itself.
        WebView webView = browser.webFragment.webView;
        ShadowWebView web = shadowOf(webView);
        assertEquals(url, web.getLastLoadedUrl());
        TextView title = browser.getTopBarView().getTopTextView();
        assertEquals("服务中心", title.getText().toString());
        assertTrue(ActionBarBrowerTest.get(url).contains("<title>服务中心</title>"));
        // The page is sent this install's id in its cookie.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("uuid="));

        // Two entries are pushed on the shadow so that the first back press has a page to go back
        // to.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(base + "/web/page?title=" + ActionBarBrowerTest.enc("常见问题"));
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void thePagesPayCallOpensTheCheckoutForItsProduct() throws Exception {
        String base = StandInServer.start();
        // The bridge page writes a lingjiWebApp.MMCPay call whose JSON argument names the product
        // given in the query.
        String url = base + "/web/bridge?product=102630007";
        WebBrowserActivity browser = open(url, "测算");
        assertEquals(PayActivity.class, browser.getPayActClass());
        // The object the web view registered under lingjiWebApp is fetched back from the shadow,
        // so MMCPay can be called just as the page's script would call it.
        MMCJsCallJava bridge = (MMCJsCallJava) shadowOf(browser.webFragment.webView).getJavascriptInterface("lingjiWebApp");
        assertNotNull(bridge);

        // The argument is cut from the served HTML. The checkout intent carries PayParams as a
        // Serializable extra holding the app id and the first product's id.
        bridge.MMCPay(argument(ActionBarBrowerTest.get(url), "MMCPay"));
        Intent checkout = shadowOf(browser).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        PayParams params = (PayParams) checkout.getSerializableExtra("com_velviria_pay_intent_params");
        assertEquals("10263", params.getAppId());
        assertEquals("102630007", params.getProducts().get(0).getId());
    }

    @Test
    public void aPageThatFailsToLoadShowsTheReloadViewWhichLoadsItAgain() {
        String base = StandInServer.start();
        WebBrowserActivity browser = open(base + "/web/page?title=x", "x");
        WebView webView = browser.webFragment.webView;
        ShadowWebView web = shadowOf(webView);
        // The error leaves the web view GONE and the reload layout visible. Clicking that layout
        // then calls reload once instead of loading a new URL.
        web.getWebViewClient().onReceivedError(webView, -2, "offline", base + "/web/page?title=x");
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, browser.webFragment.reloadLayout.getVisibility());
        browser.webFragment.reloadLayout.performClick();
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void aPayCallWithoutProductsOpensNothing() {
        String base = StandInServer.start();
        WebBrowserActivity browser = open(base + "/web/page?title=x", "x");
        MMCJsCallJava bridge = (MMCJsCallJava) shadowOf(browser.webFragment.webView).getJavascriptInterface("lingjiWebApp");
        // JSON with an app id but no products: MMCPay returns without starting any activity.
        bridge.MMCPay("{\"appId\":\"10263\"}");
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
    }

    @Test
    public void withoutAnAddressTheScreenCloses() {
        // The intent carries neither a URL nor a title, so the browser finishes itself during
        // setup.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), WebBrowserActivity.class);
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        assertTrue(browser.isFinishing());
    }
}
