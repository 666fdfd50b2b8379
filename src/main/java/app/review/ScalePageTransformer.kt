/*
 * Scales banner pages by their offset from the center. The centered page is full size, neighbours
 * shrink linearly toward scale, and pages beyond one width stay at scale. The pivot sits at 80% of
 * the height and slides sideways, so shrinking pages lean toward the center page.
 */
package app.review

import android.view.View
import com.youth.banner.transformer.BasePageTransformer

class ScalePageTransformer(var scale: Float) : BasePageTransformer() {
    override fun transformPage(view: View, position: Float) {
        val width = view.width
        view.pivotY = view.height * 0.8f
        view.pivotX = (width / 2).toFloat()
        if (position < -1) { // [-Infinity,-1)
            view.scaleX = scale
            view.scaleY = scale
            view.pivotX = width.toFloat()
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1,0)
                // With scale 0.8 and position -0.5, the factor is 0.5*0.2+0.8 = 0.9 and pivotX is
                // 0.75 of the width.
                val scaleFactor = (1 + position) * (1 - scale) + scale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = width * (0.5f + 0.5f * -position)
            } else { // [0,1]
                val scaleFactor = (1 - position) * (1 - scale) + scale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = width * (0.5f * (1 - position))
            }
        } else { // (1,+Infinity)
            view.pivotX = 0f
            view.scaleX = scale
            view.scaleY = scale
        }
    }

    companion object
}
