package com.minetec.unrealnotepad.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.listener.SortOptionClickListener

/**
 * The sort choice of the Archive, Favourites, Reminders and Trash screens: name, date created or
 * date updated (options 1 to 3), the current one checked; a pick goes to the hosting activity.
 */
class SortOptionsDialog : DialogFragment() {
    companion object {
        fun newInstance(option: Int) = SortOptionsDialog().apply { arguments = bundleOf("option" to option) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = arrayOf(getString(R.string.all_notes_sort_name), getString(R.string.all_notes_sort_created), getString(R.string.all_notes_sort_updated))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.all_notes_sort_label)
            .setSingleChoiceItems(labels, requireArguments().getInt("option") - 1) { dialog, which ->
                dialog.dismiss()
                (requireActivity() as SortOptionClickListener).passOptionNumber(which + 1)
            }
            .create()
    }
}
