package app.home

import android.view.View
import android.widget.ImageView
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.gms.common.internal.o_2
import utils.applyClickFeedback

/**
 * Selects one gradient: moves the adapter highlight to index and stores the Triple's first value
 * in the view model.
 */
class GradientClickListener(
    private val owner: DropDownFolderIdFlowCollector,
    private val index: Int,
    private val binding: o_2,
    private val gradient: Triple<*, *, *>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = owner
        val grad = gradient
        // The old position must be read before overwriting, so both the old and the new rows can
        // be redrawn.
        val previous = adapter.selectedPosition
        adapter.selectedPosition = index

        // If previous equals index, the same row is notified twice, which is harmless.
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(index)

        val hGrad = binding.b as ImageView
        hGrad.applyClickFeedback()
        (adapter.viewModel as CreateNoteViewModel).selectedGradient.update(grad.first)
    }

}
