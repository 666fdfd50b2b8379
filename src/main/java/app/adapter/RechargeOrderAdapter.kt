/*
 * Binds purchase-record rows from RechargeOrderBean. The icon and main line depend on the order
 * type, and each row also shows the formatted USD price and the purchase date.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPaymentOrderListBinding
import base.BaseAppMultiAdapter
import com.blankj.utilcode.util.TimeUtils
import com.albemex.drama.R
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.bean.RechargeOrderBean

class RechargeOrderAdapter : BaseAppMultiAdapter<RechargeOrderBean, RechargeOrderAdapter.RechargeOrderHolder>() {

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RechargeOrderHolder {
        return RechargeOrderHolder(
            ItemPaymentOrderListBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(
        holder: RechargeOrderHolder, position: Int, item: RechargeOrderBean?
    ) {
        // A null item leaves the row unbound.
        item ?: return
        // Type 2 shows the app icon with the unlocked drama's name; any other type, including
        // unknown ones, shows the gold coin and the coins earned.
        if (item.type != 2) {
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_gold_coin)
            holder.binding.tvCoins.text =
                       context.getString(R.string.purchase_record_coin, item.earn_coin)
        } else {
            holder.binding.ivIcon.setImageResource(R.mipmap.ic_launcher)
            holder.binding.tvCoins.text =
                context.getString(R.string.unlock_all_drama, item.unlock_drama_name)
        }
        // UiHelper.formatPrice turns price_usd into the displayed price text.
        holder.binding.tvUsd.text = UiHelper.formatPrice(item.price_usd)
        // When purchase_time is null, the date is left blank.
        holder.binding.tvDate.text = item.purchase_time?.let {
            // purchase_time is read as epoch milliseconds and printed as a four-digit year, month
            // and day joined by dots.
            TimeUtils.millis2String(it.toLong(), "yyyy.MM.dd")
        } ?: ""
    }

    class RechargeOrderHolder(val binding: ItemPaymentOrderListBinding) : RecyclerView.ViewHolder(binding.root)

}
