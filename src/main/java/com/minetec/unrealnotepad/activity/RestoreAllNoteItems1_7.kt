/*
 * Restores a saved image block, choosing one of two addImageItem calls by whether its path starts
 * with the default image URL resource.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.NoteBody

internal class RestoreAllNoteItems1_7(
    private val item: NoteBody,
    private val activity: CreateNoteActivity
) : () -> Unit {

    override fun invoke() {
        if (item.txtPath.startsWith(activity.getString(R.string.default_image_url))) {
            activity.addImageItem(
                item.txtPath,
                false,
                0,
                returnImage = true,
                returnImageItem = false
            )

        } else {
            // Other paths are added with returnImage off and carry the saved audioTitle and link,
            // which the default-URL branch leaves out.
            activity.addImageItem(
                item.txtPath,
                false,
                0,
                returnImage = false,
                returnImageItem = false,
                audioTitle = item.audioTitle,
                link = item.link,
            )
        }
    }
}
