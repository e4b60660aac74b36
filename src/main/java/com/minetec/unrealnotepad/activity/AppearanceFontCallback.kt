/*
 * Shows or hides the font section of the options screen from the result of a font request: a
 * failure hides it, and a retrieved typeface shows it only when the Play services availability
 * check returns 0.
 */
package com.minetec.unrealnotepad.activity

import android.graphics.Typeface
import app.layout.binding.OptionsBinding
import androidx.core.provider.FontsContractCompat
import app.notes.ui.hide
import app.notes.ui.show
import com.google.android.gms.common.GoogleApiAvailability

class AppearanceFontCallback(
    private val binding: OptionsBinding,
    private val activity: AppearanceActivity,
) : FontsContractCompat.FontRequestCallback() {
    override fun onTypefaceRequestFailed(reason: Int) {
        binding.fontsParent.hide()
    }

    override fun onTypefaceRetrieved(typeface: Typeface) {
        // On any non-zero status the section keeps whatever visibility it already had.
        if (
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == 0
        ) binding.fontsParent.show()
    }
}
