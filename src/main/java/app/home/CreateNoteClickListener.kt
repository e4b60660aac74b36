package app.home

import android.view.View
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import utils.applyClickFeedback

/**
 * Kind 0 raises a pick request; any other kind resets the gradient selection to position 0.
 */
class CreateNoteClickListener(
    private val owner: DropDownFolderIdFlowCollector,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (owner.viewModel as CreateNoteViewModel).pickRequest.update(1)
            else -> {
                val adapter = owner
                v.applyClickFeedback()
                with(adapter.viewModel as CreateNoteViewModel) {
                    selectedGradient.update(0)
                }
                // The adapter's selection and the view model are both reset so the highlight
                // matches the stored choice.
                adapter.selectedPosition = 0
                val n = adapter.gradients.size
                // Every gradient row is refreshed because the previous selection is not tracked
                // here.
                adapter.notifyItemRangeChanged(0, n, null)
            }
        }
    }
}
