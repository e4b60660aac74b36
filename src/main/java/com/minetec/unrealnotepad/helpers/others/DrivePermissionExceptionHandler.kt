/*
 * Coroutine exception handler that clears the shared handled flag and forwards the uncaught
 * throwable to the callback on the main dispatcher through DriveHelper.mainThread.
 */
package com.minetec.unrealnotepad.helpers.others

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler

class DrivePermissionExceptionHandler(
    val handled: Ref.BooleanRef,
    val driveHelper: DriveHelper,
    val exception: (Throwable) -> Unit
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The BooleanRef is shared with whoever created it, so setting false here is visible to
        // that code.
        handled.element = false

        driveHelper.mainThread {
            this.exception.invoke(exception)
        }
    }
}
