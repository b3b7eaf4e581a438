/*
 * Renders an empty-block placeholder row from its layout alone, and binding sets nothing.
 */
package oms.mmc.bcpage.viewbinder

import hd.ItemViewBinder
import hd.ViewHolder
import oms.mmc.bcpage.R
import ze.EmptyAdBlockModel

class EmptyAdBlockViewBinder : ItemViewBinder<EmptyAdBlockModel>() {
    override fun getLayoutId(): Int {
        return R.layout.item_ad_empty_block
    }

    public override fun onBindViewHolder(holder: ViewHolder, item: EmptyAdBlockModel) {

    }
}
