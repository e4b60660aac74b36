/*
 * Tints all ten sub-nav icons, the seven tool icons and the three alignment icons, with one color.
 * That color is chosen to contrast with the note background passed in. The binding is read from
 * the owning SubNav4Fragment each time this is invoked.
 */
package com.minetec.unrealnotepad.fragment.createNote

import android.content.res.ColorStateList
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.database.model.NoteBg
import functions.Action1

/**
 * Applies the contrast tint of a note background to the sub-nav icons.
 */
internal class SubNavTintAction(private val owner: SubNav4Fragment) : Action1<NoteBg> {
    override fun invoke(bg: NoteBg) {
        val tint = ViewUtils.getContrastTextColor(bg)
        // valueOf gives a single-color list, so each icon shows the same tint in every state. One
        // instance is shared by all ten icons.
        val stateList = ColorStateList.valueOf(tint)
        // The binding is read when this runs, so the owner's binding must already be set.
        val b = owner.binding
        b.firstToolIcon.imageTintList = stateList
        b.secondToolIcon.imageTintList = stateList
        b.thirdToolIcon.imageTintList = stateList
        b.seventhToolIcon.imageTintList = stateList
        b.fourthToolIcon.imageTintList = stateList
        b.fifthToolIcon.imageTintList = stateList
        b.sixthToolIcon.imageTintList = stateList
        b.subNavLeftAlign.imageTintList = stateList
        b.subNavCenterAlign.imageTintList = stateList
        b.subNavRightAlign.imageTintList = stateList
    }
}
