package pay.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.service.SaveOrderService;

@RunWith(RobolectricTestRunner.class)
public class MainUiVersionManagerTest {

    @Test
    public void mainUiStartsTheOrderUploadWhichKeepsOrdersItCannotSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMCPayController.setOrder(activity, "order-1", "{\"productid\":\"102630003\"}");

        VersionManagerFactory factory = new VersionManagerFactory();
        factory.registerMainUi(MainUiVersionManager.class);
        MainUiVersionManager mainUi = factory.getMainUiVersion(activity);
        mainUi.onCreate(null);

        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(SaveOrderService.class.getName(), started.getComponent().getClassName());

        // The order server's address is hidden in the code and stays undecoded: the upload ends
        // at its error path and the order stays on the device to be sent later.
        Robolectric.buildIntentService(SaveOrderService.class, started).create().handleIntent();
        assertEquals("{\"productid\":\"102630003\"}", MMCPayController.getOrders(activity).get("order-1"));
    }
}
