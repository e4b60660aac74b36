package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.ChangeToFragment

/**
 * Each call builds a new ChangeToFragment; no instance is cached or shared.
 */
object ChangeBlocksFactory : () -> ChangeToFragment {
    override operator fun invoke() = ChangeToFragment()
}
