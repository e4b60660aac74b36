package com.minetec.unrealnotepad.activity

import org.json.JSONException
import org.json.JSONObject
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper

// The kinds of SettingsOptionClickListener whose classes are not in the build yet; each goes back into its
// when (kind) as its class comes in.
            0 -> {
                val activity = (target as AppLanguageActivity)
                // Tracking runs first, so the event records the language id held before
                // updateLanguageAndTranslateFolderName.
                val properties = JSONObject().put("Chosen Language", activity.viewModel.languageId)
                try {
                    MixpanelHelper.mixpanelApi?.track("Chosen Language", properties)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                activity.viewModel.updateLanguageAndTranslateFolderName(activity.viewModel.languageId, activity.registerListenerCallback)
            }
            4 -> (target as OpenVideoFullScreenActivity).onBackPressedDispatcher.onBackPressed()
