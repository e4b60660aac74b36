/*
 * Builds a pair from an incoming Int? and the value read from the view model's notesLimit, and
 * passes it to thisApply.
 */
package com.minetec.unrealnotepad.viewModel

import androidx.lifecycle.S_2

private class CombinedNotesLimitLambda(
    private val thisApply: S_2<Pair<Int?, Int?>>,
    private val viewModel: AllNotesViewModel
) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        // The incoming value goes first and notesLimit second.
        thisApply.k(Pair(it, viewModel.notesLimit.d()))
    }
}
