/*
 * Handles clicks on the font chooser screen in one of three ways chosen by mode. Mode 0 records
 * the chosen font id as an analytics event and then runs the activity's registerListenerStep in a
 * coroutine. Mode 1 closes the screen. Any other mode opens a bottom sheet offering to send a font
 * request, whose send button hands off to ActionClickListener in mode 2 and whose cancel button
 * only dismisses.
 */
package com.minetec.unrealnotepad.activity

import com.minetec.unrealnotepad.R
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper.mixpanelApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import layouts.LayoutFontConfirmationBinding
import org.json.JSONException
import org.json.JSONObject

class ChooseFontClickListener(
    private val activity: ChooseFontActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                with(
                    JSONObject().put(
                        "Selected Font",
                        activity.viewModel.fontId
                    )
                ) {
                    try {
                        // mixpanelApi may be null, in which case nothing is tracked and the step
                        // below still runs.
                        mixpanelApi?.track("Selected Font", this)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // lifecycleScope cancels the launched step if the activity is destroyed before it
                // finishes.
                activity.lifecycleScope.launch {
                    activity.registerListenerStep()
                }
            }
            1 -> {
                activity.finish()
            }
            else -> {
                // A new binding and sheet are built on every click, so repeated clicks create
                // separate sheets.
                LayoutFontConfirmationBinding.inflate(activity.layoutInflater).also { b ->
                    BottomSheetDialog(activity).also { bottomSheet ->
                        bottomSheet.setOnShowListener(
                            DialogShowListener2(activity, 2)
                        )
                        b.title.text =
                            activity.getString(R.string.request_font_title)
                        b.des.text = activity.getString(R.string.request_font_des)
                        b.btnPositive.text = activity.getString(R.string.request_font_send)
                        b.btnNegative.text = activity.getString(R.string.all_notes_cancel)

                        // The texts are set before the binding's root becomes the sheet's content.
                        bottomSheet.setContentView(b.root)

                        b.btnPositive.setOnClickListener(
                            ActionClickListener(bottomSheet, activity, 2)
                        )

                        b.btnNegative.setOnClickListener { bottomSheet.dismiss() }

                        // Shown only after content and both button listeners are in place, so
                        // DialogShowListener2 sees a fully built sheet.
                        bottomSheet.show()
                    }
                }
            }
        }
    }
}
