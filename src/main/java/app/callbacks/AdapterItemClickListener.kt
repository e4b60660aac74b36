/*
 * Selects the clicked OptionAdapter row. Kind 1 stores the row's position as the view model's
 * fontId, kind 2 stores it as languageId, and then both the old and new rows are redrawn.
 */
package app.callbacks

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.home.OptionAdapter

class AdapterItemClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val position: Int,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val optionAdapter = adapter as OptionAdapter
                val previous = optionAdapter.viewModel.fontId
                optionAdapter.viewModel.fontId = position
                // Rebinding the previous row lets it drop its old selection. For example, moving
                // from 3 to 5 refreshes rows 3 and 5.
                optionAdapter.notifyItemChanged(previous)
                optionAdapter.notifyItemChanged(position)
            }
            2 -> {
                val optionAdapter = adapter as OptionAdapter
                val previous = optionAdapter.viewModel.languageId
                optionAdapter.viewModel.languageId = position
                optionAdapter.notifyItemChanged(previous)
                optionAdapter.notifyItemChanged(position)
            }
        }
    }
}
