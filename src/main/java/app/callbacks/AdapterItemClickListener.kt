package app.callbacks

import android.view.View

import androidx.recyclerview.widget.M_2

import app.home.MultiViewAdapter
import app.home.NoteListAdapter
import app.home.OptionAdapter
import blocks.BlockPickerCallbacks
import utils.ViewUtils

class AdapterItemClickListener(
    val adapter: M_2,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val listAdapter = adapter as NoteListAdapter
                val host = listAdapter.host as HostFragment
                // The position equal to columnCount is skipped so the speed stays unchanged, yet
                // the window is dismissed either way.
                if (position != listAdapter.columnCount) {
                    HostFragment.setPlaybackSpeed(host, (listAdapter.items as FloatArray)[position])
                }
                host.settingsWindow.dismiss()
            }
            1 -> {
                val optionAdapter = adapter as OptionAdapter
                val previous = optionAdapter.viewModel.fontId
                optionAdapter.viewModel.fontId = position
                // Both the previous and the new rows are refreshed so that only the old and new
                // selection marks redraw.
                optionAdapter.d(previous)
                optionAdapter.d(position)
            }
            2 -> {
                val optionAdapter = adapter as OptionAdapter
                val previous = optionAdapter.viewModel.languageId
                optionAdapter.viewModel.languageId = position
                optionAdapter.d(previous)
                optionAdapter.d(position)
            }
            else -> {
                val multiViewAdapter = adapter as MultiViewAdapter
                // The keyboard is hidden before the callback so that it does not stay over the
                // block that was just picked.
                ViewUtils.hideKeyboard(view)
                (multiViewAdapter.source as BlockPickerCallbacks).onBlockSelected(position)
            }
        }
    }
}
