/*
 * Maps a block code to a display label, then shows or hides the block-type label, icon and
 * separator in the tools bar, animating the layout change.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.transition.TransitionSet
import extensions.animateLayout
import extensions.hide
import extensions.show

internal class BlockTypeObserver(private val fragment: SubNav1Fragment)
	: (String?) -> Unit {
	override fun invoke(bl: String?) {
		// Label of the block code, empty when the code is not known
		val type = when (bl!!) {
			"T" -> fragment.getString(2131886775)
			"S" -> fragment.getString(2131886761)
			"H" -> fragment.getString(2131886473)
			"ST" -> fragment.getString(2131886757)
			// The literal codes are tested first, so a view-model type equal to one of them never
			// reaches its own branch. With no view model these conditions are null, so they never
			// match the non-null code.
			fragment.viewModel?.normalTextType -> fragment.getString(2131886247)
			"CA" -> fragment.getString(2131886267)
			fragment.viewModel?.checklistType ->
				fragment.getString(2131886777)
			fragment.viewModel?.quoteType ->
				fragment.getString(2131886255)
			fragment.viewModel?.listType ->
				fragment.getString(2131886658)
			else -> ""
		}

		fragment.binding.apply {
			if (type.isBlank()) {
				separator.hide()
				blockType.hide()
				blockTypeIcon.hide()
				toolsParent.animateLayout()
			} else {
				blockType.text = type
				separator.show()
				blockType.show()
				blockTypeIcon.show()
				TransitionManager.beginDelayedTransition(
					toolsParent, TransitionSet().addTransition(ChangeBounds()))
			}
		}
	}
}
