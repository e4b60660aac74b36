package com.minetec.unrealnotepad.fragment.createNote;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.text.StringsKt;

/**
 * Forwards edits of the gradient page's hex fields to ColorPickerFragment.applyHexColor. The type
 * only picks the flag passed to it: 0 the first stop's field, others the second's.
 */
public final class NoteTextWatcher implements TextWatcher {
    public final int type;
    public final ColorPickerFragment editor;

    public NoteTextWatcher(ColorPickerFragment editor, int n2) {
        this.type = n2;
        this.editor = editor;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n2, int n22, int n3) {
        // Nothing is done before or during a change; only the final text matters.
        switch (this.type) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n2, int n22, int n3) {
        switch (this.type) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Null or blank text is skipped, as is any edit made while isCursorVisible is off (the
        // keyboard hidden). That lets the page change text without feedback. Type 0 passes true, other types pass
        // false.
        switch (this.type) {
            case 0:
                if (!(editable == null || StringsKt.isBlank(editable) || !this.editor.isCursorVisible())) {
                    ColorPickerFragment.Companion.applyHexColor(this.editor, editable.toString(), true);
                    break;
                }
                break;
            default:
                if (!(editable == null || StringsKt.isBlank(editable) || !this.editor.isCursorVisible())) {
                    ColorPickerFragment.Companion.applyHexColor(this.editor, editable.toString(), false);
                    break;
                }
                break;
        }
    }

}
