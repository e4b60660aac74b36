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
import listeners.BlockPickerCallbacks
import app.data.AdapterParams
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.MoveToData
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import org.json.JSONException
import utils.ViewUtils

/**
 * Bottom sheet listing move targets; a tapped target is forwarded to listener as a note move or a
 * folder move, then the sheet closes.
 */
class MoveToFolderFragment : BottomSheetDialogFragment(), BlockPickerCallbacks, View.OnClickListener {
    val viewModel: FoldersViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[FoldersViewModel::class.java]
    }
    lateinit var binding: CardItemBinding
    /**
     * Lazy because it reads binding, which only exists after onCreateView has inflated it.
     */
    private val paths by lazy(LazyThreadSafetyMode.NONE) { AppDirectories(binding.root.context) }
    var listener: BlockPickerCallbacks? = null
    lateinit var adapter: FolderNoteAdapter
    /**
     * isFolderMove, currentFolderId and isNoteMove are read when the view is created and again on
     * every folder list update, so set them before the sheet is shown.
     */
    var isFolderMove: Boolean = false
    var currentFolderId: Int = 0
    var isNoteMove: Boolean = false

    override fun getTheme(): Int = R.style.BottomSheetThemeMoveToFolder

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CardItemBinding.inflate(inflater, container, false)

        // The adapter copies isNoteMove and isFolderMove here, so changing them after onCreateView
        // does not reach the adapter.
        adapter = FolderNoteAdapter(
            AdapterParams(
                facebookSmileysExist = paths.facebookSmileysDir.exists(),
                noteLayout = ViewUtils.getNoteLayout(binding.root.context),
                view = layoutInflater,
                register = this,
                homeOrderList = viewModel.homeTitles,
                workOrderList = viewModel.workTitles,
                textSize = resources.getDimensionPixelSize(R.dimen.font_size_text).toFloat(),
                noteTextSize = resources.getDimensionPixelSize(R.dimen.note_font_size_text),
                move = isNoteMove,
                folderMove = isFolderMove,
                strFolderTitle = getString(R.string.create_a_folder),
                strHomeTitle = getString(R.string.notes),
                iconDrawableAction = FolderIconBinder.get(),
                selectable = false,
            ), 1
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
        val currentBinding = binding

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callback never touches a dead binding.
        viewModel.repository.getFoldersTitle().observe(viewLifecycleOwner, Observer(MoveToFolderFragmentRegisterListenerCallback(this)))

        currentBinding.closeButton.setOnClickListener(this)
        currentBinding.createFolderButton.setOnClickListener(this)

        // A failure to build the analytics event is only printed and never blocks showing the
        // sheet.
        try {MixpanelHelper.logEvent("Move To Folder Fragment")}catch (e: JSONException){e.printStackTrace()}
        return currentBinding.root
    }

    override fun onNoteClicked(note: FNotes) {

    }

    override fun onItemClicked(position: Int) {

    }

    override fun onBackupClicked(backup: Backups) {

    }

    override fun onNoteSelected(note: Note) {

    }

    override fun onChooseNoteClicked(item: ChooseNoteData) {

    }

    override fun onFolderClicked(item: FolderDataClass) {

    }

    override fun onDrawToggled(draw: Boolean) {

    }


    override fun onItemLongClicked(position: Int) {

    }

    override fun onPhotoClicked(item: UnsplashPhoto, position: Int) {

    }

    override fun onMenuClicked() {

    }

    override fun onEmptyClicked() {

    }

    override fun onItemRemoved(position: Int) {

    }

    override fun onSlide(offset: Float) {

    }

    override fun onListReset() {
    }

    override fun onAddClicked() {

    }

    override fun onItemChanged(position: Int) {

    }

    override fun onScrolled(offset: Float, total: Float) {

    }

    override fun onItemMoved(position: Int) {

    }

    override fun onSettingsClicked() {

    }

    override fun onSearchItemClicked(item: SearchData) {

    }

    override fun onRecentClicked(item: RecentData) {

    }



    /**
     * isNoteMove alone picks the listener method; with a null listener the sheet still dismisses.
     */
    override fun onMoveTargetClicked(item: MoveToData) {

        if (isNoteMove) listener?.onMoveNote(item)
        else listener?.onMoveFolder(item)
        this.dismiss()
    }




    override fun onClick(v: View?) {

                val currentBinding = binding

                when(v?.id){


                    currentBinding.closeButton.id -> {
                        this.dismiss()
                    }

                    currentBinding.createFolderButton.id -> {
                        // When no base activity is found, the create-folder button does nothing.
                        val activity = ViewUtils.getBaseActivity(this)
                        if (activity != null) {
                            // Only the save action does work; the binding callback and the extra
                            // callback passed here are empty.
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
