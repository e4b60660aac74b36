/*
 * Builds a pair from the view model's sortingOption value and an incoming Int?, and passes it to
 * thisApply.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.S_2

private class CombinedSortingOptionLambda(
    private val thisApply: S_2<Pair<Int?, Int?>>,
    private val viewModel: AllNotesViewModel
) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        // The order is the reverse of the notes-limit lambda: sortingOption goes first and the
        // incoming value second.
        thisApply.k(Pair(viewModel.sortingOption.d(), it))
    }
}
