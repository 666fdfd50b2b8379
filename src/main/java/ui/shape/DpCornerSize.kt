/*
 * A corner size fixed in dp, converted to pixels through the density without regard to the shape
 * size; equality and hashing delegate to Dp helpers.
 */
package ui.shape

import units.Density
import units.Dp

/**
 * [CornerSize] given in dp, converted to pixels with the density.
 */
class DpCornerSize(val size: Float) : CornerSize {

    override fun toPx(shapeSize: Long, density: Density): Float {
        return density.dpToPx(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (!Dp.areEqual(size, other.size)) return false

        return true
    }

    override fun hashCode(): Int {
        return Dp.hash(size)
    }

    override fun toString(): String {
        // For size 4f this prints "CornerSize(size = 4.0.dp)".
        return "CornerSize(size = $size.dp)"
    }
}
