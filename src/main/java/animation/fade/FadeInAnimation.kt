/*
 * Builds a single 300 ms linear animator that raises the view's alpha from the given start value,
 * 0 by default, to fully opaque.
 */
package animation.fade

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class FadeInAnimation(private val alpha: Float = 0f) : ViewAnimation {

    override fun createAnimators(view: View): Array<Animator> {
        val fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f).apply {
            duration = 300
            interpolator = LinearInterpolator()
        }
        return arrayOf(fadeInAnimator)
    }

    companion object Factory
}
