/*
 * Checks in the background for a stored contact that has orders, waits delayMillis, then on the UI
 * thread shows a floating button over the activity if the current person is a sample.
 * doInBackground calls selectContactWithOrders, which sets contactPerson and payStatus.
 * onPostExecute reads those fields to choose the button text and the action passed to
 * MainActivityNew, and the click handler reads them again. The activity is held weakly, and for a
 * FragmentActivity the task watches its lifecycle so that destruction cancels it. execute must get
 * at least one string, which becomes the result.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.MainActivityNew;
import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.elrevan.order.ContactManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;

/**
 * 显示一个浮动按钮
 **/
public class FolatBtnTask extends AsyncTask<String, Integer, String> implements LifecycleObserver {
    /**
     * Held weakly so the waiting task does not keep a finished activity alive; each step reads it
     * again and stops if it has been cleared.
     */
    public final WeakReference<Activity> activityRef;
    public Person person;
    public Person contactPerson;
    /**
     * Only selectContactWithOrders sets this, to 1. The switch in onPostExecute uses "add_person"
     * as the action for 0 and the task's result string for every other value.
     */
    public int payStatus = 0; // 当前盘的订单状态 0.未排过盘  1.有订单  2.无订单
    public int delayMillis = 5000;

    public FolatBtnTask(Person person, Activity activity) {
        this.person = person;
        // Only a FragmentActivity exposes a Lifecycle here, so other activities get no cancel on
        // ON_DESTROY.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().addObserver(this);
        }
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public String doInBackground(String... strings) {
        if (activityRef.get() == null) {
            return null;
        }
        // 判断当前排盘有订单的档案状态
        selectContactWithOrders();
        // 等待一段时间后再显示悬浮按钮
        try {
            // The sleep runs on the worker thread, so it delays onPostExecute without blocking the
            // UI. cancel(true) interrupts it, and the catch lets the method return; a cancelled
            // AsyncTask then skips onPostExecute.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The first execute argument is passed to onPostExecute as name; calling execute with no
        // arguments throws here.
        return strings[0];
    }

    /**
     * 查找是否有付费档案
     */
    public final void selectContactWithOrders() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        List<ContactWrapper> allPerson = ContactManager.getInstance().getAllContacts();
        // When exactly one contact is stored, the search is skipped and payStatus stays 0. An
        // empty list passes through the loop and also leaves it at 0.
        if (allPerson.size() == 1) {
            return;
        }
        // The first contact with a non-empty order list wins, and the contacts after it are not
        // checked.
        for (ContactWrapper contact : allPerson) {
            if (contact.getOrders() != null && contact.getOrders().size() > 0) {
                contactPerson = ContactManager.getInstance().toPerson(contact);
                payStatus = 1;
                return;
            }
        }
    }

    @Override
    public void onPostExecute(String name) {
        if (activityRef.get() == null) {
            return;
        }
        // 如果该方法有返回值，并且 ---->是样例盘,就显示悬浮按钮
        if (null != name && person.isSample()) {
            Activity activity = activityRef.get();
            // A ViewStub can inflate only once, and each task reaches this line at most once. The
            // layout must contain mmc_viewstub, and the inflated view must contain mmc_float_tv.
            ViewStub stub = activity.findViewById(R.id.mmc_viewstub);
            stub.inflate();
            TextView mTvFloat = activity.findViewById(R.id.mmc_float_tv);
            mTvFloat.setTextColor(Color.WHITE);
            final String action;
            // Example: payStatus 1 with name "x" shows the pay-true text, and a click opens
            // MainActivityNew with action "x". With payStatus 0 the action is "add_person"
            // whatever name was passed.
            switch (payStatus) {
                case 0:
                    action = "add_person";
                    // 没有付费档案，跳转到添加档案页面
                    mTvFloat.setText(R.string.elrevan_plus_float_btn_text_add_person);
                    break;
                case 1:
                    action = name;
                    // 样例盘有订单就显示原盘
                    mTvFloat.setText(R.string.elrevan_plus_float_btn_text_pay_true);
                    break;
                case 2:
                    action = name;
                    // 该档案关联的订单均不可用
                    mTvFloat.setText(R.string.elrevan_plus_float_btn_text_pay_false);
                    break;
                default:
                    action = name;
                    break;
            }
            // 悬浮按钮的点击事件
            mTvFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name gives an empty action, and then a click does nothing.
                    if (!action.equals("")) {
                        if (action.equals("add_person")) {
                            MobclickAgent.onEvent(activityRef.get().getApplication(), "tianjiadangan_xuanfu", "添加档案统计_悬浮入口");
                        }
                        // Result code 1 is set before finish so that the activity that started
                        // this one receives it.
                        activityRef.get().setResult(1);
                        Intent intent = new Intent(activityRef.get(), MainActivityNew.class);
                        intent.putExtras(MainActivityNew.createOpenRuleBundle(action));
                        // 保存当前档案id
                        if (payStatus != 0 && contactPerson != null) {
                            ContactManager.getInstance().saveCurrentPersonId(contactPerson.getId());
                        }
                        // 释放fragment
                        if (activityRef.get() instanceof MingPanAnalysisDetailActivity) {
                            ((MingPanAnalysisDetailActivity) activityRef.get()).releaseFragments();
                        }
                        activityRef.get().startActivity(intent);
                        activityRef.get().finish();
                    }
                }
            });

            // 有订单时5秒后隐藏悬浮按钮
            if (payStatus == 1) {
                // The Handler is created on the UI thread here, so run executes there. Calling
                // setVisibility on an inflated ViewStub passes the change to the view it inflated,
                // which hides the button.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stub.setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Interrupts the worker's sleep and prevents onPostExecute from touching the destroyed
        // activity.
        cancel(true);
    }
}
