/*
 * A continuation that resumes AllNotesViewModel.deleteAudioFile after it suspends, keeping the
 * resume outcome and a label between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.minetec.unrealnotepad.viewModel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress(
    "DEPRECATION", "NestedLambdaShadowedImplicitParameter",
    "UNUSED_EXPRESSION"
)
private class DeleteAudioFileContinuation(
    private val viewModel: AllNotesViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    /**
     * The lower bits of label are kept across resumes, and the top bit is set on each resume.
     */
    var label = 0

    override fun invokeSuspend(outcome: Result<Any?>): Any? {
        result = outcome
        label = label or Integer.MIN_VALUE
        // The file argument is null here, so the function has to carry on from its saved state
        // rather than from a fresh argument.
        return AllNotesViewModel.deleteAudioFile(viewModel, null, this)
    }

}
