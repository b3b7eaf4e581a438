/*
 * Hosts OrdersListFragment, a fast-list screen wired to ElrevanPresenter and OrderItemBinder, in a
 * Robolectric activity and checks which orders it lists for the signed-in user. Each test signs a
 * user in by setting LoginSession's fields, records orders by POST to the server's pay endpoint,
 * marks some paid through TestPayments, then shows the fragment and waits with awaitAdvancing
 * until the list or the empty view reaches the expected state. Only paid orders of the signed-in
 * user are expected in the list, ten to a page.
 */
package app.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static run.Screens.awaitAdvancing;
import static run.Screens.texts;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import account.login.LoginSession;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvavan.pay.model.PayOrderModel;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import elrevan.chart.OrderItemBinder;

import hd.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import oms.mmc.fastlist.base.BaseFastListFragment;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pd.BaseListPresenter;
import standin.TestPayments;
import standin.StandInServer;

/**
 * The orders list as the fast-list library shows it: ElrevanPresenter's pages from the stand-in pay
 * server, one OrderItemBinder row per order.
 */
@RunWith(RobolectricTestRunner.class)
public class ElrevanPresenterTest {
    private String server;

    /** A list screen with the orders list's presenter and rows. */
    public static class OrdersListFragment extends BaseFastListFragment {
        /**
         * Orders handed on by tapped rows, in tap order; tests read it after performClick.
         */
        final List<PayOrderModel> clicked = new ArrayList<>();
        /**
         * Created once per fragment, so getViewModel returns the same presenter on every call.
         */
        private final ElrevanPresenter presenter = new ElrevanPresenter();

        @Override
        public BaseListPresenter getViewModel() {
            return presenter;
        }

        @Override
        public void onItemRegister(ItemAdapter adapter) {
            adapter.register(PayOrderModel.class, new OrderItemBinder(order -> {
                clicked.add(order);
                return Unit.INSTANCE;
            }));
        }
    }

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    /**
     * Sets the session singleton's token and user directly, with no sign-in request; the expiry is
     * 7 × 24 × 3600 = 604800 and the login time is now in milliseconds.
     */
    private static void signIn(String userId) {
        TokenModel token = new TokenModel();
        token.setAccessToken("token-" + userId);
        token.setExpireTime(7 * 24 * 3600);
        token.setLoginTime(System.currentTimeMillis());
        TalvavanUserInFo user = new TalvavanUserInFo();
        user.setUserId(userId);
        LoginSession.getInstance().tokenModel = token;
        LoginSession.getInstance().userInfo = user;
    }

    /** Records an order on the stand-in pay server, as the pay flow does, and returns its id. */
    private String recordOrder(String userId, String productId, String parameters) throws Exception {
        // The products field is a JSON array with one product whose parameters are spliced in raw,
        // so the parameters argument must itself be valid JSON, such as {}.
        FormBody body = new FormBody.Builder()
                .add("user_id", userId)
                .add("products", "[{\"id\":\"" + productId + "\",\"parameters\":" + parameters + "}]")
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server + "/pay/orders").post(body).build()).execute()) {
            // The server's JSON answer carries the new order's id under order_id.
            return new Gson().fromJson(response.body().string(), JsonObject.class).get("order_id").getAsString();
        }
    }

    private static OrdersListFragment show(FragmentActivity activity) {
        // The container needs an id for the fragment transaction to attach to, and commitNow runs
        // the transaction before returning, so the fragment's views exist when the caller looks
        // them up.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.orders_container);
        activity.setContentView(container);
        OrdersListFragment fragment = new OrdersListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.orders_container, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsThePaidOrdersOfTheSignedInUserAndHandsATappedOneOn() throws Exception {
        signIn("presenter-user-1");
        // Four orders: two paid for this user, one left unpaid, and one paid for another user, so
        // exactly two rows are expected.
        TestPayments.markPaid(recordOrder("presenter-user-1", "102630003", "{}"));
        TestPayments.markPaid(recordOrder("presenter-user-1", "102630007", "{\"result_url\":\"" + server + "/result\"}"));
        recordOrder("presenter-user-1", "102630008", "{}");
        TestPayments.markPaid(recordOrder("presenter-other", "102630009", "{}"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrdersListFragment fragment = show(activity);
        RecyclerView list = activity.findViewById(R.id.vRecyclerView);
        awaitAdvancing(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("流年运程"));
        assertTrue(shown.toString(), shown.contains("婚恋分析"));
        // With rows present the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.vEmptyView).getVisibility());

        // The second row belongs to the 102630007 order, whose parameters keep the result_url
        // field given when it was recorded.
        list.getChildAt(1).performClick();
        PayOrderModel order = fragment.clicked.get(0);
        assertEquals("102630007", order.getProducts().getList().get(0).getId());
        assertTrue(order.getProducts().getList().get(0).getPivot().getParams().contains("result_url"));
    }

    @Test
    public void showsTheEmptyStateWhenTheUserHasNoPaidOrder() throws Exception {
        signIn("presenter-user-2");
        // This user's only order is never marked paid, so the list stays empty and the empty view
        // shows.
        recordOrder("presenter-user-2", "102630005", "{}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(activity);
        TextView empty = activity.findViewById(R.id.vEmptyView);
        awaitAdvancing(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", empty.getText().toString());
    }

    @Test
    public void loadsTheNextPageOfTenOnLoadMore() throws Exception {
        signIn("presenter-user-3");
        // Twelve paid orders: the first page brings ten and the load-more brings the remaining
        // two.
        for (int i = 0; i < 12; i++) {
            TestPayments.markPaid(recordOrder("presenter-user-3", "102630005", "{}"));
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        show(activity);
        RecyclerView list = activity.findViewById(R.id.vRecyclerView);
        awaitAdvancing(() -> list.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) activity.findViewById(R.id.vSmartRefresh)).autoLoadMore();
        awaitAdvancing(() -> list.getAdapter().getItemCount() == 12);
        // A page shorter than ten is the last.
        awaitAdvancing(() -> texts(activity.findViewById(R.id.vSmartRefresh)).contains("没有更多了"));
    }
}
