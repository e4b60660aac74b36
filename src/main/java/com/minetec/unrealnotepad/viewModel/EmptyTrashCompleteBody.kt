package com.minetec.unrealnotepad.viewModel

private suspend fun emptyTrashCompleteBody(onComplete: () -> Unit) {
    // Runs on the Main dispatcher because emptyTrashNotesBody calls it there.
    onComplete.invoke()
}
