/*
 * Recovers the user's paid orders from the pay server on a background thread and merges them into
 * the locally stored people and orders. The server result is checked against the serial number
 * saved after the last import, and a matching number stops the run before storage is touched.
 * Otherwise each qualifying item is matched by fingerprint, pay code and content against an
 * in-memory person map and order list. Each database write is posted to the main-thread handler.
 * The outcome travels back as an action string that the loader broadcasts.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import account.login.LoginSession;

import app.chart.StarScore;

import app.lunar.StringUtils;

import app.renralin.Analytics;

import person.PersonMapStore;

import order.OrderDbHelper;

import oms.mmc.order.OrderMap;
import oms.mmc.pay.PayClient;
import oms.mmc.user.PersonMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Loads the user's paid elrevan orders from the pay server off the main thread. All saves go through
 * a main-looper Handler: message 0 saves a person, 1 inserts a new order, 2 updates an existing
 * order.
 */
public class ElrevanOrderExecutor implements Handler.Callback {
	/**
	 * Compared with each item's type so that only items of this type are imported.
	 */
	public static final String ELREVAN_IMPORT_TYPE = "elrevan";

	private OrderDataLoader mOrderDataLoader;
	private Context mContext;
	private SharedPreferences mSP;

	/**
	 * Bound to the main looper with this class as its callback, so handleMessage and every save it
	 * makes run on the UI thread, while recover only posts messages.
	 */
	private Handler mMainUIHandler;

	public class OrderDataLoader extends AsyncTask<Void, Integer, String> {

		@Override
		public void onPreExecute() {
			
		}

		@Override
		public String doInBackground(Void... params) {
			// Runs on the worker thread. The action string it returns is handed to onPostExecute
			// on the main thread.
			return recover();
		}

		@Override
		public void onPostExecute(String str) {
			// The result string is used as the broadcast action, so recover must return one of the
			// four action constants ElrevanOrderManager registers for.
			Intent intent = new Intent(str);
			mContext.sendBroadcast(intent);
		}
		
		@Override
		public void onProgressUpdate(Integer... values) {
		}
	}

	public ElrevanOrderExecutor(Context context) {
		this.mContext = context;
		this.mSP = PreferenceManager.getDefaultSharedPreferences(context);
		
		this.mMainUIHandler = new Handler(Looper.getMainLooper(), this);
	}

	/**
	 * An AsyncTask can execute only once, so each call builds a new loader. Each call overwrites
	 * the field, so onCancel reaches only the latest loader.
	 */
	public void onExecute() {
		mOrderDataLoader = new OrderDataLoader();
		mOrderDataLoader.execute();
	}

	public void onCancel() {
		if (mOrderDataLoader != null) {
			// Once a task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
			// no result broadcast is sent.
			mOrderDataLoader.cancel(true);
		}
	}

