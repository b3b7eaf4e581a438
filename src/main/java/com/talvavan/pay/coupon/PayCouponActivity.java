/*
 * onCreate reads the price, currency and checkout PayParams from the extras and loads the user's
 * coupons from the server in the background. It keeps those whose scope amount is at most the
 * price and shows each with the price after it. coupons and titles grow together, so a tap on row
 * n picks coupons.get(n). choose puts the coupon and the reduced price into the result and
 * finishes.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

import api.ApiConfig;
import api.PayProductUtils;

/**
 * The coupon picker of the checkout: lists the user's coupons that apply to the price (extras
 * KEY_PRICE, KEY_CURRENCY and the checkout's PayParams) and returns the chosen one with the price
 * after it (KEY_COUPON_ID, KEY_COUPON_CODE, KEY_COUPON_TITLE, KEY_PRICE, KEY_MODEL).
 */
public class PayCouponActivity extends Activity {
    private static final String TAG = "PayCouponActivity";

    /**
     * Stays index-aligned with the adapter's titles and is filled only in the load callback.
     */
    private final List<CouponModel> coupons = new ArrayList<>();
    /**
     * 0 when the extra is missing, so only coupons whose scope amount is 0 or below are listed.
     */
    private float price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_coupon_activity);
        price = getIntent().getFloatExtra("KEY_PRICE", 0);
        String currency = getIntent().getStringExtra("KEY_CURRENCY");
        PayParams params = (PayParams) getIntent().getSerializableExtra("com_velviria_pay_intent_params");
        final TextView empty = findViewById(R.id.pay_coupon_empty);
        final ListView list = findViewById(R.id.pay_coupon_list);
        final List<String> titles = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        // The list has no header, so the tap position is the index into coupons.
        list.setOnItemClickListener((parent, view, position, id) -> choose(coupons.get(position)));
        if (params == null) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        // The Lingji user id takes precedence, and the plain user id is used only when it is null.
        String userId = params.getLingjiUserId() != null ? params.getLingjiUserId() : params.getUserId();
        ApiConfig.loadCouponList(this, TAG, userId, params.getCouponAppId(), params.getCouponRule(), params.getCouponExtend(),
                params.getCouponExtend2(), params.getAdhibitionId(), result -> {
                    // The answer can arrive after the screen was closed, and then it is dropped
                    // without touching the views.
                    if (isFinishing()) {
                        return;
                    }
                    if (result != null) {
                        for (CouponModel coupon : result) {
                            // A coupon without a scope is left out, which also keeps getScope()
                            // non-null in choose; a scope amount of 30 hides the coupon at price
                            // 25.
                            if (coupon.getScope() != null && coupon.getScope().getAmount() <= price) {
                                coupons.add(coupon);
                                titles.add(coupon.getName() + "  " + currency + priceAfter(coupon));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text also shows after a failed load, since result is then null.
                    empty.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    /** The price after the coupon, by the same rules as the checkout's own pick. */
    private float priceAfter(CouponModel coupon) {
        if ("discount".equals(coupon.getType())) {
            float discount = coupon.getDiscount() != 0 ? coupon.getDiscount() / 100 : 0;
            // The larger of the discounted price and the price less the cap: price 100, factor 0.8
            // and max save 10 give max(80, 90) = 90.
            float lowest = Math.max(price * discount, price - coupon.getMaxSave());
            // A positive result below one cent is raised to 0.01; zero passes unchanged.
            return lowest > 0 && lowest < 0.01f ? 0.01f : lowest;
        }
        // The larger outcome wins, so the smaller saving applies: price 50, save 20 and max save
        // 15 give max(30, 35) = 35.
        return Math.max(price - coupon.getSave(), price - coupon.getMaxSave());
    }

    private void choose(CouponModel coupon) {
        Intent data = new Intent();
        data.putExtra("KEY_COUPON_ID", coupon.getScope().getCouponId());
        data.putExtra("KEY_COUPON_CODE", coupon.getCode());
        data.putExtra("KEY_COUPON_TITLE", coupon.getName());
        // This KEY_PRICE is the reduced price, which replaces the price the checkout passed in.
        data.putExtra("KEY_PRICE", priceAfter(coupon));
        data.putExtra("KEY_MODEL", PayProductUtils.toJson(coupon));
        // Only a pick sets RESULT_OK; leaving with Back gives the default canceled result with no
        // data.
        setResult(RESULT_OK, data);
        finish();
    }
}
