/*
 * On dialog dismissal, detaches a view from its parent so it can be attached elsewhere again,
 * since a view that still has a parent cannot be added to another. Mode 0 removes the root of a
 * FolderDialogBinding and any other mode removes the itemView of a BlockViewHolder.
 */
package com.minetec.unrealnotepad.activity

import android.content.DialogInterface
import android.view.ViewGroup
import app.layout.binding.FolderDialogBinding
import views.BlockViewHolder

class ViewRemovingDismissListener(
    private val target: Any,
    private val mode: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when (mode) {
            0 -> {
                // The target must match the mode, or this cast throws ClassCastException.
                with(target as FolderDialogBinding) {
                    root.also {
                        (it.parent as ViewGroup).removeView(it)
                    }
                }
            }
            else -> {
                with(target as BlockViewHolder) {
                    itemView.also { cl ->
                        (cl.parent as ViewGroup).removeView(cl)
                    }
                }
            }
        }
    }
}
