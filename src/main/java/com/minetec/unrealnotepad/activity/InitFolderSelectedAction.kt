/*
 * Builds the folder notes screen once a folder is known. It binds the header, asks the view model
 * for the layout, makes the activity the click handler for the four floating buttons, and starts
 * observing the folder's notes and app events. The notes source depends on the loading flag: while
 * loading it uses getFolderNotesById with RegisterListenerFirstAction, and otherwise
 * getVisibleFolderNotesById with RegisterListenerSecondAction.
 */
package com.minetec.unrealnotepad.activity

import android.content.Context
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import com.minetec.unrealnotepad.database.entity.Folders
import utils.getColorFromAttr
import utils.getThemeColor
import utils.observeEvents

internal class InitFolderSelectedAction(private val activity: FolderNotesActivity) : (Folders) -> Unit {

    override fun invoke(folders: Folders) {
        activity.bindFolderHeader(folders)

        with(activity) {
            val binding = binding
            viewModel.getLayout(SetUpRecyclerViewAction(activity, binding))

            // The activity itself receives clicks from all four buttons, so it has to implement
            // the view click-listener interface.
            binding.fabMore.setOnClickListener(this)
            binding.fabNewFolder.setOnClickListener(this)
            binding.fabSearch.setOnClickListener(this)
            binding.fabNewNote.setOnClickListener(this)

            if (viewModel.getLoading()) {
                viewModel.getFolderNotesById(viewModel.layout)
                    .observe(this, FunctionObserver(4, RegisterListenerFirstAction(binding, activity)))
            } else {
                viewModel.getVisibleFolderNotesById(viewModel.layout)
                    .observe(this, FunctionObserver(4, RegisterListenerSecondAction(binding, activity)))
            }

            observeEvents(this, RegisterListenerThirdAction(activity))

            // Info line built from two differently coloured parts
            val context = activity as Context
            binding.infoText.text = buildSpannedString {
                // Two string resources go into one line, the first tinted with the theme colour
                // and the second with a colour read from a theme attribute.
                color(getThemeColor(context)) { append(context.getString(2131886353)) }
                color(getColorFromAttr(context, 2130969660)) { append(context.getString(2131886355)) }
            }
        }
    }
}
