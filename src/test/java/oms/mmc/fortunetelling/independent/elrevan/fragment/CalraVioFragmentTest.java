/*
 * Robolectric test of the CalraVio tab: it seeds a local HTTP server with material sections, opens
 * the main screen on that tab and checks the list, the tap on a row, the cached answer and pull to
 * refresh. setUp starts the server, deletes this type's materials there and drops the cached
 * answer, so each test starts from an empty server and no cache. storeSection adds one section per
 * call, host builds a fresh main screen, and shownTexts lays the list out before reading it.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.awaitAdvancing;
import static run.Screens.texts;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.db.CacheManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseElreVanApplication.class)
public class CalraVioFragmentTest {
    /**
     * Used in the server URLs, in every posted section and in the cache key removed in setUp, so
     * all three stay in step.
     */
    private static final String TYPE = "zw_zwz_suanming";
    private final OkHttpClient http = new OkHttpClient();
    private String server;

    @Before
    public void setUp() throws Exception {
        // The returned base URL prefixes every request below and is also written into each
        // material's content link.
        server = StandInServer.start();
        // The DELETE answer is closed by try-with-resources, and the cache entry is removed only
        // after the server has answered.
        try (Response ignored = http.newCall(new Request.Builder().url(server + "/materials?type=" + TYPE).delete().build()).execute()) {
            CacheManager.getInstance().remove("CALRAVIO_CACHE_KEY" + TYPE);
        }
    }

    /** Stores a product-row section (type 11) with one material of this title on the stand-in server. */
    private void storeSection(String title) throws Exception {
        // JSON built by hand: extend_info is itself a JSON string, hence the escaped quotes, and
        // its content is the title plus "说明", which is why the test expects "八字精批说明" on screen;
        // content points at the server's /page.
        String json = "{\"type\":\"" + TYPE + "\",\"section\":{\"type\":11,\"img_url\":\"\",\"material\":[{\"title\":\"" + title
                + "\",\"img_url\":\"\",\"sort\":1,\"extend_info\":\"{\\\"content\\\":\\\"" + title + "说明\\\"}\","
                + "\"content_type\":\"internal-url\",\"content\":\"" + server + "/page\"}]}}";
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        // Fails the test at once if the server refused the section, rather than later as a wrong
        // item count.
        try (Response response = http.newCall(new Request.Builder().url(server + "/materials").post(body).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    private static List<String> shownTexts(RecyclerView list) {
        // A RecyclerView creates no rows until it is measured and laid out; an exact 1080 by 1920
        // gives room for every row before texts collects them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /** The main screen with its CalraVio tab chosen. */
    private static MainActivityNew host() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.main_tab_calravio);
        return activity;
    }

    @Test
    public void listsTheServersMaterialsAndRefreshes() throws Exception {
        storeSection("八字精批");
        storeSection("流年运势");

        MainActivityNew activity = host();
        RecyclerView list = activity.findViewById(R.id.rv_ce);
        // Loading is asynchronous, so this polls until both stored sections, one material each,
        // are in the adapter.
        awaitAdvancing(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = shownTexts(list);
        assertTrue(shown.toString(), shown.contains("八字精批"));
        assertTrue(shown.toString(), shown.contains("流年运势"));
        assertTrue(shown.toString(), shown.contains("八字精批说明"));

        // An internal-url material opens its page in the app's browser.
        list.findViewById(R.id.fslp_kysp_once_go).performClick();
        assertEquals(WebBrowserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The answer is cached: a new material shows only after a pull to refresh drops the cache.
        storeSection("姻缘测算");
        // A second screen loads again; the cache still holds the two-item answer, so the count
        // settles at 2 and the third title is absent.
        MainActivityNew second = host();
        RecyclerView secondList = second.findViewById(R.id.rv_ce);
        awaitAdvancing(() -> secondList.getAdapter().getItemCount() == 2);
        assertFalse(shownTexts(secondList).contains("姻缘测算"));

        SmartRefreshLayout refresh = second.findViewById(R.id.srl_ce);
        // Refreshing bypasses the cache, so the answer now carries all three stored materials.
        refresh.autoRefresh();
        awaitAdvancing(() -> secondList.getAdapter().getItemCount() == 3);
        assertTrue(shownTexts(secondList).contains("姻缘测算"));
    }
}
