/*
 * Keeps the editor in a block holder flush with the top while it has at most one line, and pushes
 * it down by a fixed top margin once it has more, rechecking after every text change.
 */
package com.minetec.unrealnotepad.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import app.binding.BlockViewHolder
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor

class LineCountMarginWatcher(val editorHolder: BlockViewHolder, val topMargin: Int): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) {

        val lineCount = (editorHolder.firstValue as UnRichEditor).lineCount
        val checkboxEditText = editorHolder.firstValue as UnRichEditor

        if (lineCount <= 1) (checkboxEditText.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
        else (checkboxEditText.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, topMargin, 0, 0)

        // Assigning the same params back requests a new layout, so the changed margin is applied.
        checkboxEditText.layoutParams = checkboxEditText.layoutParams
    }

}
