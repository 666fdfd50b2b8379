/*
 * Supplies view-model creation extras on each call, preferring the given producer and falling back
 * to the activity's defaults when it is null.
 */
package com.albemex.drama.newui.page

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke() =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
