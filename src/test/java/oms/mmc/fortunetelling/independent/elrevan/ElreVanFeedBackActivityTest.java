/*
 * Drives the feedback screen through Robolectric. One case fills in both fields, sends, waits
 * until the screen finishes, and then asks the local server for what it stored under the app's
 * package. The other case presses send with nothing typed. The server address comes from
 * StandInServer.start(), which the sending case calls before building the screen.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import standin.StandInServer;

/** The feedback screen sends what the user wrote to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class ElreVanFeedBackActivityTest {

    @Test
    public void sendsFeedbackToTheServerAndCloses() throws Exception {
        String server = StandInServer.start();
        ElreVanFeedBackActivity screen = Robolectric.buildActivity(ElreVanFeedBackActivity.class).setup().get();
        // The title view must show the feedback string resource, which checks that the layout is
        // bound.
        assertEquals(screen.getString(R.string.elrevan_plug_setting_feel_back),
                ((TextView) screen.findViewById(R.id.feedback_title)).getText().toString());
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("流年页面打不开");
        ((EditText) screen.findViewById(R.id.feedback_contact)).setText("user@example.com");
        screen.findViewById(R.id.feedback_send).performClick();
        // Sending finishes off the main thread, so the loop sleeps and drains the main looper in
        // turns until the screen is finishing. It runs at most 100 rounds of 20 ms.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // The sent toast is read after the wait, because it is shown only once the send has
        // completed.
        assertEquals(screen.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
        String list;
        // The query lists the feedback the server saved for this package name. Both the content
        // and the contact must appear in it, and the list is the failure message.
        try (InputStream in = new URL(server + "/feedback?package=" + screen.getPackageName()).openStream()) {
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(list, list.contains("流年页面打不开") && list.contains("user@example.com"));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        ElreVanFeedBackActivity screen = Robolectric.buildActivity(ElreVanFeedBackActivity.class).setup().get();
        // With both fields empty, the click shows the empty-feedback toast and the screen stays
        // open.
        screen.findViewById(R.id.feedback_send).performClick();
        assertEquals(screen.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
