/*
 * Wraps the picked path in a Cover, stores it on the activity's view model, then hands
 * LoadCoverAction to postDelayed with 200L as the delay.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.database.entity.Cover
import utils.postDelayed

class ApplyCoverAction(private val activity: CreateNoteActivity, private val path: String) : () -> Unit {
    override operator fun invoke() {
        val cover = Cover(path)
        activity.viewModel.cover = cover
        200L.postDelayed(LoadCoverAction(activity, cover, activity.binding))
    }
}