	private String recover() {
		String uuid = null;
		// uuid stays null when nobody is logged in or the user id is empty. The query is then made
		// with a null uuid alongside the device id.
		if (LoginSession.getInstance().isAuthenticated() && !TextUtils.isEmpty(LoginSession.getInstance().getUserInfo().getUserId())) {
			uuid = LoginSession.getInstance().getUserInfo().getUserId();
		}
		String imei = StringUtils.getDeviceId(mContext);

		String appid = BaseElreVanPayVersionManager.ELREVAN_PRODUCT_ID;

		String channel = Analytics.getChannel(mContext);

		PayClient mPayclient = PayClient.getInstance(mContext);
		PayClient.PayOrderResult orderResult = mPayclient.queryOrder(uuid, null, imei, appid, channel);
		if (orderResult == null) {
			// A null result with error code -4 is reported as empty data, and any other null
			// result is reported as a failure. Neither case writes anything.
			if (mPayclient.getErrorCode() == -4) {
				return ElrevanOrderManager.ACTION_RECOVER_EMPTY_DATA;
			} else {
				return ElrevanOrderManager.ACTION_RECOVER_FAIL;
			}

		} else {
			// If the stored serial number equals this result's number, the run returns the
			// recovered action without importing. For example, if the last run saved "A" and the
			// server returns "A" again, the run stops here.
			String lastAsyncKey = mSP.getString(ElrevanOrderManager.lastAsyncKey, null);
			if (lastAsyncKey != null && lastAsyncKey.equals(orderResult.getSn())) {
				return ElrevanOrderManager.ACITION_RECOVERED;
			}

			List<PersonMap> personMaps = PersonMapStore.loadPersonMaps(mContext);
			HashMap<String, PersonMap> maps = new HashMap<String, PersonMap>();
			for (PersonMap personMap : personMaps) {
				// Keyed by fingerprint, so when two stored people share a fingerprint the later
				// one wins.
				maps.put(personMap.getFingerPrint2(), personMap);
			}

			// This list and the map above are mutated by importElrevan. A repeated item later in
			// the same batch therefore matches the entry queued for an earlier one.
			List<OrderMap> orders = OrderDbHelper.queryOrders(mContext, "APPID_ELREVAN");

			List<PayClient.PayOrderItem> list = orderResult.getOrderItems();
			for (PayClient.PayOrderItem order : list) {
				String type = order.getType();
				
				try {
					// Only "elrevan" items with content status 1 are imported. A JSON error skips
					// that item and the loop goes on.
					if (ELREVAN_IMPORT_TYPE.equals(type) && order.getContent().getStatus() == 1) {
						importElrevan(maps, orders, order);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			StarScore.markAdShown(mContext);
			// The serial number is saved only after every item has been queued. apply writes
			// asynchronously, and the handler saves may still be pending at this point.
			mSP.edit().putString(ElrevanOrderManager.lastAsyncKey, orderResult.getSn()).apply();
			// Success is returned even if some items were skipped because of a JSON error.
			return ElrevanOrderManager.ACITION_RECOVER_SUCCESS;
		}
	}

	/**
	 * Parses one order's JSON content, queues a person save if the fingerprint is new, then either
	 * refreshes the order serial on a matching stored order or queues a new order.
	 */
	private void importElrevan(HashMap<String, PersonMap> maps, List<OrderMap> orders,
			PayClient.PayOrderItem order) throws JSONException {
		String paycode = order.getPayCode();
		String content = order.getContent().getJson();
		JSONObject json = new JSONObject(content);
		// 判断是否该用户已存在
		String name = json.optString("name");
		int sex = json.optInt("gender");
		long time = json.optLong("birthday");
		int timetype = json.optInt("datetype");
		
		// The birthday is read in seconds and converted to milliseconds, so 946684800 becomes
		// 946684800000.
		PersonMap personMap = PersonMap.newInstance(name, sex, time * 1000L, timetype, "APPID_ELREVAN");
		
		String fingerPrint = personMap.getFingerPrint2();
		// The person goes into the map before the message is sent, so a second order for the same
		// person in this batch queues no second save.
		if (!maps.containsKey(fingerPrint)) {
			maps.put(fingerPrint, personMap);
			Message msg = mMainUIHandler.obtainMessage(0, personMap);
			msg.sendToTarget();
		}

		// 判断订单是否存在：paycode和content都相等就表示已存在
		boolean notExist = true;
		for (OrderMap orderMap : orders) {
			new StringBuilder().append("Alex order:").append(orderMap.toString());
			// A stored order counts as the same only if its fingerprint, its paycode and its raw
			// content string all match. The loop stops at the first match.
			if (!fingerPrint.equals(orderMap.getFingerPrint())) {
				continue;
			}
			String paycode_ = orderMap.getString("paycode");
			String content_ = orderMap.getString("content");
			if (paycode.equals(paycode_) && content.equals(content_)) {
				notExist = false;
				orderMap.putString("ordersn", order.getOrderSn());
				
				Message msg = mMainUIHandler.obtainMessage(2, orderMap);
				msg.sendToTarget();
				break;
			}
		}

		if (notExist) {
			OrderMap orderMap = OrderMap.newInstance(fingerPrint, "APPID_ELREVAN");
			
			orderMap.putString("paycode", paycode);
			orderMap.putString("content", json.toString());
			orderMap.putString("ordersn", order.getOrderSn());
			
			// Appended to the shared list so a later duplicate in this batch is found by the loop
			// above.
			orders.add(orderMap);
			Message msg = mMainUIHandler.obtainMessage(1, orderMap);
			msg.sendToTarget();
		}
		
	}


	@Override
	public boolean handleMessage(Message msg) {
		// A null or wrong-typed obj is dropped and reported as handled. Recognised messages return
		// false, so the Handler goes on to its own handleMessage.
		if (msg.what == 0) {
			if (msg.obj == null) {
				return true;
			}
			if (!(msg.obj instanceof PersonMap)) {
				return true;
			}
			
			PersonMap personMap = (PersonMap)msg.obj;
			PersonMapStore.savePersonMap(mContext, personMap);
			
		} else if (msg.what == 1) { 
			if (msg.obj == null) {
				return true;
			}
			if (!(msg.obj instanceof OrderMap)) {
				return true;
			}
			
			OrderDbHelper.saveOrder(mContext, (OrderMap)msg.obj);
		} else if (msg.what == 2) {
			if (msg.obj == null) {
				return true;
			}
			if (!(msg.obj instanceof OrderMap)) {
				return true;
			}
			
			updateOrder(mContext, (OrderMap)msg.obj);
		}
		
		return false;
	}

	public static int updateOrder(Context ctx, OrderMap o) {
		// Updates the row whose order_id equals the order's id.
		return updateOrder(ctx, o, "order_id=?", new String[]{ o.getOrderId() });
	}
	
	public static int updateOrder(Context ctx, OrderMap o, String where, String[] whereArgs) {
		Objects.requireNonNull(o, "OrderMap不能为空!");
		// Both timestamp arguments get the current time. The method returns the number of rows the
		// update changed.
		ContentValues values = OrderDbHelper.buildContentValues(o.getOrderId(), o, o.getFingerPrint(), o.getAppId(), System.currentTimeMillis(), System.currentTimeMillis());
		Objects.requireNonNull(values, "OrderMap数据异常!");
		return OrderDbHelper.getDatabase(ctx).update(OrderDbHelper.tableName, values, where, whereArgs);
	}
}
