/*
 * Same adapter shape for sign-out: invoking it just runs the stored callback.
 */
package com.minetec.unrealnotepad.viewModel

class DriveSignOutConfigureGoogleSignIn1(private val onComplete: () -> Unit) : () -> Unit {
    override fun invoke() = onComplete()
}
