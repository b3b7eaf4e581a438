package run;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elrevan.chart.ElrevanChartView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLegacyCanvas;

/** What the tests share for waiting on worker-thread answers and reading what a screen shows. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper's due work until the condition holds (six seconds at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** As {@link #await}, and moves the main looper's clock 100 ms on each round. */
    public static void awaitAdvancing(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of every TextView in the view and its children, in order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts a view draws on a canvas of its size, with where each was drawn. */
    public static List<ShadowLegacyCanvas.TextHistoryEvent> drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        List<ShadowLegacyCanvas.TextHistoryEvent> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i));
        }
        return texts;
    }

    /** True when text is drawn inside the grid cell of palace index. */
    public static boolean drawnInCell(List<ShadowLegacyCanvas.TextHistoryEvent> texts, String text,
                                      ElrevanChartView renderer, int index) {
        Point cell = renderer.getCellPosition(index);
        for (ShadowLegacyCanvas.TextHistoryEvent event : texts) {
            if (event.text.equals(text) && (int) event.x / renderer.cellWidth == cell.x
                    && (int) event.y / renderer.cellHeight == cell.y) {
                return true;
            }
        }
        return false;
    }
}
