package com.minetec.unrealnotepad.helpers.others

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.layout.binding.DetailScreenBinding
import app.layout.binding.FileBlockBinding

/**
 * The cursor editor under a file block: text typed there goes into a new text block just below the file
 * block, through the callback (position, text), and the cursor editor is emptied again.
 */
class EditorTextWatcher(
    private val callback: Function2<*, *, *>?,
    private val binding: DetailScreenBinding,
    private val fileView: View,
    private val fileBlockBinding: FileBlockBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) return
        @Suppress("UNCHECKED_CAST")
        (callback as? (Int, String) -> Unit)?.invoke(binding.dragList.indexOfChild(fileView) + 1, s.toString())
        fileBlockBinding.editor.setText("")
    }
}
