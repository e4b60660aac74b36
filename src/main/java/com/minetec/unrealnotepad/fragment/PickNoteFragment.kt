/*
 * Shows a bottom sheet that lists notes from the database so the user can pick one, with a search
 * field. onCreateView inflates the layout and attaches the adapter. It also keeps the adapter
 * updated with the picker notes and sends clicks, scroll, search text and keyboard visibility back
 * to this fragment. A picked note, or a press of the done button, is passed to listener and then
 * the sheet closes. Keyboard visibility is stored in viewModel.isSaved, which the cancel-search
 * handler reads.
 */
package com.minetec.unrealnotepad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.data.Backups
import app.data.ChooseNoteData
import app.data.FNotes
import app.data.RecentData
import app.data.SearchData
import app.data.UnsplashPhoto
import app.home.NoteListAdapter3
import app.layout.binding.EditorBinding
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.helpers.others.MixpanelHelper
import com.minetec.unrealnotepad.viewModel.GetShareContentViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import listeners.NoteActionListener
import callbacks.BlockPickerCallbacks
import org.json.JSONException
import app.notes.ui.hideKeyboard
import app.notes.ui.hide as makeGone
import app.notes.ui.show as makeVisible
import app.notes.ui.ViewUtils.Companion.runDelayed as postDelayed
import app.notes.ui.resolveThemeColor
import app.notes.ui.show
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class PickNoteFragment : BottomSheetDialogFragment(), NoteActionListener, BlockPickerCallbacks,
    View.OnClickListener {

    val viewModel: GetShareContentViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[GetShareContentViewModel::class.java]
    }

    lateinit var binding: EditorBinding

    /**
     * This is lazy because it reads binding.root.context, so it must not be touched before binding
     * is inflated in onCreateView, or the lateinit access throws.
     */
    val adapter: NoteListAdapter3 by lazy(LazyThreadSafetyMode.NONE) {
        NoteListAdapter3(this, binding.root.context.resolveThemeColor(android.R.attr.textColorPrimary))
    }

    var listener: BlockPickerCallbacks? = null

    override fun onCreateView(inflater: LayoutInflater, v: ViewGroup?, s: Bundle?): View {

        // A dialog fragment creates its dialog before onCreateView, so the show listener can be
        // attached here; if dialog is null, no listener is registered.
        dialog?.setOnShowListener(BottomSheetShowListener(this@PickNoteFragment, 4))

        binding = EditorBinding.inflate(inflater, v, false)
        (binding.icon.b as MaterialButton).text = getString(R.string.cancel)

        binding.list.apply {
            layoutManager = LinearLayoutManager(binding.root.context)
            adapter = this@PickNoteFragment.adapter
        }

        // Each emission goes both to submitList and to the list property, so the two stay in step
        // whenever the query result changes.
        viewModel.noteRepository.notesDao.getNotesPicker()
            .observe(viewLifecycleOwner) {
                adapter.submitList(it)
                adapter.list = it
            }

        binding.apply {

            // registers this fragment for onVisibilityChanged callbacks
            KeyboardVisibilityEvent.setEventListener(
                requireActivity(),
                viewLifecycleOwner,
                this@PickNoteFragment
            )

            subtitle.setOnClickListener(this@PickNoteFragment)
            cancelSearch.setOnClickListener(this@PickNoteFragment)
            image.setOnClickListener(this@PickNoteFragment)
            (icon.b as MaterialButton).setOnClickListener(this@PickNoteFragment)

            list.addOnScrollListener(RecyclerScrollListener(1, this@PickNoteFragment, this))

            searchInput.addTextChangedListener(SearchTextWatcher(1, this@PickNoteFragment, this))

            // Tracking is skipped when mixpanelApi is null or the user has opted out, and a
            // JSONException is only printed.
            try {
                MixpanelHelper.mixpanelApi?.let {
                    if (!it.hasOptedOutTracking()) it.track("Pick Note Sheet", null)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return binding.root
    }

    override fun onClick(v: View?) {
        binding.apply {

            // Branches that return keep the sheet open; subtitle and the done button fall through
            // to dismiss() below, while a null or unknown view returns without dismissing.
            when (v?.id) {
                subtitle.id -> {}

                (icon.b as MaterialButton).id -> listener?.onNoteSelectionDone()

                cancelSearch.id -> {
                    searchInput.setText("")
                    // isSaved holds the last keyboard visibility: if the keyboard is up, only the
                    // keyboard is hidden and the later visibility callback tidies the header,
                    // otherwise the header is reset here.
                    if (viewModel.isSaved)
                        searchInput.hideKeyboard()
                    else {
                        chooseNoteParent.requestFocus()
                        cancelSearch.makeGone()
                        chooseNoteParent.show()
                    }
                    return
                }

                image.id -> {
                    searchInput.setText("")
                    return
                }

                else -> return
            }

            this@PickNoteFragment.dismiss()
        }
    }

    override fun showEmptyView(visible: Boolean) {
        binding.noRecordsFound.run {
            if (visible) makeVisible() else makeGone()
        }
    }

    /**
     * This is called by KeyboardVisibilityEvent; the visibility is recorded at once, but the view
     * changes are deferred through postDelayed(0).
     */
    override fun onVisibilityChanged(visible: Boolean) {
        binding.apply {
            viewModel.isSaved = visible
            postDelayed(0) {
                chooseNoteParent.show()
                // A shown keyboard always reveals the cancel button; a hidden one removes it only
                // when the search text is null or blank, so a typed query stays cancellable.
                if (visible)
                    cancelSearch.makeVisible()
                else if (searchInput.text.isNullOrBlank())
                    cancelSearch.makeGone()

                if (!visible)
                    chooseNoteParent.requestFocus()
            }

        }
    }

    /**
     * The sheet closes after forwarding, even when no listener is set.
     */
    override fun onNoteSelected(note: ChooseNoteData) {
        listener?.onNoteSelected(note)
        dismiss()
    }

    /**
     * These are interface members that this sheet does not use.
     */
    override fun onScaleChanged(scale: Float) {
    }

    override fun onRefresh() {

    }

}
