package com.minetec.unrealnotepad.activity

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import app.data.AdapterParams
import app.home.NoteListAdapter
import app.notes.ui.ViewUtils
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R

/**
 * The list of the Archive, Favourites, Reminders and Trash screens: the app's note list adapter
 * over Note rows (as AllNotesActivity builds it), reporting taps and selections to the screen.
 */
internal fun noteListAdapter(activity: BaseActivity, listener: BlockPickerCallbacks) = NoteListAdapter(
    AdapterParams(
        LayoutInflater.from(activity), listener, null, null, activity.resources.getDimensionPixelSize(R.dimen.note_list_stroke),
        ViewUtils.resolveThemeColor(activity, R.attr.noteStrokeColor), activity.resources.getDimensionPixelSize(R.dimen.note_list_selected_stroke),
        ContextCompat.getColor(activity, R.color.note_list_selected_stroke), ViewUtils.getThemeColor(activity), false, null, null, null, 0.0f, 0,
        false, false, true, ViewUtils.resolveThemeColor(activity, R.attr.noteCardColor), null, null
    ), 2
)
