/*
 * Recovers this device's orders from the order server and merges them into local storage through
 * OrderSyncer. It builds exclusion sets from the persons and orders already stored, then passes
 * each recovered entry of the matching import type to importOrder. On success it broadcasts a
 * success action and saves the data digest; on failure it unthrottles the listener and broadcasts
 * a failure action. Either way it clears the owner's syncing flag.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.pay.OrderContentData;
import oms.mmc.pay.OrderManager;
import oms.mmc.pay.OrderRecoverData;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonRecordStore;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

import org.json.JSONException;

public final class SyncTask implements Runnable {

	final OrderSyncer owner;

	public SyncTask(OrderSyncer owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		final OrderSyncer owner = this.owner;

		String deviceId  = SystemUtil.getDeviceId(owner.context);;
		String appId =  ElrevanPayProvider.appId;
		String channelId = AppInfoUtil.getMetaData(owner.context,"UMENG_CHANNEL");
		
		// A null result takes the failure path below.
		OrderRecoverData orderData = OrderManager.getInstance(owner.context).recoverOrders(deviceId,appId,channelId);

		if (orderData == null) {
			if (owner.listener != null) {
				owner.listener
						.setThrottled(false);
			}
			Intent intent = new Intent("action_order_fail");
			owner.context.sendBroadcast(intent);
		} else {

			if (Logger.DEBUG) {
				orderData.toString();
			}
			String lastMd5 = owner.prefs.getString(
					"last_async_key", null);

			List<PersonMap> personRecords = PersonRecordStore
					.getAllPersons(owner.context);
			// Seeded with every stored person by fingerprint, so importOrder only queues people
			// not yet stored.
			HashMap<String, PersonMap> exclude = new HashMap<String, PersonMap>();
			for (PersonMap p : personRecords) {
				exclude.put(p.getFingerPrint2(), p);
			}

				final List<OrderMap> excludeOrders = OrderStore.queryOrders(
						owner.context,
						"");
	
				for (OrderContentData data : orderData.orderContentDatas) {
					String importtype = data.importType;
					String sb = "importtype:"
							+ importtype + "serverID "
							+ data.serverId;
					String sb2 = "下发的数据 ："
							+ data.serviceContent.content;
					// A JSON error in one entry is printed, and the loop moves on to the next
					// entry.
					try {
						if ("".equals(importtype)) {
							owner.importOrder(
									exclude, excludeOrders,data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Intent intent = new Intent("action_oder_success");
				owner.context.sendBroadcast(intent);
				ElrevanUtils.setAdHidden(owner.context);
				// The digest of the recovered data is saved under the same key read above.
				owner.prefs
						.edit()
						.putString(
								"last_async_key",
								orderData.dataMd5)
						.commit();

		}
		// Reached on both the success path and the failure path.
		owner.syncing = false;
	}
	
}
