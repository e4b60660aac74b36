/*
 * Handles a tap on one gradient row. It moves the adapter's selection to this row, refreshes the
 * old and new rows, gives haptic feedback and stores the triple's first value in the view model.
 */
package app.home

import android.view.View
import android.widget.ImageView
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.exoplayer2.s0
import android.view.HapticFeedbackConstants

class GradientClickListener(
    private val owner: MultiViewAdapter,
    private val index: Int,
    private val binding: s0,
    private val gradient: Triple<*, *, *>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = owner
        val grad = gradient
        val previous = adapter.selectedPosition
        adapter.selectedPosition = index

        // previous is read before being overwritten, so the old row can be redrawn without its
        // highlight.
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(index)

        val hGrad = binding.c as ImageView
        hGrad.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        (adapter.source as CreateNoteViewModel).selectedGradient.value = grad.first as Int?
    }

}
