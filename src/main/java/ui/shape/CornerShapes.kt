package ui.shape

/**
 * Helper functions to create [CornerBasedShape]s from dps or percents.
 */
object CornerShapes {
    /**
     * Creates a [CornerBasedShape] with the same [corner] on all 4 corners.
     *
     * @param corner CornerSize to apply to all 4 corners
     */
    fun of(corner: CornerSize): CornerBasedShape {
        // The same instance is used for all four corners.
        return CornerBasedShape(
            corner,
            corner,
            corner,
            corner
        )
    }

    /**
     * Helper function to make creating a [CornerBasedShape] with an even cornerSize applied to all
     * 4 corners.
     *
     * @param dp size in dp to apply to all 4 corners.
     */
    fun ofDp(dp: Float): CornerBasedShape = of(CornerSizes.dpSize(dp))

    /**
     * Helper function to make creating a [CornerBasedShape] with an even corner size for all 4 corners.
     *
     * @param percent percent to apply to all 4 corners.
     */
    fun ofPercent(percent: Int): CornerBasedShape = of(CornerSizes.percentSize(percent))

    /**
     * Shape with 50 percent corners on all 4 corners.
     */
    internal val defaultShape = ofPercent(50)
}
