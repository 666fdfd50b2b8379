package adcore

/**
 * What happens to an ad once it is shown; each ad calls the events it knows, the caller overrides those
 * it needs.
 */
abstract class AdCallback {
    open fun onAdLoaded() {}

    open fun onAdShown() {}

    open fun onAdShowFailed() {}

    open fun onAdClicked() {}

    open fun onRewarded() {}

    open fun onAdClosed() {}
}
