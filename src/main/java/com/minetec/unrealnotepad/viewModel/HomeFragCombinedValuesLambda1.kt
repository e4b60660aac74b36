/*
 * Callback that writes an incoming sorting option into the combined Triple, taking the notes limit
 * and folder id from the view model's current values.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.MediatorLiveData

internal class HomeFragCombinedValuesLambda1(
    private val liveData: MediatorLiveData<Triple<Int?, Int?, Int?>>,
    model: AllNotesViewModel
) : (Any?) -> Unit {
    private val model = model
    override fun invoke(sortingOption: Any?/**Int*/ ) {
        // The cast accepts only Int or null; any other type throws ClassCastException.
        liveData.value = Triple(sortingOption as Int?, model.notesLimit.value, model.dropDownFolderId.value)
    }
}
