package elrevan.chart

import android.widget.TextView
import com.talvavan.pay.model.PayOrderModel
import item.ItemBinder
import item.ItemViewHolder
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R

/**
 * One row of the orders list: the order's name and price; a tap hands the order to [onClick].
 */
class OrderItemBinder(private val onClick: (PayOrderModel) -> Unit) : ItemBinder<PayOrderModel>() {

    override fun getLayoutId(): Int = R.layout.orders_item_order

    override fun convert(holder: ItemViewHolder, item: PayOrderModel) {
        holder.findView<TextView>(R.id.orders_item_name).text = item.subject
        holder.findView<TextView>(R.id.orders_item_amount).text =
            holder.itemView.context.getString(R.string.orders_item_amount, item.amount, item.currency ?: "")
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
