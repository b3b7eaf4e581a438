/*
 * Tests the yearly video list, the video result screen and the video manager under the
 * ElreVanPayManagerTest.App application, against the server that StandInServer starts once for the
 * class. Persons are stored through ContactManager and made current; then the screens are built
 * and awaited with awaitAdvancing until answers from worker threads arrive. The tests cover which
 * titles appear for each person and year, which items open a video and which open the pay dialog,
 * downloading, playing, seeking, fullscreen, deleting cached files, failed downloads, and the
 * menu's switch to the latest year.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.awaitAdvancing;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.ServiceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import api.UrlUtil;
import app.config.VideoYearConfig;
import app.video.KaiyunVideoListActivity;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.AboutVideo.KaiyunVideoManagerActivity;
import oms.mmc.fortunetelling.independent.elrevan.AboutVideo.KaiyunVideoResultActivity;
import oms.mmc.fortunetelling.independent.elrevan.ElreVanPayManagerTest;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactRepository;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ElreVanPayManagerTest.App.class)
public class VideoListTest {

    private Application app;

    /**
     * Runs once before any test; the video URLs that UrlUtil builds must start with the URL that
     * this server publishes in a system property, which one test asserts.
     */
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // The application Robolectric creates for this test from the @Config class.
        app = RuntimeEnvironment.getApplication();
    }

    /** Adds a person the way a fetched server record is stored, and makes it the current one. */
    private static void addPerson(String id, String name, String gender, String birthday, ServiceModel... orders) {
        // Mirrors a fetched server record: a solar calendar, timezone "8" and a birthday written
        // as yyyyMMddHHmmss, e.g. 19950101080000 for 1995-01-01 08:00:00. A services list is
        // attached only when orders are given; otherwise the record has no services object.
        RecordModel record = new RecordModel();
        record.setId(id);
        record.setName(name);
        record.setGender(gender);
        record.setBirthday(birthday);
        record.setCalendarType("solar");
        record.setTimezone("8");
        if (orders.length > 0) {
            ResultModel<ServiceModel> services = new ResultModel<>();
            List<ServiceModel> list = new ArrayList<>();
            Collections.addAll(list, orders);
            services.setList(list);
            record.setServices(services);
        }
        // Saving stores the record and the next call makes it the current person, which is the
        // person the list screens then show.
        ContactManager.getInstance().saveRecord(record);
        ContactManager.getInstance().saveCurrentPersonId(id);
    }

    /**
     * Builds the list for the year through createIntent, then waits until videoList fills, moving
     * the clock 100 ms per round for up to 300 rounds, since the list arrives from the server on a
     * worker thread.
     */
    private KaiyunVideoListActivity openList(int year) throws InterruptedException {
        KaiyunVideoListActivity activity = Robolectric.buildActivity(KaiyunVideoListActivity.class,
                KaiyunVideoListActivity.createIntent(app, year)).setup().get();
        awaitAdvancing(() -> !activity.videoList.isEmpty());
        return activity;
    }

    /**
     * Builds the result screen directly with the extras the list would pass (a 2022 file URL on
     * the server, a display name and the year); the file need not exist, which the failure tests
     * rely on.
     */
    private KaiyunVideoResultActivity openResult(String name, String file) {
        Intent intent = new Intent(app, KaiyunVideoResultActivity.class)
                .putExtra("video_url", UrlUtil.getUrl("/algorithm/v2/elrevan/zwz/video/2022/" + file))
                .putExtra("video_name", name).putExtra("year", 2022);
        return Robolectric.buildActivity(KaiyunVideoResultActivity.class, intent).setup().get();
    }

    private static List<String> shownTitles(KaiyunVideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.CommonYearVideo_rlVideoList);
        // Measuring and laying out a 480 by 4000 area makes the RecyclerView bind its children;
        // without a layout getChildCount is 0, and the tall area lays out every item of these
        // lists at once.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.video_item)).getText().toString());
        }
        return titles;
    }

    private static void clickItem(KaiyunVideoListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.CommonYearVideo_rlVideoList);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // With nothing scrolled and layout from the top, the child index equals the adapter
        // position.
        list.getChildAt(position).performClick();
    }

    /**
     * Asks the server directly, on the test thread, for the titles it works out, so the screen is
     * compared with the server's answer rather than with a fixed list; titles are read in order
     * from videoAnalyses.dec.
     */
    private static List<String> serverTitles(String name, String birthday, int gender, int year) throws Exception {
        String url = UrlUtil.getUrl("/algorithm/v2/elrevan/zwz") + "?name=" + name + "&birthday=" + birthday
                + "&gender=" + gender + "&year=" + year;
        // Try-with-resources closes the response and frees its connection.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonArray dec = body.getAsJsonObject("videoAnalyses").getAsJsonArray("dec");
            List<String> titles = new ArrayList<>();
            dec.forEach(v -> titles.add(v.getAsJsonObject().get("title").getAsString()));
            return titles;
        }
    }

    @Test
    public void theListShowsTheVideosTheServerWorksOutForThePersonAndYear() throws Exception {
        // Added the way the add-person screen does: uploaded, then stored as the current person.
        RecordModel record = new RecordModel();
        record.setName("张三");
        record.setGender("male");
        record.setBirthday("19900520103000");
        record.setCalendarType("solar");
        record.setTimezone("8");
        String[] id = new String[1];
        // The callback writes the server's id into a one-element array, since a lambda can write
        // only through an effectively final holder; the next line waits until it is set.
        ContactRepository.uploadRecord(record, recordId -> id[0] = recordId);
        awaitAdvancing(() -> id[0] != null);
        // The upload also makes the new record the current person.
        assertEquals(id[0], ContactManager.getInstance().getCurrentPersonId());

        KaiyunVideoListActivity clash = openList(2020);
        assertEquals("2020开运视频", clash.getSupportActionBar().getTitle().toString());
        List<String> titles = shownTitles(clash);
        // The query drops the seconds from the stored birthday (19900520103000 becomes
        // 199005201030) and sends male as gender 1.
        assertEquals(serverTitles("张三", "199005201030", 1, 2020), titles);
        // Born in a horse year, 2020 is a rat year: the clash video is added.
        assertEquals(9, titles.size());
        assertEquals("2020年属马总运", titles.get(0));
        assertEquals("2020年冲太岁化解", titles.get(8));

        List<String> titles2022 = shownTitles(openList(2022));
        assertEquals(serverTitles("张三", "199005201030", 1, 2022), titles2022);
        // Eight titles, one fewer than 2020, whose ninth title was the clash video.
        assertEquals(8, titles2022.size());
        assertEquals("2022年属马总运", titles2022.get(0));
    }

    @Test
    public void theExamplePersonsFreeVideoDownloadsPlaysAndIsManagedAfterwards() throws Exception {
        ContactManager.getInstance().ensureExampleContact();
        // With no current person, the 2022 list shows the example person's single video.
        ContactManager.getInstance().resetCurrentPersonId();
        KaiyunVideoListActivity list = openList(2022);
        assertEquals(1, shownTitles(list).size());

        clickItem(list, 0);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(KaiyunVideoResultActivity.class.getName(), started.getComponent().getClassName());
        // The URL must point at the test server, so the download made later in this test reaches
        // it.
        String url = started.getStringExtra("video_url");
        assertTrue(url.startsWith(System.getProperty(StandInServer.URL_PROPERTY)));
        // The video_name extra is the item's sign, not its shown title.
        assertEquals(list.videoList.get(0).getSign(), started.getStringExtra("video_name"));

        // Storage must be mounted before setup, because localPath is worked out then; when storage
        // is unmounted it stays null, as a later test checks.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ActivityController<KaiyunVideoResultActivity> controller = Robolectric.buildActivity(KaiyunVideoResultActivity.class, started).setup();
        KaiyunVideoResultActivity result = controller.get();
        File file = new File(result.localPath);
        assertEquals(result.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), file.getParentFile());
        // Gives ShadowMediaPlayer a 12,000 ms duration and no preparation delay for this file
        // path, so the downloaded file can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(12000, 0));

        result.startButton.performClick();
        awaitAdvancing(() -> result.mediaPlayer != null && result.mediaPlayer.isPlaying());
        // More than 500 bytes on disk shows that the download wrote data.
        assertTrue(file.length() > 500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(result.videoName, false));
        // The seek bar's maximum equals the 12,000 ms duration registered above.
        assertEquals(12000, result.seekBar.getMax());

        // Pause (the progress thread stops with the playback), seek, play on from there.
        result.displayButton.performClick();
        assertFalse(result.mediaPlayer.isPlaying());
        // Gives the progress thread time to end, so it cannot overwrite the 7000 set next.
        Thread.sleep(600);
        result.seekBar.setProgress(7000);
        // Calls the listener directly, as releasing a touch would, and then runs any work this
        // posts on the main looper.
        result.seekBarListener.onStopTrackingTouch(result.seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(7000, result.mediaPlayer.getCurrentPosition());
        result.displayButton.performClick();
        assertTrue(result.mediaPlayer.isPlaying());

        result.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, result.getRequestedOrientation());
        Configuration landscape = new Configuration(result.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric does not rotate by itself: the test applies landscape qualifiers and sends
        // the configuration change, and the screen then hides its action bar.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(landscape);
        assertFalse(result.getSupportActionBar().isShowing());

        // Paused, the progress thread ends; then the screen is closed and the file stays cached.
        result.displayButton.performClick();
        Thread.sleep(600);
        controller.pause().stop().destroy();
        // Destroying the screen leaves the downloaded file in place.
        assertTrue(file.exists());

        KaiyunVideoManagerActivity manager = Robolectric.buildActivity(KaiyunVideoManagerActivity.class).setup().get();
        // The manager lists each file name without its last four characters.
        String name = file.getName().substring(0, file.getName().length() - 4);
        assertEquals(Collections.singletonList(name), manager.videoNames);
        assertEquals(name, ((TextView) ((ListView) manager.findViewById(R.id.videos_list)).getAdapter()
                .getView(0, null, null)).getText().toString());
        // A menu item with the delete id and title, handed to onOptionsItemSelected as tapping
        // that entry would.
        org.robolectric.fakes.RoboMenuItem delete = new org.robolectric.fakes.RoboMenuItem(R.id.video_manager_delete);
        delete.setTitle(manager.getString(R.string.elrevan_video_menu_delete));
        manager.onOptionsItemSelected(delete);
        manager.allCheckBox.performClick();
        manager.deleteButton.performClick();
        // After select-all and delete, confirming in the dialog removes the file and empties
        // videoNames.
        ShadowDialog.getLatestDialog().findViewById(R.id.elrevan_pingjia_ok_btn).performClick();
        assertFalse(file.exists());
        assertTrue(manager.videoNames.isEmpty());
    }

    @Test
    public void aLockedVideoOpensThePayDialogAndNothingPlays() throws Exception {
        addPerson("video-2", "李雷", "female", "19950101080000");
        KaiyunVideoListActivity list = openList(2022);
        // After the reset, getLatestDialog can return only a dialog shown after this point.
        ShadowDialog.reset();

        clickItem(list, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ListView items = dialog.findViewById(R.id.mmwidget_multi_pay_list);
        // The pay dialog offers two entries, and the screen keeps the clicked video's URL in
        // videoUrl.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals(list.videoList.get(0).getVedioUrl(), list.videoUrl);
    }

    @Test
    public void aPaidVideoOrderForTheYearOpensTheVideoWithoutPaying() throws Exception {
        ServiceModel order = new ServiceModel();
        order.setOrderId("order-v1");
        order.setName("zhanweizhong_video");
        JsonObject params = new JsonObject();
        params.addProperty("year", "2022");
        // The year is stored as the string "2022" in the order's params.
        order.setParams(params);
        addPerson("video-3", "韩梅", "female", "19920303150000", order);
        ShadowDialog.reset();

        KaiyunVideoListActivity paid = openList(2022);
        // Position 3 opens a video for this person only because of the 2022 order; the 2021 list
        // below shows the same position locked.
        clickItem(paid, 3);
        assertEquals(KaiyunVideoResultActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        // The order is for 2022 only; 2021's videos stay locked.
        KaiyunVideoListActivity other = openList(2021);
        clickItem(other, 3);
        assertNull(shadowOf(other).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheStartAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // "missing.txt" is not on the server, so the download fails.
        KaiyunVideoResultActivity result = openResult("missing", "missing.txt");

        result.startButton.performClick();
        awaitAdvancing(() -> "视频缓存失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, result.startLayout.getVisibility());
        assertEquals(android.view.View.GONE, result.cacheProgressBar.getVisibility());
        // A failed download leaves no partial file and no media player.
        assertFalse(new File(result.localPath).exists());
        assertNull(result.mediaPlayer);
    }

    @Test
    public void withoutStorageTheStartSaysTheDownloadFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        KaiyunVideoResultActivity result = openResult("a", "a.mp4");
        // With storage unmounted, no local path is worked out during setup.
        assertNull(result.localPath);

        result.startButton.performClick();
        awaitAdvancing(() -> "视频缓存失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.VISIBLE, result.startLayout.getVisibility());
        assertNull(result.mediaPlayer);
    }

    @Test
    public void theMenuSwitchesBetweenTheLatestYearAndTheOneViewed() throws Exception {
        addPerson("video-4", "王五", "male", "19880808080000");
        KaiyunVideoListActivity list = openList(2022);
        int latest = VideoYearConfig.getInstance().getLatestYear();
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        android.view.MenuItem item = menu.findItem(R.id.video_manager);
        // The menu entry's title is the latest year as text.
        assertEquals(String.valueOf(latest), item.getTitle().toString());

        list.onOptionsItemSelected(item);
        assertEquals(latest, shadowOf(list).getNextStartedActivity().getIntExtra("mainYear", 0));
        // Selecting the entry starts a list whose mainYear extra is the latest year, and finishes
        // this screen.
        assertTrue(list.isFinishing());
    }
}
