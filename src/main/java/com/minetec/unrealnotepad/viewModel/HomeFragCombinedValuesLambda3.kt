/*
 * Callback that puts a new drop-down folder id into the last slot of the combined Triple, reusing
 * the current sorting option and limit.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.MediatorLiveData

internal class HomeFragCombinedValuesLambda3(
    private val liveData: MediatorLiveData<Triple<Int?, Int?, Int?>>,
    model: AllNotesViewModel
) : (Any?) -> Unit {
    private val model = model
    override fun invoke(dropDownFolderId: Any?) {
        // For example, a sorting option of 2, a limit of 20 and folder 5 give Triple(2, 20, 5).
        liveData.value =
            Triple(
                model.sortingOption.value,
                model.notesLimit.value,
                dropDownFolderId as Int?
            )
    }
}
