/*
 * Bottom sheet that inflates the what's-new layout and gives its dismiss button and progress frame
 * one shared click listener. It also records a tracking event unless the user has opted out.
 * onCreateView needs both child views and throws NullPointerException naming whichever is missing.
 * binding is lateinit and is set only on the success path, so reading it after a failed inflation
 * throws.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.MainActivityViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import app.notes.ui.ViewUtils.Companion.findViewByIdInChildren as findChildViewById
import org.json.JSONException

class WhatsNewFragment : BottomSheetDialogFragment() {
    internal val viewModel: MainActivityViewModel by viewModels()
    lateinit var binding: ConstraintLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The show listener is set only when the dialog already exists; otherwise the call is
        // skipped.
        dialog?.setOnShowListener(BottomSheetShowListener(this, 8))

        val itemView = inflater.inflate(R.layout.bottom_sheet_whats_new, container, false)

        // missingId switches to the progress frame only after the button is found, so the
        // exception names the first absent view.
        var missingId = R.id.btn_dismiss
        val dismissView = findChildViewById(itemView, R.id.btn_dismiss)
        if (dismissView != null) {
            val btnDismiss = dismissView as MaterialButton
            val buttonHolder = btnDismiss
            val progress = findChildViewById(itemView, R.id.progress) as FrameLayout?
            if (progress != null) {
                binding = itemView as ConstraintLayout

                val target = buttonHolder
                target.text = getString(R.string.got_it_thanks)
                // One listener instance serves both the frame and the button, so tapping either
                // does the same thing.
                val onDismiss = MultiViewClickListener(this@WhatsNewFragment, 6)
                progress.setOnClickListener(onDismiss)
                target.setOnClickListener(onDismiss)

                try {
                    // A JSONException from tracking is only printed, and the view is still
                    // returned.
                    MixpanelHelper.mixpanelApi?.let {
                        if (!it.hasOptedOutTracking()) {
                            it.track("Whats New Fragment", null)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                return binding
            }
            missingId = R.id.progress
        }
        // A required child view is absent from the inflated layout
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
