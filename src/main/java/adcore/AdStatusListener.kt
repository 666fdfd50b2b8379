package adcore

/**
 * The result of one ad load: onSuccess once the ad is ready (and cached), onError with the network's
 * error code otherwise.
 */
interface AdStatusListener {
    fun onSuccess()

    fun onError(errorCode: String)
}
