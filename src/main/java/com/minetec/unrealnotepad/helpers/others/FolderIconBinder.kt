/*
 * Chooses how a folder or note row shows its icon. It can be a picture loaded with Glide into the
 * ImageView, a text icon such as an emoji in the TextView, or a built-in house or office drawable
 * for names found in homeList or workList. All three methods apply the same rules to different
 * item types, reading path, color and name from each. Every path through them leaves exactly one
 * of the two views visible. emojiText marks a stored path as a picture to load, isUseEmoji allows
 * such pictures, and defIcon is the fallback text.
 */
package com.minetec.unrealnotepad.helpers.others

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.minetec.unrealnotepad.R
import com.minetec.unrealnotepad.database.model.FolderDataClass
import app.data.FNotes
import app.data.MoveToData
import app.notes.ui.hide
import app.notes.ui.show

object FolderIconBinder {

    fun bindFolderIcon(
        context: Context,
        folderData: FolderDataClass,
        folderIcon: ImageView,
        folderEmoji: TextView,
        isUseEmoji: Boolean,
        emojiText: String,
        folderDefaultColor: Int,
        defIcon: String,
        homeList: List<String>,
        workList: List<String>
    ): Unit = folderData.run {
        val folderIconPath = folderData.folderIcon
        // This branch is taken for any non-blank path when isUseEmoji is on, and otherwise only
        // when the path does not contain emojiText. For example, a path containing emojiText with
        // isUseEmoji off falls through to the name lookup.
        if (folderIconPath.isNotBlank() && isUseEmoji ||
            folderIconPath.isNotBlank() && !folderIconPath.contains(emojiText)
        ) {
            if (folderIconPath.contains(emojiText)) {
                // Only reachable with isUseEmoji on. The disk cache is bypassed, so each bind
                // decodes the file again, while the memory cache can still serve a repeat.
                Glide.with(context).load(folderIconPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).into(folderIcon)
                folderEmoji.hide()
                folderIcon.show()
                // Returning here skips the shared ending below, which would otherwise hide the
                // picture that was just requested.
                return
            }
            // Any other non-blank path is shown as text, for example an emoji character.
            folderEmoji.text = folderIconPath
            // A folderColor of 0 counts as unset and falls back to folderDefaultColor.
            folderEmoji.setTextColor(if (folderColor == 0) folderDefaultColor else folderColor)
        } else {
            // Reached for a blank path, or for a picture path while isUseEmoji is off. homeList is
            // checked before workList, so a name found in both gets the house.
            when (folderName) {
                in homeList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_house)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                in workList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_office_building)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                else -> {
                    // Names in neither list show defIcon as text, tinted the same way as a stored
                    // text icon.
                    folderEmoji.text = defIcon
                    folderEmoji.setTextColor(if (folderColor == 0) folderDefaultColor else folderColor)
                }
            }
        }
        // Shared ending for both text cases: the image view is hidden and only the emoji view
        // stays visible.
        folderIcon.hide()
        folderEmoji.show()
    }

    // Same binding for FNotes and MoveToData items
    fun bindFolderItem(
        context: Context,
        item: FNotes,
        folderIcon: ImageView,
        folderEmoji: TextView,
        isUseEmoji: Boolean,
        emojiText: String,
        folderDefaultColor: Int,
        defIcon: String,
        homeList: List<Any>,
        workList: List<Any>
    ): Unit = item.run {
        // Same decision as bindFolderIcon, with iconPath, color and title read from the FNotes
        // item.
        if (iconPath.isNotBlank() && isUseEmoji ||
            iconPath.isNotBlank() && !iconPath.contains(emojiText)
        ) {
            if (iconPath.contains(emojiText)) {
                Glide.with(context).load(iconPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false).into(folderIcon)
                folderEmoji.hide()
                folderIcon.show()
                return
            }
            folderEmoji.text = iconPath
            folderEmoji.setTextColor(if (color == 0) folderDefaultColor else color)
        } else {
            // homeList and workList are List<Any> here, so the title matches any element that is
            // equal to it.
            when (title) {
                in homeList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_house)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                in workList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_office_building)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                else -> {
                    folderEmoji.text = defIcon
                    folderEmoji.setTextColor(if (color == 0) folderDefaultColor else color)
                }
            }
        }
        folderIcon.hide()
        folderEmoji.show()
    }

    fun bindNoteItem(
        context: Context,
        note: MoveToData,
        folderIcon: ImageView,
        folderEmoji: TextView,
        isUseEmoji: Boolean,
        emojiText: String,
        folderDefaultColor: Int,
        defIcon: String,
        homeList: List<String>,
        workList: List<String>
    ): Unit = note.run {
        // Same rules again for a MoveToData item, with its name used for the house and office
        // lookup.
        if (iconPath.isNotBlank() && isUseEmoji ||
            iconPath.isNotBlank() && !iconPath.contains(emojiText)
        ) {
            if (iconPath.contains(emojiText)) {
                Glide.with(context).load(iconPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false).into(folderIcon)
                folderEmoji.hide()
                folderIcon.show()
                return
            }
            folderEmoji.text = iconPath
            folderEmoji.setTextColor(if (color == 0) folderDefaultColor else color)
        } else {
            when (name) {
                in homeList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_house)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                in workList -> {
                    folderIcon.setImageResource(R.drawable.ic_fluent_emoji_office_building)
                    folderEmoji.hide()
                    folderIcon.show()
                    return
                }
                else -> {
                    folderEmoji.text = defIcon
                    folderEmoji.setTextColor(if (color == 0) folderDefaultColor else color)
                }
            }
        }
        // As in the other two methods, only the text paths reach this ending.
        folderIcon.hide()
        folderEmoji.show()
    }
}
