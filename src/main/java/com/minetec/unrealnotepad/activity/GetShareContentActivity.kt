/*
 * Takes content shared into the app through an ACTION_SEND intent (plain text, an image or a
 * video) and saves it either as a new note or appended to an existing one. onCreate records the
 * content type and media file in the view model, fills the editor or schedules a preview, and
 * wires the observers and buttons. Picking a note through PickNoteFragment calls back into
 * onNoteSelected or onNoteSelectionDone, which set timestamp, viewType and resultLiveData.
 * saveNote reads those fields to choose between a new note and an existing one, then finishes the
 * activity once the notification callback runs. A back press before any save deletes the media
 * copy made on Android Q and later.
 */
package com.minetec.unrealnotepad.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import callbacks.BlockPickerCallbacks
import com.bumptech.glide.Glide
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.enums.ContentType
import com.minetec.unrealnotepad.fragment.PickNoteFragment
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.helpers.others.NotifyManager
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.viewModel.GetShareContentViewModel
import databinding.GetShareContentBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.NoteActionListener
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import org.json.JSONException
import app.notes.ui.ViewUtils
import app.notes.ui.ViewUtils.Companion.toHtmlString
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class GetShareContentActivity : BaseActivity(), NoteActionListener, View.OnClickListener, BlockPickerCallbacks {

    /**
     * Inflated on first access, which is the read at the start of onCreate just before
     * setContentView; every later reader gets the same instance.
     */
    private val binding: GetShareContentBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        val b = GetShareContentBinding.inflate(layoutInflater)

        return@lazy b
    }

    /**
     * Scoped to this activity, so contentType, mediaFile, timestamp and viewType are shared by
     * onCreate, the callbacks and saveNote.
     */
    private val viewModel: GetShareContentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[GetShareContentViewModel::class.java]
    }

    /**
     * Used only on the Android Q and later branches, so older devices never create it.
     */
    private val storageDirs: AppDirectories by lazy(LazyThreadSafetyMode.NONE) {
        AppDirectories(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // In dark mode the status bar takes the screen's semi-dark colour.
        if (PreferenceProvider.isDarkMode) {
            // Applied before super.onCreate, and only when the dark-mode preference is on;
            // otherwise the window's status bar colour is left unchanged.
            window.statusBarColor = getColor(R.color.color_semi_dark)
        }

        super.onCreate(savedInstanceState)

        val h = binding

        setContentView(h.root)

        // Any action other than ACTION_SEND shows the layout but sets no content, observers, back
        // callback or click listeners.
        intent?.also { i ->
            if (i.action == Intent.ACTION_SEND) {

                val p = viewModel

                when {
                    // Plain text must match the MIME string exactly, while the image and video
                    // branches below match by prefix.
                    i.type.equals(getString(R.string.value_mime_plain)) -> {

                        p.contentType = ContentType.TEXT

                        val m = i.getStringExtra(Intent.EXTRA_TEXT)

                        // With no text or blank text the editor stays empty; the type is still
                        // TEXT, so saving does nothing until the user types something.
                        if (!m.isNullOrBlank()) {
                            h.contentEditor.setText(m)
                        }
                    }

                    i.type?.startsWith(getString(R.string.value_mime_image)) == true -> {

                        p.contentType = ContentType.IMAGE

                        // API 33 and later use the typed getParcelableExtra and older levels use
                        // the deprecated form; both go through as? Uri, so a missing or non-Uri
                        // extra gives null and skips the rest of this branch.
                        val uri = (if (Build.VERSION.SDK_INT >= 33) {
                            i.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            i.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
                        }) as? Uri

                        uri?.also { u ->

                            val n = h.run {

                                // If the name cannot be resolved, an "EN-" name built from the
                                // current milliseconds is used. It carries no extension, so on
                                // pre-Q devices it fails the extension check below.
                                try {
                                    p.resolveFileName(u)
                                } catch (e: Exception) {
                                    "EN-${System.currentTimeMillis()}"
                                }
                            }

                            when {
                                // The shared file is copied into the app's own images folder
                                ViewUtils.isAndroidQOrLater() -> {

                                    // Creates the pictures folder if it is missing, before the
                                    // copy target is built inside it; a null folder skips this
                                    // step.
                                    storageDirs.picturesDir?.let { dir ->
                                        if (!dir.exists()) {
                                            dir.mkdirs()
                                        }
                                    }

                                    if (!n.isBlank()) {
                                        // Taking File(n).name keeps only the last path part, so
                                        // the copy lands directly in the pictures folder.
                                        val f = File(storageDirs.picturesDir, File(n).name)

                                        // The toast reports the outcome, but mediaFile is set and
                                        // the preview is scheduled without waiting for this
                                        // callback.
                                        p.copyMediaToAppDirectory(u, f) { s: Boolean ->
                                            ViewUtils.showShortToast(this, getString(if (s) R.string.text_copied_successful else R.string.text_copied_failed))
                                        }
                                        p.mediaFile = f

                                        ViewUtils.runDelayed(200) {
                                            loadAttachment(f, isVideo = false)
                                        }
                                    }
                                }

                                else -> {
                                    // Before Q the name must contain one of the jpg, jpeg, png or
                                    // gif extension strings, checked in turn. If none matches, a
                                    // toast is shown and return@also leaves mediaFile null, so the
                                    // save button does nothing.
                                    if (n.isNotBlank()) {
                                        val s = getString(R.string.value_image_extension_jpg)

                                        if (!n.contains(s)) {

                                            val s1 = getString(R.string.value_image_extension_jpeg)

                                            if (!n.contains(s1)) {

                                                val s2 = getString(R.string.value_image_extension_png)

                                                if (!n.contains(s2)) {

                                                    val s3 = getString(R.string.value_image_extension_gif)

                                                    if (!n.contains(s3)) {
                                                        ViewUtils.showShortToast(this@GetShareContentActivity, getString(R.string.text_file_not_supported))
                                                        return@also
                                                    }
                                                }
                                            }
                                        }

                                        // Before Q there is no copy; the resolved name itself is
                                        // used as the file path, and saveNote only keeps it if
                                        // that file exists.
                                        val f = File(n)

                                        p.mediaFile = f

                                        ViewUtils.runDelayed(200) {
                                            loadAttachment(f, isVideo = false)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    i.type?.startsWith(getString(R.string.value_mime_video)) == true -> {

                        // Mirrors the image branch, with the movies folder and the mp4, webm and
                        // 3gp extension strings.
                        p.contentType = ContentType.VIDEO

                        val uri = (if (Build.VERSION.SDK_INT >= 33) {
                            i.getParcelableExtra(Intent.EXTRA_STREAM, Parcelable::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            i.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
                        }) as? Uri

                        uri?.also { u ->

                            val n = h.run {

                                try {
                                    p.resolveFileName(u)
                                } catch (e: Exception) {
                                    "EN-${System.currentTimeMillis()}"
                                }
                            }

                            when {
                                // The shared file is copied into the app's own movies folder
                                ViewUtils.isAndroidQOrLater() -> {

                                    storageDirs.moviesDir?.let { dir ->
                                        if (!dir.exists()) {
                                            dir.mkdirs()
                                        }
                                    }

                                    if (!n.isBlank()) {
                                        // As with images, only the last part of the resolved name
                                        // is kept inside the movies folder.
                                        val f = File(storageDirs.moviesDir, File(n).name)

                                        p.copyMediaToAppDirectory(u, f) { s: Boolean ->
                                            ViewUtils.showShortToast(this, getString(if (s) R.string.text_copied_successful else R.string.text_copied_failed))
                                        }
                                        p.mediaFile = f

                                        ViewUtils.runDelayed(200) {
                                            loadAttachment(f, isVideo = true)
                                        }
                                    }
                                }

                                else -> {

                                    // An unsupported name shows the toast and leaves mediaFile
                                    // null, so nothing can be saved.
                                    if (n.isNotBlank()) {
                                        val p3 = getString(R.string.value_video_extension_mp4)

                                        if (!n.contains(p3)) {

                                            val p6 = getString(R.string.value_video_extension_webm)

                                            if (!n.contains(p6)) {

                                                val p9 = getString(R.string.value_video_extension_3gp)

                                                if (!n.contains(p9)) {
                                                    ViewUtils.showShortToast(this@GetShareContentActivity, getString(R.string.text_file_not_supported))
                                                    return@also
                                                }
                                            }
                                        }

                                        val f = File(n)

                                        p.mediaFile = f

                                        ViewUtils.runDelayed(200) {
                                            loadAttachment(f, isVideo = true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Keyboard visibility changes arrive at onVisibilityChanged below.
                KeyboardVisibilityEvent.setEventListener(this, this, this)

                // hasChanges only becomes true in saveNote's notification callbacks. Leaving
                // without a save on Q or later deletes the copied image or video. Before Q nothing
                // is deleted, because mediaFile is then the shared file's own path.
                ViewUtils.addBackPressCallback(this) {

                    if (!p.hasChanges) {
                        if (ViewUtils.isAndroidQOrLater() && (p.contentType == ContentType.IMAGE || p.contentType == ContentType.VIDEO)) {
                            p.mediaFile?.also { f ->
                                p.deleteMediaFile(f)
                            }
                        }
                    }

                    finish()
                }

                //region Observers

                p.resultLiveData.observe(this) {

                    if (it) {
                        ViewUtils.show(h.newNoteTitle)
                    } else {
                        ViewUtils.hide(h.newNoteTitle)
                    }

                    ViewUtils.beginFadeBoundsTransition(h.getContentParent)

                    h.newNoteTitle.setText("")
                }

                //endregion

                h.pickNoteCard.setOnClickListener(this)

                h.backBtn.setOnClickListener(this)

                h.saveBtn.setOnClickListener(this)

                // Starts in new-note mode. postValue delivers on the main thread later, so
                // saveNote reads true only after that delivery.
                p.resultLiveData.postValue(true)

                try {
                    // Tracks the screen only if the user has not opted out; a JSONException is
                    // printed and ignored.
                    MixpanelHelper.mixpanelApi?.also { m ->
                        if (!m.hasOptedOutTracking()) {
                            m.track("Get Shared Content Activity", null)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    //region Functions

    private fun loadAttachment(file: File, isVideo: Boolean) {

        // Called 200 ms after onCreate's branches set mediaFile, with the same file.
        binding.apply {

            (if (file.extension == getString(R.string.value_image_extension_gif).drop(1) && !isVideo) {
                // The gif extension string without its first character is compared with
                // file.extension, and only non-video files can load as GIF. For example, "a.gif"
                // with isVideo false loads through asGif().
                Glide.with(this@GetShareContentActivity).asGif().load(file.absolutePath)
            } else {
                Glide.with(this@GetShareContentActivity).load(file.absolutePath)
            }).skipMemoryCache(true)
                .dontAnimate()
                .into(imageHolder)

            ViewUtils.show(imageHolder)
            ViewUtils.show(attachmentsLabel)
            ViewUtils.beginFadeBoundsTransition(getContentParent)

            // The play button is only ever shown here, never hidden.
            if (isVideo) {
                ViewUtils.show(playBtn)
            }
        }
    }

    /**
     * Builds note bodies from the editor text and the media file, then saves them as a new note or
     * appends them to the picked one, depending on resultLiveData.
     */
    private fun saveNote() {

        val h = binding

        // One timestamp is used for both modifiedTime and lastSeen.
        val time = ViewUtils.getCurrentTimestamp()

        val nm = NotifyManager(this@GetShareContentActivity)

        viewModel.run {

            // true, the initial value or the value set by onNoteSelectionDone, means a new note.
            // false, set by onNoteSelected, or a not-yet-delivered null goes to the existing-note
            // path.
            if (resultLiveData.value == true) {

                val bodies = ArrayList<NoteBody>()

                bodies.clear()

                h.contentEditor.text?.let { text ->

                    if (!text.isBlank()) {
                        // Text is stored as HTML under titleText. The media body below stores the
                        // file's absolute path under subtitleText.
                        val b = NoteBody(titleText, "", text.toHtmlString(), false)

                        bodies.add(b)
                    }
                }

                // A media file that does not exist on disk is left out of the note.
                mediaFile?.let { f ->

                    if (f.exists()) {
                        val b = NoteBody(subtitleText, "", f.absolutePath, false)

                        bodies.add(b)
                    }
                }

                val id = h.newNoteTitle

                // The title is used only while the field is visible and non-blank; otherwise it is
                // an empty string.
                val id2 = if (id.visibility == View.VISIBLE && id.text?.isNotBlank() == true) {
                    id.text.toString()
                } else ""

                // One Date is formatted twice so the date and time fields describe the same
                // instant.
                val date = Date()

                // An id of 0L is passed for the new note. folderId comes from viewType, which is 1
                // after onNoteSelectionDone or the picked note's folder.
                val note = Note(
                    id = 0L,
                    title = id2,
                    body = bodies,
                    date = SimpleDateFormat(getString(R.string.date_time_show), Locale.getDefault()).format(date),
                    time = SimpleDateFormat(getString(R.string.date_time_secondary_show), Locale.getDefault()).format(date),
                    isLocked = false,
                    pinnedNote = false,
                    isArchived = false,
                    isFavourite = false,
                    isTrashed = false,
                    folderId = viewType,
                    modifiedTime = time,
                    lastSeen = time,
                    trashedTime = "",
                    cover = Cover(),
                    noteBg = NoteBg(0, 0, null)
                )

                // Only the notification's callback marks hasChanges and finishes, so the back
                // handler keeps the media once this chain completes.
                addNote(note) {
                    nm.showNotification(id2, it) {
                        hasChanges = true
                        finish()
                    }
                }

            } else {

                // A timestamp above zero comes from onNoteSelected (data.id). Otherwise nothing is
                // saved and the activity stays open.
                if (timestamp > 0L) {

                    // The DAO lookup runs on the IO dispatcher; if no note has that id, nothing
                    // happens.
                    lifecycleScope.launch(Dispatchers.IO) {

                        noteRepository.notesDao.getNoteById(timestamp)?.also { n ->

                            val bodies = ArrayList(n.body)

                            h.contentEditor.text?.let { text ->

                                if (!text.isBlank()) {
                                    val b = NoteBody(titleText, "", text.toHtmlString(), false)

                                    bodies.add(b)
                                }
                            }

                            mediaFile?.also { f ->

                                if (f.exists()) {
                                    val b = NoteBody(subtitleText, "", f.absolutePath, false)

                                    bodies.add(b)
                                }
                            }

                            n.body = bodies
                            // Moves the note to viewType, which onNoteSelected set to the picked
                            // note's folderId, and clears trashedTime.
                            n.folderId = viewType
                            n.modifiedTime = time
                            n.lastSeen = time
                            n.trashedTime = ""

                            addNote(n) {
                                // The notification uses the existing note's title, not the title
                                // field.
                                nm.showNotification(n.title, it) {
                                    hasChanges = true
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //endregion

    //region Overrides

    override fun onVisibilityChanged(visible: Boolean) {
        // When the keyboard hides, focus moves to the content container.
        if (!visible) {
            binding.getContentParent.requestFocus()
        }
    }

    /**
     * Scale changes are ignored.
     */
    override fun onScaleChanged(scaleValue: Float) {}

    /**
     * Switches back to new-note mode. timestamp is not reset, but saveNote ignores it while
     * resultLiveData is true.
     */
    override fun onNoteSelectionDone() {

        val h = binding

        ViewUtils.hide(h.contentInfo)

        ViewUtils.beginFadeBoundsTransition(h.getContentParent)

        h.selectedNoteTitle.text = getString(R.string.action_paste)

        h.selectedNoteInfo.text = getString(R.string.text_attachment_loading_warning)

        // Sets folder 1 as the target for a new note.
        viewModel.viewType = 1

        viewModel.resultLiveData.postValue(true)
    }

    override fun onNoteSelected(data: ChooseNoteData) {

        val h = binding

        // Selects append mode: the note id and folder drive saveNote's else branch, and posting
        // false hides the title field.
        viewModel.apply {
            timestamp = data.id
            viewType = data.folderId
            resultLiveData.postValue(false)
            // The folder path fills the info line when getFolderPath calls back.
            getFolderPath(data) { path ->
                h.selectedNoteInfo.text = path
            }
        }

        ViewUtils.show(h.contentInfo)

        ViewUtils.beginFadeBoundsTransition(h.getContentParent)

        // Notes without a title are shown with a placeholder title
        h.selectedNoteTitle.text = data.title.ifBlank { getString(R.string.text_untitled_note) }
    }

    /**
     * Dispatches the three buttons registered in onCreate.
     */
    override fun onClick(v: View?) {

        val h = binding

        when (v?.id) {

            h.pickNoteCard.id -> {

                // The fragment reports the choice back through onNoteSelected or
                // onNoteSelectionDone.
                val n = PickNoteFragment().apply {
                    listener = this@GetShareContentActivity
                }

                n.show(supportFragmentManager, "Note")
            }

            h.backBtn.id -> {
                // Goes through the dispatcher, so the callback from onCreate runs its cleanup
                // before finishing.
                onBackPressedDispatcher.onBackPressed()
            }

            h.saveBtn.id -> {

                // Text needs non-blank editor content; image and video need a mediaFile; any other
                // type makes the button do nothing. For media saves, any editor text is still
                // added as an extra body.
                when (viewModel.contentType) {

                    ContentType.TEXT -> {
                        h.contentEditor.text?.takeIf { it.isNotBlank() }?.also {
                            saveNote()
                        }
                    }

                    ContentType.IMAGE, ContentType.VIDEO -> {
                        viewModel.mediaFile?.also {
                            saveNote()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    //endregion
}
