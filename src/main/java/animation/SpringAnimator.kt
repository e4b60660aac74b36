/*
 * Maps an animation type to one or two view properties and drives each of them with an AndroidX
 * spring built from tension and friction.
 */
package animation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.minetec.unrealnotepad.rebound.SpringAnimationTypeNormal
import kotlin.math.sqrt

/**
 * Springs one property of a view from `from` to `to`; tension is the spring's stiffness and friction its
 * damping (unit mass). SCALEXY moves both scales together.
 */
class SpringAnimator(
    private val type: SpringAnimationTypeNormal,
    private val tension: Double,
    private val friction: Double,
    private val from: Float,
    private val to: Float,
) {
    fun animate(view: View) {
        // The when is an exhaustive expression over the enum, so a new animation type does not
        // compile until it gets a branch here.
        val properties = when (type) {
            SpringAnimationTypeNormal.TRANSLATEX -> listOf(DynamicAnimation.TRANSLATION_X)
            SpringAnimationTypeNormal.TRANSLATEY -> listOf(DynamicAnimation.TRANSLATION_Y)
            SpringAnimationTypeNormal.ROTATEX -> listOf(DynamicAnimation.ROTATION_X)
            SpringAnimationTypeNormal.ROTATEY -> listOf(DynamicAnimation.ROTATION_Y)
            SpringAnimationTypeNormal.SCALEXY -> listOf(DynamicAnimation.SCALE_X, DynamicAnimation.SCALE_Y)
            SpringAnimationTypeNormal.SCALEX -> listOf(DynamicAnimation.SCALE_X)
            SpringAnimationTypeNormal.SCALEY -> listOf(DynamicAnimation.SCALE_Y)
            SpringAnimationTypeNormal.ALPHA -> listOf(DynamicAnimation.ALPHA)
            SpringAnimationTypeNormal.ROTATION -> listOf(DynamicAnimation.ROTATION)
        }
        val force = SpringForce(to).setStiffness(tension.toFloat())
            .setDampingRatio((friction / (2 * sqrt(tension))).toFloat())
        // Every property shares one SpringForce and one start value, so SCALEXY drives both scales
        // from the same start to the same target. Each animation starts at once.
        properties.forEach { SpringAnimation(view, it).setSpring(force).setStartValue(from).start() }
    }
}
