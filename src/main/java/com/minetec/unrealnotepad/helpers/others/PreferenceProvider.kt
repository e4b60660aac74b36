package com.minetec.unrealnotepad.helpers.others

import com.minetec.unrealnotepad.database.entity.NoteBody

/** In-memory state shared by screens for the life of the process; nothing here is stored. */
object PreferenceProvider {
    // Set at start from the theme setting (or the system's night mode when it follows the system)
    var isDarkMode = false

    // Bodies of the last copied blocks, restored on paste in the editor; cleared by a plain copy
    var clipboardBodies = listOf<NoteBody>()
    var items by ::clipboardBodies

    var widgetUuidList = listOf<String>()

    // Whether the preference cache was read at start; the editor's default background follows it
    var cacheReady = false
}
