/*
 * Holds two click modes of the folder dialog. Both work on untyped fields that are cast to what
 * the mode needs, so primary, secondary and binding mean different things in each mode. Mode 0
 * opens the folder icon picker over the dialog and points the picker's callback back at the
 * caller. Mode 1 cancels: it clears the view model's pending choices and then closes the dialog.
 * If a caller passes objects that do not match a mode's casts, ClassCastException is thrown, so
 * each mode needs its own trio of arguments.
 */
package com.minetec.unrealnotepad.activity

import app.layout.binding.FolderDialogBinding
import com.minetec.unrealnotepad.fragment.folderIcon.FolderIconFragment
import com.minetec.unrealnotepad.viewModel.FoldersViewModel
import common.OnIconSelectCallback
import extensions.forceHideKeyboard
import extensions.showDialog

// Holding file, out of the build: the modes of ActionClickListener2 whose screens are not in the build yet
// (the folder dialog's icon picker and cancel); each goes back into ActionClickListener2.onClick's when (mode).
            0 -> {
                (binding as FolderDialogBinding).run {
                    (primary as OnIconSelectCallback).also { listener ->
                        (secondary as BaseActivity).also { activity ->
                            folderName.forceHideKeyboard()
                            // Hides the keyboard first so it does not cover the icon picker. The
                            // picker reports back through the given listener.
                            FolderIconFragment().also {
                                // The callback is set before showDialog, so the picker already has
                                // it when the first icon is chosen.
                                it.iconSelectCallback = listener
                                it.showDialog(activity.supportFragmentManager)
                            }
                        }
                    }
                }
            }
            1 -> {
                (primary as FoldersViewModel).also { vm ->
                    (binding as FolderDialogBinding).also { b ->
                        (secondary as AlertDialog).also { dialog ->
                            vm.savedSortOption = ""
                            // Clears the pending sort option and icon, so a cancelled dialog
                            // leaves no selection behind for the next one.
                            vm.savedIcon = 0
                            // The keyboard is hidden while the field is still on screen, before
                            // dismiss removes the dialog.
                            b.folderName.forceHideKeyboard()
                            dialog.dismiss()
                        }
                    }
                }
            }
