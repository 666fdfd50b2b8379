package edge

/**
 * The edges a dragged view snaps to: left/right, top/bottom, or the nearest corner.
 */
enum class Direction {
    HORIZONTAL,
    VERTICAL,
    BOTH
}
