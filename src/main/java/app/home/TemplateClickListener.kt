/*
 * Handles clicks for a MultiViewAdapter, and the kind fixed at construction chooses the action.
 * Both actions reach the view model by casting the adapter's source to CreateNoteViewModel, and
 * that cast throws if source holds another type.
 */
package app.home

import android.view.View
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import android.view.HapticFeedbackConstants

/**
 * Kind 0 raises a pick request; any other kind resets the gradient selection to position 0.
 */
class TemplateClickListener(
    private val owner: MultiViewAdapter,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (owner.source as CreateNoteViewModel).pickRequest.value = 1
            else -> {
                val adapter = owner
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                with(adapter.source as CreateNoteViewModel) {
                    selectedGradient.value = 0
                }
                // The adapter's selection and the view model are both reset so the highlight
                // matches the stored choice.
                adapter.selectedPosition = 0
                // n is the current item count, so with eight rows positions 0 to 7 are rebound;
                // the null payload asks for a full rebind of each row.
                val n = adapter.items.size
                // Every gradient row is refreshed because the previous selection is not tracked
                // here.
                adapter.notifyItemRangeChanged(0, n, null)
            }
        }
    }
}
