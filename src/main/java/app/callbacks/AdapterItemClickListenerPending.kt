/*
 * Branches of an adapter item click dispatcher chosen by kind. Kind 0 applies a playback speed
 * from the list's float table and closes the settings window. Every other kind hides the keyboard
 * and reports the picked block position.
 */
package app.callbacks

import app.home.MultiViewAdapter
import app.home.NoteListAdapter
import blocks.BlockPickerCallbacks
import utils.ViewUtils

// The kinds of AdapterItemClickListener whose adapters are not in the build yet; each goes back into its
// when (kind) as its adapter comes in.
            0 -> {
                val listAdapter = adapter as NoteListAdapter
                val host = listAdapter.host as HostFragment
                // The position equal to columnCount is skipped so the speed stays unchanged, yet
                // the window is dismissed either way.
                if (position != listAdapter.columnCount) {
                    // position indexes the FloatArray directly, so the table needs an entry at
                    // every clickable position other than columnCount.
                    HostFragment.setPlaybackSpeed(host, (listAdapter.items as FloatArray)[position])
                }
                host.settingsWindow.dismiss()
            }
            else -> {
                val multiViewAdapter = adapter as MultiViewAdapter
                // The keyboard is hidden before the callback so that it does not stay over the
                // block that was just picked.
                ViewUtils.hideKeyboard(view)
                (multiViewAdapter.source as BlockPickerCallbacks).onBlockSelected(position)
            }
