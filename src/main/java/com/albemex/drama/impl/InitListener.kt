/*
 * Supplies the application, a FunCloud config, string maps looked up by integer, and a log upload
 * hook.
 */
package com.albemex.drama.impl

import android.app.Application

interface InitListener {
    val cloudConfig: FunCloud
    val application: Application
    fun getMap(int: Int): Map<String, String>
    fun uploadLog(name: String, params: Map<String, Any>? = null, extras: Map<String, Any>? = null)
}
