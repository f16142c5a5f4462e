package animation.fade

import android.animation.Animator
import android.view.View

/**
 * Makes the animators that play an animation on a view.
 */
interface ViewAnimation {
    fun createAnimators(view: View): Array<Animator>
}
