package com.albemex.drama.utils

/** Whether the update popup (AppVersionManager) is showing: set on its create, cleared on its dismiss. */
object PopupStateHolder {
    private var showing = false

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }
}
