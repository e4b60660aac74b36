/*
 * Holds the note editor screen's state and runs its database and file work in viewModelScope.
 * Inserts, updates and deletes go through NoteRepository2's DAO, and results such as a new row id
 * reach the caller's lambda on the main thread. File helpers run on Dispatchers.IO: they copy
 * picked media into app storage, find a picked file's name, and delete attachment and cover files.
 * Many properties are aliases made with by this:: over a smaller set of backing fields and
 * LiveData, so a write through one name shows under every other name on the same property.
 * appContext is cleared in onCleared, and from then on every method that dereferences it with !!
 * throws.
 */
package com.minetec.unrealnotepad.viewModel

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.FileUtils
import android.provider.OpenableColumns
import android.view.ViewGroup
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.enums.PermissionFor
import com.minetec.unrealnotepad.helpers.others.Actions
import com.minetec.unrealnotepad.helpers.others.PrefManager
import com.minetec.unrealnotepad.helpers.others.PreferenceFlow
import com.minetec.unrealnotepad.helpers.others.PreferenceProvider
import com.minetec.unrealnotepad.helpers.others.ReminderIds
import com.minetec.unrealnotepad.activity.NotesAdapter
import com.minetec.unrealnotepad.repository.FoldersRepository
import com.minetec.unrealnotepad.repository.NoteRepository2
import app.data.DateAndTime
import app.notes.ui.ViewUtils
import com.minetec.unrealnotepad.repository.NoteRepository
import com.minetec.unrealnotepad.database.entity.NoteBody
import android.graphics.Bitmap
import android.view.View
import files.DurationConverter
import java.io.File
import com.minetec.unrealnotepad.helpers.others.FileItemInflater
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateNoteViewModel(application: Application) : AndroidViewModel(application) {

    private val noteRepository = NoteRepository2(application)
    private val folderRepository = FoldersRepository(application)
    /**
     * Nullable so that onCleared can drop it. Every use goes through !!, so a call made after the
     * ViewModel is cleared throws a NullPointerException.
     */
    private var appContext: Context? = application.applicationContext

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first read should come from a single thread.
     * noteViewHelper and backgroundHelper hand back this same object.
     */
    val actions by lazy(mode = LazyThreadSafetyMode.NONE) { Actions }

    var note: Note? = null
    var noteId: Long = 0L
    var isEditing: Boolean = false
    var isCoverSet = false
    var isDirty = false
    var isReminderEnabled = false
    var isSharing = false
    var isAttachmentAdded = false

    var selectedTabIndex = 0
    var lastTabIndex = 0
    /**
     * noteId is still 0 here, so the reminder starts with id 0; the editor gives it the note's id
     * when the note is loaded or first saved.
     */
    var reminder: NoteReminder = NoteReminder(noteId, false, "", "", ReminderIds.nextId())
    /**
     * Document types the media blocks accept, also exposed as documentMimeTypes.
     */
    val supportedMimeTypes = arrayOf(
        "application/pdf",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/zip",
        "application/x-rar-compressed"
    )

    var permissionFor: PermissionFor = PermissionFor.IMAGE
    var isTitleVisible = true
    var tagText = ""
    var folderOption = 1
    var folderName = "Unsorted"
    var cover = Cover()
    var coverPath = ""

    /**
     * These labels are resolved once, when the ViewModel is built, so they keep the language that
     * was active at that moment.
     */
    val notesLabel = getStringById(R.string.notes_)
    val defaultFolderLabel = getStringById(R.string.unsorted)
    val cancelLabel = getStringById(R.string.cancel)
    val okLabel = getStringById(R.string.ok)
    val deleteLabel = getStringById(R.string.delete)

    val keyB = "B"
    val keyN = "N"
    val keyF = "F"

    val isLoadingLive = MutableLiveData(false)
    val isSavingLive = MutableLiveData(false)
    val isDeletingLive = MutableLiveData(false)
    val isPinnedLive = MutableLiveData(false)
    val isLockedLive = MutableLiveData(false)
    val isArchivedLive = MutableLiveData(false)
    /**
     * The colour is chosen once at construction: white if PreferenceProvider.cacheReady is already
     * true, otherwise black.
     */
    val backgroundColorLive =
        MutableLiveData(
            if (PreferenceProvider.cacheReady)
                Color.WHITE
            else Color.BLACK
        )

    val fontSizeLive = MutableLiveData(0)
    val alignmentLive = MutableLiveData(1)

    /**
     * Both strings are formatted from the current time when the ViewModel is built, using the two
     * patterns from resources. They do not change until this property is reassigned, and
     * dateAndTime, dateTime and noteDateTime all assign it.
     */
    var dateFormats = DateAndTime(
        SimpleDateFormat(getStringById(R.string.date_time_show), Locale.getDefault()).format(Date()),
        SimpleDateFormat(getStringById(R.string.date_time_secondary_show), Locale.getDefault()).format(Date())
    )

    val noteBg = MutableLiveData(NoteBg(0, 0, null))
    val blockAddLabel = getStringById(R.string.choose_blocks)
    val blockChangeLabel = getStringById(R.string.change_blocks)
    val navOption = "NAV_OPTION_3"
    val addBlocksAction = "ADD_BLOCKS"
    val changeBlocksAction = "CHANGE_BLOCKS"
    val chooseColorsAction = "CHOOSE_COLORS"

    /**
     * Insertion order matters here because prepareMap sorts the entries and stores them back in
     * that order.
     */
    val pageMap = mutableMapOf<Any, Any>()
    val folderIdLive = MutableLiveData<Int>()

    val showDateTimeLive = MutableLiveData(false)
    val blockTagLive = MutableLiveData(defaultFolderLabel)
    val sortLive = MutableLiveData(1)
    /**
     * Returns the same LiveData object as noteBg, so observers of either name see the same values.
     */
    val extraLive get() = noteBg
    /**
     * Shared with deleteActualFile, which locks on it while it clears and refills it.
     */
    val matchingTxtPaths = ArrayList<String>()

    // Function to set blockTag
    fun setBlockTag(tag: String) {
        blockTagLive.value = tag
    }

    fun setShowDateTime(show: Boolean) {
        showDateTimeLive.value = show
    }
    fun setFolderId(folderId: Int) {
        folderIdLive.value = folderId
    }

    fun assignFolderName(folderId: Int?) {
        // Folder 1 gets the localized "none" label at once. Any other id is looked up in a
        // coroutine, so folderName changes only later, and if the DAO returns null the previous
        // name stays. A null folderId throws at the !!.
        if (folderId!! != 1)
            viewModelScope.launch { folderName = folderRepository.folderDao.getFolderName(folderId) ?: folderName }
        else folderName = appContext!!.getString(R.string.none_)
    }

    fun addNote(note: Note, notesIds: (Long) -> Unit) {
        viewModelScope.launch {
            // The DAO's return value becomes noteId, so later calls that depend on the id see this
            // note's row.
            noteId = noteRepository.notesDao.insertNote(note)
            withContext(Dispatchers.Main) {
                notesIds(noteId)
            }
        }

    }

    fun updateNote(note: Note) {
        viewModelScope.launch { noteRepository.notesDao.updateNote(note) }
    }
    fun saveDuplicateNote(note: Note, notesIds: (Long) -> Unit) {
        viewModelScope.launch {
            // Unlike addNote, this keeps the new id local and leaves noteId pointing at the
            // original note.
            val newNoteId = noteRepository.notesDao.insertNote(note)
            withContext(Dispatchers.Main) {
                notesIds(newNoteId)
            }
        }
    }
    fun deleteNote(note: Note) {
        viewModelScope.launch { noteRepository.notesDao.deleteNote(note) }
    }

    fun copyMediaToAppDirectory(dataSource: Uri, outputFile: File, result: (Int) -> Unit) {
        viewModelScope.launch (Dispatchers.IO) {
            // The status codes are 0 for a finished copy, 1 when a file cannot be opened and 2 for
            // any other I/O error. FileNotFoundException is a subclass of IOException, so its
            // catch must come first or code 1 could never occur.
            val status = try {
                if (!outputFile.exists())
                    outputFile.createNewFile()

                val outputStream = FileOutputStream(outputFile)
                outputStream.use {
                    // If the resolver returns no stream, nothing is copied, the output file stays
                    // as created, and the status is still 0.
                    appContext!!.contentResolver.openInputStream(dataSource)?.use { mediaStream ->
                        FileUtils.copy(mediaStream, outputStream)
                    }
                }
                0
            } catch (e: FileNotFoundException) {
                1
            } catch (e: IOException) {
                2
            }
            withContext(Dispatchers.Main) {
                result(status)
            }
        }
    }

    fun deleteActualFile(file: File, blockTAG: String) {
        viewModelScope.launch(Dispatchers.IO) {
            var hasMoreThanOne = false
            // The file is deleted only if at most one note refers to it. A reference is a body
            // block whose TAG equals blockTAG and whose txtPath equals the file's absolute path.
            // Each note adds at most one entry, its first match. For example, if two notes both
            // hold the path, the loop stops at the second and the file is kept.
            val notes = noteRepository.notesDao.getAllNotes()
            synchronized(matchingTxtPaths) {
                matchingTxtPaths.clear()
                if (notes.isNotEmpty()) {
                    loop@ for (note in notes) {
                        val matchingAttachment = note.body.firstOrNull { a ->
                            a.TAG == blockTAG && a.txtPath == file.absolutePath
                        }

                        if (matchingAttachment != null) {
                            matchingTxtPaths.add(matchingAttachment.txtPath)
                            if (matchingTxtPaths.size >= 2) {
                                hasMoreThanOne = true
                                break@loop
                            }
                        }
                    }

                    if (!hasMoreThanOne && file.exists()) {
                        file.delete()
                    }
                } else if (file.exists())
                    file.delete()
            }
        }
    }

    fun getFileName(resolver: ContentResolver, sourceUri: Uri): String {
        var fileName: String?
        try {
            // A null result from queryFileName throws at the !!. That exception is caught below,
            // along with any other, and the method falls back to the display name.
            fileName = DurationConverter.queryFileName(appContext!!, sourceUri)!!
        } catch (e: Exception) {
            fileName = null
            // Only content URIs are queried for OpenableColumns.DISPLAY_NAME. A missing column
            // (index -1) or an empty cursor leaves fileName null.
            if (sourceUri.scheme == "content") {
                val cursor = resolver.query(sourceUri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0)
                            fileName = cursor.getString(index)
                    }
                }
            }

            if (fileName == null) {
                val ext = ViewUtils.getFileExtension(appContext!!, sourceUri)
                // The last fallback builds a name from the current time in milliseconds. For an
                // extension "pdf" this gives "EN-" followed by the millisecond count and ".pdf".
                fileName = "EN-${System.currentTimeMillis()}.$ext"
            }
        }

        return fileName
    }

    fun removeCoverFile() {
        if (cover.path.isNotBlank())
            viewModelScope.launch(Dispatchers.IO) {
                val coverFile = File(cover.path)
                // cover is reset only when the file existed and its deletion succeeded. Otherwise
                // the old path stays in cover.
                if (coverFile.exists() && coverFile.delete())
                    cover = Cover()
            }
    }

    fun deleteOldCover(onFinished: () -> Unit) {
        // With a blank path, onFinished runs at once on the caller's thread. In the other branches
        // it runs on an IO thread. If delete returns false, onFinished is never called.
        if (cover.path.isBlank())
            onFinished()
        else viewModelScope.launch(Dispatchers.IO) {
            try {
                val coverFile = File(cover.path)
                if (!coverFile.exists() || coverFile.delete())
                    onFinished()
            } catch (e: Exception) { onFinished() }
        }
    }

    fun getShowDateTime(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Reads the first value from the data store flow with key index 17 and casts it. A
            // value that is not a Boolean throws a ClassCastException inside the coroutine.
            val show = PreferenceFlow(PrefManager.run { appContext!!.dataStore }.data, 17).first() as Boolean
            withContext(Dispatchers.Main) {
                callback(show)
            }
        }
    }

    fun getStringById(id: Int): String {
        return appContext!!.getString(id)
    }

    /**
     * Re-sorts the entries of [pageMap] against the given [group] and then
     * calls [onComplete] on the main thread.
     */
    fun prepareMap(group: ViewGroup, onComplete: () -> Unit) {
        viewModelScope.launch {
            // NotesAdapter(group, 1) is the comparator. associate builds an insertion-ordered map,
            // and because the keys come from a map they are unique and no entry is lost.
            val newMap = pageMap.toList().sortedWith(NotesAdapter(group, 1)).associate { it.first to it.second }
            // pageMap is cleared and refilled in place rather than replaced, because it is a val
            // that other code holds.
            pageMap.clear()
            pageMap.putAll(newMap)

            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the context here stops it from being held after the ViewModel is gone.
        appContext = null
    }


    // ---- What the editor reads and sets, under the names its parts use.
    val repository = NoteRepository(application)
    val noteViewHelper get() = actions
    val backgroundHelper get() = actions
    val extraNoteID = getStringById(R.string.extra_note_id)
    var config: Any? = null

    // The note as last saved or loaded (null for a note never saved) and whether it has a row yet.
    var existingNote: Note? by this::note
    var noteLoaded = false
    var isNoteSaved by this::noteLoaded
    var currentNote: Note? by this::note

    /**
     * The JVM setter of folderId would be setFolderId(Int), which clashes with the function of
     * that name above. The setter is therefore renamed to assignFolderId.
     */
    @set:JvmName("assignFolderId")
    var folderId = 1
    var favourite = false
    /**
     * The setter of isFavourite would compile to setFavourite, which is the same JVM name as
     * favourite's setter. The isLocked, isArchived and isTrashed setters below are renamed for the
     * same reason.
     */
    @set:JvmName("setIsFavourite")
    var isFavourite by this::favourite
    var locked = false
    @set:JvmName("setIsLocked")
    var isLocked by this::locked
    var archived = false
    @set:JvmName("setIsArchived")
    var isArchived by this::archived
    var trashed = false
    @set:JvmName("setIsTrashed")
    var isTrashed by this::trashed
    var pinnedNote = false
    /**
     * No rename is needed here, because isPinned compiles to setPinned and pinnedNote to
     * setPinnedNote.
     */
    var isPinned by this::pinnedNote
    var noteColor = Color.BLACK
    var hintTextColor = Color.GRAY
    val noteBackground get() = noteBg
    val defaultNoteBg = NoteBg(0, 0, null)
    var dateAndTime by this::dateFormats
    var dateTime by this::dateFormats
    var noteDateTime by this::dateFormats
    var noteType = "Text"
    var mode = 0

    // Block tags (view.tag and NoteBody.TAG) under every name the editor uses.
    val editorTag = "R"; val textTag = "R"; val textBlockTag = "R"; val bodyTag = "R"; val blockTag = "R"
    val headerTag = "R"; val noteBlockTag = "R"; val plainTag = "R"
    val checkboxTag = "C"; val checkboxBlockTag = "C"; val checkListTag = "C"; val checkRowTag = "C"
    val checkedTag = "C"; val todoTag = "C"; val checkTag = "C"; val uncheckTag = "C"
    /**
     * These reuse keyB, keyN and keyF, so changing one of those keys changes every tag built from
     * it.
     */
    val bulletTag = keyB; val bulletBlockTag = keyB; val linearRowTag = keyB
    val numberedTag = keyN; val numberedBlockTag = keyN; val numberTag = keyN; val textRowTag = keyN
    val imageTag = "I"; val mediaTag = "I"; val imageHolderTag = "I"
    val voiceTag = "A"; val voiceNoteTag = "A"; val audioTag = "A"
    val fileTag = keyF
    // Tags of blocks from other versions of the editor; no block of this version carries them.
    val drawingTag = "D"; val tableTag = "TB"; val videoTag = "V"; val calloutTag = "CO"; val quoteTag = "Q"
    val embedTag = "E"

    // Style state: what new text gets (set by the style panel) and what the selection has (read back).
    val isBold = MutableLiveData(false)
    val isItalic = MutableLiveData(false)
    val isUnderline = MutableLiveData(false)
    val isStrikeThrough = MutableLiveData(false)
    val isSubscript = MutableLiveData(false)
    val isSuperscript = MutableLiveData(false)
    val fontColor = MutableLiveData<Int>()
    /**
     * textGravity and alignment both point at alignmentLive, whose starting value is 1.
     */
    val textGravity by this::alignmentLive
    val alignment by this::alignmentLive
    val bulletType = MutableLiveData(0)
    val boldState by this::isBold
    val italicState by this::isItalic
    val underlineState by this::isUnderline
    val strikeThroughState by this::isStrikeThrough
    val subscriptState by this::isSubscript
    val superscriptState by this::isSuperscript
    val colorState by this::fontColor
    val imageState = MutableLiveData<Bitmap?>()
    val currentBlockType = MutableLiveData("")
    val isPreviewMode = MutableLiveData(false)
    val isSelectionMode = MutableLiveData(false)
    val selectionMode by this::isSelectionMode
    /**
     * editorBindings, itemHelpers, contentViews and playerMap are all this same map, so clearing
     * it under any of these names clears it for the others too.
     */
    val selectedBlocks = mutableMapOf<View, NoteBody>()
    val editorBindings by this::selectedBlocks
    val itemHelpers by this::selectedBlocks
    val contentViews by this::selectedBlocks

    fun setSelected(tag: String) {
        currentBlockType.value = tag
    }

    fun setPreviewMode(preview: Boolean) {
        isPreviewMode.value = preview
    }

    fun selectFolder(folderId: Int) {
        assignFolderName(folderId)
    }

    /**
     * Behaves like addNote, so it also sets noteId.
     */
    fun insertNote(note: Note, notesIds: (Long) -> Unit) = addNote(note, notesIds)

    fun checkShowDateTime(action: (Boolean) -> Unit) = getShowDateTime(action)

    // The note as last saved, for the finish action.
    fun prepareNote() {
        currentNote = note
    }

    // The editor is in its writing (focus) mode; focusModeState is the full-screen focus mode that
    // back leaves first. currentFragmentTag names the bottom panel on screen.
    val isFocusMode = true
    val focusModeState = MutableLiveData(false)
    var currentFragmentTag = ""

    fun setFocusMode(focus: Boolean) {
        focusModeState.value = focus
    }

    // Selection mode on or off (the bottom panel's select and done actions); SelectionModeAction follows it.
    fun setMultiSelection(on: Boolean) {
        isSelectionMode.value = on
    }

    // Selection mode under the names the block actions use; noteBgLiveData is the note background.
    var editMode: Boolean
        get() = isSelectionMode.value == true
        set(value) = setMultiSelection(value)
    val noteBgLiveData get() = noteBg
    val defaultBg = NoteBg(0, 0, null)
    // The tags of the bottom panels (showPanelFragment).
    val bottomNav1Tag = "NAV_OPTION_1"
    val bottomNav2Tag = "NAV_OPTION_2"
    val bottomNav3Tag = navOption
    val addBlocksTag = addBlocksAction
    val changeBlocksTag = changeBlocksAction
    val chooseColorTag = chooseColorsAction
    // Media blocks: the camera's file, the picked file's name and copy, the document types.
    var tempPath = ""
    /**
     * photoPath and tempPath are the same storage.
     */
    var photoPath by this::tempPath
    fun resolveFileName(resolver: ContentResolver, sourceUri: Uri) = getFileName(resolver, sourceUri)
    fun copyFile(inputUri: Uri, outputFile: File, callback: (Int) -> Unit) = copyMediaToAppDirectory(inputUri, outputFile, callback)
    fun copyToFile(inputUri: Uri, outputFile: File, callback: (Int) -> Unit) = copyMediaToAppDirectory(inputUri, outputFile, callback)
    val documentMimeTypes get() = supportedMimeTypes
    /**
     * One FileItemInflater per ViewModel, created on the first read and taken without locking.
     */
    val blockHelper by lazy(mode = LazyThreadSafetyMode.NONE) { FileItemInflater() }
    val playerMap by this::selectedBlocks
    // The cover and the pickers as the editor's looks call them.
    fun runInBackground(action: () -> Unit) = viewModelScope.launch(Dispatchers.IO) { action() }
    fun runWhenReady(action: () -> Unit) = viewModelScope.launch(Dispatchers.Main) { action() }
    // The bottom nav 2 panels: sortLive is the sub-panel on show (1 styles row, 3 highlighter,
    // 4 text styles), selector the font colour picked, selectedGradient the highlight picked (0 none).
    val selectedSubNav by this::sortLive
    /**
     * selectedSubNav, bgTypeLive and modeLiveData are all sortLive, whose starting value is 1, the
     * styles row.
     */
    val bgTypeLive by this::sortLive
    val modeLiveData by this::sortLive
    /**
     * The rename keeps this function apart from mode's own JVM setter setMode(Int). It writes
     * folderIdLive, not mode.
     */
    @JvmName("setModeCode")
    fun setMode(mode: Int) = setFolderId(mode)
    val showDateTime by this::showDateTimeLive
    val selector by this::fontColor
    val selectedGradient = MutableLiveData<Int?>()
    // The colour of the chosen style and alignment marks when the note has no background.
    val defaultBgColor get() = ViewUtils.getContrastTextColor(defaultBg)
    fun noteViewHelper() = noteViewHelper
    // The block picker (BlockPickerFragment, CreateNoteAddBlocksFragment): a picked block's code and the panel's
    // close (15) go to the editor's action codes (CreateNoteMenuAction).
    fun setCategoryIndex(index: Int) = setFolderId(index)
    fun sendEvent(code: Int) = setFolderId(code)
    // The doodle panel (DoodleFragment) sets these while it shows: false and its title; true and "" once closed.
    var isDoodleActive = true
    var doodleTitle = ""
    // The highlighter's first item (TemplateClickListener kind 0) asks for a pick; nothing answers it yet.
    val pickRequest = MutableLiveData<Int>()
    // The ink colours of the chosen note background (Actions.applyNoteColors), for blocks added later.
    val bgColorLiveData = MutableLiveData<Int>()
    /**
     * Plain fields set alongside bgColorLiveData; both start as black.
     */
    var bgColor = Color.BLACK
    var textColor = Color.BLACK
}
