package com.albemex.drama.biding

/**
 * The states of one bid request; PENDING until it succeeds or fails.
 */
enum class LoadState {
    PENDING, //请求中
    SUCCESS, //请求竞价成功
    FAILED, //请求竞价失败
}
