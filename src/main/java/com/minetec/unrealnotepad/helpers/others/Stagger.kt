/*
 * Builds a fade-in transition in which each appearing view also slides up by half its height. Side
 * propagation gives each view a start delay based on its distance from the bottom edge, so the
 * views enter one after another instead of all at once.
 */
package com.minetec.unrealnotepad.helpers.others

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.transition.Fade
import androidx.transition.SidePropagation
import androidx.transition.TransitionValues
import kotlin.LazyThreadSafetyMode

class Stagger : Fade(Fade.IN) {
    /**
     * NONE skips locking; the init block reads this during construction, so the value is built at
     * once on the thread that creates the transition.
     */
    private val linearOutSlowIn by lazy<Interpolator>(LazyThreadSafetyMode.NONE) {
        PathInterpolator(0f, 0f, 0.2f, 1f)
    }

    init {
        // The transition applies this duration and interpolator to the returned AnimatorSet, so
        // the fade and the slide finish together.
        duration = 150L
        interpolator = linearOutSlowIn
        propagation = SidePropagation().apply {
            setSide(Gravity.BOTTOM)
            // Lower speeds give longer delays between views; 1f keeps the spacing tied to each
            // view's distance from the bottom.
            setPropagationSpeed(1f)
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {

        // If neither snapshot has a view, there is nothing to animate, and returning null skips
        // this target.
        val view = startValues?.view ?: endValues?.view ?: return null
        // If Fade makes no animator for this view, the slide is skipped too, so a view never
        // slides without fading.
        val animator = super.createAnimator(sceneRoot, startValues, endValues) ?: return null

        return AnimatorSet().apply {
            playTogether(
                animator,
                ObjectAnimator.ofFloat(
                    view,
                    View.TRANSLATION_Y,
                    view.height * 0.5f, 0f
                )
            )
        }
    }
}
