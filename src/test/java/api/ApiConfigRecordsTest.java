/*
 * Drives ApiConfig's record calls against the server that StandInServer starts. Every call answers
 * through a callback, so each test hands it a setter into an AtomicReference and polls that
 * reference with await. One test walks a record through upload, listing, delete and count for a
 * fresh user; the other points the URL property at a closed port.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;
import standin.StandInServer;

/** The record calls the people screens rest on, against the stand-in record server. */
@RunWith(RobolectricTestRunner.class)
public class ApiConfigRecordsTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Polls for at most 5000 ms, running the main looper's queued work on each pass so callbacks
     * posted to the main thread can fire, and returns whatever the reference holds at the end,
     * which is null on a timeout.
     */
    private static <T> T await(AtomicReference<T> ref, Supplier<Boolean> done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.get() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return ref.get();
    }

    private String upload(String name, String token) {
        RecordModel record = new RecordModel();
        record.setName(name);
        record.setGender("female");
        record.setBirthday("19900815120000");
        record.setCalendarType("lunar");
        record.setTimezone("+8");
        AtomicReference<String> id = new AtomicReference<>();
        // The callback only stores the id; the caller waits for it through await, so this returns
        // null if no answer comes within five seconds.
        ApiConfig.uploadRecord(app, "test", "channel", token, "contact", record, r -> { id.set(r); return Unit.INSTANCE; });
        return await(id, () -> id.get() != null);
    }

    @Test
    public void uploadedRecordIsListedForItsUserAndDeleteRemovesIt() {
        // A token unique to this run keeps records from earlier runs on the same server out of
        // this user's list.
        String token = "user-" + System.nanoTime();
        String id = upload("王五", token);
        assertFalse(id.isEmpty());
        // Uploaded without a token, this record must not show up under the token above, which the
        // size of 1 below checks.
        upload("赵六", null);

        AtomicReference<ResultModel<RecordModel>> list = new AtomicReference<>();
        ApiConfig.fetchRecords(app, "test", "channel", token, "elrevan", "contact", 1, 100, r -> { list.set(r); return Unit.INSTANCE; });
        ResultModel<RecordModel> result = await(list, () -> list.get() != null);
        assertEquals(1, result.getList().size());
        assertEquals(id, result.getList().get(0).getId());
        assertEquals("王五", result.getList().get(0).getName());
        assertEquals("lunar", result.getList().get(0).getCalendarType());

        AtomicReference<Boolean> deleted = new AtomicReference<>();
        ApiConfig.deleteRecord(app, "test", id, r -> { deleted.set(r); return Unit.INSTANCE; });
        assertTrue(await(deleted, () -> deleted.get() != null));

        AtomicReference<Integer> count = new AtomicReference<>();
        ApiConfig.countRecords(app, "test", id, "channel", token, r -> { count.set(r); return Unit.INSTANCE; });
        assertEquals(Integer.valueOf(0), await(count, () -> count.get() != null));
    }

    @Test
    public void unreachableServerGivesNoId() {
        String url = System.getProperty(ApiConfig.URL_PROPERTY);
        // Port 1 on the loopback address refuses the connection, so the upload fails without
        // reaching any server.
        System.setProperty(ApiConfig.URL_PROPERTY, "http://127.0.0.1:1");
        try {
            AtomicReference<String> id = new AtomicReference<>();
            ApiConfig.uploadRecord(app, "test", "channel", null, "contact", new RecordModel(), r -> { id.set(r); return Unit.INSTANCE; });
            assertNotNull(await(id, () -> id.get() != null));
            // A failed upload reports an empty id rather than null, so callers get an answer
            // either way.
            assertEquals("", id.get());
        } finally {
            System.setProperty(ApiConfig.URL_PROPERTY, url);
        }
    }
}
