package com.albemex.drama.newui.page

/**
 * Why a discover page could not play: the drama's data did not load, or its player did not start.
 */
object LoadStatus {
    enum class State { LOAD_DRAMA_ERROR, LOAD_PLAYER_ERROR }
}
