/*
 * Registers a recording PushAction for type 7 with PushController, feeds it messages by id and
 * type, and checks which payloads reach the action; a second test parses push JSON with
 * PushProtocol.parser. RUN is the static list that the action appends to and the first test reads.
 */
package oms.mmc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: how one is read, and that each message id runs only once. */
@RunWith(RobolectricTestRunner.class)
public class PushControllerTest {
    /**
     * Static because the action is registered by class, not as an instance the test holds; it is
     * never cleared, so the expected list assumes nothing else adds to it.
     */
    static final List<String> RUN = new ArrayList<>();

    /** Test-only action of type 7. */
    public static class RecordingAction extends PushAction {
        @Override
        public int getPushType() {
            return 7;
        }

        @Override
        public void onExecuteAction(Context context, String json) {
            RUN.add(json);
        }

        @Override
        public void onNotifactionClickAction(Context context, long id, int actionType, String content) {
        }
    }

    @Test
    public void aMessageRunsOncePerId() {
        Context context = RuntimeEnvironment.getApplication();
        PushController.putPushAction(RecordingAction.class);
        // A nanoTime value gives an id that has not been used earlier in this run, so the
        // once-per-id rule cannot drop the "first" message.
        long id = System.nanoTime();
        PushController.handleExecuteAction(context, id, 7, "first");
        // The same id again must be skipped, so "again" never reaches RUN.
        PushController.handleExecuteAction(context, id, 7, "again");
        PushController.handleExecuteAction(context, id + 1, 7, "next");
        // Type 8 has no registered action, so nothing is recorded even though the id is new.
        PushController.handleExecuteAction(context, id + 2, 8, "no action of this type");
        assertEquals(List.of("first", "next"), RUN);
    }

    @Test
    public void messageIsReadFromItsJson() {
        PushProtocol p = PushProtocol.parser("{\"id\":42,\"t\":7,\"ac\":2,\"c\":\"内容\",\"icon\":\"i.png\"}");
        assertEquals(42, p.getMsgId());
        assertEquals(7, p.getType());
        assertEquals(2, p.getAction());
        assertEquals("内容", p.getContent());
        assertEquals("i.png", p.getIcon());
        // A message without "id", or (on the next line) one without "ac", makes parser return null
        // instead of a protocol with default values.
        assertNull(PushProtocol.parser("{\"t\":7,\"ac\":2}"));
        assertNull(PushProtocol.parser("{\"id\":42,\"t\":7}"));
    }
}
