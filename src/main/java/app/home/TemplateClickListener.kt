package app.home

import android.view.View
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel

/**
 * The highlighter's first items (MultiViewAdapter BACKGROUND): kind 0, "none", takes the highlight off
 * the selection (highlight 0) and marks no colour.
 */
class TemplateClickListener(private val adapter: MultiViewAdapter, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val previous = adapter.selectedPosition
                adapter.selectedPosition = 0
                adapter.notifyItemChanged(previous)
                (adapter.source as CreateNoteViewModel).selectedGradient.value = 0
            }
        }
    }
}
