/*
 * Returns a new Glide cross-fade option on each call, to be passed to a request's transition().
 */
package transition

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

// The fade the media grid's images come in with.
object ImageTransitions {
    fun defaultTransition(): DrawableTransitionOptions = DrawableTransitionOptions.withCrossFade()
}
