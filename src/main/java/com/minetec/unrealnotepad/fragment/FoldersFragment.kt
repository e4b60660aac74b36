/*
 * Shows the folders screen: a folder list that switches between a two-column grid and a single
 * column, shortcut rows with live counts, a first-run info dialog and a dialog to create or edit a
 * folder. onCreateView must run first, because it sets the lateinit binding and viewModel that
 * every other method uses. The folder dialog shares state across methods. dialogView holds its
 * current view so onColorChanged can retint the swatch. viewModel.color carries the chosen color
 * from showFolderDialog and onColorChanged to FolderDialogButtonListener, which saves it and then
 * resets it.
 */
package com.minetec.unrealnotepad.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.activity.ArchiveActivity
import com.minetec.unrealnotepad.activity.FavouriteActivity
import com.minetec.unrealnotepad.activity.FolderNotesActivity
import com.minetec.unrealnotepad.activity.LockActivity
import com.minetec.unrealnotepad.activity.ReminderActivity
import com.minetec.unrealnotepad.activity.TrashActivity
import com.minetec.unrealnotepad.adapter.FoldersAdapter
import com.minetec.unrealnotepad.databinding.FragmentFoldersBinding
import com.minetec.unrealnotepad.databinding.NewFolderDialogViewBinding
import com.minetec.unrealnotepad.decoration.SpacingItemDecoration
import com.minetec.unrealnotepad.entity.Folders
import com.minetec.unrealnotepad.listener.FolderColorPickedListener
import com.minetec.unrealnotepad.listener.FolderItemClickListener
import com.minetec.unrealnotepad.observer.FolderCountObserver
import com.minetec.unrealnotepad.overscroll.NestedScrollProxy
import com.minetec.unrealnotepad.overscroll.ScrollEffect
import com.minetec.unrealnotepad.ui.FolderDeleteCancelListener
import com.minetec.unrealnotepad.ui.FolderDeleteListener
import com.minetec.unrealnotepad.ui.FolderListObserver
import com.minetec.unrealnotepad.util.openSettings
import com.minetec.unrealnotepad.util.show
import com.minetec.unrealnotepad.util.themeColor
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FoldersFragment : Fragment(), View.OnClickListener, FolderColorPickedListener, FolderItemClickListener {
    lateinit var viewModel: FoldersViewModel
    lateinit var binding: FragmentFoldersBinding

    /**
     * Points to the folder dialog's view and is replaced on each showFolderDialog call; it is
     * cleared in onDestroyView.
     */
    var dialogView: View? = null

    /**
     * Created once per fragment instance, so it outlives view recreation and is attached to the
     * RecyclerView again in onCreateView.
     */
    val adapter = FoldersAdapter(this)

    /**
     * Kept as a field so setGridMode removes the same instance it added.
     */
    lateinit var itemDecor: RecyclerView.ItemDecoration

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFoldersBinding.inflate(inflater, container, false)

        itemDecor = SpacingItemDecoration(binding.root.context, R.dimen.recycler_view_padding)

        // Scoped to this fragment, so the ViewModel and its pending color survive configuration
        // changes.
        viewModel = ViewModelProvider(this)[FoldersViewModel::class.java]

        // setGridMode touches binding and the recycler, so this has to come after the binding is
        // inflated.
        viewModel.getFolderViewType {
            setGridMode(it)
        }

        binding.foldersRecycleView.apply {
            setHasFixedSize(true)
            // The list sits inside scrollView, so the outer view does the scrolling instead of the
            // RecyclerView.
            isNestedScrollingEnabled = false
            adapter = this@FoldersFragment.adapter
        }

        // Each shortcut and its count label share this fragment as handler; onClick tells them
        // apart by view id.
        binding.apply {
            favourite.setOnClickListener(this@FoldersFragment)
            favouriteCount.setOnClickListener(this@FoldersFragment)
            password.setOnClickListener(this@FoldersFragment)
            passwordCount.setOnClickListener(this@FoldersFragment)
            archive.setOnClickListener(this@FoldersFragment)
            archiveCount.setOnClickListener(this@FoldersFragment)
            reminderNotes.setOnClickListener(this@FoldersFragment)
            reminderNotesCount.setOnClickListener(this@FoldersFragment)
            trash.setOnClickListener(this@FoldersFragment)
            trashCount.setOnClickListener(this@FoldersFragment)
            addNewFolder.setOnClickListener(this@FoldersFragment)
            foldersViewType.setOnClickListener(this@FoldersFragment)
        }

        binding.scrollView.apply {
            ScrollEffect(NestedScrollProxy(this), 8f, 1.7f, -0.1f)
        }

        // Observing with viewLifecycleOwner stops these updates once the view is destroyed, even
        // if the fragment itself lives on.
        viewModel.folders.observe(viewLifecycleOwner, FolderListObserver(viewModel, binding, this))
        // The index selects which count view the observer updates
        viewModel.favouriteCount.observe(viewLifecycleOwner, FolderCountObserver(0, binding, this))
        viewModel.passwordCount.observe(viewLifecycleOwner, FolderCountObserver(1, binding, this))
        viewModel.archiveCount.observe(viewLifecycleOwner, FolderCountObserver(2, binding, this))
        viewModel.reminderCount.observe(viewLifecycleOwner, FolderCountObserver(3, binding, this))
        viewModel.trashCount.observe(viewLifecycleOwner, FolderCountObserver(4, binding, this))

        // The callback reports whether the info dialog was already acknowledged; false shows it.
        viewModel.getFoldersInfo {
            if (!it) {
                val view = layoutInflater.inflate(R.layout.folders_info, null)
                val builder = MaterialAlertDialogBuilder(
                    binding.root.context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog
                )

                builder.setView(view)

                builder.setPositiveButton(getString(R.string.OK)) { dialog, _ ->
                    viewModel.setFoldersInfo(true) {
                        dialog.dismiss()
                    }
                }

                val dialog = builder.create()
                // Without cancel, OK is the only way out, so the acknowledged flag is always set
                // before the dialog closes.
                dialog.setCancelable(false)
                dialog.show()
            }
        }

        return binding.root
    }

    /**
     * Serves both creating (folders null, isUpdate false) and editing, and inflates a fresh view
     * each time.
     */
    fun showFolderDialog(context: Context, folders: Folders?, isUpdate: Boolean) {
        dialogView = layoutInflater.inflate(R.layout.new_folder_dialog_view, null)

        val dialogViewBinding = NewFolderDialogViewBinding.bind(dialogView!!)

        if (isUpdate && folders != null) {
            dialogViewBinding.apply {
                folderColor.apply {
                    imageTintList = ColorStateList.valueOf(folders.folderColor)
                }
                folderName.setText(folders.folderName)
                // Seeds the pending color from the folder; Int to Long sign-extends, for example
                // -16777216 stays -16777216, so toInt() later gives back the same color. When
                // creating, viewModel.color keeps the default set by the last button press.
                viewModel.color = folders.folderColor.toLong()
                folderInfo.show()
            }
        }

        dialogViewBinding.folderColor.setOnClickListener(
            ColorPickerOpenListener(
                dialogViewBinding, this,
                isUpdate, folders, context
            )
        )

        // Both buttons use the same listener class with index 0 or 1, which selects the save or
        // cancel branch.
        MaterialAlertDialogBuilder(context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setTitle(if (isUpdate) getString(R.string.update_folder) else getString(R.string.CreateNewFolder)).setView(dialogView)
            .setPositiveButton(
                if (isUpdate) getString(R.string.update) else getString(R.string.Create),
                FolderDialogButtonListener(
                    0, dialogViewBinding, this,
                    folders, context, isUpdate
                )
            )
            .setNegativeButton(
                getString(R.string.Cancel),
                FolderDialogButtonListener(
                    1, dialogViewBinding, this,
                    folders, context, isUpdate
                )
            ).setOnDismissListener(
                DialogDismissCleanupListener(
                    dialogViewBinding, this, isUpdate,
                    folders, context
                )
            ).create().apply {
                // With cancel off, the dialog closes only through its buttons, so the pending
                // color reset always runs.
                setCancelable(false)
                show()
                dialogViewBinding.folderName.requestFocus()
                // toggleSoftInput flips the keyboard's state, so this expects the keyboard to be
                // hidden at this point.
                showKeyboard()
            }
    }

    /**
     * Action 1 opens the folder's notes, 2 edits it, and 3 asks to confirm deletion; any other
     * value is ignored.
     */
    override fun onFolderAction(action: Int, folder: Folders) {
        when (action) {
            1 -> {
                val intent = Intent(
                    binding.root.context, FolderNotesActivity::class.java
                )
                // The extra keys come from string resources, so the receiving activity has to read
                // them with the same resources.
                intent.putExtra(getString(R.string.folderId), folder.folderId)
                intent.putExtra(getString(R.string.folderName), folder.folderName)
                intent.putExtra(getString(R.string.folderColor), folder.folderColor)
                startActivity(intent)
            }

            2 -> {
                showFolderDialog(binding.root.context, folder, true)
            }

            3 -> {
                val builder = MaterialAlertDialogBuilder(
                    binding.root.context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog
                )
                builder.apply {
                    setTitle(getString(R.string.DeleteFolders))
                    setMessage(getString(R.string.selected_folder_deleted))
                    setPositiveButton(getString(R.string.OK), FolderDeleteListener(this@FoldersFragment, folder))
                    setNegativeButton(getString(R.string.Cancel), FolderDeleteCancelListener.instance)
                }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            }
        }
    }

    /**
     * The mode is stored in both the viewModel and the adapter. notifyDataSetChanged rebinds every
     * item so each one takes the layout for the new mode.
     */
    private fun setGridMode(gridMode: Boolean) {
        viewModel.gridMode = gridMode
        adapter.gridMode = viewModel.gridMode
        adapter.notifyDataSetChanged()
        binding.apply {
            if (gridMode) {
                // The toggle icon is tinted with the primary dark color in grid mode and the theme
                // color in list mode, so it shows the current mode.
                foldersViewType.imageTintList = ColorStateList.valueOf(
                    binding.root.context.getColor(R.color.colorPrimaryDark)
                )
                foldersRecycleView.layoutManager = GridLayoutManager(binding.root.context, 2, RecyclerView.VERTICAL, false)
                // Spacing is added only for the grid and taken away again for the list.
                foldersRecycleView.addItemDecoration(itemDecor)
            } else {
                foldersViewType.imageTintList = ColorStateList.valueOf(binding.root.context.themeColor())
                foldersRecycleView.layoutManager = LinearLayoutManager(foldersRecycleView.context, RecyclerView.VERTICAL, false)
                foldersRecycleView.removeItemDecoration(itemDecor)
            }
        }
    }

    override fun onClick(v: View?) {
        // The branch values are view ids read at runtime and are compared in order; a null view
        // matches none of them.
        when (v?.id) {
            binding.addNewFolder.id -> {
                showFolderDialog(v.context, null, false)
            }

            binding.favourite.id, binding.favouriteCount.id -> {
                startActivity(Intent(v.context, FavouriteActivity::class.java))
            }

            binding.password.id, binding.passwordCount.id -> {
                // Opens the lock screen only when a passcode exists; otherwise it sends the user
                // to settings.
                viewModel.isPassCodeExists {
                    if (it)
                        startActivity(Intent(v.context, LockActivity::class.java))
                    else
                        v.context.openSettings()
                }
            }

            binding.archive.id, binding.archiveCount.id -> {
                startActivity(Intent(v.context, ArchiveActivity::class.java))
            }

            binding.reminderNotes.id, binding.reminderNotesCount.id -> {
                startActivity(Intent(v.context, ReminderActivity::class.java))
            }

            binding.trash.id, binding.trashCount.id -> {
                startActivity(Intent(v.context, TrashActivity::class.java))
            }

            binding.foldersViewType.id -> {
                // The mode is flipped first so that the new value is the one saved.
                setGridMode(!viewModel.gridMode)

                viewModel.setFolderViewType(viewModel.gridMode)

                // Setting the same adapter again makes the RecyclerView throw away its item views
                // and build them again under the new layout manager.
                binding.foldersRecycleView.adapter = adapter
            }
        }
    }

    /**
     * tag is ignored. Binding dialogView again gives access to the swatch of the dialog that is
     * open, and showKeyboard brings back the keyboard that was hidden when the picker opened.
     */
    override fun onColorChanged(color: Int, tag: Int) {
        dialogView?.let {
            NewFolderDialogViewBinding.bind(it).folderColor.imageTintList = ColorStateList.valueOf(color)
        }
        viewModel.color = color.toLong()
        showKeyboard()
    }

    private fun showKeyboard() {
        val imm = binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onDestroyView() {
        // Releases the dialog view along with the fragment's view; onColorChanged then skips the
        // retint.
        dialogView = null
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Declared inside the companion, so code outside this class calls it within
         * FoldersFragment.apply { }, as the dialog listeners do.
         */
        fun FoldersFragment.hideKeyboard(editText: EditText) {
            val imm =
                binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }

        /**
         * Returns the lateinit viewModel; calling it before onCreateView throws
         * UninitializedPropertyAccessException.
         */
        fun getViewModel(fragment: FoldersFragment): FoldersViewModel {
            return fragment.viewModel
        }
    }
}
