/*
 * A shared object whose invoke does nothing.
 */
package com.minetec.unrealnotepad.fragment

object EditFolderCancelAction : () -> Unit {
    override operator fun invoke() {
    }
}
