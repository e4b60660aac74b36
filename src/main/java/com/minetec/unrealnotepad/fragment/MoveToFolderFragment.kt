/*
 * Shows a bottom sheet listing folders as targets for moving a note or a folder, and hands the
 * chosen target to a listener. onCreateView builds a kind 1 FolderNoteAdapter that reports back to
 * this sheet. It also observes the repository's folder titles, and
 * MoveToFolderFragmentRegisterListenerCallback rebuilds the adapter's items from each non-empty
 * emission using isNoteMove, isFolderMove and currentFolderId. A tap on a target ends in
 * onMoveTargetClicked, which calls the listener and dismisses the sheet. Set the flags and
 * listener before the view is created, since the adapter and the rebuilt list read them.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.FolderNoteAdapter
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.AppDirectories
import com.minetec.unrealnotepad.helpers.others.FolderIconBinder
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.layout.binding.CardItemBinding
import kotlin.LazyThreadSafetyMode
import callbacks.BlockPickerCallbacks
import app.data.AdapterParams
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import org.json.JSONException
import app.notes.ui.ViewUtils

class MoveToFolderFragment : BottomSheetDialogFragment(), BlockPickerCallbacks, View.OnClickListener {
    /**
     * Scoped to this fragment through ViewModelProvider(this). The create-folder action and the
     * list callback both read this same instance.
     */
    val viewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }
    /**
     * Assigned in onCreateView. paths reads it, so paths must not be touched earlier.
     */
    lateinit var binding: CardItemBinding
    private val paths by lazy(LazyThreadSafetyMode.NONE) { AppDirectories(binding.root.context) }
    /**
     * Receives the chosen target. When it is null the choice is dropped, but the sheet still
     * dismisses.
     */
    var listener: BlockPickerCallbacks? = null
    lateinit var adapter: FolderNoteAdapter
    var isFolderMove: Boolean = false
    /**
     * Id compared against list entries. Sub folder filtering only runs when it is above 0.
     */
    var currentFolderId: Int = 0
    /**
     * Picks moveNoteToFolder over moveFolderFromFolder. With isFolderMove false it also adds a
     * Home entry at the top, and without it a Work entry is added instead.
     */
    var isNoteMove: Boolean = false

    override fun getTheme(): Int = R.style.BottomSheetThemeMoveToFolder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the dialog places the returned view itself.
        binding = CardItemBinding.inflate(inflater, container, false)

        // isParent and isForFolder are copied from the flags here, so changing the flags later
        // does not reach the adapter. emojisDownloaded is checked once, at creation.
        adapter = FolderNoteAdapter(
            AdapterParams(
                emojisDownloaded = paths.facebookSmileysDir.exists(),
                defIconColor = ViewUtils.getThemeColor(binding.root.context),
                inflater = layoutInflater,
                lis = this,
                homeList = viewModel.homeTitles,
                workList = viewModel.workTitles,
                corner = resources.getDimensionPixelSize(R.dimen.font_size_text).toFloat(),
                margin = resources.getDimensionPixelSize(R.dimen.note_font_size_text),
                isParent = isNoteMove,
                isForFolder = isFolderMove,
                folders = getString(R.string.create_a_folder),
                notes = getString(R.string.notes),
                loader = FolderIconBinder,
                longPress = false,
                defIcon = getString(R.string.folder_default_icon),
                emojiText = getString(R.string.emoji_path_marker),
            ), 1
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        val currentBinding = binding

        // Tied to viewLifecycleOwner so updates stop with the view. For example, take a note move
        // with folders A (id 3), B (id 5) under parent 0, and C (id 7) under A. The list becomes
        // Home, the folder header, B, A, C: top-level folders sort by descending id, and each is
        // followed by its sub folders.
        viewModel.repository.getFoldersTitle().observe(viewLifecycleOwner, Observer(MoveToFolderFragmentRegisterListenerCallback(this)))

        currentBinding.closeButton.setOnClickListener(this)
        currentBinding.createFolderButton.setOnClickListener(this)

        // A JSONException from tracking is printed and swallowed so the sheet still opens.
        try {MixpanelHelper.trackEvent("Move To Folder Fragment")}catch (e: JSONException){e.printStackTrace()}
        return currentBinding.root
    }

    // The callbacks from here to onRecentClicked have no role in this sheet and stay empty; the
    // move-to list (FolderNoteAdapter kind 1) reports through onFolderClick and onMoveToClick.
    fun onNoteClicked(note: FNotes) {

    }

    fun onItemClicked(position: Int) {

    }

    fun onBackupClicked(backup: Backups) {

    }

    fun onNoteSelected(note: Note) {

    }

    fun onChooseNoteClicked(item: ChooseNoteData) {

    }

    fun onFolderClicked(item: FolderDataClass) {

    }

    fun onDrawToggled(draw: Boolean) {

    }


    fun onItemLongClicked(position: Int) {

    }

    fun onPhotoClicked(item: UnsplashPhoto, position: Int) {

    }

    fun onMenuClicked() {

    }

    fun onEmptyClicked() {

    }

    fun onItemRemoved(position: Int) {

    }

    fun onSlide(offset: Float) {

    }

    fun onListReset() {
    }

    fun onAddClicked() {

    }

    fun onItemChanged(position: Int) {

    }

    fun onScrolled(offset: Float, total: Float) {

    }

    fun onItemMoved(position: Int) {

    }

    fun onSettingsClicked() {

    }

    override fun onSearchItemClicked(item: SearchData?) {

    }

    fun onRecentClicked(item: RecentData) {

    }



    /**
     * Both adapter callbacks below route here, so note and folder moves share one exit path.
     */
    fun onMoveTargetClicked(item: MoveToData) {

        if (isNoteMove) listener?.moveNoteToFolder(item)
        else listener?.moveFolderFromFolder(item)
        this.dismiss()
    }

    override fun onFolderClick(folder: MoveToData) = onMoveTargetClicked(folder)

    override fun onMoveToClick(item: MoveToData) = onMoveTargetClicked(item)




    override fun onClick(v: View?) {

                val currentBinding = binding

                // Matched against the binding's button ids. Taps from any other view fall through
                // with no effect.
                when(v?.id){


                    currentBinding.closeButton.id -> {
                        this.dismiss()
                    }

                    currentBinding.createFolderButton.id -> {
                        val activity = ViewUtils.getBaseActivity(this)
                        // When no base activity is found, the tap does nothing.
                        if (activity != null) {
                            // Passes three function objects: one that ignores the dialog binding,
                            // a no-op, and an action that forwards to the activity's
                            // createUpdateFolderLogic with this sheet's view model.
                            activity.showFolderDialog(
                                viewModel,
                                null,
                                false,
                                paths,
                                MoveToFolderFragmentCreateFolderCallback(this),
                                CreateFolderDialogNoOp,
                                MoveToFolderFragmentCreateFolderAction(activity, this)
                            )
                        }
                    }


                }

    }






}
