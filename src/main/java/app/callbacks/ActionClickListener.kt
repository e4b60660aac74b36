/*
 * Forwards a click as event 15 to a view model chosen by kind: kind 8 uses the add-blocks
 * fragment's model and kind 7 the color fragment's model.
 */
package app.callbacks

import android.view.View
import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteAddBlocksFragment

class ActionClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            8 -> {
                val addBlocksFragment = target as CreateNoteAddBlocksFragment
                // If viewModel is null nothing is sent, and a target of the wrong class makes the
                // cast throw.
                addBlocksFragment.viewModel?.sendEvent(15)
            }
            7 -> {
                val chooseColorFragment = target as ChooseColorFragment
                chooseColorFragment.mainActivityViewModel?.sendEvent(15)
            }
        }
    }
}
