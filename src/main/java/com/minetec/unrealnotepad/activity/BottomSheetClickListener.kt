/*
 * Click listener for a bottom sheet in CreateNoteActivity that always dismisses the sheet first,
 * then acts by its action code. Code 0 passes the view model's current note to
 * ViewUtils.handleNote, and every other code runs handleSheetOption.
 */
package com.minetec.unrealnotepad.activity

import android.view.View
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONException
import org.json.JSONObject
import utils.ViewUtils

class BottomSheetClickListener(val bottomSheet: BottomSheetDialog,
                               val activity: CreateNoteActivity,
                               val action: Int): View.OnClickListener {

    override fun onClick(v: View?) {

        when (action) {

            0 -> {

                // A null note means nothing happens beyond the dismissal.
                activity.apply { bottomSheet.dismiss(); viewModel.note?.also { ViewUtils.handleNote(this, it) } }
            }
            else -> {
                // Any exception is caught and reported to Mixpanel instead of crashing the
                // activity.
                activity.also { bottomSheet.dismiss(); try { it.handleSheetOption() }
                catch (e: Exception) {
                    // A missing exception message is sent as an empty string.
                    val properties = JSONObject().put(it.getString(R.string.error_texts), e.message ?: "")
                    try { MixpanelHelper.mixpanelApi?.track("Try Catch Crashed", properties) }
                    catch (jsonException: JSONException) { jsonException.printStackTrace() }
                }
                }
            }
        }
    }
}
