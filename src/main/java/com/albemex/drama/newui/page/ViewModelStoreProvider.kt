/*
 * Returns the activity's view-model store when invoked, read only on demand.
 */
package com.albemex.drama.newui.page

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke() = activity.viewModelStore
}
