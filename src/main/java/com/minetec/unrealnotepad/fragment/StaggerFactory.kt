/*
 * Returns a new VerticalSlideTransition on each invocation, never a shared instance.
 */
package com.minetec.unrealnotepad.fragment

import com.minetec.unrealnotepad.helpers.others.VerticalSlideTransition

object StaggerFactory : () -> VerticalSlideTransition {
    override fun invoke() = VerticalSlideTransition()
}
