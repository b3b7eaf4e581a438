/*
 * Checks the order list shown by the orders tab of MainActivityNew and by BaZiOrderActivity for
 * the signed-in user. Each test signs a user in by writing a token and user info into
 * LoginSession. It posts orders straight to the server's /pay/orders endpoint with OkHttp and
 * marks some of them paid with TestPayments. The list must then show only that user's paid orders
 * and open the matching module for the current person, or show the empty view when nothing is
 * paid. setUp starts the server and creates the androidx startup provider before any activity is
 * built.
 */
package oms.mmc.fortunetelling.independent.elrevan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static run.Screens.await;
import static run.Screens.texts;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import account.login.LoginSession;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;
import oms.mmc.fortunetelling.independent.elrevan.LiuNianActivity;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.ziwei.activity.BaZiOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TestPayments;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseElreVanApplication.class)
public class BaZiOrderFragmentTest {
    /**
     * Base URL returned by StandInServer.start(); recordOrder appends /pay/orders to it.
     */
    private String server;

    @Before
    public void setUp() {
        // Called before each test, so each test gets the server's address anew.
        server = StandInServer.start();
        // Android creates the manifest's providers at start-up; Robolectric only on first use.
        Robolectric.setupContentProvider(InitializationProvider.class, "oms.mmc.fortunetelling.gmpay.elrevan.zhan.androidx-startup");
    }

    /** Signs a user in the way a finished login leaves the session. */
    private static void signIn(String userId) {
        // The token counts as fresh: login time is now, and the expire time is 7 * 24 * 3600 =
        // 604,800.
        TokenModel token = new TokenModel();
        token.setAccessToken("token-" + userId);
        token.setExpireTime(7 * 24 * 3600);
        token.setLoginTime(System.currentTimeMillis());
        TalvavanUserInFo user = new TalvavanUserInFo();
        user.setUserId(userId);
        // The fields are set on the shared LoginSession instance, so screens built later in the
        // same test see this user.
        LoginSession.getInstance().tokenModel = token;
        LoginSession.getInstance().userInfo = user;
    }

    /** Records an order on the stand-in pay server, as the pay flow does, and returns its id. */
    private String recordOrder(String userId, String productId) throws Exception {
        // The form holds the user id, the app id and a JSON array of one product with empty
        // parameters, for example [{"id":"102630003","parameters":{}}].
        FormBody body = new FormBody.Builder()
                .add("user_id", userId)
                .add("app_id", "elrevan")
                .add("products", "[{\"id\":\"" + productId + "\",\"parameters\":{}}]")
                .build();
        // try-with-resources closes the response after the order id is read from the order_id
        // field of the JSON body.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server + "/pay/orders").post(body).build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("order_id").getAsString();
        }
    }

    @Test
    public void listsThePaidOrdersOfTheSignedInUser() throws Exception {
        // Of four orders, two are paid for this user, one is left unpaid and one is paid for
        // another user, so exactly two rows must appear.
        signIn("orders-user-1");
        TestPayments.markPaid(recordOrder("orders-user-1", "102630003"));
        TestPayments.markPaid(recordOrder("orders-user-1", "102630007"));
        recordOrder("orders-user-1", "102630008");
        TestPayments.markPaid(recordOrder("someone-else", "102630009"));

        // The main screen's orders tab.
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.main_tabs)).check(R.id.main_tab_orders);
        // requireView throws when the fragment has no view, so the tab is switched first.
        View tab = activity.getSupportFragmentManager().findFragmentByTag("main_tab_orders").requireView();
        RecyclerView list = tab.findViewById(R.id.vRecyclerView);
        // Rows load asynchronously; the wait ends at two items.
        await(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView only creates child views when laid out, so it is measured and laid out at
        // 1080 by 1920 before texts and getChildAt read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("流年运程"));
        assertTrue(shown.toString(), shown.contains("婚恋分析"));
        assertTrue(texts(tab.findViewById(R.id.vTopBarView)).contains("我的订单"));
        // With rows present, the empty view stays GONE.
        assertEquals(View.GONE, tab.findViewById(R.id.vEmptyView).getVisibility());

        // 102630003 is a year-luck product: its module is the year chart, for the current person.
        ContactManager.getShared().saveCurrentPersonId("orders-person-1");
        // The first laid-out row is clicked, and the started intent must carry the person id saved
        // just above.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiuNianActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("orders-person-1", opened.getStringExtra("person_id"));
    }

    @Test
    public void showsTheEmptyStateWithoutOrders() throws Exception {
        signIn("orders-user-2");
        // The only order is left unpaid, so no row should be listed.
        recordOrder("orders-user-2", "102630005");

        // The orders screen the settings open.
        BaZiOrderActivity activity = Robolectric.buildActivity(BaZiOrderActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.vEmptyView);
        // The empty view turns VISIBLE once loading ends with no rows, which ends the wait.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", empty.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.vRecyclerView)).getAdapter().getItemCount());
    }
}
