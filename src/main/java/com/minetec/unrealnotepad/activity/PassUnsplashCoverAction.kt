/*
 * Stores the chosen cover on the view model right away, then loads its image into the screen 200
 * ms later through the activity's loadCoverImage.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Cover
import app.notes.ui.ViewUtils

internal class PassUnsplashCoverAction(
    private val noteActivity: CreateNoteActivity,
    private val cover: Cover
) : () -> Unit {
    override fun invoke() {
        val binding = noteActivity.binding

        noteActivity.viewModel.cover = cover

        ViewUtils.runDelayed(200) {
            with(noteActivity) {
                loadCoverImage(cover, binding)
            }
        }
    }
}
