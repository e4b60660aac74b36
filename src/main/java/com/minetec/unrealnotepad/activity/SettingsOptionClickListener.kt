/*
 * Routes clicks from several settings-related screens, with kind choosing both the branch and the
 * type that target is cast to. Kind 0 logs the chosen language id and then asks the view model to
 * update the language and translate folder names. Kind 1 dismisses an AlertDialog, and kind 2
 * completes an app update. Kinds 3 and 4, and any other kind, go back through the matching
 * activity's dispatcher.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import org.json.JSONException
import org.json.JSONObject
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper

/**
 * target must have the type that the kind's branch expects, or the cast throws ClassCastException.
 */
class SettingsOptionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                val activity = (target as AppLanguageActivity)
                val properties = JSONObject().put("Chosen Language", activity.viewModel.languageId)
                try {
                    MixpanelHelper.mixpanelApi?.track("Chosen Language", properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                activity.viewModel.updateLanguageAndTranslateFolderName(activity.viewModel.languageId, activity.registerListenerCallback)
            }
            1 -> {
                (target as AlertDialog).also {
                    d ->
                    d.dismiss()
                }
            }
            2 -> {
                (target as MainActivity).appUpdateManager.completeUpdate()
            }
            3 -> (target as NotesSettingsActivity).onBackPressedDispatcher.onBackPressed()
            4 -> (target as OpenVideoFullScreenActivity).onBackPressedDispatcher.onBackPressed()
            else -> (target as OtherSettingsActivity).onBackPressedDispatcher.onBackPressed()
        }
    }
}
