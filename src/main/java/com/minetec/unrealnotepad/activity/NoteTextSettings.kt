package com.minetec.unrealnotepad.activity

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.PrefManager.getTextSize
import com.minetec.unrealnotepad.helpers.others.MappedFlow
import com.minetec.unrealnotepad.helpers.others.PrefManager.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The fonts of ChooseFontActivity's list, in LanguageViewModel.loadFontList's order: the stored font id is a position in it. */
private val noteFonts = intArrayOf(R.font.inter, R.font.poppins, R.font.montserrat, R.font.nunito, R.font.manrope,
    R.font.source_sans_pro, R.font.work_sans, R.font.mulish, R.font.kumbh_sans, R.font.handlee, R.font.tajawal,
    R.font.dm_sans, R.font.space_grotesk, R.font.space_mono, R.font.noto_sans_mono, R.font.ubuntu, R.font.outfit,
    R.font.cardo, R.font.craftgirls, R.font.gloria_hallelujah, R.font.la_belle_aurore, R.font.nanum_pen_script)

/** TextSizeActivity's five steps, as the other note screens apply them. */
private val textSizeStyles = intArrayOf(R.style.textSize0, R.style.textSize1, R.style.textSize2, R.style.textSize3, R.style.textSize4)

/**
 * The text size chosen in TextSizeActivity, put on the editor's theme before its views are inflated: the blocks
 * whose layout gives no size of their own take it.
 */
internal fun CreateNoteActivity.applyNoteTextSize() = runBlocking { setTheme(textSizeStyles[getTextSize(this@applyNoteTextSize).first()]) }

/** The font chosen in ChooseFontActivity (preference 6), read once when the editor opens. */
internal fun CreateNoteActivity.noteTypeface(): Typeface? =
    ResourcesCompat.getFont(this, noteFonts[runBlocking { MappedFlow<Int>(dataStore.data, 6).first() }])
