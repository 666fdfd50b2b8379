/*
 * A corner size given as a percent of the shape, checked in init to lie in 0..100 and scaled
 * against Sizes.baseDimension of the shape size when converted; density is not used.
 */
package ui.shape

import geometry.Sizes
import units.Density

/**
 * [CornerSize] given as a percent of the shape size.
 */
class PercentCornerSize(val percent: Float) : CornerSize {

    init {
        if (percent < 0 || percent > 100) {
            throw IllegalArgumentException("The percent should be in the range of [0, 100]")
        }
    }

    override fun toPx(shapeSize: Long, density: Density): Float {
        // For example, 25 percent of a base dimension of 200 gives 50 pixels.
        return Sizes.baseDimension(shapeSize) * (percent / 100f)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false

        if (percent != other.percent) return false

        return true
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = $percent%)"
    }
}
