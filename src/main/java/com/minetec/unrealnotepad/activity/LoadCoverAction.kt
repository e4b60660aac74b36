package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Cover
import app.layout.binding.DetailScreenBinding

/**
 * Loads the given cover image into the note screen.
 */
class LoadCoverAction(
    private val activity: CreateNoteActivity,
    private val cover: Cover,
    private val binding: DetailScreenBinding
) : () -> Unit {
    /**
     * Runs only when invoked, so the cover loads when the queue reaches it.
     */
    override fun invoke() {
        activity.loadCoverImage(cover, binding)
    }
}
