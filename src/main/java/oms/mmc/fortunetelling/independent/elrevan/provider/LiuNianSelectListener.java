/*
 * Turns the items confirmed in the two-year liunian dialog into a product code and hands it to the
 * owner. The selected tags are OR'd into one bit set and looked up with
 * PayProductUtil.getProductCode. The person's JSON content and a product title naming the person
 * and the items are then prepared before handlePayResult is called.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.app.Activity;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;
import oms.mmc.widget.MultiPayCallback;
import oms.mmc.widget.PayItem;

final class LiuNianSelectListener implements MultiPayCallback {
    final ElrevanPayProvider owner;
    final ElrevanPerson info;
    final Activity activity;

    LiuNianSelectListener(ElrevanPayProvider owner, ElrevanPerson info, final Activity activity) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(List<PayItem> items) {
        // An empty confirmation does nothing, so no payment starts.
        if (!items.isEmpty()) {
            int metadata = 0;
            String itemName = "";
            String code = "";
            for (PayItem item : items) {
                // Each tag is a bit flag, and OR-ing them gives the value for the whole
                // combination; a repeated item leaves that value unchanged.
                metadata |= (Integer) item.tag;
                // Joins the names with 、, so items A then B give A、B.
                itemName = ("".equals(itemName) ? "" : itemName + "、") + item.name;
                boolean isChina = owner.isChinaEdition;
            }

            // Null when PayData has no product for this exact bit set, and that null is passed on
            // to handlePayResult.
            code = PayProductUtil.getProductCode(metadata);

            // 2015 and 2016 readings bought together
            if (metadata == android.R.raw.loaderror) {
                if (owner.isChinaEdition) {
                    ElrevanPayProvider.getPriceConfig();
                } else {
                    ElrevanPayProvider.getPriceConfig();
                }
            }

            boolean debug = Logger.DEBUG;

            final MMCPayController.ServiceContent sc = ElrevanPayProvider.buildServiceContent(info);
            new StringBuilder("购买查看")
                    .append(owner.context.getString(R.string.elrevan_plug_pay_liunian_shop, itemName));
            String sign = owner.context.getString(R.string.elrevan_plug_pay_liunian_shopName, info.name, itemName);

            AppInfoUtil.setProductTitle(activity, sign);

            owner.handlePayResult(code, sc, code);
        }
    }
}
