/*
 * Routes a tap on a row of the home screen's menu popup by index. 0 opens the create-folder
 * dialog, 1 builds the more-options bottom sheet, and any other index opens the move sheet for
 * notes. The bottom sheet wires its layout tabs, sort rows and footer buttons to separate
 * listeners, each told by a number which row it serves. It also reads the stored layout and sort
 * option to preset its controls.
 */
package com.minetec.unrealnotepad.fragment

import android.view.View
import android.widget.PopupWindow
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.DialogShowListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.layout.binding.MoreOptionsBinding

class HomeMenuClickListener(
    private val popup: PopupWindow,
    private val fragment: HomeFragment,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (index) {
            0 -> createFolder()
            1 -> showMoreOptions()
            // 2 (shareFile) waits in HomeMenuClickListenerPending.kt with the selection popup that uses it.
            else -> tabMenu()
        }
    }

    private fun createFolder() {
        popup.dismiss()

        // The activity is captured here because CreateFolderDialogAction takes it along with the
        // fragment. A missing activity skips the dialog entirely.
        fragment.baseActivity()?.let { activity ->
            activity.showFolderDialog(fragment.folderViewModel,
                null,
                false,
                fragment.paths.value,
                FolderDialogInitAction(fragment),
                CreateFolderDialogNoOp,
                CreateFolderDialogAction(activity, fragment))
        }
    }

    private fun showMoreOptions() {
        popup.dismiss()

        val moreOptionsBinding = MoreOptionsBinding.inflate(fragment.layoutInflater)

        val context = moreOptionsBinding.root.context

        val dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)

        dialog.setOnShowListener(DialogShowListener(5))

        dialog.setContentView(moreOptionsBinding.root)

        // getLayout hands its result to MoreOptionsSortAction, which is bound to this sheet's
        // views.
        fragment.folderNotesViewModel.getLayout(MoreOptionsSortAction(moreOptionsBinding))

        // The sort order is Home's own (the one the sort rows below store), not the folder screen's.
        fragment.allNotesViewModel.getSortingOption(SortLabelHighlighter(moreOptionsBinding))

        moreOptionsBinding.radioGroup.addOnTabSelectedListener(DelayedTabSelectedListener(1, fragment, moreOptionsBinding))

        // All three sort rows share one listener class, and 0, 1 and 2 tell it whether name, date
        // created or date updated was picked.
        moreOptionsBinding.sortByName.setOnClickListener(HomeMoreOptionsClickListener(fragment, moreOptionsBinding, 0))

        moreOptionsBinding.sortByDateCreated.setOnClickListener(HomeMoreOptionsClickListener(fragment, moreOptionsBinding, 1))

        moreOptionsBinding.sortByDateUpdated.setOnClickListener(HomeMoreOptionsClickListener(fragment, moreOptionsBinding, 2))

        moreOptionsBinding.rateButton.setOnClickListener(BottomSheetOptionListener(dialog, moreOptionsBinding, 0))

        moreOptionsBinding.shareButton.setOnClickListener(BottomSheetOptionListener(dialog, moreOptionsBinding, 1))

        moreOptionsBinding.feedbackButton.setOnClickListener(BottomSheetOptionListener(dialog, moreOptionsBinding, 2))

        // The sheet is shown only after every listener is attached.
        dialog.show()
    }

    private fun tabMenu() {
        popup.dismiss()

        MoveToFolderFragment().apply {
            listener = fragment
            isNoteMove = true
        }.show(fragment.parentFragmentManager, "Move")
    }
}
