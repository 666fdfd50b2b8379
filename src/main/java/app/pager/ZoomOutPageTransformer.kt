package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Stacks neighbouring pages behind the current one, each further page
 * scaled down by [minScale].
 */
class ZoomOutPageTransformer(
    private val minScale: Float = 0.22f,
    private val visiblePages: Int = 3,
    var halfWidth: Int = 600
) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Overwrites the constructor value on every call, so that value only holds before the
        // first page.
        halfWidth = page.width / 2

        //Hide pages beyond half of the visible stack
        val positionAbs = abs(position)
        val period = positionAbs.toInt()
        if (period >= visiblePages / 2 + 1)
            page.visibility = View.GONE
        else {
            page.visibility = View.VISIBLE
            // Pulls the page back toward the centre by half its width per position.
            page.translationX = -1 * (halfWidth * position)
            //Pages further from the centre sit lower
            val depth = visiblePages
            page.translationZ = depth - abs(position)
            //Scale shrinks by (1 - minScale) for each whole page away
            var newDepth = 1f
            var period1 = 1
            while (period1 <= period) {
                newDepth *= (1 - minScale)
                period1 += 1
            }
            // Linear step toward the next level, e.g. position 1.5: 0.78 - 0.78*0.22*0.5 ≈ 0.694.
            val newScale = newDepth - newDepth * minScale * (positionAbs - period)
            page.scaleX = newScale.toFloat()
            page.scaleY = newScale.toFloat()
            //Fade the outermost visible page
            if (period == visiblePages / 2) {
                page.alpha = 1 - (positionAbs - period)
            }
        }
    }
}
