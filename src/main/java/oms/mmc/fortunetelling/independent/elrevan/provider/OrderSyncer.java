/*
 * Process-wide singleton that imports orders recovered from the server into the local person and
 * order stores. importOrder parses one order's JSON into a person and drops duplicates by
 * fingerprint, checked against a map and a list that the caller owns. It then posts the writes as
 * messages to a main-looper Handler, and handleMessage performs the inserts. SyncTask shares the
 * listener and the syncing flag with this class, and is the caller of importOrder.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.OrderContentData;
import oms.mmc.promo.ClickThrottle;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonRecordStore;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSyncer implements Handler.Callback {

	public Context context;
	public SharedPreferences prefs;
	
	public ClickThrottle listener;
	/**
	 * SyncTask clears this when a run ends; this class never sets it.
	 */
	public boolean syncing = false;
	
	private Handler handler;
	static OrderSyncer instance;

	private OrderSyncer(Context context) {
		// Keeps the application context, so the singleton never holds on to an Activity.
		this.context = context.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// Bound to the main looper, so person and order writes queued by importOrder run on the
		// main thread in the order they were sent.
		handler = new Handler(Looper.getMainLooper(), this);
		
	}
	
	public static OrderSyncer getInstance(Context context){
		synchronized (OrderSyncer.class) {
			if (instance == null) {
				instance = new OrderSyncer(context);
			}
			return instance;
		}
			
			
	}

	public final boolean needsUpdate() {
		File dbFile = context.getDatabasePath(PersonDbHelper.DATABASE_NAME);
		if (Logger.DEBUG) {
			String sb = "" + dbFile.getAbsolutePath();
		}
		// True when the old database file is absent; otherwise the stored flag decides, and it
		// defaults to false.
		final boolean isUpdated = !dbFile.exists() ? true
				: prefs.getBoolean("naming_update_key", false);
		return isUpdated;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// Returning true marks a malformed message as handled without writing anything; what 0
			// carries a person to insert.
			if (msg.obj == null || !(msg.obj instanceof PersonMap)) {
				return true;
			}
			PersonMap person = (PersonMap) msg.obj;
			PersonRecordStore.insertPerson(context, person);
		} else if (msg.what == 1) {
			if (msg.obj == null || !(msg.obj instanceof OrderMap)) {
				return true;
			}
			if (listener != null) {
				// The listener is throttled on every order message, before that order is saved.
				listener.setThrottled(true);
			}
			OrderMap o = (OrderMap) msg.obj;
			OrderStore.saveOrder(context, o);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	final void importOrder(HashMap<String, PersonMap> exclude,
			List<OrderMap> excludeOrders, OrderContentData data)
			throws JSONException {
		String paycode = data.serverId;
		
		String content = data.serviceContent.content;

		JSONObject json = new JSONObject(content);
		// The JSON birthday is in seconds and is scaled to milliseconds, so 600000000 becomes
		// 600000000000.
		PersonMap person = PersonMap.newInstance(
				json.optString("name"),
				json.optInt("gender"),
				json.optLong("birthday") * 1000L,
				json.optInt("datetype"), "");

		String fp = person.getFingerPrint2();

		// exclude maps fingerprint to person and is updated in place, so a person shared by
		// several orders in one run is queued for insertion only once.
		if (!exclude.containsKey(fp)) {
			exclude.put(fp, person);

			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = person;
			msg.sendToTarget();
		}

		boolean shouldExclude = false;
		// An order is skipped when one with the same fingerprint and paycode is already known; new
		// orders are appended to excludeOrders, so a repeat later in the same run is skipped too.
		for (OrderMap o : excludeOrders) {
			if (fp.equals(o.getFingerPrint())
					&& paycode.equals(o.getString("paycode"))) {
				shouldExclude = true;
				break;
			}
		}
		if (!shouldExclude) {
			OrderMap order = OrderMap.newInstance(fp, "");
			order.putString("paycode", paycode);
			order.putString("content", json.toString());
			excludeOrders.add(order);

			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = order;
			msg.sendToTarget();
			
			if (Logger.DEBUG) {
				String sb = "" + fp
						+ ":" + paycode;
			}
		}
	}
	
	
}
