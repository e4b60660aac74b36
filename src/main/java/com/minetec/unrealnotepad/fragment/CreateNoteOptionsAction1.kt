/*
 * Each call closes the note options view first and then resets it, always in that order.
 */
package com.minetec.unrealnotepad.fragment

import app.layout.binding.CreateNoteOptionsBinding

internal class CreateNoteOptionsAction1: kotlin.jvm.functions.Function0<Unit> {
    private val binding: CreateNoteOptionsBinding

    constructor(binding: CreateNoteOptionsBinding) {
        this.binding = binding
    }

    override fun invoke() {
        binding.optionsView.close()
        binding.optionsView.reset()
    }

}
