/*
 * Decides, once the app update info arrives, whether to remind the user to install a finished
 * download, start an update flow, or log why an update cannot run. If remote config was fetched,
 * the double "target_version_code" is compared with 33 to pick an immediate over a flexible
 * update. A flexible flow first registers the activity's install listener, and remindToUpdate
 * later removes it.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions

import org.json.JSONException
import org.json.JSONObject

class AppUpdateResultCallback(
    private val activity: MainActivity, private val configUpdated: Boolean
): (AppUpdateInfo) -> Unit {
    override fun invoke(result: AppUpdateInfo) {
        when {
            result.installStatus() == 11 -> {
                activity.remindToUpdate()
            }
            else -> {
                // 0 is a flexible update, 1 an immediate one
                var updateType = 0
                // Without a successful config fetch the type stays flexible: for example, a target
                // of 34.0 sends "33 : 34.0" and sets 1, while 33.0 keeps 0.
                if (configUpdated) {
                    val targetVersionCode = activity.remoteConfig.getDouble("target_version_code")

                    val mixPanelInfo = JSONObject().put("Version Code", "33 : $targetVersionCode")
                    try {
                        MixpanelHelper.mixpanelApi?.track("In App Update Type", mixPanelInfo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    if (33 < targetVersionCode) {
                        updateType = 1
                    }
                }

                // Because && binds tighter than ||, availability 3 starts the flow whatever the
                // type allows, while availability 2 also needs the chosen type to be allowed.
                if (result.updateAvailability() == 2 && result.isUpdateTypeAllowed(updateType) || result.updateAvailability() == 3) {
                    if (updateType == 0) {
                        activity.appUpdateManager.registerListener(activity.updateInstallListener)
                    }
                    activity.appUpdateManager.startUpdateFlowForResult(
                        result,
                        updateType,
                        activity,
                        activity.updateRequestCode
                    )
                } else if (!result.isUpdateTypeAllowed(updateType)) {
                    // The Mixpanel event carries the failed preconditions for that same update
                    // type.
                    val additionalUpdateInfo =
                        result.getFailedUpdatePreconditions(AppUpdateOptions.defaultOptions(updateType))

                    val mixPanelInfoAll = JSONObject().put("Update Not Allowed", additionalUpdateInfo)
                    try {
                        MixpanelHelper.mixpanelApi?.track("Reason", mixPanelInfoAll)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
