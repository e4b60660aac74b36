/*
 * Stores each answer it receives as the security answer on the fragment's view model.
 */
package com.minetec.unrealnotepad.fragment

internal class PassCodeFragmentInit1 (private val fragment : PassCodeFragment) : Function1<String, Unit> {

    override fun invoke(answer: String) {
        fragment.viewModel.securityAnswer = answer
    }
}
