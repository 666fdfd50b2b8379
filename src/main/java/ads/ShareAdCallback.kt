package ads

/** The events of one share ad shown by AdManager. */
interface ShareAdCallback {
    fun onAdImpression(shareShowInfo: ShareShowInfo)

    fun onAdClicked(shareShowInfo: ShareShowInfo) {}

    /** The ad left the screen; an AdMob native ad hands back no list, so it is null. */
    fun onAdClosed(list: String?)
}
