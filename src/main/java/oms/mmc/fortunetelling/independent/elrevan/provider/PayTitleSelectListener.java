package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.app.Activity;

import java.util.List;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;
import oms.mmc.widget.MultiPayCallback;
import oms.mmc.widget.PayItem;

/**
 * Confirms the item selection from a multi-item reading dialog. Tags are OR'd into one bit set,
 * mapped to a product code, and handed with the person's content to handlePayResult. The product
 * title depends on how many items were picked compared with the owner's payItems.
 */
public final class PayTitleSelectListener implements MultiPayCallback {
    final ElrevanPayProvider owner;
    final ElrevanPerson info;
    final Activity activity;

    public PayTitleSelectListener(ElrevanPayProvider owner, ElrevanPerson info, final Activity activity) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public final void onConfirm(List<PayItem> items) {
        if (!items.isEmpty()) {
            int metadata = 0;
            String itemName = null;
            String code = "";
            for (final PayItem item : items) {
                metadata |= (Integer) item.tag;
                // Names are joined with 、, so picking A then B gives A、B.
                itemName = (itemName == null ? item.name : itemName + "、" + item.name);
                boolean isChina = owner.isChinaEdition;
            }

            code = PayProductUtil.getProductCode(metadata);

            // all five reading items bought together
            if (metadata == 69905) {
                if (owner.isChinaEdition) {
                    ElrevanPayProvider.getPriceConfig();
                } else {
                    ElrevanPayProvider.getPriceConfig();
                }
                boolean debug = Logger.DEBUG;
            }

            final MMCPayController.ServiceContent sc = ElrevanPayProvider.buildServiceContent(info);

            String title;
            // One item gives title3, which names that item. Picking as many as owner.payItems
            // holds (5 of 5) gives title1 with only the person's name; any other count (2 of 5)
            // gives title2. The one-item case is checked first, so a single pick always uses
            // title3, and payItems must be non-null when more than one item is picked.
            if (items.size() == 1) {
                title = owner.context.getString(R.string.elrevan_plug_pay_title3, info.name, itemName);
            } else if (owner.payItems.size() == items.size()) {
                title = owner.context.getString(R.string.elrevan_plug_pay_title1, info.name);
            } else {
                title = owner.context.getString(R.string.elrevan_plug_pay_title2, info.name, itemName);
            }

            AppInfoUtil.setProductTitle(owner.context, title);

            owner.handlePayResult(code, sc, code);
        }
    }
}
