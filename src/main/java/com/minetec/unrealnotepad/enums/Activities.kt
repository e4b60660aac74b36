package com.minetec.unrealnotepad.enums

/**
 * Which notes AllNotesActivity lists; FolderFragment's fixed tiles pass one in the launch intent
 * (Serializable, as every enum is).
 */
enum class Activities { UNSORTED, STARRED, REMINDER, ARCHIVE, TRASH }
