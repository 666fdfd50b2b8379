package base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * App base of the single-type list adapters: subclasses build holders in onCreateItemHolder and
 * fill them in onBindItem.
 */
abstract class BaseAdapter<VH : RecyclerView.ViewHolder, T : Any> : BaseQuickAdapter<T, VH>() {

    abstract fun onCreateItemHolder(context: Context, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindItem(holder: VH, position: Int, bean: T?)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH =
        onCreateItemHolder(context, parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int, item: T?) = onBindItem(holder, position, item)
}
