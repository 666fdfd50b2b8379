package speed

/**
 * One choice of the player's speed panel; status 1 marks the selected speed.
 */
class SpeedItem(val label: String, val speed: Float, var status: Int) {
    fun select(status: Int) {
        this.status = status
    }
}
