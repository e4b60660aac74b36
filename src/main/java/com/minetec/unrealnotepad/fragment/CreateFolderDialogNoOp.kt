/*
 * No-argument function object whose invoke does nothing.
 */
package com.minetec.unrealnotepad.fragment

object CreateFolderDialogNoOp : () -> Unit {
    override fun invoke() {
    }
}
