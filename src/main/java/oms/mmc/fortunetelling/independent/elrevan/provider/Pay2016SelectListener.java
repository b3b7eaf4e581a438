/*
 * Same flow as LiuNianSelectListener, for the dialog built by show2016PayDialog. Confirmed item
 * tags are OR'd into a bit set and mapped to a product code. That code is passed with the person's
 * content to handlePayResult, after the product title has been set on the activity.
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

final class Pay2016SelectListener implements MultiPayCallback {
    final ElrevanPayProvider owner;
    final ElrevanPerson info;
    final Activity activity;

    Pay2016SelectListener(ElrevanPayProvider owner, ElrevanPerson info, final Activity activity) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(List<PayItem> items) {
        // Nothing happens when no item is confirmed.
        if (!items.isEmpty()) {
            int metadata = 0;
            String itemName = "";
            for (PayItem item : items) {
                // Picking both the reading and the video ORs their two tags into one value; its
                // code is found only if PayData lists that exact combination.
                metadata |= (Integer) item.tag;
                itemName = ("".equals(itemName) ? "" : itemName + "、") + item.name;
                boolean isChina = owner.isChinaEdition;
            }

            // Null when the combination has no entry in PayData.PRODUCT_ID, and handlePayResult
            // then receives null for both code arguments.
            String gmCode = PayProductUtil.getProductCode(metadata);

            // 2016 reading and video bought together
            if (metadata == 285212672) {
                boolean isChina = owner.isChinaEdition;
            }

            boolean debug = Logger.DEBUG;

            final MMCPayController.ServiceContent sc = ElrevanPayProvider.buildServiceContent(info);
            new StringBuilder("购买查看")
                    .append(owner.context.getString(R.string.elrevan_plug_pay_liunian_shop, itemName));
            String sign = owner.context.getString(R.string.elrevan_plug_pay_liunian_shopName, info.name, itemName);

            AppInfoUtil.setProductTitle(activity, sign);

            owner.handlePayResult(gmCode, sc, gmCode);
        }
    }
}
