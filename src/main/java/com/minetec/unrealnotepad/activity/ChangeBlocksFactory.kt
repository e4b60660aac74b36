package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.fragment.createNote.ChangeBlocksFragment

/**
 * Each call builds a new ChangeBlocksFragment; no instance is cached or shared.
 */
object ChangeBlocksFactory : () -> ChangeBlocksFragment {
    override operator fun invoke() = ChangeBlocksFragment()
}
