/*
 * Singleton factory that returns a new VerticalSlideTransition on every call.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.others.VerticalSlideTransition

object StaggerFactory : () -> VerticalSlideTransition {
    override fun invoke() = VerticalSlideTransition()
}
