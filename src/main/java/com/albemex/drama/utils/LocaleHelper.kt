package com.albemex.drama.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Applies the app language chosen on the language screen. */
object LocaleHelper {
    /** Applies [locale] to [context]'s resources; with [asDefault] it also becomes the process default. */
    fun setLocale(context: Context, locale: Locale, asDefault: Boolean) {
        if (asDefault) Locale.setDefault(locale)
        val resources = context.resources
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
