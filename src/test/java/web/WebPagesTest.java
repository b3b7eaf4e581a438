/*
 * Tests the app's own web browser screen, whose goBrowser takes an extra string argument. Before
 * each test, LoginServiceImpl is installed on the login session and one saved contact is made the
 * current person. Pages come from a local HTTP server. The bridge page's buttons carry
 * lingjiWebApp calls in their onclick handlers; their quoted arguments are read out of the HTML
 * and passed straight to the bridge. The cases cover the title bar and back through history,
 * MMCGoto opening the analysis or yearly screen for the current person and then running the page's
 * callback, MMCLogin opening the login screen while getUserInfo gives {}, and MMCPay opening the
 * checkout.
 */
package web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import account.login.LoginServiceImpl;
import account.login.LoginSession;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;
import com.velviria.talvavan.login.ui.LoginDisplayActivity;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import login.ui.LoginFragment;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.web.MMCJsCallJava;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseElreVanApplication.class)
public class WebPagesTest {
    /**
     * Base address of the HTTP server, set again before each test.
     */
    private String base;

    @Before
    public void setUp() {
        // Each test starts the server, installs the login service and saves one contact, then
        // makes that contact current. The screens MMCGoto opens receive this contact's id.
        base = StandInServer.start();
        LoginSession.getInstance().setService(new LoginServiceImpl());
        ContactWrapper person = new ContactWrapper();
        person.setContactId("web-person-1");
        person.setName("张三");
        person.setGender(1);
        person.setBirthday("19900101120000");
        person.setCalendarType("solar");
        ContactManager.getInstance().getContactStore().save(person);
        ContactManager.getInstance().saveCurrentPersonId("web-person-1");
    }

    /** The arguments the page's button passes to lingjiWebApp (HTML and JS quoting undone). */
    static List<String> call(String page, String buttonId) {
        // The onclick value ends at the first double quote, so the page entity-escapes quotes
        // inside it, and the next line undoes that escaping with &amp; last.
        Matcher button = Pattern.compile("<button id=\"" + buttonId + "\" onclick=\"([^\"]*)\"").matcher(page);
        assertTrue(buttonId + " on the page", button.find());
        String js = button.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        List<String> args = new ArrayList<>();
        // Every single-quoted literal in the handler becomes one argument, in order. For example,
        // a handler like f('a','b') gives [a, b].
        Matcher arg = Pattern.compile("'([^']*)'").matcher(js);
        while (arg.find()) {
            args.add(arg.group(1));
        }
        return args;
    }

    private WebBrowserActivity open(String url, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The extra string between the URL and the title is passed empty here.
        WebBrowserActivity.goBrowser(host, url, "", title);
        Intent started = shadowOf(host).getNextStartedActivity();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    /**
     * The bridge object the web view registered under lingjiWebApp, which the page's buttons call.
     */
    private static MMCJsCallJava bridge(WebBrowserActivity browser) {
        return (MMCJsCallJava) shadowOf(browser.webFragment.webView).getJavascriptInterface("lingjiWebApp");
    }

    @Test
    public void goBrowserOpensThePageWithItsTitleAndBackGoesThroughThePageHistoryFirst() throws Exception {
        String url = base + "/web/page?title=" + ActionBarBrowerTest.enc("订单首页") + "&next=" + ActionBarBrowerTest.enc("订单详情");
        WebBrowserActivity browser = open(url, "订单首页");
        ShadowWebView web = shadowOf(browser.webFragment.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("订单首页", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(ActionBarBrowerTest.get(url).contains("<title>订单首页</title>"));

        web.pushEntryToHistory(url);
        web.pushEntryToHistory(base + "/web/page?title=" + ActionBarBrowerTest.enc("订单详情"));
        browser.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void thePagesGotoOpensTheNamedScreenForTheCurrentPersonAndRunsItsCallback() throws Exception {
        String url = base + "/web/bridge?product=102630003";
        String page = ActionBarBrowerTest.get(url);
        WebBrowserActivity browser = open(url, "测算");
        MMCJsCallJava bridge = bridge(browser);

        List<String> analysis = call(page, "goto-analysis");
        // The two arguments come from the analysis button. The intent it starts holds the current
        // person's id and position 5 under the analysis screen's own extra keys.
        bridge.MMCGoto(analysis.get(0), analysis.get(1));
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(MingPanAnalysisDetailActivity.class.getName(), opened.getComponent().getClassName());
        // the extras the analysis screen reads
        assertEquals("web-person-1", opened.getStringExtra(MingPanAnalysisDetailActivity.EXTRA_ID));
        assertEquals(5, opened.getIntExtra(MingPanAnalysisDetailActivity.EXTRA_POS, -1));
        // The callback is posted. Only after the main looper runs is javascript:onGoto() the web
        // view's last load.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onGoto()", shadowOf(browser.webFragment.webView).getLastLoadedUrl());

        List<String> year = call(page, "goto-year");
        // The year button opens LiuNianActivity, passing the same current person's id under
        // person_id.
        bridge.MMCGoto(year.get(0), year.get(1));
        opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(LiuNianActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("web-person-1", opened.getStringExtra("person_id"));
    }

    @Test
    public void thePagesLoginCallOpensTheLoginScreenAndNoUserIsGivenToASignedOutPage() throws Exception {
        String url = base + "/web/bridge?product=102630003";
        WebBrowserActivity browser = open(url, "测算");
        // With no user session, getUserInfo hands the page an empty JSON object.
        assertEquals("{}", bridge(browser).getUserInfo());
        // MMCLogin starts LoginDisplayActivity and names LoginFragment as the fragment it should
        // show.
        bridge(browser).MMCLogin(call(ActionBarBrowerTest.get(url), "login").get(0));
        Intent login = shadowOf(browser).getNextStartedActivity();
        assertEquals(LoginDisplayActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginFragment.class.getName(), login.getStringExtra(LoginDisplayActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void thePagesPayCallOpensTheCheckoutForItsProduct() throws Exception {
        String url = base + "/web/bridge?product=102630003";
        WebBrowserActivity browser = open(url, "测算");
        // The pay button's first argument is the JSON that MMCPay turns into PayParams for the
        // checkout intent.
        bridge(browser).MMCPay(call(ActionBarBrowerTest.get(url), "pay").get(0));
        Intent checkout = shadowOf(browser).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), checkout.getComponent().getClassName());
        PayParams params = (PayParams) checkout.getSerializableExtra("com_velviria_pay_intent_params");
        assertEquals("10263", params.getAppId());
        assertEquals("102630003", params.getProducts().get(0).getId());
    }
}
