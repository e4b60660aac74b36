/*
 * Callback that rebuilds the combined Triple with a new notes limit while keeping the view model's
 * current sorting option and folder id.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.MediatorLiveData

internal class HomeFragCombinedValuesLambda2(
    private val liveData: MediatorLiveData<Triple<Int?, Int?, Int?>>,
    model: AllNotesViewModel
) : (Any?) -> Unit {
    private val model = model
    override fun invoke(notesLimit: Any?) {
        // The limit is the middle slot; the order of the slots must match the other two callbacks.
        liveData.value = Triple(model.sortingOption.value, notesLimit as Int?, model.dropDownFolderId.value)
    }
}
