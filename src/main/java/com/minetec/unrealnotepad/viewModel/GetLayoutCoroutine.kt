/*
 * Reads the stored layout value once and hands it, typed as Any?, to onComplete on the caller's
 * own coroutine context.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.helpers.others.PrefManager
import kotlinx.coroutines.flow.first

//-------------------Functions Coroutines------------------------
    suspend fun getLayoutCoroutine(
        model: AllNotesViewModel,
        onComplete: (Any?) -> Unit
    ){
        // first() suspends until the flow emits, then stops collecting, so later layout changes
        // never reach onComplete.
        val layout = PrefManager.getLayoutFlow(model.context).first()
        onComplete.invoke(layout)
    }
//-------------------Functions Coroutines------------------------
