/*
 * Edits one note as a vertical list of block views: plain text, five title-style kinds, checkbox,
 * bullet, numbered, image, voice and file blocks. Each block's view tag names its kind, and nearly
 * every method picks its binding by testing the view's class and that tag. onCreate wires the
 * buttons to onClick, ties the view model's style, colour, selection and panel LiveData to action
 * objects, and loads the note on a background coroutine that hands view work back to the main
 * thread. Enter and backspace either insert a new block at the next index or remove a block and
 * move its text or the focus into the previous block's editor, and numbered items are then
 * relabelled. saveNote turns the body's children back into NoteBody records, inserting the note
 * the first time and updating it afterwards.
 */
package com.minetec.unrealnotepad.activity

import android.os.Bundle
import com.minetec.unrealnotepad.fragment.createNote.CreateNoteActionsFragment
import com.minetec.unrealnotepad.fragment.createNote.ChangeToFragment
import com.minetec.unrealnotepad.fragment.createNote.ChooseColorFragment
import android.app.Application
import app.layout.binding.FileBlockBinding
import com.google.android.material.card.MaterialCardView
import androidx.core.view.children
import app.layout.binding.VoiceNoteBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.data.MediaTAG
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.File
import media.ImageBlockBinding
import utils.getFilePath
import utils.getFileType
import utils.isScopedStorage
import com.minetec.unrealnotepad.database.entity.Cover
import android.content.res.ColorStateList
import android.widget.TextView
import app.binding.BlockViewHolder
import com.google.android.material.checkbox.MaterialCheckBox
import android.text.Editable
import android.view.ViewGroup
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import actions.Action
import app.layout.binding.BlockSelectionBinding
import app.layout.binding.DetailScreenBinding
import app.layout.binding.TwoTextRowBinding
import app.notes.ui.ViewUtils
import app.data.MoveToData
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.fragment.MoveToFolderFragment
import com.minetec.unrealnotepad.fragment.NewReminderFragment
import callbacks.BlockPickerCallbacks
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.Shared
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnBoldSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnItalicSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnStrikeThroughSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSubscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnSuperscriptSpan
import com.minetec.unrealnotepad.helpers.views.unRichEditor.spans.UnUnderlineSpan
import com.minetec.unrealnotepad.viewModel.CreateNoteViewModel
import com.google.gson.JsonArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.data.UnsplashPhoto
import com.minetec.unrealnotepad.databinding.ActionModeColorsBinding
import listeners.EditorCallback
import listeners.NoteActionListener
import listeners.NoteEditorListener
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.json.JSONException
import org.json.JSONObject
import android.app.AlarmManager
import android.content.Context
import android.app.Dialog
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minetec.unrealnotepad.fragment.CreateNoteOptionsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import layouts.LayoutBinding
import layouts.fifth
import layouts.first
import layouts.fourth
import layouts.second
import layouts.third

/**
 * The activity itself is the listener for clicks, note actions, editor events, the block picker,
 * reminders and voice recording, so the builders and fragments below receive `this` instead of
 * separate callback objects.
 */
