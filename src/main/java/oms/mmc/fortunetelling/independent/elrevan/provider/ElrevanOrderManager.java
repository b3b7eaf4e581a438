/*
 * Runs an order recovery through ElrevanOrderExecutor and turns the action it broadcasts into a
 * callback and, after startRecover, a toast. The constructor registers the receiver, and
 * unregisterReceiver must be called later to remove it and cancel the running executor. A
 * completed recovery is time-stamped, which blocks another start for five minutes. Failures are
 * not time-stamped, so a retry can follow at once.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

/**
 *<p>批量导入订单数据</p>
 */
public class ElrevanOrderManager {

	public static final String VERSION = "V1";
	
	public static final String ACITION_RECOVER_SUCCESS = "recover_successV1";
	public static final String ACITION_RECOVERED = "recoveredV1";
	public static final String ACTION_RECOVER_EMPTY_DATA = "recover_empty_dataV1";
	public static final String ACTION_RECOVER_FAIL = "recover_failV1";

	/**
	 * Also read and written by ElrevanOrderExecutor to hold the serial number of the last imported
	 * result.
	 */
	public final static String lastAsyncKey = "last_async_keyV1";
	/**
	 * 主要控制重复点击恢复按钮处理,如5分钟内只能恢复一次
	 */
	private final String tempTime = "recover_temp_timeV1";

	private ElrevanOrderExecutor executor;
	private Context mContext;
	private CallBack mCallBack;
	private SharedPreferences mSharePreferences;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals(ACITION_RECOVER_SUCCESS)) {
				if (mCallBack != null) {
					mCallBack.afterRecover();
				}
				if (isNeedToast) {
					Toast.makeText(mContext, R.string.name_revcover_sucess, Toast.LENGTH_SHORT).show();
				}
				// Starts the five-minute block. Success, already-recovered and empty-data results
				// all set it.
				cacheTime();
			} else if (action.equals(ACITION_RECOVERED)) {
				if (mCallBack != null) {
					mCallBack.afterRecover();
				}
				if (isNeedToast) {
					Toast.makeText(mContext, R.string.name_revcovered, Toast.LENGTH_SHORT).show();
				}
				cacheTime();
			} else if (action.equals(ACTION_RECOVER_EMPTY_DATA)) {
				if (mCallBack != null) {
					mCallBack.afterRecover();
				}
				if (isNeedToast) {
					Toast.makeText(mContext, R.string.name_revcover_empty, Toast.LENGTH_SHORT).show();
				}
				cacheTime();
			} else if (action.equals(ACTION_RECOVER_FAIL)) {
				// A failure calls no afterRecover and sets no timestamp, so the next startRecover
				// may run immediately.
				if (isNeedToast) {
					Toast.makeText(mContext, R.string.name_revcover_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private void cacheTime() {
		long d = System.currentTimeMillis();
		mSharePreferences.edit().putLong(tempTime, d).apply();
	}

	private boolean isOverTime() {
		long now = System.currentTimeMillis();
		// The default of 0 makes the first check always pass. With a stored 1,000,000 and now at
		// 1,200,000, the gap of 200,000 ms is under 300,000, so recovery is refused.
		long before = mSharePreferences.getLong(tempTime, 0l);
		// 5*60*1000
		if (now - before > 5 * 60 * 1000l) {
			return true;
		}
		return false;
	}

	public ElrevanOrderManager(Context context, CallBack callBack) {
		mContext = context;
		mCallBack = callBack;
		mSharePreferences = PreferenceManager.getDefaultSharedPreferences(context);
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACITION_RECOVER_SUCCESS);
		filter.addAction(ACITION_RECOVERED);
		filter.addAction(ACTION_RECOVER_EMPTY_DATA);
		filter.addAction(ACTION_RECOVER_FAIL);
		if (mBroadcastReceiver != null) {
			mContext.registerReceiver(mBroadcastReceiver, filter);
		}
	}

	/**
	 * Stays false until startRecover, so broadcasts that arrive earlier only trigger the callback,
	 * with no toast.
	 */
	private boolean isNeedToast = false;

	/**
	 * 开始恢复
	 */
	public void startRecover() {
		isNeedToast = true;
		if (mCallBack != null) {
			// Called before the throttle check, so it also runs when the start is refused.
			mCallBack.moreOperations();
		}
		// Replaced on every call. unregisterReceiver can therefore cancel only the most recent
		// executor.
		executor = new ElrevanOrderExecutor(mContext);
		if (isOverTime()) {
			Toast.makeText(mContext, R.string.name_revcover_start, Toast.LENGTH_SHORT).show();
			executor.onExecute();
		} else {
			Toast.makeText(mContext, R.string.name_pay_cantrecover_tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 记得注销广播接收器
	 */
	public void unregisterReceiver() {
		if (mBroadcastReceiver != null) {
			// Unregistering the same receiver twice makes Android throw IllegalArgumentException,
			// so this must run once per instance.
			mContext.unregisterReceiver(mBroadcastReceiver);
		}
		if (executor != null) {
			executor.onCancel();
		}
	}

	public interface CallBack {
		/**
		 * 恢复完成后
		 */
		void afterRecover();

		/**
		 * 在恢复之前还需要更多的操作，加载dialog等等
		 */
		void moreOperations();
	}
}
