/*
 * Each test builds the natal chart for one fixed person in setUp and hands it to a renderer on a
 * shared MingPanView. draw() measures and lays that view out as a fixed square and collects the
 * text it paints, and drawnInCell checks that a text falls inside a given palace's cell. tap()
 * turns a palace index into a touch at that cell's centre. The last test reads the intents the
 * share helper started through the activity's shadow. setUp clears FileProvider's static root
 * cache before building the activity, because each test runs with its own cache dir.
 */
package elrevan.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.drawn;
import static run.Screens.drawnInCell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLegacyCanvas;

import app.chart.ElrevanShareHelper;
import elrevan.ElrevanChart;
import elrevan.ElrevanChartBuilder;
import elrevan.LiuNianChart;
import elrevan.LiuRiChart;
import elrevan.Palace;
import lunar.LunarCalendarHelper;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.fortunetelling.independent.elrevan.view.MingPanView;
import oms.mmc.numerology.Lunar;

/**
 * The chart views draw what the engine computed for a person: each palace's name and stars in
 * its cell of the 4x4 grid, the period palaces over it, and a tap selects the palace under it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {
    /**
     * Both measure specs use EXACTLY with this value, so the view is always laid out as a 960 by
     * 960 square whatever its own measuring would prefer.
     */
    private static final int SIZE = 960;

    private Activity activity;
    private Person person;
    private ElrevanChart chart;
    /**
     * Shared by every test; draw() swaps its adapter each time, so only one renderer paints at
     * once.
     */
    private MingPanView view;

    @Before
    public void setUp() {
        // FileProvider keeps each authority's roots in a static map; every test has its own cache dir
        clearFileProviderRoots();
        // setup() takes the activity through create, start and resume, so it can serve as the
        // chart's context and start the chooser in the share test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar birth = Calendar.getInstance();
        // Without clear() the instance keeps the current seconds and milliseconds, and the birth
        // instant would change from run to run; MAY is the zero-based month 4.
        birth.clear();
        birth.set(1990, Calendar.MAY, 20, 10, 30);
        // 命宫 子 (index 0), 身宫 戌 (index 10): the two labels differ
        person = new Person("p1", false, "张三", 1, 0, birth.getTimeInMillis());
        // The chart comes from the person's own lunar date and gender, so the assertions compare
        // the renderer with exactly what the engine computed for it.
        chart = ElrevanChartBuilder.getInstance(activity).buildChart(activity, person.getLunar(), person.getGender());
        view = new MingPanView(activity, null);
    }

    /**
     * The adapter is set before measuring, and layout comes before drawn(view), so the view paints
     * with its final 960 px bounds and the returned events carry their positions.
     */
    private List<ShadowLegacyCanvas.TextHistoryEvent> draw(ChartRenderer renderer) {
        view.setMingAdapter(renderer);
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return drawn(view);
    }

    /**
     * Keeps at most the first two characters, matching the drawn label: a three-character name
     * such as 兄弟宫 gives 兄弟, while 命宫 stays as it is.
     */
    private static String label(String name) {
        return name.length() > 2 ? name.substring(0, 2) : name;
    }

    @Test
    public void natalChartDrawsEachPalaceNameAndMainStarInItsCell() {
        ElrevanChartView renderer = new ElrevanChartView(activity, view, chart, person);
        List<ShadowLegacyCanvas.TextHistoryEvent> texts = draw(renderer);

        int ming = chart.getMingGongIndex();
        assertEquals("命宫", label(chart.getPalace(ming).getName()));
        assertTrue(drawnInCell(texts, "命宫", renderer, ming));
        // The modulo wraps the neighbour check, so if the 命宫 is at index 11 the cell checked is
        // index 0.
        assertFalse(drawnInCell(texts, "命宫", renderer, (ming + 1) % 12));
        int shen = chart.getShenGongIndex();
        for (int i = 0; i < 12; i++) {
            Palace palace = chart.getPalace(i);
            // The 身宫 cell shows 身 plus the first character of its palace name instead of the usual
            // two characters, so a 身宫 falling on 官禄宫 is drawn as 身官.
            String name = i == shen ? "身" + palace.getName().charAt(0) : label(palace.getName());
            assertTrue("palace " + i + " " + name, drawnInCell(texts, name, renderer, i));
            // star names are drawn one character below the other
            if (!palace.getStars().isEmpty()) {
                // Only the first star of each non-empty palace is checked, and only its first
                // character, since the name is split into one text per character.
                String star = palace.getStars().get(0).getName();
                assertTrue("star " + star, drawnInCell(texts, star.substring(0, 1), renderer, i));
            }
        }
        // the centre shows the person and the chart's 命局
        assertTrue(texts.stream().anyMatch(e -> e.text.equals("张三")));
        assertTrue(texts.stream().anyMatch(e -> e.text.equals(chart.getMingJuName())));
    }

    @Test
    public void tapSelectsThePalaceUnderItAndTheCentreClearsIt() {
        ElrevanChartView renderer = new ElrevanChartView(activity, view, chart, person);
        List<Integer> selected = new ArrayList<>();
        // The listener collects every index it reports, in order, so the test can check the whole
        // sequence of selections.
        renderer.setListener(selected::add);
        draw(renderer);

        // Index -1 stands for the centre: tapping it after palace 4 should report -1 and leave
        // selectedIndex cleared.
        tap(renderer, 4);
        tap(renderer, -1);
        assertEquals(List.of(4, -1), selected);
        assertEquals(-1, renderer.selectedIndex);
    }

    private void tap(ElrevanChartView renderer, int index) {
        // getCellPosition gives grid coordinates, and the centre pixel is column times cell width
        // plus half a cell; with cell.x = 1 and a cellWidth of 240 that is 240 + 120 = 360.
        Point cell = renderer.getCellPosition(index);
        float x = cell.x * renderer.cellWidth + renderer.cellWidth / 2f;
        float y = cell.y * renderer.cellHeight + renderer.cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap; the up is what ends the
        // gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void dayChartDrawsTheMonthPalacesOverTheNatalOnes() {
        Calendar day = Calendar.getInstance();
        // Cleared for the same reason as the birth time, so the date is exactly 2010-03-15 01:00
        // and the derived charts are the same on every run.
        day.clear();
        day.set(2010, Calendar.MARCH, 15, 1, 0);
        Lunar lunar = LunarCalendarHelper.toLunar(day);
        ElrevanChartBuilder builder = ElrevanChartBuilder.getInstance(activity);
        LiuNianChart year = builder.buildLiuNianChart(chart, lunar.getLunarYear());
        // Each period chart is built from the one above it: the year chart from the natal chart,
        // the month chart from the year chart, and the day chart from the month chart.
        LiuRiChart liuri = builder.buildLiuRiChart(builder.buildLiuYueChart(year, lunar), lunar);

        MingpanDetailView renderer = new MingpanDetailView(activity, view, chart, person);
        // The period data must be set before draw(), which paints just once.
        renderer.setChartData(liuri);
        List<ShadowLegacyCanvas.TextHistoryEvent> texts = draw(renderer);

        for (int i = 0; i < 12; i++) {
            assertTrue("month palace " + i, drawnInCell(texts, liuri.getLiuyuePalace(i).getName(), renderer, i));
            assertTrue("year palace " + i, drawnInCell(texts, liuri.getLiunianPalace(i).getName(), renderer, i));
        }
        assertTrue(drawnInCell(texts, "命宫", renderer, chart.getMingGongIndex()));
        // the palace of the year's branch (寅 in 庚寅 2010) shows the person's 虚岁 in that year
        assertTrue(drawnInCell(texts, "21", renderer, 2));
    }

    @Test
    public void shareOffersTheImageAndTextThroughTheChooser() {
        // The test reads the next started activity straight after this call, so the chooser has to
        // be started before share returns.
        ElrevanShareHelper.share(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The stream Uri must use the package name plus .fileprovider as its authority, which ties
        // it to that FileProvider registration.
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }

    /**
     * Empties FileProvider's private static sCache through reflection, so path roots built from an
     * earlier test's cache dir are not reused. A missing or inaccessible field becomes an
     * AssertionError, which fails setUp instead of hiding the problem.
     */
    static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
