/*
 * Moves people from the old person database into the new person store and turns their paid items
 * into local orders and upload records. For each person it builds a fingerprint from the birth
 * time and gender, then ORs the pay codes of items 0 to 4 and of items 5 onward into two separate
 * masks. Each non-zero mask yields one OrderMap and one OrderRecord, and then the person is
 * recreated through PersonRepository. After the loop it hides ads, saves the OrderMaps through
 * OrderStore, saves the records through OrderManager as one batch, and commits the
 * "naming_update_key" flag.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.provider.PayData;
import oms.mmc.fortunetelling.independent.elrevan.provider.OrderSyncer;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayProductUtil;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonDatabase;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonRepository;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPayProvider;
import oms.mmc.fortunetelling.independent.elrevan.provider.ElrevanPerson;
import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanUtils;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.OrderManager;
import oms.mmc.pay.OrderRecord;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

/**
 * 将旧数据库中的人员及其已付费项目迁移为本地订单、上传记录和新的人员数据
 */
final class DataInitTask implements Runnable {
	final WelcomeActivity activity;
	final OrderSyncer syncParams;
	
	DataInitTask(WelcomeActivity welcomeActivity, OrderSyncer param) {
		activity = welcomeActivity;
		syncParams = param;
	}

	@Override
	public final void run() {
		OrderSyncer params = syncParams;
		// The whole migration, including the flag commit at the end, is skipped when needsUpdate()
		// returns true.
		if (!params.needsUpdate()) {
			long start = System.currentTimeMillis();
			OrderManager manager = OrderManager.getInstance(params.context);
			List<OrderRecord> recordList = new ArrayList<OrderRecord>();
			List<OrderMap> orderMaps = new ArrayList<OrderMap>();
			String uuid = SystemUtil.getDeviceId(params.context);
			String appId = ElrevanPayProvider.appId;
			List<ElrevanPerson> oldDBList = PersonDatabase.queryAll(params.context);
			new StringBuilder("发现旧订单数量：").append(oldDBList.size());
			for (ElrevanPerson person : oldDBList) {
				long oldDataPayCode = 0;
				// The combined code comes from bitwise OR: if items 1 and 3 are paid, the mask is
				// PAY_KEY_CODE[1] | PAY_KEY_CODE[3]; PAY_KEY_ITEMS must have at least five
				// entries.
				for (int i = 0; i < 5; i++) {
					String p2KeyName = PayData.PAY_KEY_ITEMS[i];
					if (person.isPaidItem(p2KeyName)) {
						long keyCode = PayData.PAY_KEY_CODE[i];
						oldDataPayCode |= keyCode;
					}
				}

				Calendar cal = person.calendar;
				// Zeroing seconds and milliseconds keeps the fingerprint at minute precision; this
				// changes the person's own calendar, which createPerson later reads.
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				long newSolart = (cal.getTimeInMillis() / 1000) * 1000;
				// The fingerprint has the form "<millis>#<gender>", so a birth time of
				// 1500000000000 ms with gender 1 gives "1500000000000#1".
				String finger = newSolart + "#" + person.gender;
				new StringBuilder("用户：").append(person.name).append(" 指纹：").append(finger);

				// A person with no paid item in this range adds no order; when both ranges have
				// paid items, two OrderMaps share the same fingerprint.
				if (oldDataPayCode != 0) {
					String paycode = PayProductUtil.getProductCode(oldDataPayCode);
					MMCPayController.ServiceContent sc = ElrevanPayProvider.buildServiceContent(person);
					new StringBuilder("上传的数据：").append(sc.content);

					OrderRecord record = new OrderRecord(uuid, appId, paycode, sc);
					recordList.add(record);

					OrderMap order = OrderMap.newInstance(finger, "APPID_ELREVAN");
					order.putString("content", sc.content);
					order.putString("paycode", paycode);
					orderMaps.add(order);
				}

				long onlineDataPayCode = 0;
				for (int i = 5; i < PayData.PAY_KEY_ITEMS.length; i++) {// 下标5起的项目单独生成一个订单
					String p2KeyName = PayData.PAY_KEY_ITEMS[i];
					if (person.isPaidItem(p2KeyName)) {
						long keyCode = PayData.PAY_KEY_CODE[i];
						onlineDataPayCode |= keyCode;
					}
				}

				if (onlineDataPayCode != 0) {
					String paycode = PayProductUtil.getProductCode(onlineDataPayCode);
					MMCPayController.ServiceContent sc = ElrevanPayProvider.buildServiceContent(person);
					OrderRecord record = new OrderRecord(uuid, appId, paycode, sc);
					recordList.add(record);

					OrderMap order = OrderMap.newInstance(finger, "APPID_ELREVAN");
					order.putString("content", sc.content);
					order.putString("paycode", paycode);
					orderMaps.add(order);
				}

				// Every old person is recreated whether or not they have paid items, using the
				// minute-aligned birth time.
				PersonRepository.createPerson(params.context, person.name, person.gender, cal.getTimeInMillis(), person.type);
			}

			// Ads are hidden once after the loop, even when no order was found.
			ElrevanUtils.setAdHidden(params.context);

			if (!orderMaps.isEmpty()) {
				new StringBuilder("正在加入本地的订单模块...").append(orderMaps.size());

				for (OrderMap order : orderMaps) {
					new StringBuilder("指纹：").append(order.getFingerPrint()).append(" 商品ID:")
							.append(order.getString("paycode"));

					OrderStore.saveOrder(params.context, order);
				}
			}

			if (!recordList.isEmpty()) {
				// All records are saved in one call, keyed by the app id and the device id.
				manager.saveUploadRecords(appId, uuid, recordList);
			}

			Editor e = params.prefs.edit();
			// commit() writes the flag synchronously before run() returns.
			e.putBoolean("naming_update_key", true).commit();
			
            long end = System.currentTimeMillis();

            if (Logger.DEBUG){
                new StringBuilder("用时:").append(end - start);
            }

        }
    }
}
