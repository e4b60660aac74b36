/*
 * Suspend function that only invokes onComplete, on the caller's context, and does nothing else.
 */
package com.minetec.unrealnotepad.viewModel

//----------------Functions Coroutines--------------------------

    suspend fun permDeleteNoteCoroutine(
        onComplete: () -> Unit
    ) {
        onComplete.invoke()
    }
//----------------Functions Coroutines--------------------------
