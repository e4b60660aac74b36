/*
 * Handles uncaught exceptions in LanguageViewModel coroutines by showing the language-error toast
 * through that view model's context. Its key is CoroutineExceptionHandler, so it replaces any
 * handler of that kind already in the context.
 */
package com.minetec.unrealnotepad.viewModel

import com.minetec.unrealnotepad.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.notes.ui.ViewUtils

class ToastExceptionHandler(private val viewModel: LanguageViewModel) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(coroutineContext: CoroutineContext, exception: Throwable) {
        // The exception itself is not shown; every failure produces the same toast text.
        viewModel.context!!.let { context ->
            ViewUtils.showShortToast(
                context,
                viewModel.context!!.getString(R.string.error_changing_language)
            )
        }
    }

}
