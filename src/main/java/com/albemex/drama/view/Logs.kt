/*
 * Writes the string to the verbose Android log under the tag "Image".
 */
package com.albemex.drama.view

import android.util.Log

fun String.logv() = Log.v("Image", this)
