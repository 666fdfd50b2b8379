/*
 * Writes msg to the info log under tag and returns Log.i's result.
 */
package com.albemex.drama.ad

import android.util.Log

fun logI(tag: String, msg: String) = Log.i(tag, msg)
