/*
 * Fills the server started by StandInServer with material sections of one test type, loads them
 * through CeSuanDataSource and shows them in a CalraVioAdapter inside a RecyclerView. Each test
 * stores sections by POST, waits for the data source's callback through load, hands the list to
 * the adapter, then measures and lays out the list so its rows exist and their texts can be read.
 * setUp empties both the server's materials of this type and the cached answer, so every test
 * starts from nothing.
 */
package app.calravio.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static run.Screens.await;
import static run.Screens.texts;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;

import callback.CeSuanCallback;

import com.lzy.okgo.db.CacheManager;
import com.youth.banner.Banner;

import datasource.CeSuanDataSource;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The CalraVio sections as CeSuanDataSource loads them from the stand-in material server and
 * CalraVioAdapter shows them; the answer is cached until its cache entry is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CalraVioAdapterTest {
    /**
     * One type name for all tests here, so the delete in setUp and the cache key cover exactly the
     * materials these tests store.
     */
    private static final String TYPE = "calravio_adapter_test";
    private final OkHttpClient http = new OkHttpClient();
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The cache entry is dropped after the server's materials are deleted; otherwise an answer
        // cached by an earlier test would be served instead.
        try (Response ignored = http.newCall(new Request.Builder().url(server + "/materials?type=" + TYPE).delete().build()).execute()) {
            CacheManager.getInstance().remove(CeSuanDataSource.CACHE_KEY + TYPE);
        }
    }

    private void storeSection(int type, String title) throws Exception {
        // Builds one section of the given layout type holding a single material; extend_info is
        // itself a JSON string, hence the doubled escapes, and its content becomes the title plus
        // 说明, e.g. 八字精批说明 for 八字精批.
        String json = "{\"type\":\"" + TYPE + "\",\"section\":{\"type\":" + type + ",\"img_url\":\"\",\"material\":[{\"title\":\"" + title
                + "\",\"sort\":1,\"extend_info\":\"{\\\"content\\\":\\\"" + title + "说明\\\"}\","
                + "\"content_type\":\"internal-url\",\"content\":\"" + server + "/page\"}]}}";
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        try (Response response = http.newCall(new Request.Builder().url(server + "/materials").post(body).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
    }

    /** Loads the sections and returns what the callback was given: the list, or the failure. */
    private Object load(FragmentActivity activity, String type) throws InterruptedException {
        // A one-slot array lets the anonymous callback store either the list on success or the
        // status string on failure; await then polls until the slot is set.
        Object[] result = new Object[1];
        CeSuanDataSource.getInstance().requestData(activity, type, new CeSuanCallback() {
            @Override
            public void onSuccess(List<CalraVioEntity> data) {
                result[0] = data;
            }

            @Override
            public void onFailure(String status) {
                result[0] = status;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    @SuppressWarnings("unchecked")
    @Test
    public void showsTheServersSectionsUntilTheCacheIsDropped() throws Exception {
        storeSection(11, "八字精批");
        storeSection(2, "流年运势");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CalraVioEntity> entities = new ArrayList<>();
        List<CalraVioEntity.MaterialBean> tapped = new ArrayList<>();
        CalraVioAdapter adapter = new CalraVioAdapter(activity, entities, (a, bean) -> tapped.add(bean));
        adapter.initAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);

        entities.addAll((List<CalraVioEntity>) load(activity, TYPE));
        adapter.updateData(entities);
        // Without an explicit measure and layout the list creates no rows here, and texts would
        // find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("八字精批"));
        assertTrue(shown.toString(), shown.contains("八字精批说明"));
        assertTrue(shown.toString(), shown.contains("流年运势"));

        // The product row's go button hands its material to the listener.
        list.findViewById(calravio.talvavan.com.lib.R.id.fslp_kysp_once_go).performClick();
        // Only one type 11 section exists in this test, so the first matching button found above
        // is its row and the listener gets 八字精批.
        assertEquals("八字精批", tapped.get(0).getTitle());

        storeSection(11, "姻缘测算");
        // A third section stored after the first load is not seen: this load still gives 2 because
        // the cached answer is served; only after the cache entry is removed does the count reach
        // 3.
        assertEquals(2, ((List<?>) load(activity, TYPE)).size());
        CacheManager.getInstance().remove(CeSuanDataSource.CACHE_KEY + TYPE);
        assertEquals(3, ((List<?>) load(activity, TYPE)).size());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void everySectionTypeShowsItsMaterials() throws Exception {
        // Thirteen section types, each with one material named 素材 plus its type.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 15, 16, 17};
        for (int type : types) {
            storeSection(type, "素材" + type);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CalraVioEntity> entities = (List<CalraVioEntity>) load(activity, TYPE);
        List<CalraVioEntity.MaterialBean> tapped = new ArrayList<>();
        CalraVioAdapter adapter = new CalraVioAdapter(activity, new ArrayList<>(), (a, bean) -> tapped.add(bean));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.updateData(entities);
        // A height of 100000 px leaves room for every row at once, so the child count equals the
        // number of sections, one row each.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        assertEquals(types.length, list.getChildCount());
        List<String> shown = texts(list);
        // Sections that show titles: news (3), icons (2), ad cells (4, 5, 6, 7, 10), product rows (11).
        for (int type : new int[]{2, 3, 4, 5, 6, 7, 10, 11}) {
            assertTrue(type + " " + shown, shown.contains("素材" + type));
        }
        // A tap on the banner's page hands its material to the listener.
        Banner<?, ?> banner = list.findViewById(R.id.banner);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; the page at the
        // banner's current item is clicked, and its material turns out to be the type 1 section's.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()).performClick();
        assertEquals("素材1", tapped.get(0).getTitle());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRebindKeepsOneNewsPagePerMaterial() throws Exception {
        storeSection(3, "今日运势");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CalraVioEntity> entities = (List<CalraVioEntity>) load(activity, TYPE);
        CalraVioAdapter adapter = new CalraVioAdapter(activity, new ArrayList<>(), (a, bean) -> { });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Binding the same list twice must not add a second page to the news flipper for its one
        // material.
        for (int i = 0; i < 2; i++) {
            adapter.updateData(entities);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(1, ((ViewFlipper) list.findViewById(R.id.flipper)).getChildCount());
    }

    @Test
    public void aFailedRequestReportsItsStatus() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With an empty type the request fails, and onFailure receives the status as the string
        // 500 rather than a list.
        Object result = load(activity, "");
        assertEquals("500", result);
        assertFalse(result instanceof List);
    }
}
