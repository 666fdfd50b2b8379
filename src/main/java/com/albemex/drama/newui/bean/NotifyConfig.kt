/*
 * Immutable settings holding two parallel groups, each an id list, an open flag and a time; every
 * property is nullable.
 */
package com.albemex.drama.newui.bean

import java.util.ArrayList

data class NotifyConfig (
    val notify_id:ArrayList<Long>?,
    val media_notify:Int?,
    val notify_open:Boolean?,
    val notify_time:Int?,
    val notify_fixed_id:ArrayList<Long>?,
    val notify_fixed_open:Boolean?,
    val notify_fixed_time:Int?,
)
