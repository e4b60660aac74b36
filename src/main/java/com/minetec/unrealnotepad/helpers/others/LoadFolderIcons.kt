/*
 * A factory function object that returns a new EmojiIconsViewModel on each invoke.
 */
package com.minetec.unrealnotepad.helpers.others

internal object LoadFolderIcons : () -> EmojiIconsViewModel {
    override fun invoke() = EmojiIconsViewModel()
}
