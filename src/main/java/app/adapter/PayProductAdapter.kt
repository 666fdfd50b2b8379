/*
 * Binds pay product entries to pay-item rows for a RecyclerView built on BaseAdapter, and passes a
 * tap on the pay button back through the constructor callback with that row's bean.
 * onCreateItemHolder inflates a row without attaching it to the parent. onBindItem then fills in
 * the coin amount, the optional bonus line and the formatted USD price.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutPayItemBinding
import base.BaseAdapter
import com.albemex.drama.R
import com.albemex.drama.newui.UiHelper
import com.albemex.drama.newui.bean.PayProductBean

class PayProductAdapter(
    val onClockProduce: (PayProductBean) -> Unit
) :
    BaseAdapter<PayProductAdapter.PayProductViewHolder, PayProductBean>() {

    class PayProductViewHolder(val binding: LayoutPayItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateItemHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): PayProductViewHolder {
        val binding = LayoutPayItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PayProductViewHolder(binding)
    }

    override fun onBindItem(
        holder: PayProductViewHolder,
        position: Int,
        bean: PayProductBean?
    ) {
        // A null bean returns early, so the row keeps whatever text and listener it was last bound
        // with.
        if (bean == null) return
        holder.binding.payItemLevel.text =
            context.getString(R.string.account_coins, bean.fixed_coin)

        // The bonus line appears only for a positive extra coin count. Zero or a negative count
        // hides it with GONE so it takes no space, and both branches set visibility so a recycled
        // row never keeps a stale state.
        if (bean.extra_coin > 0) {
            holder.binding.payItemOther.visibility = View.VISIBLE
            holder.binding.payItemOther.text = context.getString(
                R.string.account_coins_other,
                bean.extra_coin
            )
        } else {
            holder.binding.payItemOther.visibility = View.GONE
        }
        holder.binding.payItemPay.text = UiHelper.formatPrice(bean.price_usd)
        // The listener captures this bind's bean, so rebinding a recycled row replaces it with the
        // new product.
        holder.binding.payItemPay.setOnClickListener {
            onClockProduce(bean)
        }
    }

}
