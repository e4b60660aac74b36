package com.minetec.unrealnotepad.activity

import actions.NoteActionListener
import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.children
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.data.Backups
import app.data.FNotes
import app.layout.binding.BlockSelectionBinding
import layouts.LayoutBinding
import listeners.BlockPickerCallbacks
import listeners.BlockSelectionListener
import listeners.EditorActionListener
import listeners.EditorCallback
import listeners.NoteEditorListener
import listeners.NoteEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import utils.ViewUtils

class CreateNoteActivity : BaseActivity(), View.OnClickListener,
    NoteActionListener, EditorCallback,
    EditorActionListener, NoteEditorListener,
    BlockSelectionListener, BlockPickerCallbacks, NoteEventListener {

    /**
     * The camera opens only when every requested permission is granted. If any one is denied,
     * nothing happens.
     */
    val filePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.all { it.value }) openCamera()
        }

    fun onBottomSheetOption(option: Int, sheetTitle: String) {
        // Two sheets share this callback and are told apart by their title string. Option numbers
        // mean different things in each sheet.
        if (sheetTitle == getString(2131886088)) {
            when (option) {
                1 -> {
                    requestMediaPermissions()
                }
                2 -> {
                    // The permission is requested before the picker opens. Opening does not wait
                    // for the result.
                    viewModel.requestPermission(PermissionFor.IMAGE)
                    openMediaPicker()
                }
                3 -> {
                    viewModel.requestPermission(PermissionFor.VIDEO)
                    openMediaPicker()
                }
            }
            return
        }

        // Any other sheet title is ignored.
        if (sheetTitle != getString(2131886117)) return

        when (option) {
            1 -> { // duplicate
                // The note is saved first so that the copy picks up the latest edits. Setting id
                // to 0 before insert makes the copy get a new row instead of overwriting the
                // original.
                saveNote()
                val model = viewModel
                val note: Note? = model.currentNote
                if (note != null) {
                    // The current note object itself is changed and reinserted. The activity
                    // finishes right after the insert, so the edited object is never shown again
                    // here.
                    note.id = 0L
                    val date = SimpleDateFormat(model.getResourceString(2131886323), Locale.getDefault())
                        .format(Date())
                    val time = SimpleDateFormat(model.getResourceString(2131886773), Locale.getDefault())
                        .format(Date())
                    note.date = date
                    note.time = time
                    val now = ViewUtils.getCurrentDateTime()
                    note.modifiedTime = now
                    note.lastSeen = now
                    model.insertNote(note) { finish() }
                }
            }
            2 -> { // lock
                // The prompt text depends on the current lock state. The toggle runs only on
                // confirm, and the note is saved afterwards so the new state is persisted.
                val msg = getString(if (viewModel.isLocked) 2131886144 else 2131886509)
                showConfirmDialog(
                    msg,
                    { viewModel.isLocked = !viewModel.isLocked },
                    {},
                    { saveNote() }
                )
            }
            3 -> { // archive
                val title = getString(if (viewModel.isArchived) 2131886791 else 2131886231)
                val msg = getString(if (viewModel.isArchived) 2131886790 else 2131886230)
                val confirmMsg = getString(2131886153)
                val cancelMsg = getString(2131886112)
                // The archive flag is flipped only when the user confirms. The activity then
                // closes, because an archived or unarchived note leaves the current list.
                showBottomSheet(
                    this,
                    title,
                    msg,
                    confirmMsg,
                    cancelMsg,
                    autoDismiss = true
                ) {
                    viewModel.isArchived = !viewModel.isArchived
                    finish()
                }
            }
            4 -> { // pin/unpin
                viewModel.isPinned = !viewModel.isPinned
                android.support.v4.media.session.d.y(
                    this,
                    if (viewModel.isPinned) 2131886114 else 2131886118,
                    "getString(...)",
                    this
                )
            }
            5 -> { // move to folder
                val modalSheet = MoveToFolderFragment()
                modalSheet.listener = this
                modalSheet.show(supportFragmentManager, "Move")
            }
            6 -> { // stats
                val dialogView = layoutInflater.inflate(2131558677, null, false)
                var missingId = 2131362124
                val closeText = ViewUtils.findChildViewById<TextView>(dialogView, 2131362124)
                if (closeText != null) {
                    missingId = 2131362349
                    if (ViewUtils.findChildViewById<Guideline>(dialogView, 2131362349) != null) {
                        missingId = 2131362703
                        if (ViewUtils.findChildViewById<View>(dialogView, 2131362703) != null) {
                            missingId = 2131362704
                            if (ViewUtils.findChildViewById<View>(dialogView, 2131362704) != null) {
                                missingId = 2131362981
                                if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362981) != null) {
                                    missingId = 2131362982
                                    if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362982) != null) {
                                        missingId = 2131362983
                                        val nonWhitespaceText =
                                            ViewUtils.findChildViewById<TextView>(dialogView, 2131362983)
                                        if (nonWhitespaceText != null) {
                                            missingId = 2131362984
                                            val charactersText =
                                                ViewUtils.findChildViewById<TextView>(dialogView, 2131362984)
                                            if (charactersText != null) {
                                                missingId = 2131362985
                                                if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362985) != null) {
                                                    missingId = 2131362986
                                                    val wordsText =
                                                        ViewUtils.findChildViewById<TextView>(dialogView, 2131362986)
                                                    if (wordsText != null) {
                                                        missingId = 2131362987
                                                        if (ViewUtils.findChildViewById<TextView>(dialogView, 2131362987) != null) {
                                                            // Each lookup above records the id it is about to
                                                            // check in missingId. If any required child is
                                                            // absent, the chain falls through to the throw
                                                            // below, and the message names the first missing
                                                            // view.
                                                            val binding = LayoutBinding(
                                                                dialogView as ConstraintLayout,
                                                                closeText,
                                                                nonWhitespaceText,
                                                                charactersText,
                                                                wordsText
                                                            )
                                                            // Counts words, characters and non-whitespace characters of all text blocks
                                                            var words = 0
                                                            var characters = 0
                                                            var nonWhite = 0
                                                            // Only text, checkbox, bullet and numbered blocks
                                                            // add to the totals. Children with any other tag,
                                                            // such as media, are skipped. An empty body leaves
                                                            // all three counts at 0.
                                                            if (this.binding.createNoteBodyParent.childCount > 0) {
                                                                val bodyParent: ViewGroup = this.binding.createNoteBodyParent
                                                                for (childView in bodyParent.children) {
                                                                    when {
                                                                        childView is ConstraintLayout && childView.tag == viewModel.textBlockTag -> {
                                                                            val blockBinding = BlockSelectionBinding.bind(childView)
                                                                            val text = blockBinding.editor.text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            // Splitting the trimmed text on runs of whitespace
                                                                            // counts the words. For example, "a  b\nc" yields 3.
                                                                            // Blank blocks are skipped before this point, so an
                                                                            // empty string never adds a phantom word of count 1.
                                                                            words += Regex("\\s+").split(text).size
                                                                            // Characters are counted after trimming, so leading
                                                                            // and trailing whitespace is excluded, but spaces
                                                                            // between words are included. For example, " ab c "
                                                                            // counts 4 characters, of which 3 are
                                                                            // non-whitespace.
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is ConstraintLayout && childView.tag == viewModel.checkboxBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindCheckbox(childView)
                                                                            val text =
                                                                                (blockBinding.first as UnRichEditor).text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is LinearLayout && childView.tag == viewModel.bulletBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindBullet(childView)
                                                                            val text = (blockBinding.third as UnRichEditor).text.toString()
                                                                                .trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        childView is LinearLayout && childView.tag == viewModel.numberedBlockTag -> {
                                                                            val blockBinding = LayoutBinding.bindNumbered(childView)
                                                                            val text =
                                                                                (blockBinding.second as UnRichEditor).text.toString().trim()
                                                                            if (text.isBlank()) continue
                                                                            words += Regex("\\s+").split(text).size
                                                                            characters += text.length
                                                                            nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                        }
                                                                        else -> continue
                                                                    }
                                                                }
                                                            }
                                                            (binding.fifth as TextView).text = words.toString()
                                                            (binding.fourth as TextView).text = characters.toString()
                                                            (binding.third as TextView).text = nonWhite.toString()

                                                            val builder = MaterialAlertDialogBuilder(this, 2131951918)
                                                                .setView(binding.first as ConstraintLayout)
                                                            builder.setOnDismissListener {
                                                                val root = binding.first as View
                                                                (root.parent as ViewGroup?)?.removeView(root)
                                                            }
                                                            val dialog: Dialog = builder.create()
                                                            dialog.setCancelable(true)
                                                            dialog.show()

                                                            (binding.second as TextView).setOnClickListener {
                                                                dialog.dismiss()
                                                            }
                                                            return
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This throw is reached only when one of the required children of the stats layout
                // was not found. When every child is found, the branch returns after showing the
                // dialog.
                throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                )
            }
            7 -> {
                viewModel.isFavorite = !viewModel.isFavorite
                android.support.v4.media.session.d.y(
                    this,
                    if (viewModel.isFavorite) 2131886649 else 2131886651,
                    "getString(...)",
                    this
                )
            }
            8 -> { // set reminder
                kotlin.reflect.w_2.r(this)
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // From Android 12 (API 31, S), exact alarms need the user's special permission.
                // Without it, the reminder picker is not shown and the user is sent to request the
                // permission instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    requestExactAlarmPermission()
                } else {
                    val noteRemind: NoteReminder = viewModel.reminder
                    val fragment = NewReminderFragment()
                    fragment.noteReminder = noteRemind
                    fragment.show(supportFragmentManager, "Reminder")
                }

                // Tracking runs whether or not the permission was granted. It is skipped when
                // there is no tracker or the user has opted out, and a JSON failure is only
                // logged.
                try {
                    val tracker = MixpanelHelper.tracker
                    if (tracker != null && !tracker.hasOptedOut()) {
                        tracker.track("Set Reminder Fragment", null)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            9 -> { // delete
                // The note is deleted only after confirmation, and the activity finishes because
                // the note no longer exists.
                showBottomSheet(
                    this,
                    getString(2131886783),
                    getString(2131886566),
                    getString(2131886563),
                    getString(2131886089),
                    autoDismiss = true
                ) {
                    viewModel.deleteNote()
                    finish()
                }
            }
            10 -> {
                val sheetView = layoutInflater.inflate(2131558664, null, false)
                var missingId = 2131362328
                // Each id is checked in a fixed order, and missingId always holds the last id that
                // was looked up. The exception message therefore reports exactly the view that
                // failed.
                if (ViewUtils.findChildViewById<Guideline>(sheetView, 2131362328) != null) {
                    missingId = 2131362353
                    if (ViewUtils.findChildViewById<View>(sheetView, 2131362353) != null) {
                        missingId = 2131362385
                        val secondOption = ViewUtils.findChildViewById<LinearLayout>(sheetView, 2131362385)
                        if (secondOption != null) {
                            missingId = 2131362704
                            if (ViewUtils.findChildViewById<View>(sheetView, 2131362704) != null) {
                                missingId = 2131362764
                                if (ViewUtils.findChildViewById<TextView>(sheetView, 2131362764) != null) {
                                    missingId = 2131362878
                                    val firstOption = ViewUtils.findChildViewById<LinearLayout>(sheetView, 2131362878)
                                    if (firstOption != null) {
                                        val sheetRoot = sheetView as MaterialCardView
                                        val sheet = BottomSheetDialog(sheetRoot.context, 2131952071)
                                        // The sheet is forced fully expanded when shown, so all
                                        // options are visible without dragging.
                                        sheet.setOnShowListener { shownDialog ->
                                            (shownDialog as BottomSheetDialog).behavior.state =
                                                BottomSheetBehavior.STATE_EXPANDED
                                        }
                                        sheet.setContentView(sheetRoot)
                                        // Both options only dismiss the sheet; no other action is
                                        // attached to them.
                                        firstOption.setOnClickListener { sheet.dismiss() }
                                        secondOption.setOnClickListener { sheet.dismiss() }
                                        sheet.show()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
                // This throw is reached only when a required child of the sheet layout is missing.
                // It names the first id that failed, in the order checked above.
                throw NullPointerException(
                    "Missing required view with ID: " + sheetView.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun onEditorDismissed() {}

    fun requestMediaPermissions() {
        // With scoped storage, write access is not requested. On older storage models,
        // WRITE_EXTERNAL_STORAGE is added as well.
        if (ViewUtils.hasScopedStorage()) {
            filePickerLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        } else {
            filePickerLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    fun appendEditableText(view: ViewGroup, itemView: ViewGroup, url: Editable, editor: UnRichEditor) {
        // An empty editor only takes focus. Otherwise the text is appended after a space, and the
        // cursor moves to the end.
        if (editor.text.isNullOrBlank()) setLastFocusedView(itemView) else {
            setLastFocusedView(view)
            // loadingHtml is held true around the appends so that change handling keyed on it can
            // tell these edits apart from typing.
            editor.loadingHtml = true
            editor.append(" ")
            editor.append(url)
            // The selection is moved in a post, so it runs after the appended text has been laid
            // out and the final length is known.
            editor.post {
                editor.setSelection(editor.length())
            }
            editor.loadingHtml = false
        }
    }

    override fun onNoteSelected(note: FNotes) {}

    fun createNewBullets(triggerView: View?) {
        val helper = viewModel.noteViewHelper()
        val model = viewModel
        val rootLayout = binding
        val app: Application = application
        val onComplete: () -> Unit = {}
        val onCheckAgainIndex: (Int) -> Unit = {}
        if (triggerView != null) {
            var index = rootLayout.createNoteBodyParent.indexOfChild(triggerView)
            // List-type blocks (checkbox, bullet, numbered) get a new list item right after the
            // trigger block. A text block is handled further below.
            if (!(triggerView is ConstraintLayout && triggerView.tag == model.textBlockTag)) {
                if (triggerView is ConstraintLayout && triggerView.tag == model.checkboxBlockTag) {
                    val editor = LayoutBinding.bindCheckbox(triggerView).first as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.bulletBlockTag) {
                    val editor = LayoutBinding.bindBullet(triggerView).third as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.numberedBlockTag) {
                    val editor = LayoutBinding.bindNumbered(triggerView).second as UnRichEditor
                    helper.addListItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                // For an unrecognised block, the target position is the slot after it.
                index++
                onCheckAgainIndex(index)
                return
            }
            val textEditor = BlockSelectionBinding.bind(triggerView).editor
            val text: CharSequence? = textEditor.text
            if (!text.isNullOrEmpty()) {
                val content = textEditor.text.toString()
                // The caller already knows the text is non-empty, so reading the last character
                // cannot go out of range.
                val lastChar = content[content.length - 1].toString()
                // A trailing blank character is dropped before the new block is added
                if (lastChar.isBlank() || lastChar.isEmpty()) {
                    textEditor.setText(content.dropLast(1))
                }
                index++
                onCheckAgainIndex(index)
                return
            }
            // The last-block check must run before removal, because afterwards the trigger view is
            // gone from the parent.
            val isLast = helper.isLastBlock(triggerView, rootLayout)
            // An empty text block is removed rather than kept. The same index then points at the
            // block that followed it.
            helper.removeBlock(rootLayout, triggerView, model, app)
            if (!isLast) {
                onCheckAgainIndex(index)
                return
            }
        }
        // Reached when there is no trigger view, or when the removed empty block was the last one.
        onComplete()
    }

    override fun onBackupSelected(backup: Backups) {}
}
