/*
 * Each invocation returns a new ChooseColorFragment, and nothing is cached between calls.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment

object ChooseColorsFactory : () -> ChooseColorFragment {
    override operator fun invoke() = ChooseColorFragment()
}
