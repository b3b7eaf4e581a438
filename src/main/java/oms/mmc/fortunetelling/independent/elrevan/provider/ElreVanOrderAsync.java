/*
 * Moves every person from the legacy person table, read through TempProvider, into PersonStore and
 * turns their paid legacy items into local order records and upload entries. startUpdate first
 * asks isUpdate and returns at once when there is no legacy database file or the done flag is
 * already stored. For each person, the paid items among the first five pay keys are merged into
 * one code and the rest into a second code. Each nonzero code becomes both an OrderMap, keyed by a
 * birth-time and gender fingerprint, and an UploadOrder. After the loop the orders are saved to
 * OrderStore, the uploads go out in one batch, and the flag is committed so later calls return
 * early.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import payback.PayBackViewWrapper;

import app.lunar.DebugConfig;
import app.lunar.StringUtils;

import app.chart.StarScore;

import account.login.LoginSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import order.OrderStore;

import oms.mmc.order.OrderMap;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderUploader;

/**
 * One-time migration of persons and their paid items from the legacy elrevan.db into PersonStore and
 * OrderStore, followed by upload of the old orders.
 */
public class ElreVanOrderAsync {

    public static final String NAMING_IMPORT_TYPE = "qimingjieming";
    public static final String ELREVAN_IMPORT_TYPE = "elrevan";

    // 判断是否导入本地数据库的标识key
    public static final String UPDATE_KEY = "naming_update_key";
    /**
     * Lazily created by getInstance; it is public and not final, so any code can read or replace
     * it.
     */
    public static ElreVanOrderAsync current;

    private Context mContext;
    private Handler mMainUIHandler;
    private SharedPreferences mSP;
    private boolean isAsynct = false;
    private PayBackViewWrapper mmcPayBackViewWrapper;

    public ElreVanOrderAsync(Context context) {
        // The application context is kept because this instance lives on in a static field after
        // the caller's context is gone.
        mContext = context.getApplicationContext();
        mSP = PreferenceManager.getDefaultSharedPreferences(mContext);
        mMainUIHandler = new Handler(Looper.getMainLooper());
    }

    public void set(PayBackViewWrapper viewImpl) {
    }

    public static ElreVanOrderAsync getInstance(Context context) {
        // The class lock ensures that concurrent first calls create a single instance; once it
        // exists, the context argument is ignored.
        synchronized (ElreVanOrderAsync.class) {
            if (current == null) current = new ElreVanOrderAsync(context);
        }
        return current;
    }

    /**
     * Returns true when there is nothing left to migrate: either elrevan.db does not exist, or
     * UPDATE_KEY was already stored as true (it defaults to false).
     */
    public boolean isUpdate() {
        File f = mContext.getDatabasePath("elrevan.db");
        if (DebugConfig.isDebug) {
            new StringBuilder().append("--->elrevan path:").append(f.getAbsolutePath());
        }
        if (!f.exists()) {
            return true;
        } else {
            boolean isUpdate = mSP.getBoolean(UPDATE_KEY, false);
            return isUpdate;
        }
    }

