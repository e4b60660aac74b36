/*
 * A bottom sheet of actions for the note being edited. When the view is built it reads lock,
 * archive, pin, favorite and folder state from the activity-scoped CreateNoteViewModel and sets
 * each row's label. It highlights the lock, pin and favorite rows when their flag is set, using
 * colors that setupStyles resolves first. Every tappable row goes to onClick. The doodle and
 * reminders rows dismiss the sheet and open their own screens; every other row maps to an option
 * code that is sent, with the sheet's title string, to the listener.
 */
package com.minetec.unrealnotepad.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.layout.binding.CreateNoteOptionsBinding
import listeners.NoteActionListener
import org.json.JSONException
import app.notes.ui.ViewUtils

class CreateNoteOptionsFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: CreateNoteOptionsBinding
    /**
     * Assigned by whoever shows the sheet. Because it is lateinit, tapping a coded row before it
     * is set throws UninitializedPropertyAccessException.
     */
    lateinit var listener: NoteActionListener

    /**
     * Color ints filled in by setupStyles. They stay 0 until then, so the style helpers must only
     * run after it.
     */
    private var normalColor = 0
    private var selectedColor = 0
    private var selectedBackgroundTint = 0

    // Option codes passed to the listener, as CreateNoteActivity.onBottomSheetOption reads them:
    // the attach-image row is its duplicate (1), the reminder-mode row archive (3) and the
    // drawing-mode row word count (6).
    companion object {
        private const val ATTACH_IMAGE = 1
        private const val LOCK_NOTE = 2
        private const val PIN_TO_NOTIFICATION = 4
        private const val ADD_TO_MY_FAVORITE = 7
        private const val ADD_TO_NOTEBOOK = 5
        private const val ENABLE_DRAWING_MODE = 6
        private const val SET_NOTE_REMINDER = 8
        private const val CHANGE_NOTE_BACKGROUND = 10
        private const val DELETE_NOTE = 9
        private const val ENABLE_REMINDER_MODE = 3
    }

    /**
     * Makes the bottom sheet dialog use R.style.AlertDialogTheme instead of the default theme.
     */
    override fun getTheme() = R.style.AlertDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The show listener is attached before the content is inflated. Because of the null check,
        // nothing is registered when no dialog exists yet.
        dialog?.setOnShowListener(BottomSheetShowListener(this, 1))

        binding = CreateNoteOptionsBinding.inflate(inflater, container, false)

        // Everything below runs only while the fragment is attached to an activity. Otherwise the
        // bare layout is returned with no labels, styling or click listeners.
        activity?.let {
            // Scoping the provider to the activity returns the instance that other owners of that
            // activity's provider share, so the flags match the host's current note.
            val viewModel = ViewModelProvider(it)[CreateNoteViewModel::class.java]

            // The blur layout appears 300 ms after the view is created, not immediately.
            ViewUtils.runDelayed(300L) { binding.blurLayout.visibility = View.VISIBLE }

            // Must run before addOptionToView, or the selected and normal styles would apply color
            // 0.
            setupStyles()

            // For example, with isLocked true the row gets the selected style and the unlock
            // label. A tap still sends LOCK_NOTE (2), and the listener decides what to do.
            val lockText = if (viewModel.isLocked) R.string.unlock_note else R.string.lock_note
            addOptionToView(viewModel.isLocked, lockText, LOCK_NOTE)

            // The archive row only swaps its label. Unlike lock, pin and favorite, it gets no
            // selected styling.
            val reminderText = if (viewModel.isArchived) R.string.unarchive else R.string.archive
            binding.reminderModeText.text = getString(reminderText)

            val pinText = if (viewModel.isPinned) R.string.unpin_note else R.string.pin_note_to_notification
            addOptionToView(viewModel.isPinned, pinText, PIN_TO_NOTIFICATION)

            val favoriteText = if (viewModel.isFavourite) R.string.remove_from_favorite else R.string.add_to_favorite
            addOptionToView(viewModel.isFavourite, favoriteText, ADD_TO_MY_FAVORITE)

            binding.notebookText.text = viewModel.folderName

            // All twelve views share this fragment as their click listener, and onClick tells them
            // apart by view id.
            binding.starParent.setOnClickListener(this)
            binding.pinParent.setOnClickListener(this)
            binding.attachImageParent.setOnClickListener(this)
            binding.lockParent.setOnClickListener(this)
            binding.backgroundParent.setOnClickListener(this)
            binding.noteReminderParent.setOnClickListener(this)
            binding.notebookText.setOnClickListener(this)
            binding.drawingModeText.setOnClickListener(this)
            binding.reminderModeText.setOnClickListener(this)
            binding.deleteText.setOnClickListener(this)
            binding.remindersText.setOnClickListener(this)
            binding.doodleText.setOnClickListener(this)

            try {
                val mixpanelApi = MixpanelHelper.mixpanelApi
                // The screen event is sent only when the tracking object exists and the user has not opted out.
                // A JSONException from it is caught, so it never stops the sheet from opening.
                if (mixpanelApi != null && !mixpanelApi.hasOptedOutTracking()) {
                    mixpanelApi.track("Create Note Options Fragment", null)
                }
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
        }
        return binding.root
    }

    /**
     * Resolves the normal text color from a theme attribute, and the highlight and tint colors
     * from fixed color resources.
     */
    private fun setupStyles() {
        binding.root.context.let {
            normalColor = ViewUtils.resolveThemeColor(it, R.attr.primaryTextColor)
            selectedColor = ContextCompat.getColor(binding.root.context, R.color.reminder)
            selectedBackgroundTint = ContextCompat.getColor(binding.root.context, R.color.ColorAccentTransparent)
        }
    }

    /**
     * Swaps in the selected background drawable, then tints the card, icon and label so the row
     * reads as active.
     */
    private fun applySelectedStyle(textView: TextView, imageView: ImageView, cardView: ViewGroup) {
        cardView.setBackgroundResource(R.drawable.custom_selected_option_bg)
        cardView.backgroundTintList = ColorStateList.valueOf(selectedBackgroundTint)
        imageView.imageTintList = ColorStateList.valueOf(selectedColor)
        textView.setTextColor(selectedColor)
    }

    /**
     * Clears the card's tint so the plain option drawable shows untinted, and restores the theme
     * text color on the icon and label.
     */
    private fun applyNormalStyle(textView: TextView, imageView: ImageView, cardView: ViewGroup) {
        cardView.setBackgroundResource(R.drawable.custom_option_bg)
        cardView.backgroundTintList = null
        imageView.imageTintList = ColorStateList.valueOf(normalColor)
        textView.setTextColor(normalColor)
    }

    /**
     * Picks the parent, icon and label for one of the three styled option codes. Any other code
     * returns with no change, so for example ATTACH_IMAGE never gets styled here.
     */
    private fun addOptionToView(condition: Boolean, resourceId: Int, optionType: Int) {

        val targets = when (optionType) {
            LOCK_NOTE -> binding.lockParent to binding.lockImg to binding.lockText
            PIN_TO_NOTIFICATION -> binding.pinParent to binding.pinImg to binding.pinText
            ADD_TO_MY_FAVORITE -> binding.starParent to binding.starImg to binding.starText
            else -> return
        }

        // (parent to image) to text builds Pair<Pair<parent, image>, text>, so first.first is the
        // parent and second is the label.
        val root = targets.first.first
        val image = targets.first.second
        val text = targets.second

        if (condition) {
            applySelectedStyle(text, image, root)
        } else {
            applyNormalStyle(text, image, root)
        }
        text.text = getString(resourceId)
    }

    override fun onClick(view: View?) {
        // Stays 0 only on the paths that return early, so the listener never receives 0.
        var result = 0
        when (view?.id) {
            // These two rows bypass the listener. The sheet is dismissed first, then the screen is
            // opened with the tapped view's context.
            binding.doodleText.id -> {
                dismiss()
                ViewUtils.openDoodleMode(view!!.context)
                return
            }

            binding.remindersText.id -> {
                dismiss()
                ViewUtils.openReminderMode(view!!.context)
                return
            }

            binding.attachImageParent.id -> result = ATTACH_IMAGE
            binding.lockParent.id -> result = LOCK_NOTE
            binding.reminderModeText.id -> result = ENABLE_REMINDER_MODE
            binding.starParent.id -> result = ADD_TO_MY_FAVORITE
            binding.notebookText.id -> result = ADD_TO_NOTEBOOK
            binding.drawingModeText.id -> result = ENABLE_DRAWING_MODE
            binding.pinParent.id -> result = PIN_TO_NOTIFICATION
            binding.backgroundParent.id -> result = CHANGE_NOTE_BACKGROUND
            binding.deleteText.id -> result = DELETE_NOTE
            binding.noteReminderParent.id -> result = SET_NOTE_REMINDER
            else -> return
        }
        // The listener gets the code and the localized sheet title. For example, a tap on
        // drawingModeText sends 6.
        listener.onBottomSheetOption(result, getString(R.string.create_note_options))
        dismiss()
    }
}
