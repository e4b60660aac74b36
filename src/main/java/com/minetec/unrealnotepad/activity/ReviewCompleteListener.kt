/*
 * Handles the result of an in-app review request. On success it starts the review flow on
 * MainActivity with the returned ReviewInfo. On failure it reads the error code from the task's
 * ReviewException and sends it as an analytics event.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import org.json.JSONException
import org.json.JSONObject

class ReviewCompleteListener(val reviewManager: ReviewManager, val mainActivity: MainActivity) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful)
            reviewManager.launchReviewFlow(mainActivity, task.result as ReviewInfo)
        else {
            // There was some problem, log or handle the error code.
            val properties = JSONObject().put("Review Error", (task.exception as ReviewException).errorCode)
            try {
                // mixpanelApi is nullable, so no event is tracked while it is null.
                MixpanelHelper.mixpanelApi?.track(
                    "App Review Error",
                    properties
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
