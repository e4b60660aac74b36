package com.minetec.unrealnotepad.viewModel

/**
 * Final Step: Completion
 * This runs on the UI thread to confirm the process is done.
 */
internal fun finishFolderRename(onFinally: () -> Unit) {
    // Runs onFinally on the caller's thread; renameFolders calls it on Main.
    onFinally.invoke()
}
