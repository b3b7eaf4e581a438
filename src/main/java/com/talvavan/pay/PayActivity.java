/*
 * Hosts the payment screen. It picks GooglePayFragment or PayFragment from an intent flag and
 * places it in a container. Back presses are held behind a confirm dialog: the choice is sent to
 * two analytics sinks, and a confirmed exit returns pay_status 4 to the caller. The hosted
 * fragment receives activity results, and a PayFragment is also told when the activity restarts.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.renralin.Analytics;

import app.pay.gm.GooglePayFragment;

import app.base.ui.BaseActivity;

import app.base.ui.BaseFragment;

import payment.StatisticsUtils;

import oms.mmc.widget.MMCTopBarView;

public class PayActivity extends BaseActivity {

    public static final int DEFAULT_STATUS = 0;
    public MMCTopBarView topBar;
    public BaseFragment fragment;
    /**
     * Gates onBackPressed. Only the dialog's confirm button sets it to true, and then it calls
     * onBackPressed again so the super path finishes the activity.
     */
    public boolean allowExit = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Does not save instance state
    }

    @Override
    public void onBackPressed() {
        if (allowExit) {
            super.onBackPressed();
        } else {
            showCancelDialog();
        }
    }

    public void showCancelDialog() {
        final PayCancelDialog dialog = new PayCancelDialog(getActivity());
        dialog.setMessage(R.string.pay_user_cancel_tip);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackGoBack(true);

                allowExit = true;
                dialog.dismiss();

                Intent intent = new Intent();
                // The result is RESULT_OK with pay_status 4 and is set before the activity
                // finishes, so the caller receives it.
                intent.putExtra("pay_status", 4);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // allowExit is now true, so this call goes straight to super.onBackPressed.
                onBackPressed();

            }
        });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackGoBack(false);

                allowExit = false;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public final void trackGoBack(boolean confirm) {
        // The label sent to both trackers is the dialog button's text, confirm or cancel.
        String label = confirm ? "确定" : "取消";

        Analytics.onEvent(getActivity(), "V3_Pay_GoBack", label);

        StatisticsUtils.trackEvent("V3_Pay_GoBack", label);
    }


    public final void initTopBar() {
        topBar.getLeftButton().setOnClickListener((v -> onBackPressed()));
        topBar.getTopTextView().setText(R.string.pay_activity_title);
        topBar.getRightButton().setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_main_activity);

        topBar = findViewById(R.id.pay_top_bar);

        StatisticsUtils.init();

        initTopBar();

        // The intent must carry extras, or the next line throws. A missing flag reads as false and
        // selects PayFragment.
        Bundle args = getIntent().getExtras();

        boolean googlePay = args.getBoolean("com_velviria_pay_is_google_pay");
        if (googlePay) {
            fragment = (GooglePayFragment) Fragment.instantiate(getActivity(), GooglePayFragment.class.getName(), args);
        } else {
            fragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), args);
        }
        replaceFragmentNo(R.id.pay_container, fragment);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Only a PayFragment is told about the restart; a Google Pay fragment gets nothing here.
        if (this.fragment instanceof PayFragment) {
            ((PayFragment) fragment).handleResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on by hand to the stored fragment, if one is set.
        Fragment fragment = this.fragment;
        if (fragment != null) {
            Fragment selectedFragment = fragment;
            selectedFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
