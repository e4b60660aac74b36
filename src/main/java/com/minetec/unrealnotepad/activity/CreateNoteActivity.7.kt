package com.minetec.unrealnotepad.activity

import actions.Action
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import blockbindings.BlockViewHolder
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.databinding.ActionModeColorsBinding
import com.minetec.unrealnotepad.fragment.CreateNoteMoreOptionsFragment
import com.minetec.unrealnotepad.helpers.others.AnalyticsHelper
import com.minetec.unrealnotepad.helpers.others.Shared
import com.minetec.unrealnotepad.helpers.views.unRichEditor.UnRichEditor
import app.data.RecentData
import app.data.UnsplashPhoto
import defaults.NoteBgCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import utils.ViewUtils
import app.layout.binding.BlockSelectionBinding

class CreateNoteActivity : BaseActivity(), View.OnClickListener,
    callbacks.NoteActionListener,
    listeners.EditorCallback,
    listeners.NoteOptionsListener,
    listeners.ItemSelectionListener,
    listeners.NoteEditorListener,
    listeners.MenuOptionListener,
    listeners.BlockPickerCallbacks {

    var contentView: View? = null

    val attachmentImagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val imagePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pickVideoLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    val pdfPickerLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar colour is set only when the glass style is off, so that style keeps its
        // own bar appearance.
        if (!Shared.isLiquidGlassEnabled) window.statusBarColor =
            ContextCompat.getColor(this, R.color.md_theme_surfaceContainer)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing note id extra reads as 0L, and loadNote receives it as is.
        val noteId = intent.getLongExtra(viewModel.extraNoteID, 0L)
        showPanelFragment(1)
        binding.apply {
            moreOptions.setOnClickListener(this@CreateNoteActivity)
            save.setOnClickListener(this@CreateNoteActivity)
            addBlockBtm.setOnClickListener(this@CreateNoteActivity)
            addTodo.setOnClickListener(this@CreateNoteActivity)
            myLayout.setOnClickListener(this@CreateNoteActivity)
            done.setOnClickListener(this@CreateNoteActivity)
            sideLayout.setOnClickListener(this@CreateNoteActivity)
            contentContainer.setContainerScrollView(contentScrollView)
            com.google.android.play.core.appupdate.c_2.D(
                this@CreateNoteActivity, this@CreateNoteActivity, this@CreateNoteActivity
            )
            ViewUtils.addActivityCallback(this@CreateNoteActivity) {
                onActivityCallback(it)
            }
            viewModel.hashtags.observe(this@CreateNoteActivity) {
                showHashtags(it)
            }
            viewModel.attachments.observe(this@CreateNoteActivity) {
                showAttachments(it)
            }
            viewModel.noteLabel.observe(this@CreateNoteActivity) {
                showNoteLabel(it)
            }
            viewModel.collaborators.observe(this@CreateNoteActivity) {
                showCollaborators(it)
            }
            viewModel.attachmentsActions.observe(this@CreateNoteActivity) {
                handleAttachmentActions(it)
            }
            viewModel.hashtagsActions.observe(this@CreateNoteActivity) {
                handleHashtagsAction(it)
            }
            viewModel.noteLabelActions.observe(this@CreateNoteActivity) {
                handleNoteLabelAction(it)
            }
            viewModel.isNoteSaved.observe(this@CreateNoteActivity) {
                updateSaveState(it)
            }
            viewModel.editorPreviewScheme.observe(this@CreateNoteActivity) {
                applyEditorPreviewScheme(it)
            }
            viewModel.noteState.observe(this@CreateNoteActivity) {
                onNoteStateChanged(it)
            }
            viewModel.noteBg.observe(this@CreateNoteActivity) {
                applyNoteBg(this, it)
            }
            viewModel.isPreviewMode.observe(this@CreateNoteActivity) {
                updatePreviewMode(it)
            }
        }
        // The note is loaded on a background dispatcher so that reading it does not block the main
        // thread. UI work from there must go through runOnMainThread.
        lifecycleScope.launch(Dispatchers.Default) {
            loadNote(noteId)
        }
    }

    override fun onDestroy() {
        // The temp directory is deleted when the activity is destroyed, so its files do not
        // outlive the editing screen. It is cleared before super.onDestroy() runs.
        val tempDir = fileManager.tempDir
        if (tempDir.exists()) {
            tempDir.deleteRecursively()
        }
        contentView = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        with(binding) {
            when (v?.id) {
                addTodo.id -> {
                    onBackPressedDispatcher.onBackPressed()
                }

                moreOptions.id -> {
                    val view: View? = currentFocusView()
                    // Finds the editor inside the focused block from the container type and tag.
                    // Text, title, subtitle, heading, subheading, caption and checkbox blocks are
                    // ConstraintLayouts; bullet and numbered blocks are LinearLayouts.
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
                            addEditorItemView(false, 0, false, "", false, true)
                            return
                        }
                    }
                    focusEditorAtEnd(editor)
                }

                save.id -> {
                    // In preview mode the save button only leaves preview, and nothing is saved on
                    // that click.
                    if (viewModel.isPreviewMode.value == true) viewModel.setPreviewMode(false)
                    else {
                        saveNote()
                        noteTitle.requestFocus()
                        kotlin.reflect.w_2.r(this@CreateNoteActivity)
                    }
                }

                addBlockBtm.id -> {
                    val fDialog = CreateNoteMoreOptionsFragment()
                    fDialog.showBlockMoreMenuCallback = this@CreateNoteActivity
                    fDialog.show(
                        supportFragmentManager,
                        CreateNoteMoreOptionsFragment().tag
                    )

                    // Tracking runs only when a tracker exists and the user has not opted out. A
                    // JSONException is caught and printed so that an analytics failure cannot stop
                    // the dialog from opening.
                    try {
                        AnalyticsHelper.tracker?.let {
                            if (!it.hasOptedOutTracking()) it.track("Create Note More Options Fragment", null)
                        }
                    } catch (e3: JSONException) {
                        e3.printStackTrace()
                    }
                }

                myLayout.id, sideLayout.id -> {
                    kotlin.reflect.w_2.r(this@CreateNoteActivity)
                    val popupBinding = ActionModeColorsBinding.inflate(layoutInflater)
                    val noteColorWindow = createPopupWindow(popupBinding.root)
                    // Visibility of the side layout decides two things: whether the first option
                    // and its divider appear, and where the popup is anchored.
                    val isSideLayoutVisible = binding.sideLayout.visibility == View.VISIBLE
                    if (isSideLayoutVisible) {
                        ViewUtils.show(popupBinding.firstOptionDivider)
                        ViewUtils.show(popupBinding.firstOption)
                    }
                    // Each option gets the popup window and an index from 0 to 2, so the listener
                    // can tell which option was picked and dismiss the window.
                    popupBinding.firstOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            0
                        )
                    )
                    popupBinding.secondOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            1
                        )
                    )
                    popupBinding.thirdOption.setOnClickListener(
                        PopupOptionClickListener(
                            noteColorWindow,
                            this@CreateNoteActivity,
                            2
                        )
                    )
                    if (isSideLayoutVisible) {
                        // The x offset of the view's measured width moves the popup past the
                        // anchor's right edge.
                        noteColorWindow.showAsDropDown(v, v!!.measuredWidth, 0)
                    } else noteColorWindow.showAsDropDown(v)
                }

                done.id -> {
                    val link = viewModel.linkData.getLink()
                    // A blank link is ignored, so a URL is opened only when there is a non-blank
                    // link.
                    if (link.isNotBlank()) ViewUtils.openUrl(this@CreateNoteActivity, link)
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
    }

    override fun onPhotoSelected(photo: RecentData) {
    }

    override fun onNoteBgSelected(noteBg: NoteBg) {
        NoteBgCallbacks.onNoteBgSelected(noteBg)
    }

    override fun passUnsplashPhoto(photo: UnsplashPhoto, type: Int) {
        binding.apply {
            // The loading view is shown before the download starts, and the success and failure
            // callbacks run afterwards.
            ViewUtils.show(createNoteLoading)
            val photoUrl = photo.urls.imageUrl

            val uriString = photo.downloadLinks.trackUrl
            // A type of 2 means the photo is handled as HTML. Whatever the type is, it is passed
            // on unchanged to insertUnsplashPhoto.
            val isHtml = type == 2
            downloadUnsplashPhoto(
                photoUrl,
                uriString,
                isHtml,
                { path -> insertUnsplashPhoto(this, type, photo, path) },
                { onUnsplashPhotoFailed(this) }
            )
        }
    }

    fun renumberNumberedTexts(startingView: View, startNumber: Int) {
        with(binding.contentContainer) {
            // Last valid child index, so the inclusive range below never reads past the end. With
            // no children it is -1 and the loop does nothing.
            val count =
                childCount - 1

            // If startingView is not a child of the container, indexOfChild gives -1, and
            // getChildAt(-1) returns null, which ends the loop at once without renumbering
            // anything.
            val fromOrigin = indexOfChild(startingView)

            var currentNumber = startNumber

            // Walks forward from startingView and numbers each consecutive numbered block in
            // order; the first block of any other tag ends the run, so a later list is left alone.
            // Example: startNumber 3 over three numbered blocks followed by a text block writes
            // "3.", "4.", "5." and stops at the text block.
            for (i in fromOrigin..count) {

                val cview = getChildAt(i)

                if (cview is LinearLayout && cview.tag == viewModel.numberedTag) {
                    val binding = BlockViewHolder.bindNumbered(cview)
                    (binding.firstView as TextView).text =
                        "${currentNumber++}."
                } else {
                    break
                }
            }
        }
    }

    fun launchFilePicker() {
        // Dispatches on the ordinal of permissionFor, so the order of that enum's constants fixes
        // which picker opens. Image, video, attachment image and PDF map to 0 through 3; any other
        // ordinal opens nothing.
        when (viewModel.permissionFor.ordinal) {
            0 -> imagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            1 -> pickVideoLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly)
            )

            // Requests the same image-only media as case 0 but sends the result to a different
            // launcher, so the chosen image is handled on the attachment path.
            2 -> attachmentImagePickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )

            // The PDF path uses the document picker rather than the photo picker, because the
            // photo picker only returns images and videos.
            3 -> pdfPickerLauncher.launch(
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "application/pdf"
                    // The extra MIME types widen the single "application/pdf" type set above, so
                    // the listed document types can also be picked. EXTRA_ALLOW_MULTIPLE lets the
                    // user return several files in one pick.
                    putExtra(Intent.EXTRA_MIME_TYPES, viewModel.documentMimeTypes)
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            )

            else -> {

            }
        }
    }

    /**
     * The action is launched on the main dispatcher, so callers on other threads can touch views.
     * It is tied to lifecycleScope, so it is cancelled once the activity is destroyed.
     */
    fun runOnMainThread(action: Action) {
        lifecycleScope.launch(Dispatchers.Main) {
            action.invoke()
        }
    }

}
