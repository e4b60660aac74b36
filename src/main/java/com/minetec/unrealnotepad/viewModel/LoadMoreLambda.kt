/*
 * Callback that raises the notes limit by one page and clears the loading flag.
 */
package com.minetec.unrealnotepad.viewModel

internal class LoadMoreLambda(
    model: AllNotesViewModel,
    oldLimit: Int
) : () -> Unit {
    private val model = model
    private val oldLimit = oldLimit
    override fun invoke() {
        // This adds to the limit captured at construction: with oldLimit 20 and pageSize 10 the
        // result is 30.
        model.notesLimit.value = oldLimit + model.pageSize
        model.loadingState.value = false
    }
}