class CreateNoteActivity : BaseActivity(), View.OnClickListener, NoteActionListener, EditorCallback,
    NoteEditorListener, BlockPickerCallbacks, listeners.ReminderListener, callbacks.VoiceRecordListener {
    /**
     * Every bottom panel and the change-block panel are placed in the same frame container under
     * their own tag, so a later call with another panel takes its place there.
     */
    fun showFragment(fragment: Fragment, tag: String) {
        ViewUtils.replaceOrAddFragment(supportFragmentManager, binding.frame.id, fragment, tag)
    }
    /**
     * Inflated on first access; onCreate makes its root the content view, and the companion
     * builders reach the block containers through activity.binding.
     */
    val binding by lazy { DetailScreenBinding.inflate(layoutInflater) }
    var editor: UnRichEditor? = null
    /**
     * The view model holds all note state the views do not: the saved baseline (existingNote), the
     * flags, reminder, colours, tags and selection maps. It is created through ViewModelProvider,
     * so it outlives a configuration change of this activity.
     */
    val viewModel by lazy { ViewModelProvider(this)[CreateNoteViewModel::class.java] }
    /**
     * The app's folders (temp, camera, cover, media and document folders); appDirectories,
     * noteStorage and fileManager below all return this same instance.
     */
    val utilities by lazy { AppDirectories(this) }
    /**
     * Sets RESULT_OK on every exit, runs the empty-note action when the note has no title and no
     * content, stops every voice player and only then calls super.finish.
     */
    override fun finish() {
        setResult(RESULT_OK)
        with(viewModel.noteViewHelper) {
            // Built up front but invoked only in the empty-note branches below; super.finish still
            // runs afterwards in every case.
            val finishAction = FinishAction(this@CreateNoteActivity)
            
            // a note without title and with at most one empty block runs the finish action
            if (binding.input.text.isBlank()) {
                val parent = binding.createNoteBodyParent
                // With two or more blocks the finish action is skipped even when all of them are
                // empty, for example a blank title over two empty text blocks.
                if (parent.childCount <= 1) {
                    // A body with no children at all goes to the else branch and runs the finish
                    // action straight away.
                    if (parent.childCount != 0) {
                        val child = parent.getChildAt(0)
                        // A lone child is matched by its class and its tag; an image, voice or
                        // file block or any other tag matches no branch, so the finish action does
                        // not run for it.
                        when {
                            // The plain text block is read through bindBody, while the title-style
                            // kinds below are read through their own bind functions.
                            child is ConstraintLayout && child.tag == viewModel.textTag ->
                                if (BlockSelectionBinding.bindBody(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == viewModel.checkboxTag ->
                                if ((BlockViewHolder.bindCheckbox(child).checkboxEditText as UnRichEditor).text.isNullOrBlank()) finishAction()
                            child is LinearLayout && child.tag == viewModel.bulletTag ->
                                if ((BlockViewHolder.bindBullet(child).createNoteBulletText as UnRichEditor).text.isNullOrBlank()) finishAction()
                            child is LinearLayout && child.tag == viewModel.numberedTag ->
                                if ((BlockViewHolder.bindNumbered(child).createNoteNumberedText as UnRichEditor).text.isNullOrBlank()) finishAction()

                            // These literal tags are the same strings as the companion constants
                            // TEXT_BLOCK, SUBTITLE_BLOCK, HEADING_BLOCK, SUBHEADER_BLOCK and
                            // CAPTION_BLOCK.
                            child is ConstraintLayout && child.tag == "T" ->
                                if (BlockSelectionBinding.bindTitle(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "S" ->
                                if (BlockSelectionBinding.bindSubtitle(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "H" ->
                                if (BlockSelectionBinding.bindHeader(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "ST" ->
                                if (BlockSelectionBinding.bindSubheader(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                            child is ConstraintLayout && child.tag == "CA" ->
                                if (BlockSelectionBinding.bindCaption(child).unRichEditorItem.text.isNullOrBlank()) finishAction()
                        }
                    } else {
                        finishAction()
                    }
                }
            }


            // Every voice block's player is stopped and released before the screen closes, so no
            // audio keeps playing after finish.
            if (binding.createNoteBodyParent.childCount > 0) binding.createNoteBodyParent.children.forEach {
                if (it is ConstraintLayout && it.tag == viewModel.voiceTag) {
                    // A player already released through removeViewFromList was set to null there,
                    // so the null check skips it here instead of releasing it twice.
                    val player: Player? = VoiceNoteBinding.bind(it).playerView.player
                    if (player != null) {
                        // The cast holds for players attached by addVoiceNoteItem, which always
                        // builds an ExoPlayer.
                        val exoPlayer = player as ExoPlayer
                        // Playback is turned off before release, so release does not meet a player
                        // that is still set to play.
                        exoPlayer.playWhenReady = false
                        exoPlayer.release()
                    }
                }
            }
            
            super.finish()
        }
    }
    /**
     * Holds the block after which a doodle's image is inserted (onPathPicked); the JvmName only
     * renames the setter as seen from Java callers. onPathPicked and onDestroy set it back to
     * null.
     */
    @set:JvmName("assignContentView")
    var contentView: View? = null
    /**
     * Runs in this order: status bar colour and note text size before super.onCreate, then the
     * content view, listeners and observers, the first bottom panel and finally the background
     * load of the note.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (!Shared.isLiquidGlassEnabled) window.statusBarColor =
            ContextCompat.getColor(this, R.color.md_theme_surfaceContainer)
        applyNoteTextSize()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Falls back to 0 when the intent carries no note id; loadNote receives the value
        // unchanged.
        val noteId = intent.getLongExtra(viewModel.extraNoteID, 0L)
        // Every button below goes to the one onClick, which tells them apart by view id.
        binding.apply {
            moreOptions.setOnClickListener(this@CreateNoteActivity)
            save.setOnClickListener(this@CreateNoteActivity)
            addBlockBtm.setOnClickListener(this@CreateNoteActivity)
            addTodo.setOnClickListener(this@CreateNoteActivity)
            myLayout.setOnClickListener(this@CreateNoteActivity)
            done.setOnClickListener(this@CreateNoteActivity)
            sideLayout.setOnClickListener(this@CreateNoteActivity)
            contentContainer.setContainerScrollView(contentScrollView)
            // The callback object receives the back presses that onClick also triggers for the
            // addTodo button.
            ViewUtils.addBackPressCallback(this@CreateNoteActivity, RegisterBackAction(this@CreateNoteActivity))
            // The activity is the context, the lifecycle owner and the listener, so keyboard
            // events reach onVisibilityChanged and stop with this activity's lifecycle.
            KeyboardVisibilityEvent.setEventListener(
                this@CreateNoteActivity, this@CreateNoteActivity, this@CreateNoteActivity
            )
        }
        // The style panel's state reaches the focused block's editor.
        viewModel.isBold.observe(this, BoldToggleAction(this)::invoke)
        viewModel.isItalic.observe(this, ItalicToggleAction(this)::invoke)
        viewModel.isUnderline.observe(this, UnderlineToggleAction(this)::invoke)
        viewModel.isStrikeThrough.observe(this, StrikeThroughToggleAction(this)::invoke)
        viewModel.isSubscript.observe(this, SubscriptToggleAction(this)::invoke)
        viewModel.isSuperscript.observe(this, SuperscriptToggleAction(this)::invoke)
        viewModel.alignment.observe(this, GravityCallback(this)::invoke)
        // The font colour and the highlight picked in the bottom panels reach the focused block's editor.
        viewModel.selector.observe(this, CreateNoteColorListener(this)::invoke)
        viewModel.selectedGradient.observe(this, FontSizeAction(this)::invoke)
        // Selection mode and the bottom panels' action codes (CreateNoteMenuAction).
        viewModel.isSelectionMode.observe(this, SelectionModeAction(this)::invoke)
        viewModel.folderIdLive.observe(this, CreateNoteMenuAction(this, binding)::invoke)
        viewModel.extraLive.observe(this, NoteBgCallback(this)::invoke)
        // Panel 1 (the first bottom nav) is the one shown when the screen opens.
        showPanelFragment(1)
        // loadNote runs on Dispatchers.Default; its view work returns through enqueue,
        // setUpNewNote and showNote, which launch on the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            loadNote(noteId)
        }
    }
    /**
     * Runs on every destroy, including a configuration change, so the temp folder is removed each
     * time the activity instance goes away.
     */
    override fun onDestroy() {
        val tempDir = utilities.tempDir
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
        // When the activity is destroyed without finishing, finish never ran, so the voice players
        // are released here instead.
        if (!isFinishing) binding.createNoteBodyParent.children.forEach { releaseVoicePlayer(it) }
        // Clearing the anchor keeps the destroyed view tree from being held through this field.
        contentView = null
        super.onDestroy()
    }
    /**
     * A null view, or one whose id matches no button, falls through the when and nothing happens.
     */
    override fun onClick(v: View?) {
        with(binding) {
            when (v?.id) {
                // Goes through the back dispatcher, so the callback registered in onCreate handles
                // it exactly like a system back press.
                addTodo.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                // The first press in preview mode only leaves preview mode; a press outside it
                // saves, moves focus to the title and hides the keyboard.
                save.id -> {
                    if (viewModel.isPreviewMode.value == true) viewModel.setPreviewMode(false)
                    else {
                        saveNote()
                        noteTitle.requestFocus()
                        ViewUtils.hideKeyboard(this@CreateNoteActivity)
                    }
                }

                // The options sheet calls onBottomSheetOption on this activity, because the
                // activity is set as its listener before it is shown.
                addBlockBtm.id -> {
                    val fDialog = CreateNoteOptionsFragment()
                    fDialog.listener = this@CreateNoteActivity
                    fDialog.show(
                        supportFragmentManager,
                        CreateNoteOptionsFragment().tag
                    )

                    // The event is sent only when the analytics client exists and the user has not
                    // opted out; a JSONException is printed and does not stop the click.
                    try {
                        MixpanelHelper.mixpanelApi?.let {
                            if (!it.hasOptedOutTracking()) it.track("Create Note More Options Fragment", null)
                        }
                    } catch (e3: JSONException) {
                        e3.printStackTrace()
                    }
                }

                // Puts the cursor at the end of the focused block's editor. When no block has
                // focus, or the focused one has no text editor, a new empty text block is appended
                // and focused instead.
                moreOptions.id -> {
                    // focusedChild gives the direct child of the drag list that holds the focus,
                    // so a focused editor deep inside a block still yields the whole block view.
                    val view: View? = focusedChild()
                    val editor: UnRichEditor = when {
                        view is ConstraintLayout && view.tag == viewModel.textTag -> {
                            val binding = BlockSelectionBinding.bindTextBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "T" -> {
                            val binding = BlockSelectionBinding.bindTitleBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "S" -> {
                            val binding = BlockSelectionBinding.bindSubtitleBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "H" -> {
                            val binding = BlockSelectionBinding.bindHeadingBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "ST" -> {
                            val binding = BlockSelectionBinding.bindSubheadingBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == "CA" -> {
                            val binding = BlockSelectionBinding.bindCaptionBlock(view)
                            binding.unRichEditorItem
                        }

                        view is ConstraintLayout && view.tag == viewModel.checkboxTag -> {
                            val binding = BlockViewHolder.bindCheckbox(view)
                            binding.firstView as UnRichEditor
                        }

                        view is LinearLayout && view.tag == viewModel.bulletTag -> {
                            val binding = BlockViewHolder.bindBullet(view)
                            binding.createNoteBulletText as UnRichEditor
                        }

                        view is LinearLayout && view.tag == viewModel.numberedTag -> {
                            val binding = BlockViewHolder.bindNumbered(view)
                            binding.createNoteNumberedText as UnRichEditor
                        }

                        else -> {
                            // Arguments (false, 0, false, "", false, true) append the block at the
                            // end with no text and no hint and focus it; the return skips
                            // focusEditorAtEnd.
                            addEditorItem(false, 0, false, "", false, true)
                            return
                        }
                    }
                    focusEditorAtEnd(editor)
                }

                // Both buttons open the same three-option popup; the keyboard is hidden first so
                // the popup is not covered.
                myLayout.id, sideLayout.id -> {
                    ViewUtils.hideKeyboard(this@CreateNoteActivity)
                    val popupBinding = ActionModeColorsBinding.inflate(layoutInflater)
                    val noteColorWindow = createPopupWindow(popupBinding.root)
                    // The first option and its divider appear only while the side layout is
                    // visible; otherwise the popup offers options 1 and 2 only.
                    val isSideLayoutVisible = binding.sideLayout.visibility == View.VISIBLE
                    if (isSideLayoutVisible) {
                        ViewUtils.show(popupBinding.firstOptionDivider)
                        ViewUtils.show(popupBinding.firstOption)
                    }
                    // Each option passes its index (0, 1 or 2) to CoverMenuClickListener along
                    // with the window it dismisses.
                    popupBinding.firstOption.setOnClickListener(
                        CoverMenuClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            0
                        )
                    )
                    popupBinding.secondOption.setOnClickListener(
                        CoverMenuClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            1
                        )
                    )
                    popupBinding.thirdOption.setOnClickListener(
                        CoverMenuClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            2
                        )
                    )
                    // Beside the side layout the popup is shifted right by the anchor's measured
                    // width so it opens next to it; otherwise it drops straight below the button.
                    if (isSideLayoutVisible) {
                        noteColorWindow.showAsDropDown(v, v!!.measuredWidth, 0)
                    } else noteColorWindow.showAsDropDown(v)
                }
            }
        }
    }
    /**
     * Each call starts its own coroutine on the main dispatcher in the activity's lifecycle scope,
     * so actions still queued when the activity is destroyed are cancelled and never run.
     */
    fun runOnMainThread(action: Action) {
        lifecycleScope.launch(Dispatchers.Main) {
            action.invoke()
        }
    }
    /**
     * A single instance is shared by every block editor; each builder assigns this same object to
     * its editor.
     */
    val focusChangeListener: com.bumptech.glide.f_2 = com.bumptech.glide.f_2(this)
    /**
     * Called from onPause, the save button and before a duplicate. It rebuilds the whole body from
     * the current views, compares it with the last saved note to decide the modified time, then
     * inserts or updates through the view model.
     */
    fun saveNote() {
        val vm = viewModel
        val contentBlocks: List<NoteBody>
        // An empty body is saved as an empty list, and no analytics event is sent for it.
        if (binding.createNoteBodyParent.childCount > 0) {
            val blocks = mutableListOf<NoteBody>()
            contentBlocks = blocks
            val tagsArray = JsonArray()
            var i = 0
            while (i < binding.createNoteBodyParent.childCount) {
                val view: View = binding.createNoteBodyParent.getChildAt(i) ?: throw IndexOutOfBoundsException() // Extract the view
                val b = vm.noteViewHelper.buildNoteBody(view, binding, vm)
                // The tag list is built alongside the bodies, one entry per block in screen order,
                // only for the analytics event below.
                tagsArray.add(b.TAG)
                blocks.add(b)
                i++
            }
            val jObj = JSONObject().put(getString(R.string.note_tags), tagsArray)
            // A missing analytics client skips the event; a JSONException is printed and the save
            // goes on.
            try { MixpanelHelper.mixpanelApi?.track("Note TAGs", jObj) } catch (ex: JSONException) { ex.printStackTrace() }
        } else {
            contentBlocks = emptyList()
        }
        // Each of these is a comparison against the last saved note; when there is none they are
        // all true, but isModified below ignores them in that case.
        val titleChanged = vm.existingNote?.title != binding.noteTitle.text.toString()
        val bodyChanged = vm.existingNote?.body != contentBlocks
        val isPinnedNoteChanged = (vm.existingNote?.pinnedNote != vm.isPinned)
        val isFolderChanged = (vm.existingNote?.folderId != vm.folderId)
        val isNoteReminderStatusChanged = (vm.existingNote?.noteReminderStatus != vm.reminder.reminderStatus)

        // A note that was never saved counts as unmodified. An unset background is compared as
        // NoteBg(0, 0, null), the same default the note is saved with, so a missing background
        // never counts as a change on its own.
        val isModified = if (vm.existingNote == null) false else if (titleChanged || bodyChanged || vm.existingNote!!.isFavourite != vm.isFavourite || vm.existingNote!!.isLocked != vm.isLocked || vm.existingNote!!.isArchived != vm.isArchived || vm.existingNote!!.isTrashed != vm.isTrashed || isPinnedNoteChanged || isFolderChanged || isNoteReminderStatusChanged || vm.existingNote!!.noteBg != (vm.noteBg.value ?: NoteBg(0, 0, null)) || (vm.existingNote!!.cover != vm.cover)) true else false
        // Example: the first save of a new note stores "" (no saved note to copy from); a later
        // save with a changed title stores the current timestamp; a save with nothing changed
        // keeps the earlier modified time.
        var noteModifiedTimePlain = if (isModified) ViewUtils.getCurrentTimestamp() else vm.existingNote?.modifiedTime ?: "" // if note has been modified since the last save, update its modified time

        // Once the note has been saved, its original date and time are kept (falling back to the
        // view model's date and time if none are stored); before that, the view model's date and
        // time are used. The last-seen stamp is refreshed on every save.
        val note = Note(
            vm.noteId,
            binding.noteTitle.text.toString().trim(),
            contentBlocks,
            if (vm.isNoteSaved) vm.existingNote?.date ?: vm.dateTime.date else vm.dateTime.date ,
            if (vm.isNoteSaved) vm.existingNote?.time ?: vm.dateTime.time else vm.dateTime.time ,
            vm.isFavourite,
            vm.isLocked,
            vm.isArchived,
            vm.isTrashed,
            vm.folderId,
            false,
            vm.reminder.reminderStatus,
            vm.reminder.reminderDate,
            vm.reminder.reminderTime,
            vm.reminder.requestCode,
            vm.isPinned,
            noteModifiedTimePlain,
            ViewUtils.getCurrentTimestamp(),
            "",
            vm.cover,
            vm.noteColor,
            vm.noteBg.value ?: NoteBg(0, 0, null)
        )

        // isNoteSaved decides between insert and update; only the insert reports the new row id
        // back.
        if(!vm.isNoteSaved) {
            // The generated id is copied into noteId and into the reminder, so later updates and
            // the reminder name this row.
            vm.insertNote(note) { id -> vm.noteId = id; vm.reminder.noteId = id }
        } else {
            vm.updateNote(note)
        }
        // Set right after the insert is requested, so every later save goes through updateNote.
        vm.isNoteSaved = true
        // The note just written becomes the baseline that the next saveNote compares against.
        vm.existingNote = note
    }
    /**
     * Makes a new or rebuilt editor start with the style panel's current state. Each unset toggle
     * counts as off, alignment defaults to 1 and bullet type to 0.
     */
    fun applyEditorSettings(editor: UnRichEditor) {
        editor.bold = viewModel.isBold.value ?: false
        editor.italic = viewModel.isItalic.value ?: false
        editor.underline = viewModel.isUnderline.value ?: false
        editor.strikeThrough = viewModel.isStrikeThrough.value ?: false
        editor.subscript = viewModel.isSubscript.value ?: false
        editor.superscript = viewModel.isSuperscript.value ?: false
        viewModel.fontColor.value?.let { color -> editor.setFontColor(color) }
        // Keeps the editor's current typeface style (bold or italic) and applies it to the note
        // font; the style is 0 when the editor has no typeface. Nothing changes when no note font
        // is set.
        noteFont?.let { editor.setTypeface(it, editor.typeface?.style ?: 0) }
        // The stored alignment index is handed to the editor as it is; 1 is used when the panel
        // has none.
        val alignmentIndex = viewModel.textGravity.value ?: 1
        editor.customGravity = (alignmentIndex)
        // The bullet icon is drawn at the editor's own text size, so bullets scale with the
        // block's font size.
        val bulletTypeIndex = viewModel.bulletType.value ?: 0
        editor.setImage(
            ViewUtils.getIconBitmap(this, bulletTypeIndex, editor.textSize),
            bulletTypeIndex
        )

        // Set hint color from view model.
        editor.setHintTextColor(viewModel.hintTextColor)
    }
    // Sets up a newly created editor row and adds it to the note body.
    fun setupEditorRow(
        editor: UnRichEditor,
        imageView: ImageView,
        imageView2: ImageView,
        innerNote: ConstraintLayout,
        childInside: Boolean,
        index: Int,
        isText: Boolean,
        text: String,
        openEditor: Boolean,
        moveEndPosition: Boolean,
        editableLocked: Boolean,
        finalEditorGravity: Int,
        applyHtmlListener: Boolean,
        newView: View
    ) {
        // Text is added as HTML only when isText is set, so a row built without it starts empty.
        if (isText) editor.appendHtml(text)

        // A locked row is read-only, shows its drag and selection handles and is put straight into
        // selectedBlocks with a snapshot of its content, so it starts out selected.
        if(editableLocked){
            editor.setFocusable(false)
            editor.setClickable(false)
            ViewUtils.show(imageView)
            ViewUtils.show(imageView2)
            // The snapshot is built from the row's views as they are at this point.
            viewModel.selectedBlocks.put(innerNote, viewModel.noteViewHelper.buildNoteBody(innerNote, binding, viewModel))
            ViewUtils.setSelectionTint(imageView2, viewModel.noteColor)
        }
        // Handles are tinted with the note colour on every row, locked or not.
        ViewUtils.tintViews(viewModel.noteColor, imageView, imageView2)
        editor.focusChangeListener = focusChangeListener
        // Enter key presses in this editor are reported to the activity, which splits or adds
        // blocks.
        editor.onEnterKeyListener = this
        applyEditorSettings(editor)
        // Runs after applyEditorSettings, so a given gravity replaces the panel's alignment only
        // when applyHtmlListener is set.
        if (applyHtmlListener) {
            editor.customGravity = (finalEditorGravity)
        }

        // One listener object serves the row, its editor and its selection icon, so a tap on any
        // of them has the same effect.
        ActionClickListener2(this, 3, innerNote, imageView2).also {
            innerNote.setOnClickListener(it)
            editor.setOnClickListener(it)
            imageView2.setOnClickListener(it)
        }

        // With childInside the row goes to the given index; otherwise it is appended after the
        // last block.
        with(binding.createNoteBodyParent) {
            if (childInside) {
                (this as ViewGroup).addView(newView, index)
            } else {
                addView(newView)
            }
        }
        // Focus and the keyboard come only after the row is in the list, since a view outside the
        // window cannot take focus.
        if (openEditor) {
            editor.requestFocus()
            // Despite the flag's name, the cursor is placed at offset 0, the start of the text.
            if (moveEndPosition) {
                editor.setSelection(0)
            }
            // The keyboard is shown after a delay rather than in the same frame as the focus
            // request.
            ViewUtils.showKeyboardDelayed(editor)
        }
    }
    /**
     * Saves every time the activity leaves the foreground, so leaving the app or opening another
     * screen never loses edits.
     */
    override fun onPause() {
        ViewUtils.hideKeyboard(this)
        saveNote()
        super.onPause()
    }

    // The block calls of the loaders, the text watcher and the panels, in the form they are made.
    fun addEditorItem(
        isFromPosition: Boolean, position: Int, put: Boolean, editorText: String?, addHint: Boolean, focus: Boolean,
        placeCursorStart: Boolean = false, isInEdit: Boolean = false, customGravity: Int = 1, overrideGravity: Boolean = false,
    ) = addEditorItem(this, isFromPosition, position, put, editorText, addHint, focus, placeCursorStart, isInEdit, customGravity, overrideGravity)

    /**
     * Appends a title-style block after the last one: index is the current block count, atIndex is
     * false, text is always set and never focused. fromBackup decides whether the saved gravity
     * replaces the panel's alignment.
     */
    fun addItem(type: Int, gravity: Int, txt: String, fromBackup: Boolean) =
        addItem(dragListSize(), type, gravity, this, txt, false, true, false, false, false, fromBackup)

    /**
     * The number of blocks now in the drag list, used as the append index.
     */
    private fun dragListSize() = binding.dragList.childCount

    // Work queued while a note loads (from the loading thread), run in order on the main thread.
    fun enqueue(action: () -> Unit) = runOnMainThread { action() }

    /**
     * lifecycleScope.launch uses the main dispatcher by default, so building the new note's views
     * from the loading thread happens on the main thread.
     */
    fun setUpNewNote(binding: DetailScreenBinding) = lifecycleScope.launch { loadNewNote(binding) }

    /**
     * Like setUpNewNote, the existing note's views are built in a coroutine on the main thread.
     */
    fun showNote(binding: DetailScreenBinding, note: Note) = lifecycleScope.launch { loadEditingNote(binding, note) }

    fun clearNoteItems() = binding.dragList.removeAllViews()

    /**
     * Appends an empty text block with the hint shown and no focus.
     */
    fun addEmptyItem() = addEditorItem(false, 0, false, "", true, false)

    fun onNoteItemsRestored() = RestoreAllNoteItems1_1(this).invoke()

    /**
     * The value is set before the background is drawn, so saveNote and the comparison there see
     * the new background. LiveData.value may only be set on the main thread.
     */
    fun applyNoteBg(bg: NoteBg) {
        viewModel.noteBg.value = bg
        viewModel.noteViewHelper.applyNoteBackground(bg, binding)
    }

    /**
     * Plain text bodies and title-style bodies are restored by different action objects, chosen by
     * the body's tag.
     */
    fun restoreTextItem(body: NoteBody) =
        if (body.TAG == viewModel.textTag) RestoreAllNoteItems1_5(this, body).invoke() else RestoreAllNoteItems1_3(body, this).invoke()

    /**
     * Returns a detached placeholder view when it is the first child or is not in the list, since
     * indexOfChild gives 0 or -1 there. Callers therefore see a view of no block type rather than
     * null.
     */
    fun previousSibling(view: View): View {
        // Example: for the block at index 3 the block at index 2 is returned; for index 0 or -1 a
        // new empty View comes back.
        return if (binding.dragList.indexOfChild(view) > 0) {
            binding.dragList.getChildAt(binding.dragList.indexOfChild(view) - 1)
        } else {
            View(this)
        }
    }
    /**
     * Null when no block in the drag list holds focus, for example while the title is being
     * edited.
     */
    fun focusedChild(): View? {
        return binding.dragList.focusedChild
    }
    /**
     * Null for an empty list; otherwise the child at index childCount - 1.
     */
    fun lastChild(): View? {
        return if (binding.dragList.childCount > 0)
            binding.dragList.getChildAt(binding.dragList.childCount - 1) else null
    }
    /**
     * Compares ids, not identity. It holds only when the last block's id differs from the others'.
     * Bullet, checkbox, numbered, image and voice blocks get generated ids, while blocks built by
     * addEditorItem and addItem keep their layout's id. For an empty list lastChild is null and
     * the result is false.
     */
    fun isLastChildView(view: View): Boolean {
        return view.id == lastChild()?.id
    }
    /**
     * Enter in a title-style block: types 1 to 5 choose the binding, and any other type returns
     * without inserting anything.
     */
    fun handleEnterForType(
        layout: ConstraintLayout,
        cursor: Int,
        before: String,
        after: Editable,
        type: Int
    ) {
        val blockBinding = when (type) {
            1 -> BlockSelectionBinding.bindTextBlock(layout)
            2 -> BlockSelectionBinding.bindSubtitleBlock(layout)
            3 -> BlockSelectionBinding.bindHeadingBlock(layout)
            4 -> BlockSelectionBinding.bindSubheaderBlock(layout)
            5 -> BlockSelectionBinding.bindCaptionBlock(layout)
            else -> return
        }
        val editNode = blockBinding.unRichEditorItem
        // A layout that is not in the list gives -1, so the new block would go to index 0.
        val indexInDrag = binding.dragList.indexOfChild(layout)
        val baseInsertIndex = indexInDrag + 1

        handleEnterInEditor(editNode, cursor, before, after, baseInsertIndex, type)

    }
    /**
     * Chooses what Enter creates from where the cursor is. Example: with "hello" (length 5) the
     * last index is 4. Cursor 4 adds an empty text block, cursor 0 or 2 adds a same-kind block
     * carrying `before`, and cursor 5 adds nothing.
     */
    fun handleEnterInEditor(
        editNode: UnRichEditor,
        cursor: Int,
        before: String,
        after: Editable,
        baseInsertIndex: Int,
        type: Int
    ) {
        // Flag the editor while the new block is inserted
        editNode.loadingHtml = true

        // An editor with only blank text after the cursor takes the else branch: a new empty
        // same-kind block, focused.
        if (!after.isBlank()) {
            var last = after.length - 1
            if (last < 0) last = 0
            when (cursor) {
                // Cursor at 0: a block of the same type is inserted after this one with `before`
                // as its text, focused with the cursor at its start.
                0 -> {
                    addItem(baseInsertIndex, type, 0, this, before, true, true, true, true, false, false)
                }
                // Cursor on the last index: a plain text block is inserted right after this one,
                // with no text, and focused.
                last -> {
                    addEditorItem(
                        this,
                        isFromPosition = true,
                        baseInsertIndex,
                        put = false,
                        "",
                        false,
                        true
                    )
                }
                else -> {
                    // Any other cursor inside the text does the same as cursor 0.
                    if (cursor in 0..(last)) {
                        addItem(baseInsertIndex, type, 0, this, before, true, true, true, true, false, false)
                    }
                }

            }

        } else {
            // The new same-kind block has no text (hasText false), is focused, and keeps the
            // cursor where the editor puts it.
            addItem(baseInsertIndex, type, 0, this, "", true, false, true, false, false, false)
        }
        // Cleared only after the new block is in place, so the flag covers the whole insertion.
        editNode.loadingHtml = false
    }
    /**
     * Keyboard visibility changes reach this method and have no effect.
     */
    fun onStateChanged(state: Boolean) {}

    // The keyboard opened or closed (KeyboardVisibilityEvent, set up in onCreate).
    override fun onVisibilityChanged(isOpen: Boolean) = onStateChanged(isOpen)
    /**
     * Backspace on the focused block: the block's kind decides between the title-style handler,
     * mergeEditorText for checkbox and bullet items, handleEmptyEditor for media, voice and file
     * blocks, and the inline numbered-list logic.
     */
    fun onBackspace() {
        // With nothing focused in the drag list, backspace changes nothing here.
        val current = focusedChild() ?: return

        when {

            current is ConstraintLayout && current.tag == viewModel.headerTag ->
                handleBackspaceForType(current, 0)

            current is ConstraintLayout && current.tag == "T" ->
                handleBackspaceForType(current, 1)

            current is ConstraintLayout && current.tag == "S" ->
                handleBackspaceForType(current, 2)

            current is ConstraintLayout && current.tag == "H" ->
                handleBackspaceForType(current, 3)

            current is ConstraintLayout && current.tag == "ST" ->
                handleBackspaceForType(current, 4)

            current is ConstraintLayout && current.tag == "CA" ->
                handleBackspaceForType(current, 5)

            // Checkbox and bullet items share mergeEditorText, which removes or merges them with
            // the block above.
            current is ConstraintLayout && current.tag == viewModel.checkboxTag -> {
                val checkboxEditor = BlockViewHolder.bindCheckbox(current).primaryView as UnRichEditor
                mergeEditorText(current, checkboxEditor)
            }

            current is LinearLayout && current.tag == viewModel.bulletTag -> {
                val bulletEditor = BlockViewHolder.bindBullet(current).bulletEditor as UnRichEditor
                mergeEditorText(current, bulletEditor)
            }

            // The image's tag is the MediaTAG set by addImageItem; its path lets handleEmptyEditor
            // delete the image file (case 1).
            current is ConstraintLayout && current.tag == viewModel.mediaTag -> {
                val mediaBinding = ImageBlockBinding.bind(current)
                val deletingCursor = mediaBinding.deletingCursor as UnRichEditor
                val tag = (mediaBinding.mediaImage as ImageView).tag
                handleEmptyEditor(1, current, deletingCursor, (tag as MediaTAG).path)
            }

            // The player view's tag is the audio path set in addVoiceNoteItem; case 2 deletes that
            // voice file.
            current is ConstraintLayout && current.tag == viewModel.voiceTag -> {
                val voiceBinding = VoiceNoteBinding.bind(current)
                val deletingCursor = voiceBinding.editor
                val tag = voiceBinding.playerView.tag
                handleEmptyEditor(2, current, deletingCursor, tag as String)
            }

            // The file card's tag is read as the file's path; case 3 deletes that file.
            current is ConstraintLayout && current.tag == viewModel.fileTag -> {
                val fileBinding = FileBlockBinding.bind(current)
                val deletingCursor = fileBinding.deletingCursor as UnRichEditor
                val tag = (fileBinding.fileCard as MaterialCardView).tag
                handleEmptyEditor(3, current, deletingCursor, tag as String)
            }

            // Numbered items keep their labels continuous: whenever an item is removed, the labels
            // from the surviving neighbour onward are rewritten.
            current is LinearLayout && current.tag == viewModel.numberedTag -> {
                val numberedBinding = BlockViewHolder.bindNumbered(current)
                val numberedEditor = numberedBinding.createNoteNumberedText as UnRichEditor
                val text = numberedEditor.text
                val numberView = numberedBinding.content as TextView
                // Non-empty item: only a cursor at offset 0 does anything here.
                if (text != null && !text.isBlank()) {
                    // Cursor at the start of a non-empty item: merge its text into the previous block
                    if (numberedEditor.selectionStart == 0 && !text.toString().isBlank()) {
                        // Placeholder views from previousSibling (first block) match no branch and
                        // fall into the else case.
                        val previous = previousSibling(current)
                        val targetEditor: UnRichEditor = when {
                            previous is ConstraintLayout && previous.tag == viewModel.headerTag ->
                                BlockSelectionBinding.bind(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "T" ->
                                BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "S" ->
                                BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "H" ->
                                BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "ST" ->
                                BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == "CA" ->
                                BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem

                            previous is ConstraintLayout && previous.tag == viewModel.checkboxTag ->
                                BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor

                            previous is LinearLayout && previous.tag == viewModel.bulletTag ->
                                BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor

                            // Example: items "1. a", "2. b", "3. c" with the cursor at the start
                            // of "b" become "1. a b", "2. c". The previous item is relabelled 1
                            // and every numbered item after it follows.
                            previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                                val previousBinding = BlockViewHolder.bindNumbered(previous)
                                val previousEditor = previousBinding.createNoteNumberedText as UnRichEditor
                                val previousText = previousEditor.text
                                // Only a previous item with text receives the merge; an empty
                                // previous item is removed instead (below).
                                if (previousText != null && !previousText.isBlank()) {
                                    // The current item is removed before relabelling, so the walk
                                    // from the previous item skips it.
                                    removeViewFromList(current)
                                    val previousNumber = (previousBinding.content as TextView).text
                                    // After the current item is removed, numbering restarts from
                                    // the previous item's own number so later items close the gap.
                                    // The label is read by parseLabelNumber ("3." gives 3).
                                    renumberNumberedTexts(previous, parseLabelNumber(previousNumber.trim().toString()))
                                    // The editor is flagged while the space and the moved text are
                                    // appended, as in appendEditableText.
                                    previousEditor.loadingHtml = true
                                    previousEditor.append(" ")
                                    previousEditor.append(text)
                                    // Posted, so the cursor is placed after the current event
                                    // finishes; it lands where the moved text begins, for example
                                    // offset 2 when "b" is appended to "a".
                                    previousEditor.post {
                                        previousEditor.setSelection(previousEditor.length() - text.length)
                                    }
                                    previousEditor.loadingHtml = false
                                    return
                                }
                                // An empty previous item is dropped instead, and the current item
                                // keeps its text and relabels from its own number onward.
                                removeViewFromList(previous)
                                val currentNumber = numberView.text
                                // Example: an empty "2." above "3. b" is removed and "b" becomes
                                // "3." relabelled through the rest of the list.
                                renumberNumberedTexts(current, parseLabelNumber(currentNumber?.trim().toString()))
                                return
                            }

                            else -> {
                                // Previous block has no editor (media, voice, file or none): the
                                // item is replaced by a plain text block that carries its text.
                                var position = binding.editorContainer.indexOfChild(current)
                                val isFirst = isFirstBlock(current)
                                removeViewFromList(current)
                                val remainingText = text.toString()
                                val atPosition: Boolean
                                if (isFirst) {
                                    atPosition = false
                                    position = 0
                                } else {
                                    atPosition = true
                                }
                                // put is true, so the item's text is appended to the new block as
                                // HTML and the block is focused.
                                addEditorItem(atPosition, position, true, remainingText, false, true)
                                return
                            }
                        }
                        // Kinds with a text editor (text, title styles, checkbox, bullet) get the
                        // text appended through appendEditableText.
                        appendEditableText(current, previous as ViewGroup, text, targetEditor)
                    }
                    // A non-empty item with the cursor anywhere but offset 0 is left alone by this
                    // handler.
                    return
                }

                // Empty item: drop it and carry its number over to a following numbered item
                val previous = previousSibling(current)
                // Runs before the current item is removed. The next numbered item takes the
                // current item's number, so e.g. "1. a", "2." (empty), "3. c" ends as "1. a", "2.
                // c".
                val renumberNext = {
                    val next = nextSibling(current)
                    if (next is LinearLayout && next.tag == viewModel.numberedTag) {
                        renumberNumberedTexts(next, parseLabelNumber(numberView.text.trim().toString()))
                    }
                }
                // Every branch that does not return yields the editor that takes the focus once
                // the empty item is removed by removeGroup.
                val targetEditor: UnRichEditor = when {
                    previous is ConstraintLayout && previous.tag == viewModel.headerTag -> {
                        renumberNext()
                        BlockSelectionBinding.bind(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "T" -> {
                        renumberNext()
                        BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "S" -> {
                        renumberNext()
                        BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "H" -> {
                        renumberNext()
                        BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "ST" -> {
                        renumberNext()
                        BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == "CA" -> {
                        renumberNext()
                        BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem
                    }

                    previous is ConstraintLayout && previous.tag == viewModel.checkboxTag -> {
                        renumberNext()
                        BlockViewHolder.bindCheckbox(previous).checkboxEditText as UnRichEditor
                    }

                    previous is LinearLayout && previous.tag == viewModel.bulletTag -> {
                        renumberNext()
                        BlockViewHolder.bindBullet(previous).createNoteBulletText as UnRichEditor
                    }

                    // Example: "1. a", "2." (empty) becomes "1. a" with the cursor after "a", and
                    // later numbered items are relabelled from 1.
                    previous is LinearLayout && previous.tag == viewModel.numberedTag -> {
                        val previousBinding = BlockViewHolder.bindNumbered(previous)
                        removeViewFromList(current)
                        val previousNumber = (previousBinding.content as TextView).text
                        // The relabel starts at the previous item with its own number, so it keeps
                        // its label and the items after it close the gap.
                        renumberNumberedTexts(previous, parseLabelNumber(previousNumber.trim().toString()))
                        val previousEditor = previousBinding.createNoteNumberedText as UnRichEditor
                        focusEditorAtEnd(previousEditor)
                        return
                    }

                    else -> {
                        // No editor above: the empty item is swapped for an empty plain text block
                        // at the same place, which ends the list there.
                        var position = binding.editorContainer.indexOfChild(current)
                        val isFirst = isFirstBlock(current)
                        removeViewFromList(current)
                        val atPosition: Boolean
                        if (isFirst) {
                            atPosition = false
                            position = 0
                        } else {
                            atPosition = true
                        }
                        addEditorItem(atPosition, position, false, "", false, true)
                        return
                    }
                }
                // The empty item leaves the list and the cursor goes to the end of the chosen
                // previous editor.
                removeGroup(current, targetEditor)
            }

        }
    }
    /**
     * Type 0 is the header block read through the plain binding, 1 to 5 the title styles; any
     * other value returns without a change.
     */
    fun handleBackspaceForType(layout: ConstraintLayout, type: Int) {
        val blockBinding = when (type) {
            0 -> BlockSelectionBinding.bind(layout)
            1 -> BlockSelectionBinding.bindTextBlock(layout)
            2 -> BlockSelectionBinding.bindSubtitleBlock(layout)
            3 -> BlockSelectionBinding.bindHeadingBlock(layout)
            4 -> BlockSelectionBinding.bindSubheaderBlock(layout)
            5 -> BlockSelectionBinding.bindCaptionBlock(layout)
            else -> return
        }

        // Each binding exposes the same editor field, so a single code path handles all six kinds.
        val editNode = blockBinding.unRichEditorItem
        handleEditorBackspace(layout, editNode)

    }
    /**
     * Only a text-like block above (editor tag or one of the five title tags) is merged into. Any
     * other neighbour ends the method through `else -> return`, so an empty block after a list
     * item or media block stays.
     */
    fun handleEditorBackspace(currentLayout: ConstraintLayout, editNode: UnRichEditor) {
        val editableText = editNode.text
        // Case 1: Current editor is empty -> remove it, passing the previous block's editor
        if (editableText.isNullOrBlank()) {
            // For the first block previousSibling returns a placeholder View, which matches no
            // branch and returns.
            val previous = previousSibling(currentLayout)
            val prevEditor: UnRichEditor = when {
                previous is ConstraintLayout && previous.tag == viewModel.editorTag ->
                    BlockSelectionBinding.bind(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == TEXT_BLOCK ->
                    BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == SUBTITLE_BLOCK ->
                    BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == HEADING_BLOCK ->
                    BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == SUBHEADER_BLOCK ->
                    BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem

                previous is ConstraintLayout && previous.tag == CAPTION_BLOCK ->
                    BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem

                else -> return
            }

            removeGroup(currentLayout, prevEditor)

        }
        // Case 2: Non-empty -> if cursor at start, merge content into the previous text editor
        // or move focus to the cursor holder of a non-text block
        else {
            // A non-empty block with the cursor anywhere else is left to the editor's own
            // deletion.
            if (editNode.selectionStart == 0 && editableText.toString().isNotBlank()) {
                val previous = previousSibling(currentLayout)
                val prevEditor: UnRichEditor = when {
                    previous is ConstraintLayout && previous.tag == viewModel.editorTag -> BlockSelectionBinding.bind(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == TEXT_BLOCK -> BlockSelectionBinding.bindTextBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == SUBTITLE_BLOCK -> BlockSelectionBinding.bindSubtitleBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == HEADING_BLOCK -> BlockSelectionBinding.bindHeadingBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == SUBHEADER_BLOCK -> BlockSelectionBinding.bindSubheaderBlock(previous).unRichEditorItem
                    previous is ConstraintLayout && previous.tag == CAPTION_BLOCK -> BlockSelectionBinding.bindCaptionBlock(previous).unRichEditorItem
                    else -> return
                }

                // The previous block is a ConstraintLayout in every branch that reaches here, so
                // the cast holds.
                appendEditableText(currentLayout, previous as ViewGroup, editableText, prevEditor)
            }
        }
    }
    /**
     * Merges `view` (the current block) into `itemView` (the previous one). Example: previous
     * "abc", current "def" gives "abc def" with the cursor at 7, and the current block is removed.
     * When the previous editor is blank, the previous block is removed instead and the current one
     * keeps its text.
     */
    fun appendEditableText(view: ViewGroup, itemView: ViewGroup, url: Editable, editor: UnRichEditor) {
        // setLastFocusedView removes the given view through removeViewFromList, so which block is
        // passed decides which one leaves the list.
        if (editor.text.isNullOrBlank()) setLastFocusedView(itemView) else {
            setLastFocusedView(view)
            editor.loadingHtml = true
            editor.append(" ")
            editor.append(url)
            // Posted, so the cursor moves to the end after the appended text has been handled.
            editor.post {
                editor.setSelection(editor.length())
            }
            editor.loadingHtml = false
        }
    }
    /**
     * Every removal through here stops a voice block's player first, so a removed voice note
     * cannot keep playing.
     */
    fun removeViewFromList(view: View?) {
        releaseVoicePlayer(view)
        binding.dragList.removeView(view)
    }
    /**
     * Views that are not voice blocks pass through unchanged.
     */
    private fun releaseVoicePlayer(view: View?) {
        if (view is ConstraintLayout && view.tag == viewModel.voiceTag) {
            val playerView = VoiceNoteBinding.bind(view).playerView
            playerView.player?.release()
            // The player view is cleared, so finish later finds no player on this view and does
            // not release it twice.
            playerView.player = null
        }
    }
    /**
     * The block is removed before focus moves, so the next editor receives focus with the removed
     * view already gone.
     */
    fun removeGroup(group: ViewGroup, editor: UnRichEditor) {
        removeViewFromList(group)
        focusEditorAtEnd(editor)
    }
    // Focus goes to a block's editor with the cursor after its text.
    fun focusEditorAtEnd(editor: UnRichEditor) {
        editor.requestFocus()
        editor.setSelection(editor.length())
    }

    // The block whose text was merged into its neighbour (or the empty neighbour) leaves the list.
    fun setLastFocusedView(view: View) = removeViewFromList(view)

    /**
     * The companion addTextItem builds a bullet block (block_bullet). The saved gravity is applied
     * when either fromBackup or addItem is set, and isReadOnly becomes its locked state.
     */
    fun addTextItem(atIndex: Boolean, index: Int, hasText: Boolean, text: String, focus: Boolean, selectAll: Boolean = false, gravity: Int = 1, fromBackup: Boolean = false,
                    isReadOnly: Boolean = false, addItem: Boolean = false) =
        addTextItem(this, atIndex, index, hasText, text, focus, selectAll, isReadOnly, gravity, fromBackup || addItem)

    /**
     * Arguments go on with selectAll and locked both false, and fromBackup deciding whether the
     * saved gravity is applied.
     */
    fun addCheckboxItem(atIndex: Boolean, index: Int, hasText: Boolean, text: String, checked: Boolean, focus: Boolean, gravity: Int, fromBackup: Boolean) =
        addCheckboxItem(this, atIndex, index, hasText, text, checked, focus, false, false, gravity, fromBackup)

    // A saved numbered item: its label ("3.") gives the number.
    fun addNumberedItem(txt: String, numberTxt: String, gravity: Int, fromBackup: Boolean) =
        addNumberedItem(dragListSize(), numberTxt.removeSuffix(".").toIntOrNull() ?: 1, gravity, this, txt, false, true, false, false, false, fromBackup)

    /**
     * Restoring a checklist body is done by its own action object, like the other restore wrappers
     * below.
     */
    fun restoreCheckList(body: NoteBody) = RestoreAllNoteItems1_4(this, body).invoke()

    fun restoreBullet(body: NoteBody) = RestoreAllNoteItems1_2(body, this).invoke()

    fun restoreNumbered(body: NoteBody) = RestoreAllNoteItems1_6(this, body).invoke()

    /**
     * getChildAt returns null past the last child. A view not in the list gives index -1 + 1 = 0,
     * which is the first block.
     */
    fun nextSibling(view: View): View? = binding.dragList.getChildAt(binding.dragList.indexOfChild(view) + 1)

    /**
     * A view that is not in the list gives -1, so it is never the first block.
     */
    fun isFirstBlock(view: View) = binding.dragList.indexOfChild(view) == 0

    // The number of a numbered item's label ("3." gives 3).
    fun parseLabelNumber(label: String) = ViewUtils.parseIntOrDefault(label.removeSuffix("."))

    // The list calls of the Checkbox/Numbered/CreateBullet actions, in the form they are made.
    fun addCheckboxItem(forTextView: Boolean, index: Int, withDivider: Boolean, initialText: String, isCompleted: Boolean, refreshMargins: Boolean) =
        addCheckboxItem(this, forTextView, index, withDivider, initialText, isCompleted, refreshMargins)

    /**
     * The other list call's argument order: forTextView becomes atIndex, withDivider becomes
     * hasText and refreshMargins becomes focus, with gravity fixed at 1.
     */
    fun addNumberedItem(forTextView: Boolean, index: Int, withDivider: Boolean, startingNumber: Int, initialText: String, refreshMargins: Boolean) =
        addNumberedItem(index, startingNumber, 1, this, initialText, forTextView, withDivider, refreshMargins)

    /**
     * The view helper decides from the triggering view where the new checkbox goes; the two
     * actions add the block and handle the chosen index.
     */
    fun createNewCheckbox(view: View?) {
        viewModel.noteViewHelper.onCheckboxAction(view, viewModel, binding, application,
            CheckboxAddAction(this),
            CheckboxIndexAction(this))
    }
    /**
     * Same path as checkboxes plus a third action that relabels the numbered items after the new
     * one.
     */
    fun createNewNumbered(view: View?) {
        viewModel.noteViewHelper.onNumberedAction(view, viewModel, binding, application,
            NumberedAddAction(this),
            NumberedIndexAction(this),
            NumberedRenumberAction(this))
    }
    /**
     * Bullets go through the same helper entry as checkboxes, with the bullet add and index
     * actions.
     */
    fun createNewBullet(view: View?) {
        viewModel.noteViewHelper.onCheckboxAction(view, viewModel, binding, application, CreateBulletAction(this), CreateBulletCallback(this))
    }
    /**
     * Enter in a checkbox, bullet or numbered item. Example with "hello": cursor 4 and cursor 5 go
     * through the helper, cursor 2 splits off a new item carrying `content`. A blank item turns
     * into a plain text block, which ends the list.
     */
    fun handleEditorChange(
        blockType: Int,
        linear: ViewGroup,
        linearChildPos: Int,
        content: String,
        editable: Editable,
        edittextselect: UnRichEditor,
        position: Int
    ) {
        
        // Flagged for the whole change, until the matching reset at the end of the method.
        edittextselect.loadingHtml = true
        if (!edittextselect.text.isNullOrBlank()) {
            // The last valid index, clamped to 0 for a one-character or empty text.
            val nextEditTextPos = (editable.length - 1).coerceAtLeast(0)
            // Cursor on the last index: the helper decides where the new item goes.
            if (linearChildPos == nextEditTextPos) {
                when (blockType) {
                    1 -> createNewCheckbox(linear)
                    2 -> createNewBullet(linear)
                    3 -> createNewNumbered(linear)
                }
            } else if (linearChildPos in 0..nextEditTextPos) {
                // The split-off item goes directly below the current one.
                val pos = binding.createNoteBodyParent.indexOfChild(linear) + 1
                when (blockType) {
                    1 -> {
                        // Arguments: insert at pos, hasText true with `content`, unchecked,
                        // focused with the cursor at its start, not locked, gravity 0, no gravity
                        // override.
                        addCheckboxItem(
                            this,
                            true,
                            pos,
                            true,
                            content,
                            false,
                            true,
                            true,
                            false,
                            0,
                            false
                        )
                    }
                    
                    // Type 2 uses addTextItem, which builds a bullet block, with `content` focused
                    // and the cursor at its start.
                    2 -> {
                        addTextItem(
                            this,
                            true,
                            pos,
                            true,
                            content,
                            true,
                            true,
                            false,
                            0,
                            false
                        )
                    }
                    
                    3 -> {
                        // Type 3 gets `position` as its number; the returned value is the new
                        // item's index in the drag list.
                        val numbered = addNumberedItem(
                            pos,
                            position,
                            0,
                            this,
                            content,
                            true,
                            true,
                            true,
                            true,
                            false,
                            false
                        )
                        // The child at the returned index is the new item itself.
                        val thisnumbered = binding.createNoteBodyParent.getChildAt(numbered)
                        nextSibling(thisnumbered)?.let { nextNumbered ->
                            if (nextNumbered is LinearLayout && nextNumbered.tag == viewModel.numberedTag) {
                                // Only when another numbered item follows is the run relabelled,
                                // starting with `position` on the new item; e.g. position 3 gives
                                // 3., 4., 5. down the run.
                                renumberNumberedTexts(thisnumbered, position)
                            }
                        }
                    }
                }
            } else {
                // A cursor past the last index (for example at the very end) also goes through the
                // helper.
                when (blockType) {
                    1 -> {
                        createNewCheckbox(linear)
                    }
                    
                    2 -> {
                        createNewBullet(linear)
                    }
                    
                    3 -> {
                        createNewNumbered(linear)
                    }
                }
            }
        } else {
            // The empty item is replaced where it stood: after the last block the new text block
            // is appended, otherwise it goes to the removed item's index.
            val pos = binding.createNoteBodyParent.indexOfChild(linear)
            val isLastChild = isLastChildView(linear)
            // Removing goes through removeViewFromList, so a voice block would also have its
            // player stopped.
            removeViewFromList(linear)
            addEditorItem(
                this,
                !isLastChild,
                if (isLastChild) 0 else pos,
                false,
                "",
                false,
                true,
                false,
                false,
                0,
                false
            )
        }
        // Matches the flag set at the top, and both branches run before it.
        edittextselect.loadingHtml = false
    }
    /**
     * Writes "n." labels down a run of consecutive numbered items from startingView on, stopping
     * at the first other block. Example: start 3 over three numbered items followed by text labels
     * them 3., 4., 5.
     */
    fun renumberNumberedTexts(startingView: View, startNumber: Int) {
        with(binding.contentContainer) {
            val count =
                childCount - 1

            // A view not in the container gives -1; getChildAt(-1) is null, so the loop stops at
            // once and nothing is relabelled.
            val fromOrigin = indexOfChild(startingView)

            var currentNumber = startNumber

            // count is the last index, so the range covers every child from the starting view to
            // the end.
            for (i in fromOrigin..count) {

                val cview = getChildAt(i)

                // The starting view itself is checked too, so it must be a numbered item for
                // anything to be relabelled.
                if (cview is LinearLayout && cview.tag == viewModel.numberedTag) {
                    val binding = BlockViewHolder.bindNumbered(cview)
                    (binding.firstView as TextView).text =
                        "${currentNumber++}."
                } else {
                    // The first non-numbered block ends the run, so numbered items after it keep
                    // their labels.
                    break
                }
            }
        }
    }

    companion object {
        /**
         * The native library is loaded when the companion is first initialised; if it cannot be
         * found, loading throws and the activity class cannot be used.
         */
        init {
            System.loadLibrary("unrealnotepad")
        }
        // The style state at the caret: the style panel shows the styles of the text before it.
        @JvmStatic
        fun updateSpanStates(activity: CreateNoteActivity, start: Int, end: Int, text: Editable, editor: UnRichEditor) {
            val vm = activity.viewModel
            // Each flag becomes true when getSpans finds at least one span of its class in
            // start..end, false otherwise. Setting LiveData.value must happen on the main thread.
            vm.boldState.value = text.getSpans(start, end, UnBoldSpan::class.java).isNotEmpty()
            vm.italicState.value = text.getSpans(start, end, UnItalicSpan::class.java).isNotEmpty()
            vm.underlineState.value = text.getSpans(start, end, UnUnderlineSpan::class.java).isNotEmpty()
            vm.strikeThroughState.value = text.getSpans(start, end, UnStrikeThroughSpan::class.java).isNotEmpty()
            vm.subscriptState.value = text.getSpans(start, end, UnSubscriptSpan::class.java).isNotEmpty()
            vm.superscriptState.value = text.getSpans(start, end, UnSuperscriptSpan::class.java).isNotEmpty()
        }

        /**
         * Builds one of the five title-style blocks: types 1 to 5 pick the layout and binding, and
         * any other type adds nothing. The rest of the setup is done by setupEditorRow.
         */
        @JvmStatic
        fun addItem(
            index: Int,
            type: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ) {
            UnRichEditor(activity)
            val inflater = activity.layoutInflater
            var view: View? = null
            var binding: BlockSelectionBinding? = null

            // Each branch inflates against the drag list without attaching, so setupEditorRow can
            // place the view at the right index.
            when (type) {
                1 -> {
                    view = inflater.inflate(R.layout.block_title, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType1(view)
                }

                2 -> {
                    view = inflater.inflate(R.layout.block_subtitle, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType2(view)
                }

                3 -> {
                    view = inflater.inflate(R.layout.block_heading, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType3(view)
                }

                4 -> {
                    view = inflater.inflate(R.layout.block_strong, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType4(view)
                }

                5 -> {
                    view = inflater.inflate(R.layout.block_caption, activity.binding.dragList, false)
                    binding = BlockSelectionBinding.bindType5(view)
                }

                else -> return
            }

            // The non-null assertions hold because every branch that does not return sets both
            // binding and view.
            val newEditor = binding!!.unRichEditorItem
            val newDragView = binding.dragView
            val newViewSelected = binding.viewSelected
            val editorParent = binding.editorParent
            // Parameter mapping: atIndex becomes childInside, hasText becomes isText, focus
            // becomes openEditor, selectAll becomes moveEndPosition, locked becomes editableLocked
            // and customGravity becomes applyHtmlListener.
            activity.setupEditorRow(newEditor,
                newDragView,
                newViewSelected,
                editorParent,
                atIndex,
                index,
                hasText,
                text,
                focus,
                selectAll,
                locked,
                gravity,
                customGravity,
                view!!)
        }
        // ---- from CreateNoteActivity.2.kt
        const val TEXT_BLOCK = "T"
        /**
         * With TEXT_BLOCK these five tags are the title-style kinds; their order gives
         * restoreBodies the addItem type, "T" 1 up to "CA" 5.
         */
        const val SUBTITLE_BLOCK = "S"
        const val HEADING_BLOCK = "H"
        const val SUBHEADER_BLOCK = "ST"
        const val CAPTION_BLOCK = "CA"
        /**
         * Builds a plain text block. Its read-only state, drag handles, listeners and gravity
         * follow the same pattern as the other builders; the block is then added at `position` or
         * at the end and optionally focused.
         */
        fun addEditorItem(
            activity: CreateNoteActivity,
            isFromPosition: Boolean,
            position: Int,
            put: Boolean,
            editorText: String?,
            addHint: Boolean,
            focus: Boolean,
            placeCursorStart: Boolean = false,
            isInEdit: Boolean = false,
            customGravity: Int = 1,
            overrideGravity: Boolean = false,
        ) {
            val inflater = activity.layoutInflater
            val itemView =
                inflater.inflate(R.layout.block_selection, activity.binding.dragList, false)
            val itemBinding = BlockSelectionBinding.bind(itemView)
            val editor = itemBinding.unRichEditorItem

            // The hint is set only when asked for, for example for the empty block of a new note.
            if (addHint) {
                editor.setHint(activity.getString(R.string.type_below))
            }
            // A null text counts as empty.
            if (put) editor.appendHtml(editorText.orEmpty())
            val dragView = itemBinding.dragView
            val editTextParent = itemBinding.editorParent
            val viewSelected = itemBinding.viewSelected

            // A read-only copy can't be focused or clicked for typing, shows its handles and is
            // recorded in editorBindings with a snapshot of its content.
            if (isInEdit) {
                editor.apply {
                    isFocusable = false
                    isClickable = false

                }
                ViewUtils.show(dragView)
                ViewUtils.show(viewSelected)

                // The map is keyed by the block's parent view, the same view a later content
                // lookup uses.
                activity.viewModel.editorBindings[editTextParent] =
                    activity.viewModel.noteViewHelper.buildNoteBody(editTextParent, activity.binding, activity.viewModel)

                ViewUtils.setVisibleForMode(viewSelected, activity.viewModel.mode)
            }
            // Drag handles follow the current mode for every block, read-only or not.
            ViewUtils.updateDragHandles(activity.viewModel.mode, dragView, viewSelected)
            editor.focusChangeListener = activity.focusChangeListener
            editor.onEnterKeyListener = activity
            activity.applyEditorSettings(editor)

            if (overrideGravity) {
                editor.customGravity = (customGravity)
            }

            // Action code 4 serves the parent, the editor and the selection icon with a single
            // listener.
            val click = ActionClickListener(4, activity, itemBinding)
            editTextParent.setOnClickListener(click)
            editor.setOnClickListener(click)
            viewSelected.setOnClickListener(click)

            val containerList = activity.binding.dragList
            // isFromPosition inserts at `position`; otherwise the block goes after the last one.
            if (isFromPosition) containerList.addView(itemView, position) else containerList.addView(
                itemView
            )
            if (focus) {
                editor.requestFocus()
                // Cursor at offset 0 only when placeCursorStart is set; otherwise the editor keeps
                // its own cursor.
                if (placeCursorStart) editor.setSelection(0)
                ViewUtils.showKeyboardDelayed(editor)
            }

        }
        // ---- from CreateNoteActivity.kt
 @JvmStatic
    fun addTextItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false
        ) {
            // Builds a bullet block from block_bullet. The binding slots firstView to fourthView
            // are the bullet parent, the bullet mark, the editor and the drag handle.
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.block_bullet, activity.binding.dragList, false)
            // A generated id makes this block's id differ from other blocks', which
            // isLastChildView relies on.
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindBullet(view)

            val newEditor = holder.thirdView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.fourthView as ImageView
            val bulletParent = holder.firstView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            // A locked bullet can't be typed into, hides its handles and is recorded in
            // itemHelpers with a snapshot of its content.
            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    bulletParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        bulletParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            (holder.secondView as View).setBackgroundTintList(ColorStateList.valueOf(activity.viewModel.noteColor))
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            // The given gravity replaces the panel's alignment only when customGravity is set.
            if (customGravity) newEditor.customGravity = gravity

            // Action code 7 serves the parent, the editor, the bullet mark and the selection icon.
            val clickListener = ActionClickListener(7, activity, holder)
            bulletParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            (holder.secondView as View).setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            // atIndex inserts at `index`; otherwise the block is appended.
            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                newEditor.requestFocus()
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboardDelayed(newEditor)
            }

            activity.binding.dragList.indexOfChild(view)
        }
        @JvmStatic
        fun addCheckboxItem(
            activity: CreateNoteActivity,
            atIndex: Boolean,
            index: Int,
            hasText: Boolean,
            text: String,
            checked: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            gravity: Int = 1,
            customGravity: Boolean = false,
        ) {
            // Builds a checkbox block; the binding's firstView is the editor, secondView the
            // parent, thirdView the checkbox and fourthView the drag handle.
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.block_checkbox, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindCheckbox(view)

            val newCheckBox = holder.thirdView as MaterialCheckBox
            // The change listener is attached before the checked state is set, so restoring a
            // checked item runs it once for that state.
            newCheckBox.setOnCheckedChangeListener(CheckedChangeListener(holder, 2))
            newCheckBox.isChecked = checked

            // The margin size is handed to a watcher that reacts to text changes in the editor.
            val size: Int = activity.getResources().getDimensionPixelSize(R.dimen.checkbox_text_margin)
            val newEditor = holder.firstView as UnRichEditor
            // Attached before the text is appended, so the watcher also sees the initial text.
            newEditor.addTextChangedListener(LineCountMarginWatcher(holder, size))

            if (hasText) {
                newEditor.appendHtml(text)
            }

            val newDragView = holder.fourthView as ImageView
            val checkboxParent = holder.secondView as ConstraintLayout
            val newViewSelected = holder.viewSelected as ImageView

            // Locked checkboxes follow the same read-only pattern as locked bullets.
            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    checkboxParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        checkboxParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            newCheckBox.buttonTintList = ColorStateList.valueOf(activity.viewModel.noteColor)
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            if (customGravity) newEditor.customGravity = gravity

            // Action code 8 serves the editor, the parent and the selection icon.
            val clickListener: ActionClickListener = ActionClickListener(8, activity, holder)
            newEditor.setOnClickListener(clickListener)
            checkboxParent.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // Binding the view again yields the same editor that was set up above.
            if (focus) {
                val holder2 = BlockViewHolder.bindCheckbox(view)
                val newEditor2 = holder2.firstView as UnRichEditor
                newEditor2.requestFocus()
                if (selectAll) newEditor2.setSelection(0)
                ViewUtils.showKeyboardDelayed(newEditor2)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)
        }
        @JvmStatic
        fun addNumberedItem(
            index: Int,
            number: Int,
            gravity: Int = 1,
            activity: CreateNoteActivity,
            text: String,
            atIndex: Boolean,
            hasText: Boolean,
            focus: Boolean,
            selectAll: Boolean = false,
            locked: Boolean = false,
            customGravity: Boolean = false,
        ): Int {
            // Builds a numbered item and returns its index in the drag list, which
            // handleEditorChange uses to find the new item.
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.block_numbered, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val holder = BlockViewHolder.bindNumbered(view)
            val numberText = holder.firstView as TextView
            // A number of 0 or below leaves the layout's own label, for example when a saved label
            // could not be read as a number.
            if (number > 0) numberText.text = "$number."

            val newEditor = holder.secondView as UnRichEditor
            if (hasText) newEditor.appendHtml(text)

            val newDragView = holder.thirdView as ImageView
            val numberedItemParent = holder.fourthView as LinearLayout
            val newViewSelected = holder.viewSelected as ImageView

            // Locked numbered items follow the same read-only pattern as locked bullets.
            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    numberedItemParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        numberedItemParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            numberText.setTextColor(activity.viewModel.noteColor)
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity
            activity.applyEditorSettings(newEditor)
            if (customGravity) newEditor.customGravity = gravity

            val clickListener: ActionClickListener = ActionClickListener(3, activity, holder)

            numberedItemParent.setOnClickListener(clickListener)
            newEditor.setOnClickListener(clickListener)
            numberText.setOnClickListener(clickListener)
            newViewSelected.setOnClickListener(clickListener)

            // atIndex inserts at `index`; otherwise the item is appended.
            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            if (focus) {
                newEditor.requestFocus()
                if (selectAll) newEditor.setSelection(0)
                ViewUtils.showKeyboardDelayed(newEditor)
            }

            val indexOfChild = activity.binding.dragList.indexOfChild(view)

            // Read after insertion, so it is the item's actual position, not the requested index.
            return indexOfChild
        }
        // ---- media blocks
        @JvmStatic
        fun addImageItem(
            activity: CreateNoteActivity,
            path: String,
            atIndex: Boolean,
            index: Int,
            selectionMode: Boolean,
            focus: Boolean,
            locked: Boolean = false,
            userName: String = "",
            userLink: String = "",
        ) {
            // Builds an image block: the binding's slots hold the image, the selection icon, the
            // remove button, the credit text, the drag handle, the parent and a hidden cursor
            // editor.
            val inflater = activity.layoutInflater
            val view = inflater.inflate(R.layout.image_block, activity.binding.dragList, false)
            view.id = View.generateViewId()
            val h_ = ImageBlockBinding.bindEditorView(view)
            // The MediaTAG keeps path, user name and link on the image view; onBackspace reads its
            // path from there.
            val tag = MediaTAG(path, userName, userLink)
            val newImageView = h_.deleteStatement as ImageView
            newImageView.tag = tag
            // Only the part after the last dot is compared, so the check is by file extension.
            val name = File(path).extension

            // The resource string loses its first character before the comparison with the
            // extension. In selection mode the file is never treated as a GIF.
            var isPlaceholder = name == activity.getString(R.string.gif).drop(1) && !selectionMode

            // Both requests center-crop and round the corners by the same dimension; only the
            // non-GIF one fades in.
            val imageRequest = when {
                isPlaceholder -> {
                    Glide.with(activity)
                        .asGif()
                        .load(path)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                activity.getResources().getDimensionPixelSize(R.dimen.image_block_corner))
                        )
                }
                else -> {
                    Glide.with(activity)
                        .load(path)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(
                                activity.getResources().getDimensionPixelSize(R.dimen.image_block_corner))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                }
            }

            // Glide loads the image asynchronously into the view; the block is added to the list
            // without waiting for it.
            imageRequest.into(newImageView)

            val newViewSelected = h_.updateAdapter as ImageView

            // In selection mode the image is dimmed, its remove button is shown, and the image,
            // the icon and the button share action code 2.
            if (selectionMode) {
                // Black with an alpha of 0x55 out of 0xFF lays a translucent dark layer over the
                // picture.
                newImageView.setColorFilter(Color.argb(0x55, 0, 0, 0))

                val selectListener = ActionClickListener2(activity, 2, h_, path)
                val removeButton = h_.moveStatement as ImageView
                removeButton.setOnClickListener(selectListener)
                newImageView.setOnClickListener(selectListener)
                newViewSelected.setOnClickListener(selectListener)
                removeButton.visibility = View.VISIBLE
            } else {
                // Outside selection mode taps open the image through ImageClickListener, which is
                // also told whether it is a GIF.
                val imageListener = ImageClickListener(activity, h_, path, isPlaceholder)
                newImageView.setOnClickListener(imageListener)
                newViewSelected.setOnClickListener(imageListener)
                if (!isPlaceholder) {
                    // The credit line appears only for non-GIF images that carry a user name, and
                    // it opens userLink through action code 5.
                    if (userName.isNotBlank()) {
                        val actionTextView = h_.lockStatement as TextView
                        actionTextView.text = "$userName / ${activity.getString(R.string.unsplash)}"
                        actionTextView.setOnClickListener(
                            ActionClickListener(5, userLink, activity)
                        )
                        ViewUtils.show(actionTextView)
                    }
                }
            }

            val newDragView = h_.dragView as ImageView
            val imageHolderParent = h_.renameStatement as ConstraintLayout
            val newEditor = h_.insertAdapter as UnRichEditor

            if (locked) {
                newEditor.setFocusable(false)
                newEditor.setClickable(false)
                ViewUtils.hide(newDragView)
                ViewUtils.hide(newViewSelected)
                activity.viewModel.itemHelpers.put(
                    imageHolderParent, activity.viewModel.noteViewHelper.buildNoteBody(
                        imageHolderParent, activity.binding, activity.viewModel
                    )
                )
                ViewUtils.setImageTint(newViewSelected, activity.viewModel.noteColor)
            }

            // The hidden editor and the parent get separate listeners, distinguished by code 0 and
            // 1.
            newEditor.setOnClickListener(ImageHolderClickListener(activity, h_, 0))
            imageHolderParent.setOnClickListener(ImageHolderClickListener(activity, h_, 1))

            if (atIndex) activity.binding.dragList.addView(view, index)
            else activity.binding.dragList.addView(view)

            // When the image is the second child, drop an empty editor block sitting before it
            val indexOfChild = activity.binding.dragList.indexOfChild(view) - 1
            // Only when the new image sits at index 1 is the block at index 0 checked, and it is
            // removed only if it is an empty editor block.
            if (indexOfChild == 0) {
                val view2 = activity.binding.dragList.getChildAt(indexOfChild)
                // Only a block with the view model's block tag and a blank editor is removed, so a
                // block with text stays.
                if (view2 != null && view2 is ConstraintLayout && view2.tag == activity.viewModel.blockTag) {
                    val editor11 = BlockSelectionBinding.bind(view2).unRichEditorItem
                    if (editor11.text.isNullOrBlank())
                    activity.binding.dragList.removeView(view2)
                }
            }

            // Tinting and editor listeners are applied after insertion, for locked and unlocked
            // images alike.
            ViewUtils.tintViews(activity.viewModel.noteColor, newDragView, newViewSelected)
            newEditor.focusChangeListener = activity.focusChangeListener
            newEditor.onEnterKeyListener = activity

            // Focus goes to the hidden editor, so backspace from there reaches onBackspace's image
            // branch.
            if (focus) {
                newEditor.requestFocus()
                ViewUtils.showKeyboardDelayed(newEditor)
            }
        }
        // The copied or cut blocks (UnRichEditor's paste) put back in their order from index on, through the add
        // functions a loaded note's blocks go through; a voice or file block whose file is gone is left out.
        fun restoreBodies(activity: CreateNoteActivity, index: Int) {
            // `at` advances only for blocks actually added, so skipped ones leave no gap. Example:
            // from index 2 with text, a missing voice file and a bullet, the text lands at 2 and
            // the bullet at 3.
            val vm = activity.viewModel
            var at = index
            for (body in PreferenceProvider.clipboardBodies) {
                // Voice and file bodies whose file no longer exists are left out.
                if (body.TAG in listOf(vm.audioTag, "F") && !File(body.txtPath).exists()) continue
                when (body.TAG) {
                    // Text blocks keep their copied gravity through overrideGravity.
                    vm.textTag -> activity.addEditorItem(true, at, true, body.txtPath, false, false, customGravity = body.gravity, overrideGravity = true)
                    // The tag's position in the list plus one gives the type; e.g. "H" at index 2
                    // gives addItem type 3.
                    TEXT_BLOCK, SUBTITLE_BLOCK, HEADING_BLOCK, SUBHEADER_BLOCK, CAPTION_BLOCK -> activity.addItem(at,
                        listOf(TEXT_BLOCK, SUBTITLE_BLOCK, HEADING_BLOCK, SUBHEADER_BLOCK, CAPTION_BLOCK).indexOf(body.TAG) + 1, body.gravity, body.txtPath, true)
                    vm.checkListTag -> activity.addCheckboxItem(true, at, true, body.txtPath, body.checked, false, gravity = body.gravity, fromBackup = true)
                    vm.bulletTag -> activity.addTextItem(true, at, true, body.txtPath, false, gravity = body.gravity, fromBackup = true)
                    // The saved label is kept in audioTitle; parseLabelNumber turns "3." into 3.
                    vm.numberedTag -> activity.addNumberedItem(at, activity.parseLabelNumber(body.audioTitle), body.gravity, body.txtPath, true)
                    // For images, audioTitle and link carry the credit's user name and link.
                    vm.imageTag -> activity.addImageItem(body.txtPath, true, at, false, false, body.audioTitle, body.link)
                    // Added at `at`, unfocused and editable.
                    vm.audioTag -> activity.addVoiceNoteItem(true, at, body.audioTitle, body.txtPath, false, false)
                    "F" -> vm.blockHelper.addFileItem(activity, activity.binding, vm, activity.layoutInflater, true, at, body.txtPath,
                        false, false, activity.focusChangeListener, activity, PasteViewsCallback(activity))
                    else -> continue
                }
                // Every branch that adds a block falls through to here; `else -> continue` skips
                // the increment.
                at++
            }
        }
    }
    /**
     * Only the create-note-options sheet is handled: any other sheet title returns at once.
     */
    override fun onBottomSheetOption(option: Int, sheetTitle: String) {
        if (sheetTitle != getString(R.string.create_note_options)) return

        when (option) {
            1 -> { // duplicate
                // Runs first, so the current screen is written to the database before the copy is
                // made.
                saveNote()
                val model = viewModel
                val note: Note? = model.currentNote?.copy()
                if (note != null) {
                    // A copy of the saved note is changed and inserted, so the save above still
                    // writes the original; noteId keeps naming the original. The activity
                    // finishes right after the insert.
                    note.id = 0L
                    // Date and time come from patterns in string resources, formatted in the
                    // device locale at this moment.
                    val date = SimpleDateFormat(model.getStringById(R.string.date_time_show), Locale.getDefault())
                        .format(Date())
                    val time = SimpleDateFormat(model.getStringById(R.string.date_time_secondary_show), Locale.getDefault())
                        .format(Date())
                    note.date = date
                    note.time = time
                    // One timestamp is used for both the modified and last-seen fields of the
                    // copy.
                    val now = ViewUtils.getCurrentTimestamp()
                    note.modifiedTime = now
                    note.lastSeen = now
                    // The activity finishes only from the callback, once the copy has been saved.
                    model.saveDuplicateNote(note) { finish() }
                }
            }
            // The prompt's title follows the current lock state: unlock for a locked note, lock
            // otherwise.
            2 -> launchAuthentication(getString(if (viewModel.isLocked) R.string.unlock_note else R.string.lock_note), ToggleLockAction(this))
            // Archiving happens only after the user confirms in the dialog.
            3 -> ViewUtils.showConfirmDialog(this, getString(R.string.archive_note), ConfirmArchiveAction(this))
            4 -> { // pin/unpin
                // Only the flag changes here; the next saveNote sees it differ from the saved note
                // and writes it with a new modified time.
                viewModel.isPinned = !viewModel.isPinned
            }
            5 -> { // move to folder
                // The fragment reports the chosen folder to moveNoteToFolder on this activity.
                MoveToFolderFragment().apply { listener = this@CreateNoteActivity; isNoteMove = true }.show(supportFragmentManager, "Move")
            }
            6 -> { // stats
                // Inflated without a parent; the dialog later adopts the root view as its content.
                val dialogView = layoutInflater.inflate(R.layout.dialog_word_count, null, false)
                // Always holds the id of the view being looked up, so if a lookup fails the
                // exception below names the first view that was missing.
                var missingId = R.id.wordCountClose
                val closeText = ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountClose)
                if (closeText != null) {
                    missingId = R.id.wordCountGuideline
                    if (ViewUtils.findChildViewById<Guideline>(dialogView, R.id.wordCountGuideline) != null) {
                        missingId = R.id.wordCountDivider
                        if (ViewUtils.findChildViewById<View>(dialogView, R.id.wordCountDivider) != null) {
                            missingId = R.id.wordCountDivider2
                            if (ViewUtils.findChildViewById<View>(dialogView, R.id.wordCountDivider2) != null) {
                                missingId = R.id.wordCountTitle
                                if (ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountTitle) != null) {
                                    missingId = R.id.wordCountNonWhiteLabel
                                    if (ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountNonWhiteLabel) != null) {
                                        missingId = R.id.wordCountNonWhite
                                        val nonWhitespaceText =
                                            ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountNonWhite)
                                        if (nonWhitespaceText != null) {
                                            missingId = R.id.wordCountCharacters
                                            val charactersText =
                                                ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountCharacters)
                                            if (charactersText != null) {
                                                missingId = R.id.wordCountCharactersLabel
                                                if (ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountCharactersLabel) != null) {
                                                    missingId = R.id.wordCountWords
                                                    val wordsText =
                                                        ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountWords)
                                                    if (wordsText != null) {
                                                        missingId = R.id.wordCountWordsLabel
                                                        if (ViewUtils.findChildViewById<TextView>(dialogView, R.id.wordCountWordsLabel) != null) {
                                                            // first is the root, second the close text, third
                                                            // non-whitespace, fourth characters and fifth words.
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
                                                            // are counted; other blocks are skipped by
                                                            // `continue`.
                                                            if (this.binding.createNoteBodyParent.childCount > 0) {
                                                                val bodyParent: ViewGroup = this.binding.createNoteBodyParent
                                                                for (childView in bodyParent.children) {
                                                                    val text = when {
                                                                        childView is ConstraintLayout && childView.tag == viewModel.textBlockTag ->
                                                                            BlockSelectionBinding.bind(childView).editor.text.toString().trim()
                                                                        childView is ConstraintLayout && childView.tag == viewModel.checkboxBlockTag ->
                                                                            (LayoutBinding.bindCheckbox(childView).first as UnRichEditor).text.toString().trim()
                                                                        childView is LinearLayout && childView.tag == viewModel.bulletBlockTag ->
                                                                            (LayoutBinding.bindBullet(childView).third as UnRichEditor).text.toString().trim()
                                                                        childView is LinearLayout && childView.tag == viewModel.numberedBlockTag ->
                                                                            (LayoutBinding.bindNumbered(childView).second as UnRichEditor).text.toString().trim()
                                                                        else -> continue
                                                                    }
                                                                    // A block with only whitespace adds nothing to any
                                                                    // count.
                                                                    if (text.isBlank()) continue
                                                                    // Words are split on runs of whitespace in the
                                                                    // trimmed text; e.g. "a  b" gives 2 words, 4
                                                                    // characters and 2 non-whitespace characters.
                                                                    words += Regex("\\s+").split(text).size
                                                                    characters += text.length
                                                                    nonWhite += text.filterNot { it.isWhitespace() }.length
                                                                }
                                                            }
                                                            (binding.fifth as TextView).text = words.toString()
                                                            (binding.fourth as TextView).text = characters.toString()
                                                            (binding.third as TextView).text = nonWhite.toString()

                                                            // The dialog takes the inflated root as its custom
                                                            // view.
                                                            val builder = MaterialAlertDialogBuilder(this, R.style.WordCountDialogTheme)
                                                                .setView(binding.first as ConstraintLayout)
                                                            // When the dialog is dismissed, the root is detached
                                                            // from whatever parent it had.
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
                                                            // Returning here skips the exception, which is
                                                            // reached only when a required view is missing.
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
                // The message carries the resource name of the missing view id.
                throw NullPointerException(
                    "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                )
            }
            7 -> {
                viewModel.isFavourite = !viewModel.isFavourite
            }
            8 -> { // set reminder
                // From Android 12 on, exact alarms need the user's permission; without it the user
                // is sent to the permission sheet instead of the reminder picker.
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    showExactAlarmPermissionBottomSheet()
                } else {
                    // The picker starts from the current reminder and hands its result back to
                    // setReminder.
                    NewReminderFragment().apply { reminder = viewModel.reminder }.show(supportFragmentManager, "Reminder")
                }
            }
            9 -> ViewUtils.showConfirmDialog(this, getString(R.string.delete_note), ConfirmDeleteAction(this))
            10 -> viewModel.setFolderId(38) // the note background sheet (CreateNoteMenuAction)
        }
    }
    /**
     * The folder is kept only in the view model; the next save writes it, because isFolderChanged
     * then differs.
     */
    override fun moveNoteToFolder(folder: MoveToData) {
        viewModel.apply {
            folderId = folder.id
            folderName = folder.name
        }
        // The toast appends the folder's name to the localized move text.
        ViewUtils.showShortToast(this@CreateNoteActivity, this@CreateNoteActivity.getString(R.string.move_to_folder)+" ${folder.name}")
    }
    override fun setReminder(noteReminder: NoteReminder, dateString: String) {
        // The toast appears only for an active reminder, but the reminder is stored either way.
        if (noteReminder.reminderStatus) {
            ViewUtils.showShortToast(this, "Reminder set for $dateString \u2022 ${noteReminder.reminderTime}")
        }

        val model = viewModel
        // saveNote copies the reminder's status, date, time and request code into the note on the
        // next save.
        model.reminder = noteReminder
    }
    // Settings: the note font chosen in ChooseFontActivity, which every block takes (applyEditorSettings)
    val noteFont by lazy { noteTypeface() }

    // ==== Blocks and selection: members from CreateNoteActivityPending.kt
    private external fun iB(other: String): Int
    /**
     * Picks where a new bullet goes from the triggering block. List items with an editor go to
     * removeEmptyEditorItem, other non-text blocks put it one below, and a non-empty text block
     * loses a trailing blank character first. An empty text block is removed and its place reused
     * unless it was last.
     */
    fun createNewBullets(triggerView: View?) {
        val helper = viewModel.noteViewHelper
        val model = viewModel
        val rootLayout = binding
        val app: Application = application
        val onComplete: () -> Unit = CreateBulletAction(this)
        val onCheckAgainIndex: (Int) -> Unit = CreateBulletCallback(this)
        // A null trigger skips all checks and calls onComplete directly.
        if (triggerView != null) {
            var index = rootLayout.createNoteBodyParent.indexOfChild(triggerView)
            // Text blocks are handled after this; everything else returns from inside this branch.
            if (!(triggerView is ConstraintLayout && triggerView.tag == model.textBlockTag)) {
                if (triggerView is ConstraintLayout && triggerView.tag == model.checkboxBlockTag) {
                    val editor = BlockViewHolder.bindCheckbox(triggerView).first as UnRichEditor
                    helper.removeEmptyEditorItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.bulletBlockTag) {
                    val editor = BlockViewHolder.bindBullet(triggerView).third as UnRichEditor
                    helper.removeEmptyEditorItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                if (triggerView is LinearLayout && triggerView.tag == model.numberedBlockTag) {
                    val editor = BlockViewHolder.bindNumbered(triggerView).second as UnRichEditor
                    helper.removeEmptyEditorItem(model, index, editor, triggerView, rootLayout, app, onComplete, onCheckAgainIndex)
                    return
                }
                // Media, voice and file blocks: the new bullet's index is the next one.
                index++
                onCheckAgainIndex(index)
                return
            }
            // Here the trigger is known to be a text block.
            val textEditor = BlockSelectionBinding.bind(triggerView).editor
            val text: CharSequence? = textEditor.text
            if (!text.isNullOrEmpty()) {
                val content = textEditor.text.toString()
                val lastChar = content[content.length - 1].toString()
                // A trailing blank character is dropped before the new block is added
                if (lastChar.isBlank() || lastChar.isEmpty()) {
                    // Example: "milk " becomes "milk" before the bullet is placed after this
                    // block.
                    textEditor.setText(content.dropLast(1))
                }
                index++
                onCheckAgainIndex(index)
                return
            }
            // Read before removal, because afterwards the block is no longer in the list.
            val isLast = helper.isLastChild(triggerView, rootLayout)
            helper.removeContentView(rootLayout, triggerView, model, app)
            // The empty text block is removed either way. In its place the helper gets its old
            // index, or onComplete runs if it was the last block.
            if (!isLast) {
                onCheckAgainIndex(index)
                return
            }
        }
        // Reached for a null trigger and for a removed empty text block that was last.
        onComplete()
    }
    /**
     * Backspace in a checkbox or bullet item. An empty item is removed and the focus goes to the
     * end of the previous editor; at offset 0 its text is merged up. Without a previous editor the
     * item becomes a plain text block in the same place.
     */
    fun mergeEditorText(group: ViewGroup, editor: UnRichEditor) {
        val text = editor.text
        // A blank item is dropped wherever the cursor is.
        if (text.isNullOrBlank()) {
            // An empty block is dropped and the previous block's editor takes over
            when (val previous = previousSibling(group)) {
                is ConstraintLayout -> {
                    // Maps the previous block's tag to its editor; an unknown tag gives null and
                    // takes the replacement path.
                    val mergingEditor = when (previous.tag) {
                        viewModel.textTag -> BlockSelectionBinding.bindEditor(previous).editor
                        "T" -> BlockSelectionBinding.bindTitle(previous).editor
                        "S" -> BlockSelectionBinding.bindSubheader(previous).editor
                        "H" -> BlockSelectionBinding.bindHeading(previous).editor
                        "ST" -> BlockSelectionBinding.bindStrike(previous).editor
                        "CA" -> BlockSelectionBinding.bindCaption(previous).editor
                        viewModel.checkboxTag -> BlockViewHolder.ofCheckbox(previous).primaryView as UnRichEditor
                        else -> null
                    }
                    // Without a usable editor above, the item is replaced by an empty text block:
                    // appended when it was last, else at its own index, so it ends up in the same
                    // spot.
                    mergingEditor?.let { removeGroup(group, it) } ?: run {
                        val index = binding.dragList.indexOfChild(group)
                        val isLastChild = isLastChildView(group)
                        removeViewFromList(group)
                        // Either way the new block ends up where the removed item was.
                        if (isLastChild) {
                            addEditorItem(false, 0, false, "", false, true)
                        } else {
                            addEditorItem(true, index, false, "", false, true)
                        }
                    }
                }
                is LinearLayout -> {
                    // A bullet or numbered item above receives the focus; any other LinearLayout
                    // takes the replacement path.
                    when (previous.tag) {
                        viewModel.bulletTag -> {
                            val editorBullet = BlockViewHolder.ofBullet(previous).bulletEditor as UnRichEditor
                            removeGroup(group, editorBullet)
                        }
                        viewModel.numberedTag -> {
                            val editorNumbered = BlockViewHolder.ofNumbered(previous).numberedEditor as UnRichEditor
                            removeGroup(group, editorNumbered)
                        }
                        else -> {
                            val index = binding.dragList.indexOfChild(group)
                            val isLastChild = isLastChildView(group)
                            removeViewFromList(group)
                            if (isLastChild) {
                                addEditorItem(false, 0, false, "", false, true)
                            } else {
                                addEditorItem(true, index, false, "", false, true)
                            }
                        }
                    }
                }
                else -> {
                    // The placeholder from previousSibling is neither layout class, so the first
                    // block in the list ends here.
                    val index = binding.dragList.indexOfChild(group)
                    val isLastChild = isLastChildView(group)
                    removeViewFromList(group)
                    if (isLastChild) {
                        addEditorItem(false, 0, false, "", false, true)
                    } else {
                        addEditorItem(true, index, false, "", false, true)
                    }
                }
            }
        } else if (editor.selectionStart == 0 && !text.toString().isBlank()) {
            // Cursor at the start: the text is moved into the previous block
            when (val previous = previousSibling(group)) {
                is ConstraintLayout -> {
                    // Same tag-to-editor mapping as in the empty case, here used to merge text.
                    val mergingEditor = when (previous.tag) {
                        viewModel.textTag -> BlockSelectionBinding.bindEditor(previous).editor
                        "T" -> BlockSelectionBinding.bindTitle(previous).editor
                        "S" -> BlockSelectionBinding.bindSubheader(previous).editor
                        "H" -> BlockSelectionBinding.bindHeading(previous).editor
                        "ST" -> BlockSelectionBinding.bindStrike(previous).editor
                        "CA" -> BlockSelectionBinding.bindCaption(previous).editor
                        viewModel.checkboxTag -> BlockViewHolder.ofCheckbox(previous).primaryView as UnRichEditor
                        else -> null
                    }
                    // Without an editor above, the text is kept in a new plain text block at the
                    // item's place.
                    mergingEditor?.let { appendEditableText(group, previous, text,it) } ?: run {
                        val index = binding.dragList.indexOfChild(group)
                        val isLastChild = isLastChildView(group)
                        removeViewFromList(group)
                        if (isLastChild) {
                            addEditorItem(false, 0, true, text.toString(), false, true)
                        } else {
                            addEditorItem(true, index, true, text.toString(), false, true)
                        }
                    }
                }
                is LinearLayout -> {
                    // A bullet or numbered item above gets the text appended after a space.
                    when (previous.tag) {
                        viewModel.bulletTag -> {
                            val editorBullet = BlockViewHolder.ofBullet(previous).bulletEditor as UnRichEditor
                            appendEditableText(group, previous, text, editorBullet)
                        }
                        viewModel.numberedTag -> {
                            val editorNumbered = BlockViewHolder.ofNumbered(previous).numberedEditor as UnRichEditor
                            appendEditableText(group, previous, text, editorNumbered)
                        }
                        else -> {
                            val index = binding.dragList.indexOfChild(group)
                            val isLastChild = isLastChildView(group)
                            removeViewFromList(group)
                            if (isLastChild) {
                                addEditorItem(false, 0, true, text.toString(), false, true)
                            } else {
                                addEditorItem(true, index, true, text.toString(), false, true)
                            }
                        }
                    }
                }
                else -> {
                    // First block: its text moves into a new plain text block.
                    val index = binding.dragList.indexOfChild(group)
                    val isLastChild = isLastChildView(group)
                    removeViewFromList(group)
                    if (isLastChild) {
                        addEditorItem(false, 0, true, text.toString(), false, true)
                    } else {
                        addEditorItem(true, index, true, text.toString(), false, true)
                    }
                }
            }
        }
    }
    // ==== Media blocks: image, video and file blocks
    val filePickerLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map.all { it.value }) openCamera()
        }
    /**
     * The camera opens only when every requested permission is granted. On scoped storage the
     * write permission is not requested.
     */
    fun requestMediaPermissions() {
        if (isScopedStorage()) {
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
    /**
     * A granted read permission opens the picker; a refusal does nothing.
     */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) launchFilePicker()
    }
    /**
     * The camera folder is created if missing, and the photo's path is kept in the view model for
     * the capture result to read.
     */
    fun createTempImageFile(): File {
        val dir = utilities.cameraDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Generate a unique file name
        val timeStamp = System.currentTimeMillis().toString()
        // createTempFile adds random characters between prefix and suffix, so two photos in the
        // same millisecond still get different names.
        val file = File.createTempFile(timeStamp, getString(R.string.jpg), dir)
        // The path stays in the view model after the capture, because the result callback reads it
        // from there.
        viewModel.tempPath = file.absolutePath
        return file
    }
    /**
     * Above API 32 the picker is opened directly; on older versions the read permission is
     * requested first.
     */
    fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            launchFilePicker()
        } else {
            storagePermissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
        }
    }
    /**
     * On scoped storage the file is copied into a folder chosen by its type, and the callback gets
     * the result. Otherwise the name is only checked for a supported kind and passed on as it is.
     */
    fun moveFiles(
        uri: Uri,
        moveToDataFile: (String) -> Unit,
    ) {
        // The display name comes from the content resolver; it decides the destination file name.
        val displayName = viewModel.resolveFileName(contentResolver, uri)
        
        if (isScopedStorage()) {
            // Types 1 to 5 pick the pdf, docs, xls, ppt or zip folder; an unknown type or an
            // unreadable path goes to the docs folder.
            val destinationDir = when(getFilePath(this,uri)?.getFileType()) {
                1 -> appDirectories.pdfDir
                2 -> appDirectories.docsDir
                3 -> appDirectories.xlsDir
                4 -> appDirectories.pptDir
                5 -> appDirectories.zipDir
                else -> appDirectories.docsDir
            }
            
            if (!destinationDir.exists()) destinationDir.mkdirs()
            // File(displayName).name keeps only the last path segment, so a name with folders in
            // it cannot reach outside the destination.
            val destinationFile = File(destinationDir,File(displayName).name)
            
            // The copy runs through the view model; MoveFilesCallback receives the result along
            // with the destination file and the activity.
            viewModel.copyFile( uri, destinationFile, MoveFilesCallback(moveToDataFile, destinationFile, this))
        }
        else {
            // The name passes when any listed string appears anywhere in it, for example
            // "report.pdf".
            val isValidFile = displayName.contains("pdf") || displayName.contains("doc") || displayName.contains("docx") ||
                displayName.contains("xls") || displayName.contains("xlsx") || displayName.contains("ppt") || displayName.contains("pptx") ||
                displayName.contains("zip") || displayName.contains("rar")
            if (isValidFile) {
                moveToDataFile(displayName)
            }
            else ViewUtils.showShortToast(this, getString(R.string.file_not_supported))
        }
    }
    /**
     * Same split as moveFiles. On scoped storage the image is copied to the cover or pictures
     * folder; otherwise the name is checked against four image formats.
     */
    fun moveImage(
        uri: Uri,
        isCover: Boolean,
        moveToDataFile: (String) -> Unit
    ) {
        val displayName = viewModel.resolveFileName(contentResolver, uri)
        
        if (isScopedStorage()) {
            // The cover folder is used for covers, the pictures folder for image blocks.
            val destinationDir: File? = when {
                isCover -> appDirectories.coverDir
                else -> appDirectories.picturesDir
            }
            
            if (destinationDir != null && !destinationDir.exists()) destinationDir.mkdirs()
            
            // A blank display name gives no destination file, so nothing is copied.
            if (displayName.isNotBlank()) {
                val destinationFile = File(destinationDir,File(displayName).name)
                
                viewModel.copyFile(
                    inputUri = uri,
                    outputFile = destinationFile,
                    callback = MoveImageCallback(moveToDataFile, destinationFile, this)
                )
            }
        }
        else if(displayName.isNotBlank()) {
            // Each format is a string resource, and the name passes when it contains any of them.
            val validFormats = arrayOf(
                getString(R.string.png),
                getString(R.string.jpeg),
                getString(R.string.webp),
                getString(R.string.gif),
            )
            val isValidImage = validFormats.any { displayName.contains(it) }
            if (isValidImage) {
                // Covers are handled by moveImage3 on the IO dispatcher, which reports the
                // resulting path through showCopiedImagePath.
                if (isCover) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        moveImage3(displayName) { showCopiedImagePath(moveToDataFile, it) }
                    }
                }
                else {
                    // Image blocks get the display name directly, without a copy.
                    moveToDataFile(displayName)
                }
            }
            else ViewUtils.showShortToast(this, getString(R.string.file_not_supported))
            
        }
    }
    /**
     * Multiple images can be picked at once; each result is handled by CreateNoteResultCallback
     * under its image code.
     */
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { CreateNoteResultCallback(this, CreateNoteResultCallback.PICK_IMAGES_CALLBACK).onActivityResult(it) }
    /**
     * Same as images, restricted to videos and reported under the video code.
     */
    val pickVideoLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { CreateNoteResultCallback(this, CreateNoteResultCallback.PICK_VIDEO_CALLBACK).onActivityResult(it) }
    /**
     * The document picker's result goes to the file branch of the same callback class.
     */
    val pdfPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CreateNoteResultCallback(this, CreateNoteResultCallback.PICK_FILE_CALLBACK).onActivityResult(it) }
    /**
     * The ordinal of permissionFor picks the picker: 0 images, 1 videos, 3 documents; any other
     * value does nothing.
     */
    fun launchFilePicker() {
        when (viewModel.permissionFor.ordinal) {
            0 -> imagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            1 -> pickVideoLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
            )

            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns content that can be opened as a
            // stream; the mime-type list extra widens the pdf type set just above.
            3 -> pdfPickerLauncher.launch(
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_MIME_TYPES, viewModel.documentMimeTypes)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            )

            else -> {

            }
        }
    }
    /**
     * The dialog's action opens this app's page in system settings, where the user can grant the
     * permissions by hand.
     */
    fun showCameraStoragePermissionDialog() {
        ViewUtils.showPermissionDialog(
            this,
            getString(R.string.camera_storage_permission_desc)
        ) {
            // Uri.fromParts("package", packageName, null) names this app for the settings screen.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }
    // The camera's capture (TakePicture) into a FileProvider uri of createTempImageFile; the result callback
    // reads its result code in its default branch.
    val recordAudioLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        // The capture's Boolean result is translated into RESULT_OK or RESULT_CANCELED for the
        // shared callback.
        CreateNoteResultCallback(this, 7).onActivityResult(if (it) RESULT_OK else RESULT_CANCELED)
    }
    /**
     * Whether the microphone permission was granted goes to the audio branch of the same callback
     * class.
     */
    val audioPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        CreateNoteResultCallback(this, CreateNoteResultCallback.AUDIO_PERMISSION_CALLBACK).onActivityResult(it)
    }
    /**
     * The authority must match the FileProvider declared by the app; every call creates a new temp
     * file.
     */
    fun createCameraFile(): Uri =
        FileProvider.getUriForFile(this, "com.minetec.unrealnotepad" + getString(R.string.provider_key), createTempImageFile())
    /**
     * The capture writes into the uri made by createCameraFile.
     */
    fun openCamera() = recordAudioLauncher.launch(createCameraFile())
    /**
     * The camera is not opened here directly; the permission launcher opens it once all
     * permissions are granted.
     */
    fun takePicture() = requestMediaPermissions()
    fun launchPicker() = launchFilePicker()
    fun requestStoragePermission() = checkStoragePermission()
    fun requestAudioPermission() = audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    /**
     * All three names are the same directories object as `utilities`.
     */
    val appDirectories get() = utilities
    val noteStorage get() = utilities
    /**
     * Both wrappers hand their arguments to moveImage and moveFiles unchanged.
     */
    fun addImageFromUri(uri: Uri, isCover: Boolean, moveToDataFile: (String) -> Unit) = moveImage(uri, isCover, moveToDataFile)
    fun addFileFromUri(uri: Uri, moveToDataFile: (String) -> Unit) = moveFiles(uri, moveToDataFile)
    // The 4th argument is true for a video (a play mark over its first frame, opened in the player).
    fun addImageItem(path: String, atIndex: Boolean, index: Int, returnImage: Boolean, returnImageItem: Boolean, audioTitle: String = "", link: String = "") =
        addImageItem(this, path, atIndex, index, returnImage, returnImageItem, false, audioTitle, link)
    /**
     * Restoring an image body is done by its own action object.
     */
    fun restoreImage(body: NoteBody) = RestoreAllNoteItems1_7(body, this).invoke()

    /**
     * The file block itself is built by the view model's block helper; NewFileViewAction runs as
     * its callback.
     */
    fun showFileView(forTextView: Boolean, index: Int, filePath: String) = viewModel.blockHelper.addFileItem(
        this, binding, viewModel, layoutInflater, forTextView, index, filePath, false, false, focusChangeListener, this, NewFileViewAction(this)
    )
    /**
     * An index above 0 inserts the file block there; index 0 appends it at the end rather than
     * placing it first.
     */
    fun addFileItem(path: String, index: Int = 0) = showFileView(index > 0, index, path)
    fun restoreFile(body: NoteBody) = RestoreAllNoteItems1_9(this, body).invoke()
    /**
     * Toggles a block in or out of the selection, only in selection mode; outside it the tap
     * changes nothing.
     */
    fun toggleSelection(innerNote: ViewGroup, v: ImageView) {
        binding
        if (viewModel.isSelectionMode.value == true) {
            // Each selected block keeps a content snapshot taken at the moment it was selected.
            if (viewModel.selectedBlocks.containsKey(innerNote)) {
                viewModel.selectedBlocks.remove(innerNote)
                ViewUtils.clearSelectionTint(v)
            } else {
                val b = viewModel.noteViewHelper.buildNoteBody(innerNote, binding, viewModel)
                viewModel.selectedBlocks.put(innerNote, b)
                ViewUtils.setSelectionTint(v, viewModel.noteColor)
            }
        }
    }
    /**
     * Returns a block to normal editing: selection handles hidden, view state reset and dragging
     * turned off for the group.
     */
    fun disableEditor(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) {
        // Setting focusable in touch mode to true also makes the view focusable again.
        editor.isFocusableInTouchMode = true
        editor.isClickable = true
        ViewUtils.resetViewState(group)
        ViewUtils.hide(textEnd)
        ViewUtils.hide(textStart)
        // The group is both the view and the drag handle passed to the list.
        binding.dragList.disableDrag(group, group)
    }
    /**
     * The editor gives up focus while its block can be selected; disableEditor restores it in touch mode.
     */
    fun enableEditor(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) {
        // The editor stays clickable but can't be focused, so taps reach the block's click
        // listener instead of starting text input.
        editor.apply {
            isFocusable = false
            isClickable = true
        }
        ViewUtils.resetViewState(group)
        ViewUtils.show(textEnd)
        ViewUtils.show(textStart)
        ViewUtils.setMarked(textStart)
        // Dragging is turned on with the whole group as its own handle.
        binding.dragList.enableDrag(group, group)
    }
    // SelectionModeAction shows and hides the selection handles of each block by these names.
    fun showBlockSelection(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) = enableEditor(editor, group, textEnd, textStart)
    fun hideBlockSelection(editor: UnRichEditor, group: ViewGroup, textEnd: ImageView, textStart: ImageView) = disableEditor(editor, group, textEnd, textStart)
    // The bottom panels: the bottom navs (1, 2), the one in selection mode (3), add blocks (4, below) and the change-block one (5) are built; the others wait in CreateNoteActivityPending.kt.
    val dataLazy = lazy(CreateNoteNav3Factory)
    /**
     * The change-block panel is created on first use and the same instance is reused after that.
     */
    val changeBlocks = lazy(ChangeBlocksFactory)
    /**
     * Panels 1 to 4 and 6 go through showFragment with their tag. Panel 5 also highlights the
     * current block type, and other numbers return without showing anything.
     */
    fun showPanelFragment(fragmentNo: Int) {
        val vm = viewModel

        val (fragment, tag) = when (fragmentNo) {
            1 -> nav1.value to vm.bottomNav1Tag
            2 -> bottomNav2Fragment.value to vm.bottomNav2Tag
            3 -> dataLazy.value to vm.bottomNav3Tag
            4 -> newAddBlocks.value to vm.addBlocksTag
            5 -> {
                // The panel is shown before the highlight, so a panel that is already on screen
                // gets its option marked.
                showFragment(changeBlocks.value, vm.changeBlocksTag)
                // Only a panel that already has its view is highlighted; otherwise nothing is
                // marked in this call.
                changeBlocks.value.takeIf { it.view != null }?.apply {
                    this.binding?.let { binding ->
                        this.viewModel?.let { viewModel ->
                            // Highlight the option matching the current block type.
                            when (viewModel.currentBlockType.value) {
                                "T" -> (binding.title to binding.titleIndicator)

                                "S" -> (binding.subtitle to binding.subtitleIndicator)

                                "H" -> (binding.heading to binding.headingIndicator)

                                "ST" -> (binding.strong to binding.strongIndicator)

                                viewModel.bodyTag -> (binding.body to binding.bodyIndicator)

                                "CA" -> (binding.caption to binding.captionIndicator)

                                viewModel.todoTag -> (binding.todo to binding.todoIndicator)

                                viewModel.bulletTag -> (binding.bullet to binding.bulletIndicator)

                                // The numbered option has no indicator pair, so it is marked on
                                // its own and the shared marking below is skipped.
                                viewModel.numberedTag -> {
                                    ViewUtils.markSelected(binding.numbered)
                                    null
                                }
                                else -> null
                            }?.let {
                                // For the other kinds, both the option and its indicator are
                                // marked.
                                view3 ->  ViewUtils.markSelected(view3.first)
                                (view3.second.b as View).let {
                                    ViewUtils.markSelected(it)
                                }
                            }
                        }
                    }
                }
                return
            }
            // Panel 6 is the font colour panel.
            6 -> chooseColors.value to vm.chooseColorTag
            else -> return
        }
        // Reached only for the panel numbers that produced a pair above.
        showFragment(fragment, tag)
    }
    // The bottom panels' actions (CreateNoteMenuAction) and the block actions, under the names they call.
    fun hideKeyboard() = ViewUtils.hideKeyboard(this)
    /**
     * These aliases keep the names that the panel and block actions call.
     */
    fun findFocusedView() = focusedChild()
    fun createNewNumbers(view: View?) = createNewNumbered(view)
    fun removeBlock(view: View) = removeViewFromList(view)
    /**
     * Each action gets the view model and this activity and runs immediately.
     */
    fun contentCutFunction() = CutContentAction(viewModel, this).invoke()
    fun contentCopyFunction() = CopyContentAction(viewModel, this).invoke()
    fun contentDuplicateFunction() = DuplicateContentAction(viewModel, this).invoke()
    fun contentDeleteFunction() = DeleteContentAction(viewModel, this).invoke()
    /**
     * Parameter mapping: isKInWF becomes atIndex, isConverted becomes hasText and requestFocus
     * becomes focus, with gravity fixed at 1.
     */
    fun addItem(index: Int, type: Int, text: String, isKInWF: Boolean, isConverted: Boolean, requestFocus: Boolean) =
        addItem(index, type, 1, this, text, isKInWF, isConverted, requestFocus)
    /**
     * Same mapping for numbered items, with `number` as the label.
     */
    fun addNumberedItem(index: Int, number: Int, text: String, isKInWF: Boolean, isConverted: Boolean, requestFocus: Boolean) =
        addNumberedItem(index, number, 1, this, text, isKInWF, isConverted, requestFocus)
    // Copies of selected blocks (DuplicateContentAction, DuplicateBlockAction): read-only ones are added as in selection mode.
    fun addEditorItem(isFromPosition: Boolean, position: Int, put: Boolean, editorText: String?, addHint: Boolean, focus: Boolean, isReadOnly: Boolean, gravity: Int, addItem: Boolean) =
        addEditorItem(this, isFromPosition, position, put, editorText, addHint, focus, false, isReadOnly, gravity, addItem)
    /**
     * isReadOnly becomes the locked state, and addItem decides whether the given gravity is
     * applied.
     */
    fun addCheckboxItem(atIndex: Boolean, index: Int, hasText: Boolean, text: String, checked: Boolean, focus: Boolean, isReadOnly: Boolean, gravity: Int, addItem: Boolean) =
        addCheckboxItem(this, atIndex, index, hasText, text, checked, focus, false, isReadOnly, gravity, addItem)
    /**
     * Restores a numbered item at `index` with its text, unfocused; addItem decides whether its
     * saved gravity is applied.
     */
    fun addNumberedItem(index: Int, number: Int, gravity: Int, txtPath: String, addItem: Boolean) =
        addNumberedItem(index, number, gravity, this, txtPath, true, true, false, false, false, addItem)
    /**
     * Same for title-style blocks, inserted at `index` with their text and unfocused.
     */
    fun addItem(index: Int, type: Int, gravity: Int, txtPath: String, addItem: Boolean) =
        addItem(index, type, gravity, this, txtPath, true, true, false, false, false, addItem)
    /**
     * Builds a voice block with its own player, adds it at `position` or at the end, and removes
     * an empty text block sitting at index 0 just above it.
     */
    fun addVoiceNoteItem(
        addToParent: Boolean, position: Int, voiceTitle: String, audioPath: String,
        focus: Boolean, readOnly: Boolean
    ) {
        val itemView = layoutInflater.inflate(R.layout.voice_note_block, binding.createNoteBodyParent, false)
        itemView.id = View.generateViewId()
        val holder = VoiceNoteBinding.bind(itemView)
        // A blank title leaves the title view in its default state.
        if (voiceTitle.isNotBlank()) {
            holder.title.apply {
                text = voiceTitle
                ViewUtils.show(this)
            }
        }
        // The audio file is reached through the app's FileProvider authority, the same one used
        // for camera files.
        val audioUri = FileProvider.getUriForFile(
            this,
            "com.minetec.unrealnotepad" + getString(R.string.provider_key), File(audioPath)
        )
        
        // the builder may only be used once, so each voice note builds its own player from a fresh
        // builder.
        val player = ExoPlayer.Builder(this).build()
        // Once attached, the player stays on this view until removeViewFromList, finish or
        // onDestroy releases it.
        val playerView = holder.playerView
        playerView.player = player
        // The tag keeps the audio path; onBackspace reads it to delete the file with the block.
        playerView.tag = audioPath
        player.setMediaItem(MediaItem.fromUri(audioUri))
        // The media item is set but playback does not start on its own.
        player.playWhenReady = false
        val drag = holder.drag
        val playerPlayClick = holder.playClick
        val viewParent = holder.parent
        val selected = holder.selected
        val editText = holder.editor
        
        // A read-only copy hides play, drag and selection controls and is recorded in playerMap
        // with a content snapshot.
        if (readOnly) {
            editText.apply {
                isFocusable = false
                isClickable = false
            }
            ViewUtils.hide(playerPlayClick)
            ViewUtils.hide(drag)
            ViewUtils.hide(selected)
            
            // The map is keyed by the voice block's parent view.
            viewModel.playerMap[viewParent] = viewModel.noteViewHelper.buildNoteBody( viewParent, binding, viewModel)
            ViewUtils.setImageTint(selected, viewModel.noteColor)
        }
        
        // one click handler is shared by the views of the voice note
        val clickListener = ActionClickListener(6, this, holder)
        // One click handler with code 6 covers the parent, the editor, the play control and the
        // selection icon.
        viewParent.setOnClickListener(clickListener)
        editText.setOnClickListener(clickListener)
        playerPlayClick.setOnClickListener(clickListener)
        selected.setOnClickListener(clickListener)
        
        with(binding.createNoteBodyParent) {
            // addToParent inserts at `position`; otherwise the block is appended.
            if (addToParent) addView(itemView, position) else addView(itemView)
            // If we are adding top block and previous view is default empty edittext then remove in child view
            val prevPos = indexOfChild(itemView) - 1
            // Only a text block at index 0 whose editor is blank is removed; one with text stays.
            if (prevPos == 0) (getChildAt(prevPos)).apply {
                if (this is ConstraintLayout && tag == viewModel.textTag) {
                    if (BlockSelectionBinding.bindBody(this).unRichEditorItem.text.isNullOrBlank()) removeView(this)
                }
            }
            
        }
        
        // Handles are tinted with the note colour whether the block is read-only or not.
        ViewUtils.tintViews(viewModel.noteColor, drag, selected)
        editText.apply {
            focusChangeListener = this@CreateNoteActivity.focusChangeListener
            onEnterKeyListener = this@CreateNoteActivity
        }
        
        // Focus goes to the block's editor, so a following backspace reaches the voice branch of
        // onBackspace.
        if (focus) {
            editText.requestFocus()
            ViewUtils.showKeyboardDelayed(editText)
        }
    }
    /**
     * Restoring a voice body is done by its own action object.
     */
    fun restoreAudio(body: NoteBody) = RestoreAllNoteItems1_8(this, body).invoke()
    /**
     * Removes a media, voice or file block when its cursor editor is empty, then deletes the
     * block's file: 1 image, 2 voice, 3 file. The focus moves to the editor above, or to a new
     * empty text block when there is none.
     */
    fun handleEmptyEditor(position: Int, parentView: ConstraintLayout, editText: UnRichEditor, path: String) {
        // An editor holding any non-blank text leaves the block and its file alone.
        if (editText.text.isNullOrBlank()) {
            val previousView = previousSibling(parentView)
            val editText: UnRichEditor? = when {
                previousView is ConstraintLayout && previousView.tag == viewModel.textTag -> BlockSelectionBinding.bindBody(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "T" -> BlockSelectionBinding.bindTitle(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "S" -> BlockSelectionBinding.bindSubtitle(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "H" -> BlockSelectionBinding.bindHeader(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "ST" -> BlockSelectionBinding.bindSubheader(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == "CA" -> BlockSelectionBinding.bindCaption(previousView).unRichEditorItem
                previousView is ConstraintLayout && previousView.tag == viewModel.checkboxTag -> BlockViewHolder.bindCheckbox(previousView).checkboxEditText as UnRichEditor
                previousView is LinearLayout && previousView.tag == viewModel.bulletTag -> BlockViewHolder.bindBullet(previousView).createNoteBulletText as UnRichEditor
                previousView is LinearLayout && previousView.tag == viewModel.numberedTag -> BlockViewHolder.bindNumbered(previousView).createNoteNumberedText as UnRichEditor
                else -> {
                    // No editor above: the block is swapped for an empty text block, appended when
                    // it was last and otherwise put at its index.
                    val pos = binding.createNoteBodyParent.indexOfChild(parentView)
                    val isLastChild = isLastChildView(parentView)
                    removeViewFromList(parentView)
                    addEditorItem(
                        this,
                        !isLastChild,
                        if (isLastChild) 0 else pos,
                        false,
                        "",
                        false,
                        true,
                        false,
                        false,
                        0,
                        false
                    )
                    null
                }
            }
            // With an editor above, the block is removed and the cursor goes to the end of that
            // editor.
            if (editText != null) removeGroup(parentView, editText)
            
            // The file is deleted as soon as its block is removed.
            when (position) {
                2 -> viewModel.deleteActualFile(File(path), viewModel.voiceTag)
                3 -> viewModel.deleteActualFile(File(path), viewModel.fileTag)
            }
            
            // Images are deleted through the application class, given an empty string on scoped
            // storage and the camera folder's path otherwise.
            if (position == 1) {
                (application as AppClass).deleteMediaFile(
                    File(path),
                    if (isScopedStorage()) "" else appDirectories.cameraDir.absolutePath
                )
            }
        }
    }
    /**
     * The confirm action opens the system screen where the user allows exact alarms for this app.
     */
    fun showExactAlarmPermissionBottomSheet() {
        showBasicActionBottomSheet(
            getString(R.string.title_exact_alarm_permission), getString(R.string.desc_exact_alarm_permission), getString(R.string.turn_on), getString(R.string.alert_cancel), true, {
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        })
    }
    // ==== The editor looks: background, cover, Unsplash, share as image
    fun shareNoteAsImage() {
        // The layout is inflated on the main thread; only the image building runs on the IO
        // dispatcher.
        val bindingL = binding
        val layoutImageBinding = TwoTextRowBinding.inflate(layoutInflater)
        // The coroutine belongs to the activity's lifecycle scope and is cancelled if the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            shareNoteAsImageLayout(this@CreateNoteActivity, layoutImageBinding, bindingL)
        }
    }
    // the app directories under the name the share and cover code use
    val fileManager get() = utilities
    /**
     * The cover is decoded at the left panel's measured width and the cover height dimension, then
     * handed to the target below.
     */
    fun loadCoverImage(cover: Cover, binding: DetailScreenBinding) {
        val activity = this
        // The request is built with this activity as the Glide context, so loading stops when the
        // activity is destroyed.
        val request = Glide.with(activity)
            .load(cover.path)
            .override(binding.leftPanel.measuredWidth,
                activity.getResources().getDimensionPixelSize(R.dimen.cover_height))
        // The result callback is run on the main thread.
        request.into(
            SecurityAnswerFlowCollector(
                activity, cover, binding
            )
        )
    }
    // The cover from the gallery (launchFilePicker's attachment-image branch, PermissionFor.COVER): the
    // picked image is copied into the cover folder and set through CoverPhotoCallback.
    val attachmentImagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri -> if (uri != null) copyCoverPhoto(uri) }
    /**
     * Despite its name, this opens the image-only photo picker for a cover; no permission is
     * requested.
     */
    fun requestPermission() = attachmentImagePickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    /**
     * The cover folder is created if missing, and the copy gets a name from the current time in
     * milliseconds.
     */
    private fun copyCoverPhoto(uri: android.net.Uri) {
        val file = java.io.File(utilities.coverDir.apply { mkdirs() }, "${System.currentTimeMillis()}.jpg")
        // The cover is set only when the copy reports 0; any other result leaves the cover
        // unchanged.
        viewModel.copyMediaToAppDirectory(uri, file) { if (it == 0) CoverPhotoCallback(this)(file.path) }
    }
    // ==== End of the editor looks block
    // ==== The bottom navigation: the two bottom navs, font colour and highlight
    val nav1 = lazy(CreateNoteNav1Factory)
    /**
     * The second bottom nav is created on first use and the same instance is reused.
     */
    val bottomNav2Fragment = lazy(CreateNoteNav2Factory)
    // ==== End of the bottom navigation block
    // ==== The block picker: the add-blocks panel (showPanelFragment 4)
    val newAddBlocks = lazy(CreateNoteAddBlocksFactory)
    // ==== End of the block picker block
    // ==== The doodle panel (DoodleFragment): its saved drawing becomes an image block
    override fun onPathPicked(path: String) {
        // With an anchor block the drawing goes right below it; otherwise it is appended at the
        // end.
        if (contentView != null) {
            // returnImageItem true means focus goes to the new image's editor; returnImage false
            // means it is not in selection mode. An anchor no longer in the list gives index -1 +
            // 1 = 0.
            addImageItem(path, true, binding.dragList.indexOfChild(contentView) + 1, false, true)
            // Cleared after use, so the next drawing is appended unless a new anchor is set.
            contentView = null
        } else {
            // With no anchor the image goes to the end of the note.
            addImageItem(path, false, 0, false, true)
        }
    }
    // ==== The Unsplash sheet and the cover menu
    override fun passUnsplashPhoto(photo: UnsplashPhoto, type: Int) {
        // The loading indicator is shown before the download starts; the callbacks take over after
        // it ends.
        binding.apply {
            ViewUtils.show(createNoteLoading)
            val photoUrl = photo.urls.regular

            // This is the photo's download_location, used only to report the download.
            val uriString = photo.downloadLinks.downloadLocation
            // A type of 2 means the photo is the cover (it goes to the cover folder). Whatever the
            // type is, it is passed on unchanged to PassUnsplashPhotoCallback.
            val isHtml = type == 2
            // The regular-size image is downloaded; onDone builds the block or cover through
            // PassUnsplashPhotoCallback with the same type.
            downloadUnsplashPhoto(
                photoUrl,
                uriString,
                isHtml,
                { path -> PassUnsplashPhotoCallback(this, type, photo, this@CreateNoteActivity)(path) },
                PassUnsplashRetryAction(this@CreateNoteActivity, this)
            )
        }
    }
    // The sheet's picked photo: type 1 an image block, 2 the cover (PassUnsplashPhotoCallback).
    override fun onPhotoSelected(photo: UnsplashPhoto?, position: Int) {
        // A null photo does nothing, so the loading indicator is not shown.
        if (photo != null) passUnsplashPhoto(photo, position)
    }
    // Downloads the photo off the main thread into the cover (isCover) or media folder and tells Unsplash
    // of the download (its download_location); onDone gets the file's path on the main thread, onFailed
    // runs on the download's thread.
    private fun downloadUnsplashPhoto(url: String, trackUrl: String, isCover: Boolean, onDone: (String) -> Unit, onFailed: () -> Unit) {
        // Runs on the IO dispatcher inside the activity's lifecycle scope, so destroying the
        // activity cancels it.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The folder is created if missing; mkdirs does nothing when it already exists.
                val dir = (if (isCover) utilities.coverDir else utilities.mediaDir).apply { mkdirs() }
                val file = File(dir, "${System.currentTimeMillis()}.jpg")
                // Both streams are closed by `use`, whether the copy succeeds or throws.
                java.net.URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                // A failure to report the download is swallowed and does not stop onDone.
                runCatching { (application as AppClass).unsplashRepository.value.unsplashService.trackDownload(trackUrl) }
                // onDone is switched to the main thread because it builds views.
                withContext(Dispatchers.Main) { onDone(file.path) }
            } catch (e: Exception) {
                // Any exception from the URL, the file or onDone ends here, and onFailed runs on
                // the IO thread.
                onFailed()
            }
        }
    }
    // ==== End of the Unsplash block
    // ==== The font colour panel (showPanelFragment 6)
    val chooseColors = lazy { ChooseColorFragment() }
    // ==== End of the font colour panel block

    // The window's bar appearance, which the chosen note background sets (NoteBgCallback).
    val insetsController get() = androidx.core.view.WindowCompat.getInsetsController(window, window.decorView)
}
