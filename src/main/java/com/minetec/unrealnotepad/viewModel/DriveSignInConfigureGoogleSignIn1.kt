/*
 * Adapts a completion callback into a callable object that simply runs it.
 */
package com.minetec.unrealnotepad.viewModel

class DriveSignInConfigureGoogleSignIn1(private val onComplete: () -> Unit) : () -> Unit {
    override fun invoke() = onComplete()
}
