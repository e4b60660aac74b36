/*
 * Recolours the sub-navigation block controls to match a note background: the text and all four
 * icons take the background's foreground colour, and the separator takes its divider colour.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import com.minetec.unrealnotepad.database.model.NoteBg
import extensions.dividerColor
import extensions.foregroundColor

internal class BlockBgObserver(private val fragment: SubNav1Fragment) : (NoteBg?) -> Unit {
	override fun invoke(bg: NoteBg?) {
		// A null background throws here, before any view is touched.
		val noteBg = bg!!
		fragment.binding.apply {
			val tint = noteBg.foregroundColor()
			val iconsTint = ColorStateList.valueOf(tint)
			blockType.setTextColor(tint)
			blockTypeIcon.imageTintList = iconsTint
			icon1.imageTintList = iconsTint
			icon2.imageTintList = iconsTint
			icon3.imageTintList = iconsTint
			separator.backgroundTintList =
				ColorStateList.valueOf(noteBg.dividerColor(root.context))
		}
	}
}
