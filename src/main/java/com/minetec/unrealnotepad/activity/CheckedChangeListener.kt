/*
 * Strikes a checklist item's text through when it is ticked and restores it when unticked; all
 * other kinds ignore the change. firstValue is cast to UnRichEditor, so a kind-2 holder must keep
 * one there.
 */
package com.minetec.unrealnotepad.activity

import android.widget.CompoundButton
import app.binding.BlockViewHolder
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

// The tick of a checklist item (kind 2): a ticked item's text is struck through.
class CheckedChangeListener(private val holder: BlockViewHolder, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (kind == 2) ViewUtils.setStrikeThrough(holder.firstValue as UnRichEditor, isChecked)
    }
}