    /**
     * Everything runs on the calling thread, including the legacy database reads, the store writes
     * and the upload call.
     */
    public void startUpdate() {
        if (isUpdate()) {
            return;
        }

        final long start = System.currentTimeMillis();
        final OrderUploader payController = OrderUploader.getInstance(mContext);
        List<OrderUploader.UploadOrder> list = new ArrayList<>();

        List<OrderMap> addOrderMap = new ArrayList<>();

        String userId = null;
        // userId stays null when the session is not authenticated or the id is empty, and every
        // upload entry then carries a null user.
        if (LoginSession.getInstance().isAuthenticated() && !TextUtils.isEmpty(LoginSession.getInstance().getUserInfo().getUserId())) {
            userId = LoginSession.getInstance().getUserInfo().getUserId();
        }
        String accountSet = StringUtils.getChannel(mContext);

        // 第一个商品
        String targetId = BaseElreVanPayVersionManager.ELREVAN_PRODUCT_ID;
        List<Person> persons = TempProvider.getAllPersons(mContext);
        new StringBuilder().append("发现旧订单数量：").append(persons.size());
        for (Person p : persons) {
            int code = 0;
            // Indices 0 to 4 of PAY_KEY_ITEMS form the first product group, and each paid item ORs
            // in its matching PAY_KEY_CODE bit. For example, items 0 and 2 paid gives code =
            // PAY_KEY_CODE[0] | PAY_KEY_CODE[2]. Both arrays must hold at least five entries.
            for (int i = 0; i < 5; i++) {
                boolean isPay = p.isPayItemOld(PayData.PAY_KEY_ITEMS[i]);
                if (isPay) {
                    code = (int) (code | PayData.PAY_KEY_CODE[i]);
                }
            }
            new StringBuilder().append("code :").append(code);

            // getCalendar returns the person's own Calendar, so zeroing seconds and milliseconds
            // here changes the Person. The same trimmed time is then used for both the fingerprint
            // and the insert below.
            Calendar calendar = p.getCalendar();
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The seconds and milliseconds are already zero, so dividing by 1000 and multiplying
            // back leaves the millis unchanged. For example, 1234567860000 with gender 1 gives
            // "1234567860000#1".
            String signature = calendar.getTimeInMillis() / 1000 * 1000 + "#" + p.getGender();
            new StringBuilder().append("用户：").append(p.getName()).append(" 指纹：").append(signature);

            // A person with no paid item in this group adds no order or upload here, but is still
            // inserted into PersonStore below.
            if (code != 0) {
                // 有一个商品支付了，services要做一点处理
                String payCode = CodeBuilderUtil.getProductId(code);
                MMCPayController.ServiceContent serviceContent = BaseElreVanPayVersionManager.getServiceContent(p, payCode);
                new StringBuilder().append("上传的数据：").append(serviceContent.getContent());
                OrderUploader.UploadOrder orderMap = new OrderUploader.UploadOrder(userId, accountSet, targetId, payCode, serviceContent);
                list.add(orderMap);

                // The local order is stored under the fingerprint and KEY_APPID. PersonProvider
                // reads its KEY_PAYCODE back and expands it into pay keys.
                OrderMap order = OrderMap.newInstance(signature, PersonProvider.KEY_APPID);
                order.putString(PersonProvider.KEY_CONTENT, serviceContent.getContent());
                order.putString(PersonProvider.KEY_PAYCODE, payCode);
                addOrderMap.add(order);
            }

            int code2 = 0;
            // The second group runs from index 5 to the end of PAY_KEY_ITEMS and is handled like
            // the first, but without the content log.
            for (int i = 5; i < PayData.PAY_KEY_ITEMS.length; i++) {
                boolean isPay = p.isPayItemOld(PayData.PAY_KEY_ITEMS[i]);
                if (isPay) {
                    code2 = (int) (code2 | PayData.PAY_KEY_CODE[i]);
                }
            }

            if (code2 != 0) {
                // 有一个商品支付了，services要做一点处理
                String payCode = CodeBuilderUtil.getProductId(code2);
                MMCPayController.ServiceContent serviceContent = BaseElreVanPayVersionManager.getServiceContent(p, payCode);
                OrderUploader.UploadOrder orderMap = new OrderUploader.UploadOrder(userId, accountSet, targetId, payCode, serviceContent);
                list.add(orderMap);

                OrderMap order = OrderMap.newInstance(signature, PersonProvider.KEY_APPID);
                order.putString(PersonProvider.KEY_CONTENT, serviceContent.getContent());
                order.putString(PersonProvider.KEY_PAYCODE, payCode);
                addOrderMap.add(order);
            }
            // 插入到新数据库
            PersonProvider.insert(mContext, p.name, p.gender, calendar.getTimeInMillis(), p.type);

        }

        StarScore.markAdShown(mContext);

        if (!addOrderMap.isEmpty()) {
            new StringBuilder().append("正在加入本地的订单模块...").append(addOrderMap.size());
            for (OrderMap order : addOrderMap) {
                new StringBuilder().append("指纹：").append(order.getFingerPrint()).append(" 商品ID:").append(order.getString(PersonProvider.KEY_PAYCODE));
                // Local orders are saved before the upload starts.
                OrderStore.saveOrder(mContext, order);
            }
        }

        // 批量提交旧订单
        if (!list.isEmpty()) {
            // All entries go out in a single batch call, which uses the first product id as its
            // target.
            payController.uploadOrders(targetId, userId, null, accountSet, list);
        }
        // commit writes the flag synchronously. An exception thrown by any earlier step skips this
        // line, so the whole migration runs again on the next call.
        mSP.edit().putBoolean(UPDATE_KEY, true).commit();

        long end = System.currentTimeMillis();

        if (DebugConfig.isDebug) {
            new StringBuilder().append("用时:").append(end - start);
        }

    }

}
