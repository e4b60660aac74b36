/*
 * Builds the list of fonts the user can choose from. It first reads the saved font ID from the
 * data store into fontId. It then loads each bundled typeface by resource ID. Finally it hands the
 * list to onSuccess on the main thread through deliverFontList. The view model's context must be
 * set before the call, and the caller must run it inside a coroutine.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.core.content.res.ResourcesCompat
import com.minetec.unrealnotepad.R
import app.data.FontData
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Suspends while the data store is read. Typefaces are loaded on whatever dispatcher the caller
 * uses; only the delivery of the result moves to Dispatchers.Main.
 */
internal suspend fun LanguageViewModel.loadFontList(
    onSuccess: (List<FontData>) -> Unit
) {
    // Throws NullPointerException if the view model's context has not been set.
    val context = context!!
    val fontList = mutableListOf<FontData>()
    fontList.clear()
    // Fetch the saved Font ID (6 picks which stored value PreferenceFlow emits)
    fontId = MappedFlow<Int>(context.dataStore.data, 6).first()
    // The order of these twenty-two add calls is the order of the list that onSuccess receives.
    // Inserting or reordering entries changes each font's position in that list.
    fontList.apply {
        // Each getFont call loads the typeface synchronously on the current thread, so this block
        // can be slow on the main thread.
        add(FontData("Inter", ResourcesCompat.getFont(context, R.font.inter)))
        add(FontData("Poppins", ResourcesCompat.getFont(context, R.font.poppins)))
        add(FontData("Montserrat", ResourcesCompat.getFont(context, R.font.montserrat)))
        add(FontData("Nunito", ResourcesCompat.getFont(context, R.font.nunito)))
        add(FontData("Manrope", ResourcesCompat.getFont(context, R.font.manrope)))
        add(FontData("Source Sans Pro", ResourcesCompat.getFont(context, R.font.source_sans_pro)))
        add(FontData("Work Sans", ResourcesCompat.getFont(context, R.font.work_sans)))
        add(FontData("Mulish", ResourcesCompat.getFont(context, R.font.mulish)))
        add(FontData("Kumbh Sans", ResourcesCompat.getFont(context, R.font.kumbh_sans)))
        add(FontData("Handlee", ResourcesCompat.getFont(context, R.font.handlee)))
        add(FontData("Tajawal", ResourcesCompat.getFont(context, R.font.tajawal)))
        add(FontData("DM Sans", ResourcesCompat.getFont(context, R.font.dm_sans)))

        add(FontData("Space Grotesk", ResourcesCompat.getFont(context, R.font.space_grotesk)))
        add(FontData("Space Mono", ResourcesCompat.getFont(context, R.font.space_mono)))
        add(FontData("Noto Sans Mono", ResourcesCompat.getFont(context, R.font.noto_sans_mono)))
        add(FontData("Ubuntu", ResourcesCompat.getFont(context, R.font.ubuntu)))
        add(FontData("Outfit", ResourcesCompat.getFont(context, R.font.outfit)))

        add(FontData("Cardo", ResourcesCompat.getFont(context, R.font.cardo)))
        add(FontData("Craft Girls", ResourcesCompat.getFont(context, R.font.craftgirls)))

        add(FontData("Gloria Hallelujah", ResourcesCompat.getFont(context, R.font.gloria_hallelujah)))
        add(FontData("La Belle Aurore", ResourcesCompat.getFont(context, R.font.la_belle_aurore)))
        add(FontData("Nanum Pen Script", ResourcesCompat.getFont(context, R.font.nanum_pen_script)))

    }
    // Switching to Main lets onSuccess update the UI. The same list instance is passed on without
    // copying.
    withContext(Dispatchers.Main) {
        deliverFontList(onSuccess = onSuccess, fontList = fontList)
    }
}
