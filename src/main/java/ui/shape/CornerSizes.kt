package ui.shape

import units.Density

/**
 * A helper object to get [CornerSize]s from different measurement units.
 */
object CornerSizes {
    /**
     * [CornerSize] given in dp.
     *
     * @param dp size in dp
     */
    fun dpSize(dp: Float): CornerSize = DpCornerSize(dp)

    /**
     * [CornerSize] given as a percent of the shape size.
     *
     * @param percent The percent should be in the range of [0, 100]
     */
    fun percentSize(percent: Int): CornerSize = PercentCornerSize(percent.toFloat())

    /**
     * No rounding the corner at all
     */
    internal val zero: CornerSize = object : CornerSize {
        // Both size and density are ignored. There is no equals override, so only the same
        // instance compares equal.
        override fun toPx(shapeSize: Long, density: Density): Float {
            return 0F
        }

        override fun toString(): String {
            return "ZeroCornerSize"
        }
    }
}
