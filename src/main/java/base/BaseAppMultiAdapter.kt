package base

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * App base of the record-list adapters: a BRVAH quick adapter binding items of type T into holders VH.
 */
abstract class BaseAppMultiAdapter<T : Any, VH : RecyclerView.ViewHolder> : BaseQuickAdapter<T, VH>()
